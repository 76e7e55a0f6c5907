/*
 * Holds the homework Gson reads for one diary period: chapter, lesson, page and the homework text.
 */
package com.lornemex.teachersms.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Homework posted for one diary period.
 */
public class HomeworkResponse {

    /**
     * Gson fills these fields by their serialized names, and a key missing from the JSON leaves
     * its getter returning null.
     */
    @SerializedName("chapter")
    @Expose
    private String chapter;
    @SerializedName("lesson")
    @Expose
    private String lesson;
    @SerializedName("page")
    @Expose
    private String page;
    @SerializedName("homework")
    @Expose
    private String homework;

    public String getChapter() {
        return chapter;
    }

    public String getLesson() {
        return lesson;
    }

    public String getPage() {
        return page;
    }

    public String getHomework() {
        return homework;
    }
}
