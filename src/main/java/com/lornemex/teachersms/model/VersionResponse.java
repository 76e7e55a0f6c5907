package com.lornemex.teachersms.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The newest published version of the teacher app, compared with versionName at sign-in.
 */
public class VersionResponse {

    @SerializedName("teacher_recent_app_version")
    @Expose
    private String teacherRecentAppVersion;

    public String getTeacherRecentAppVersion() {
        return teacherRecentAppVersion;
    }
}
