package com.lornemex.teachersms.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to member/login: is_valid_user 1 with a token and the teacher's details, or 0 with
 * a message (login_failed, school_code_invalid, user_blocked).
 */
public class LoginResponse {

    @SerializedName("is_valid_user")
    @Expose
    private int is_valid_user;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("user_detail")
    @Expose
    private List<UserDetail> user_detail;

    public int getIs_valid_user() {
        return is_valid_user;
    }

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }

    public List<UserDetail> getUser_detail() {
        return user_detail;
    }
}
