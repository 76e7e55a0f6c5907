/*
 * Declares the school server's endpoints for Retrofit, which builds the implementation from these
 * annotations on ApiClient's client. Most calls pass a token query parameter. Form posts put the
 * token in the query string and the data in the encoded body, and the assignment upload is
 * multipart. Three reads take their whole URL at call time through @Url. Gson parses replies into
 * the model types or a raw JsonObject, and one call returns a plain ResponseBody.
 */
package com.lornemex.teachersms.model;

import com.google.gson.JsonObject;
import com.lornemex.teachersms.entity.CallParentModel;
import com.lornemex.teachersms.entity.ExaminationModel;
import com.lornemex.teachersms.entity.MarksDetailResponse;
import com.lornemex.teachersms.entity.MessageResponseModel;
import com.lornemex.teachersms.entity.SectionResponse;
import com.lornemex.teachersms.entity.SubjectResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The school server's REST calls, relative to Constant.URL.
 */
public interface ApiInterface {

    /**
     * role and code go in the form body with the credentials. LoginResponse's is_valid_user
     * separates success from the failure messages.
     */
    @FormUrlEncoded
    @POST("member/login")
    Call<LoginResponse> getLoginResponse(@Field("username") String username, @Field("password") String password,
                                         @Field("role") String role, @Field("code") String code);

    @GET("app/version")
    Call<VersionResponse> getVersionResponse();

    @GET("teacher_assigned_class/_list")
    Call<List<ClassResponse>> getClassResponse(@Query("token") String token);

    @GET
    Call<List<SectionResponse>> getSection(@Url String url);

    @GET("teacher_assigned_subject/_list")
    Call<List<SubjectResponse>> getSubjectResponse(@Query("token") String token);

    /**
     * Takes no token, unlike most calls. Retrofit leaves out any query parameter passed as null,
     * so a null section_id sends the request without that key.
     */
    @GET("student/parents")
    Call<List<CallParentModel>> getCallParent(@Query("user_id") String userId, @Query("class_id") String classId,
                                              @Query("section_id") String sectionId, @Query("school_id") String schoolId);

    @GET("teacher/diary")
    Call<List<TeacherDiaryResponse>> getTeacherDiaryResponse(@Query("token") String token, @Query("date") String date);

    /**
     * The token travels in the query string while the nine diary fields are form-encoded. A null
     * field is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("teacher/diary/save")
    Call<ResponseBody> getDiarySaveResponse(@Query("token") String token, @Field("class_id") String classId,
                                            @Field("section_id") String sectionId, @Field("subject_id") String subjectId,
                                            @Field("period") String period, @Field("chapter") String chapter,
                                            @Field("lesson") String lesson, @Field("page") String page,
                                            @Field("exercise") String exercise, @Field("date") String date);

    @GET("assignment/_list")
    Call<List<AssignmentModel>> getAssignmentList(@Query("token") String token);

    /**
     * Answer sheets and image quality are read from caller-built URLs, so their paths and query
     * strings are not fixed here.
     */
    @GET
    Call<List<AnswerSheetModel>> getAnswerSheet(@Url String url);

    @GET
    Call<ImageQualityModel> getImageQuality(@Url String url);

    @Multipart
    @POST("assignment/save")
    Call<AssignmentUploadResponse> getAssignmentUploadResponse(@Query("token") String token,
                                                               @Part("class_id") RequestBody classId,
                                                               @Part("section_id") RequestBody sectionId,
                                                               @Part("subject_id") RequestBody subjectId,
                                                               @Part("title") RequestBody title,
                                                               @Part("description") RequestBody description,
                                                               @Part("full_marks") RequestBody fullMarks,
                                                               @Part("pass_marks") RequestBody passMarks,
                                                               @Part("submission_date") RequestBody submissionDate,
                                                               @Part MultipartBody.Part referenceFile,
                                                               @Part("file_type") RequestBody fileType);

    @GET("message/_list")
    Call<List<TeacherStudentsMessagesResponse>> getTeacherStudentMessagesResponse(@Query("token") String token);

    /**
     * Reads the messages for one receiver_id.
     */
    @GET("message/thread")
    Call<List<MessageResponseModel>> getAllMessage(@Query("token") String token, @Query("receiver_id") String receiverId);

    /**
     * teacher_id is sent with the message, and the reply echoes the saved text in
     * TeacherStudentMessageSaveResponse.
     */
    @FormUrlEncoded
    @POST("message/save")
    Call<TeacherStudentMessageSaveResponse> sendMessage(@Query("token") String token, @Field("message") String message,
                                                        @Field("receiver_id") String receiverId,
                                                        @Field("teacher_id") String teacherId);

    /**
     * The fcm_token is sent with the notifications read, alongside the token.
     */
    @GET("notification/_list")
    Call<List<NotificationsResponse>> getNotificationsResponse(@Query("token") String token,
                                                               @Query("fcm_token") String fcmToken);

    @GET("exam/setting")
    Call<ExaminationModel> getExamination(@Query("token") String token);

    /**
     * The test and term title reads take the same five parameters and differ only in path. Both
     * are parsed as NonAcademicTitleModel lists.
     */
    @GET("non-academic/test/title")
    Call<List<NonAcademicTitleModel>> getTestNonAcademicTitle(@Query("token") String token, @Query("class_id") String classId,
                                                              @Query("type") String type, @Query("test_term_id") String testTermId,
                                                              @Query("grade_type") String gradeType);

    @GET("non-academic/term/title")
    Call<List<NonAcademicTitleModel>> getTermNonAcademicTitle(@Query("token") String token, @Query("class_id") String classId,
                                                              @Query("type") String type, @Query("test_term_id") String testTermId,
                                                              @Query("grade_type") String gradeType);

    /**
     * The three marks reads share MarksDetailResponse. The test and term forms take a subject_id,
     * while the non-academic form takes grade_title_id and type instead.
     */
    @GET("marks/test")
    Call<MarksDetailResponse> getTestMarksDetail(@Query("token") String token, @Query("class_id") String classId,
                                                 @Query("section_id") String sectionId, @Query("subject_id") String subjectId,
                                                 @Query("exam_id") String examId);

    @GET("marks/term")
    Call<MarksDetailResponse> getMarksDetail(@Query("token") String token, @Query("class_id") String classId,
                                             @Query("section_id") String sectionId, @Query("subject_id") String subjectId,
                                             @Query("exam_id") String examId);

    @GET("marks/non-academic")
    Call<MarksDetailResponse> getNonAcademicMarksDetail(@Query("token") String token, @Query("class_id") String classId,
                                                        @Query("section_id") String sectionId,
                                                        @Query("grade_title_id") String gradeTitleId,
                                                        @Query("type") String type, @Query("exam_id") String examId);

    /**
     * data is a single form field, so the caller serializes all entered marks into one string. The
     * reply is kept as a raw JsonObject rather than a model.
     */
    @FormUrlEncoded
    @POST("marks/test/save")
    Call<JsonObject> saveTestMarksDetail(@Query("token") String token, @Field("class_id") String classId,
                                         @Field("section_id") String sectionId, @Field("subject_id") String subjectId,
                                         @Field("exam_id") String examId, @Field("school_id") String schoolId,
                                         @Field("data") String data);

    @FormUrlEncoded
    @POST("marks/term/save")
    Call<JsonObject> saveMarksDetail(@Query("token") String token, @Field("class_id") String classId,
                                     @Field("section_id") String sectionId, @Field("subject_id") String subjectId,
                                     @Field("exam_id") String examId, @Field("school_id") String schoolId,
                                     @Field("data") String data);

    /**
     * Non-academic saves also send type and grade_type, with grade_title_id in place of
     * subject_id.
     */
    @FormUrlEncoded
    @POST("marks/non-academic/save")
    Call<JsonObject> saveNonAcademicMarksDetail(@Query("token") String token, @Field("class_id") String classId,
                                                @Field("section_id") String sectionId,
                                                @Field("grade_title_id") String gradeTitleId, @Field("type") String type,
                                                @Field("exam_id") String examId, @Field("grade_type") String gradeType,
                                                @Field("school_id") String schoolId, @Field("data") String data);
}
