/*
 * Gson builds one instance per array element of the teacher/diary reply, matching each field to
 * its @SerializedName key. The getters only expose what was read, with no defaults.
 */
package com.lornemex.teachersms.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One period of the teacher's diary for a date, with the homework already posted for it. The
 * server reports a failure as an element whose error is non-null.
 */
public class TeacherDiaryResponse {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("period")
    @Expose
    private String period;
    /**
     * period and period_value arrive as separate strings and are kept apart; nothing here derives
     * one from the other.
     */
    @SerializedName("period_value")
    @Expose
    private String periodValue;
    @SerializedName("class_id")
    @Expose
    private String classId;
    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("section")
    @Expose
    private String section;
    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("subject_name")
    @Expose
    private String subjectName;
    /**
     * Stays null, not an empty list, when the key is missing. Gson builds an ArrayList because the
     * field is declared as one.
     */
    @SerializedName("homework_response")
    @Expose
    private ArrayList<HomeworkResponse> homeworkResponse;

    public String getError() {
        return error;
    }

    public String getPeriod() {
        return period;
    }

    public String getPeriodValue() {
        return periodValue;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public ArrayList<HomeworkResponse> getHomeworkResponse() {
        return homeworkResponse;
    }
}
