/*
 * Holds the API base URL and the login and attendance-save endpoints built from it.
 */
package com.lornemex.teachersms;

public class Constant {

    // APi URL
    public static final String URL ="https://portal.example/api";
    public static final String Login_Check =URL+"/member/login";
    public static final String Student_Save =URL+"/student/attendance";

}
