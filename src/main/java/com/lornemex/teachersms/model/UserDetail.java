/*
 * Holds the signed-in teacher's profile as Gson reads it from the user_detail list of the login
 * reply. Each field is filled by its @SerializedName key and exposed by a plain getter, with
 * nothing set after parsing.
 */
package com.lornemex.teachersms.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in teacher, as login returns it in user_detail.
 */
public class UserDetail {

    /**
     * Every field is a String, so values such as ids, phone_no or experience are kept as text and
     * never parsed. An absent key leaves null.
     */
    @SerializedName("school_id")
    @Expose
    private String schoolId;
    @SerializedName("school_member_id")
    @Expose
    private String schoolMemberId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone_no")
    @Expose
    private String phoneNo;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("experience")
    @Expose
    private String experience;
    @SerializedName("qualification")
    @Expose
    private String qualification;
    @SerializedName("license_no")
    @Expose
    private String licenseNo;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("landline_no")
    @Expose
    private String landlineNo;

    /**
     * There are no setters, so an instance changes only through Gson's reflection when it is
     * built.
     */
    public String getSchoolId() {
        return schoolId;
    }

    public String getSchoolMemberId() {
        return schoolMemberId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public String getDesignation() {
        return designation;
    }

    public String getExperience() {
        return experience;
    }

    public String getQualification() {
        return qualification;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLandlineNo() {
        return landlineNo;
    }
}
