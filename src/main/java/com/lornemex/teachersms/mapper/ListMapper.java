/*
 * Carries one row of server data as strings, with keys spanning attendance, notices, homework,
 * fees, events, news, assignments, notes and student records. The JSON constructor looks up each
 * value by key, puts "" in place of an absent key, and only then copies the values into fields.
 * There is also a no-arg constructor and one that takes only Section_Id, and three fields carry
 * Gson @SerializedName keys. Most fields have getters only. After construction, values change only
 * through eleven setters or by writing one of the four public fields directly.
 */
package com.lornemex.teachersms.mapper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

public class ListMapper implements Serializable {

    /**
     * The JSON constructor fills these from is_absent, late_in, nday and ndate. They have no
     * setters, so after construction they change only by assigning the field. Absent and Late are
     * separate from Is_Absent and Late_In, and setIs_Absent or setLate_In leaves them as they
     * were.
     */
    public String Absent,Late,nDay,nDate;
    /**
     * The JSON constructor copies late_in and is_absent into these two fields too ("" for a
     * missing key). Otherwise getLate_In gives "0" and getIs_Absent gives "1" until a setter runs.
     */
    private String Late_In="0",Is_Absent="1";
    private String Location;
    private String updated_at;
    /**
     * Filled from the key early_out, not a key named early.
     */
    private String Early;
    private String Attendance_Detail_Url;
    private String Absent_Days;
    private String Present_Days;
    private String Period;
    private String Homework;
    private String Notice_Title;
    private String Notice_Description;
    private String Publish_Date;
    /**
     * Read from roll_no; the separate roll field comes from the key roll, and only roll has a
     * setter.
     */
    private String Roll_No;
    private String StudentName;
    private String Subject_Id;
    private String Class_Url;
    private String Section_Url;
    private String Student_Url;
    private String Subject_Url;
    private String Image_Name;
    private String Event_Title;
    private String Event_Description;
    private String Url;
    private String News_Title;
    private String News_Description;
    /**
     * Filled from the key is_paid and kept as the raw string; nothing here turns it into a
     * boolean.
     */
    private String FeeStatus;
    private String Amount;
    private String Due_Amount;
    private String Status;
    private String Year;
    private String Month;
    private String Admission;
    private String Exam,Monthly;
    private String Section_Id;
    private String Class_Id;
    private String S_Fname;
    private String S_Sname;
    private String Id;
    /**
     * Filled from the key reporter, not from a key named data.
     */
    private String Data;
    private String Class_Name;
    private String Title;
    /**
     * Read from the same name key as Name, so after the JSON constructor both hold one string:
     * {"name":"B"} gives getName() and getSection_Name() "B".
     */
    private String Section_Name;
    /**
     * Comes from the key section, apart from section_id (Section_Id) and name (Section_Name).
     */
    private String Section;
    private String Details;
    private String Name;
    private String Student_Id;
    private String Summary;
    private String Image;
    private String Questions;
    private String Due_Date;
    private String SubjectName;
    private String Pdf;
    private String Date,Submission_Date;
    private String Reference_File;
    private String Pass_Mark,Full_Mark,Description,Assignment_Name,Notes_Image,Notes;
    /**
     * Filled from the key created_at, not created_date.
     */
    private String created_date;
    /**
     * roll is read from the key roll, apart from Roll_No. teacherName is the one JSON-read string
     * whose missing key gives "no name" rather than "".
     */
    private String Lecture_Title,roll,teacherName;
    @SerializedName("images_data")
    private String imageData;
    @SerializedName("elapsed_time_string")
    private String elapsedTime;
    /**
     * No JSON key sets this; it starts false and changes only through setSelected.
     */
    private boolean selected;

    /**
     * Boxed and package-private. It is null after the no-arg or Section_Id constructor, or after a
     * JSON read that failed. A successful JSON constructor stores a number, 0 when images_count is
     * missing.
     */
    @SerializedName("images_count")
    Integer imageCount;

    public Integer getImageCount() {
        return imageCount;
    }

    public void setImageCount(Integer imageCount) {
        this.imageCount = imageCount;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    /**
     * Sets only Section_Id. The other strings stay null except Late_In "0" and Is_Absent "1", so
     * getName() here returns null, not "".
     */
    public ListMapper(String Section_Id) {
        this.Section_Id = Section_Id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Leaves every field at its declared default. When Gson builds an object through a no-arg
     * constructor, keys missing from its input keep those defaults, such as Late_In "0".
     */
    public ListMapper() {
    }

    /**
     * All values are read into locals before any field is assigned. If any read throws, the
     * exception is swallowed and the object keeps only its defaults: null strings, null
     * imageCount, Late_In "0", Is_Absent "1" and selected false. It is never left half filled.
     */
    public ListMapper(final JSONObject jsonObject, String jsonText) {
        try {
            // Each read follows one pattern: has() guards the key and "" fills in for a missing
            // one. For example, {"id":"7"} gives getId() "7" and getTitle() "".
            final String Updated_at = jsonObject.has("updated_at") ? jsonObject.getString("updated_at") : "";
            final String Created_at = jsonObject.has("created_at") ? jsonObject.getString("created_at") : "";
            final String Attendance_Detail_Url = jsonObject.has("attendance_detail_url") ? jsonObject.getString("attendance_detail_url") : "";
            final String Early = jsonObject.has("early_out") ? jsonObject.getString("early_out") : "";
            final String Absent_Days = jsonObject.has("absent_days") ? jsonObject.getString("absent_days") : "";
            final String Present_Days = jsonObject.has("present_days") ? jsonObject.getString("present_days") : "";
            final String Homework = jsonObject.has("homework") ? jsonObject.getString("homework") : "";
            final String Period = jsonObject.has("period") ? jsonObject.getString("period") : "";
            final String Publish_Date = jsonObject.has("publish_date") ? jsonObject.getString("publish_date") : "";
            final String Notice_Description = jsonObject.has("notice_description") ? jsonObject.getString("notice_description") : "";
            final String Notice_Title = jsonObject.has("notice_title") ? jsonObject.getString("notice_title") : "";
            // These two reads feed four fields: Late_In and Late take late_in, and Is_Absent and
            // Absent take is_absent.
            final String Late_In = jsonObject.has("late_in") ? jsonObject.getString("late_in") : "";
            final String Is_Absent = jsonObject.has("is_absent") ? jsonObject.getString("is_absent") : "";
            final String nDay = jsonObject.has("nday") ? jsonObject.getString("nday") : "";
            final String nDate = jsonObject.has("ndate") ? jsonObject.getString("ndate") : "";
            final String Roll_No = jsonObject.has("roll_no") ? jsonObject.getString("roll_no") : "";
            final String StudentName = jsonObject.has("student_name") ? jsonObject.getString("student_name") : "";
            final String Class_Url = jsonObject.has("class_url") ? jsonObject.getString("class_url") : "";
            final String Subject_Id = jsonObject.has("subject_id") ? jsonObject.getString("subject_id") : "";
            final String Student_Url = jsonObject.has("student_url") ? jsonObject.getString("student_url") : "";
            final String Subject_Url = jsonObject.has("subject_url") ? jsonObject.getString("subject_url") : "";
            final String Section_Url = jsonObject.has("section_url") ? jsonObject.getString("section_url") : "";
            final String Image_Name = jsonObject.has("image_name") ? jsonObject.getString("image_name") : "";
            final String Summary = jsonObject.has("summary") ? jsonObject.getString("summary") : "";
            final String Url = jsonObject.has("url") ? jsonObject.getString("url") : "";
            final String Event_Description = jsonObject.has("event_description") ? jsonObject.getString("event_description") : "";
            final String Event_Title = jsonObject.has("event_title") ? jsonObject.getString("event_title") : "";
            final String News_Title = jsonObject.has("news_title") ? jsonObject.getString("news_title") : "";
            final String News_Description = jsonObject.has("news_description") ? jsonObject.getString("news_description") : "";
            final String Pdf = jsonObject.has("pdf") ? jsonObject.getString("pdf") : "";
            final String Questions = jsonObject.has("questions") ? jsonObject.getString("questions") : "";
            final String Image = jsonObject.has("image") ? jsonObject.getString("image") : "";
            final String Due_Date = jsonObject.has("due_date") ? jsonObject.getString("due_date") : "";
            final String SubjectName = jsonObject.has("subject_name") ? jsonObject.getString("subject_name") : "";
            // The fee status local comes from is_paid; without that key FeeStatus ends up "".
            final String fee_status = jsonObject.has("is_paid") ? jsonObject.getString("is_paid") : "";
            final String Student_Id = jsonObject.has("student_id") ? jsonObject.getString("student_id") : "";
            final String Status = jsonObject.has("status") ? jsonObject.getString("status") : "";
            final String Year = jsonObject.has("year") ? jsonObject.getString("year") : "";
            final String Month = jsonObject.has("month") ? jsonObject.getString("month") : "";
            final String Due_Amount = jsonObject.has("due_amount") ? jsonObject.getString("due_amount") : "";
            final String Amount = jsonObject.has("amount") ? jsonObject.getString("amount") : "";
            final String Section_Id = jsonObject.has("section_id") ? jsonObject.getString("section_id") : "";
            final String Class_Id = jsonObject.has("class_id") ? jsonObject.getString("class_id") : "";
            final String Name = jsonObject.has("name") ? jsonObject.getString("name") : "";
            final String Class_Name = jsonObject.has("class_name") ? jsonObject.getString("class_name") : "";
            final String Title = jsonObject.has("title") ? jsonObject.getString("title") : "";
            final String S_Sname = jsonObject.has("s_sname") ? jsonObject.getString("s_sname") : "";
            final String S_Fname = jsonObject.has("s_fname") ? jsonObject.getString("s_fname") : "";
            // The Data field is filled from reporter.
            final String Data = jsonObject.has("reporter") ? jsonObject.getString("reporter") : "";
            // Reads name a second time, the same key Name uses, so Section_Name never differs from
            // Name here.
            final String Section_Name = jsonObject.has("name") ? jsonObject.getString("name") : "";
            final String Details = jsonObject.has("details") ? jsonObject.getString("details") : "";
            final String Section = jsonObject.has("section") ? jsonObject.getString("section") : "";
            final String Id = jsonObject.has("id") ? jsonObject.getString("id") : "";
            final String Admission = jsonObject.has("admission") ? jsonObject.getString("admission") : "";
            final String Exam = jsonObject.has("exam") ? jsonObject.getString("exam") : "";
            final String Monthly = jsonObject.has("monthly") ? jsonObject.getString("monthly") : "";
            final String Submission_Date = jsonObject.has("submission_date") ? jsonObject.getString("submission_date") : "";
            final String Reference_File = jsonObject.has("reference_file") ? jsonObject.getString("reference_file") : "";
            final String Pass_Mark = jsonObject.has("pass_mark") ? jsonObject.getString("pass_mark") : "";
            final String Full_Mark = jsonObject.has("full_mark") ? jsonObject.getString("full_mark") : "";
            final String Description = jsonObject.has("description") ? jsonObject.getString("description") : "";
            final String Assignment_Name = jsonObject.has("assignment_name") ? jsonObject.getString("assignment_name") : "";
            final String Notes_Image = jsonObject.has("notes_image") ? jsonObject.getString("notes_image") : "";
            final String Notes = jsonObject.has("notes") ? jsonObject.getString("notes") : "";
            final String Lecture_Title = jsonObject.has("lecture_title") ? jsonObject.getString("lecture_title") : "";
            final String Date = jsonObject.has("date") ? jsonObject.getString("date") : "";
            final String roll = jsonObject.has("roll") ? jsonObject.getString("roll") : "";
            // The only string read whose fallback is not empty.
            final String teachername = jsonObject.has("teacher_name") ? jsonObject.getString("teacher_name") : "no name";
            final String image_data = jsonObject.has("images_data") ? jsonObject.getString("images_data") : "";
            final String elapsed_time = jsonObject.has("elapsed_time_string") ? jsonObject.getString("elapsed_time_string") : "";

            // A missing key, or a value that is not a number, gives 0.
            final Integer images_count = jsonObject.optInt("images_count");



            this.updated_at = Updated_at;
            this.Early = Early;
            // The mapping crosses names: Absent gets the is_absent value and Late the late_in
            // value. {"is_absent":"1","late_in":"0"} gives getAbsent() "1" and getLate() "0".
            this.Absent = Is_Absent;
            this.Late = Late_In;
            this.nDate = nDate;
            this.nDay = nDay;
            this.Present_Days = Present_Days;
            this.Attendance_Detail_Url = Attendance_Detail_Url;
            this.Absent_Days = Absent_Days;
            this.Period = Period;
            this.Homework = Homework;
            this.Notice_Description = Notice_Description;
            this.Notice_Title = Notice_Title;
            this.Publish_Date = Publish_Date;
            // A student's marks as saved, sent again for a row the attendance list never showed
            this.Late_In = Late_In;
            this.Is_Absent = Is_Absent;
            this.Roll_No = Roll_No;
            this.StudentName = StudentName;
            this.Class_Url = Class_Url;
            this.Subject_Id = Subject_Id;
            this.Subject_Url = Subject_Url;
            this.Student_Url = Student_Url;
            this.Section_Url = Section_Url;
            this.Image_Name = Image_Name;
            this.Event_Description = Event_Description;
            this.Event_Title = Event_Title;
            this.Url = Url;
            this.News_Title = News_Title;
            this.News_Description = News_Description;
            this.Amount = Amount;
            this.FeeStatus = fee_status;
            this.Due_Amount = Due_Amount;
            this.Year = Year;
            this.Month = Month;
            this.Status = Status;
            this.Name = Name;
            this.Admission = Admission;
            this.Exam = Exam;
            this.Monthly = Monthly;
            this.Section_Id = Section_Id;
            this.Class_Id = Class_Id;
            this.S_Fname = S_Fname;
            this.S_Sname = S_Sname;
            this.Id = Id;
            this.Data = Data;
            this.Class_Name = Class_Name;
            this.Title = Title;
            this.Section = Section;
            this.Details = Details;
            this.Section_Name = Section_Name;
            this.Student_Id = Student_Id;
            this.Summary = Summary;
            this.Image = Image;
            this.Questions = Questions;
            this.Due_Date = Due_Date;
            this.SubjectName = SubjectName;
            this.Pdf = Pdf;
            this.Date = Date;
            this.Submission_Date = Submission_Date;
            this.Reference_File = Reference_File;
            this.Pass_Mark = Pass_Mark;
            this.Full_Mark = Full_Mark;
            this.Description = Description;
            this.Assignment_Name = Assignment_Name;
            this.Notes_Image = Notes_Image;
            this.Notes = Notes;
            this.created_date = Created_at;
            this.Lecture_Title = Lecture_Title;
            this.roll = roll;
            this.teacherName = teachername;
            this.imageData = image_data;
            this.elapsedTime = elapsed_time;
            // optInt returns a primitive that is boxed here, so a successful run never leaves
            // imageCount null.
            this.imageCount = images_count;
        } catch (final Exception ignored) {
        }

    }

    /**
     * Holds updated_at as sent, or "" when the key was missing; setUpdated_at below can replace
     * it.
     */
    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getEarly() {
        return Early;
    }

    /**
     * Returns the public Absent field, which setIs_Absent never touches. After JSON is_absent "1"
     * and then setIs_Absent("0"), getAbsent() is still "1" while getIs_Absent() is "0".
     */
    public String getAbsent() {
        return Absent;
    }

    /**
     * Returns the late_in value from construction; setLate_In does not update it.
     */
    public String getLate() {
        return Late;
    }

    public String getnDay() {
        return nDay;
    }

    public String getnDate() {
        return nDate;
    }

    /**
     * The value comes from the created_at key unless setCreated_date has replaced it.
     */
    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getAttendance_Detail_Url() {
        return Attendance_Detail_Url;
    }

    public String getAbsent_Days() {
        return Absent_Days;
    }

    public String getPresent_Days() {
        return Present_Days;
    }

    /**
     * Changes only Late_In; the public Late field keeps the value from construction.
     */
    public void setLate_In(String late_In) {
        Late_In = late_In;
    }

    public String getPeriod() {
        return Period;
    }

    public String getHomework() {
        return Homework;
    }

    /**
     * Changes only Is_Absent; the public Absent field keeps its value.
     */
    public void setIs_Absent(String is_Absent) {
        Is_Absent = is_Absent;
    }

    /**
     * Gives "0" for an object built without JSON, "" when late_in was missing, or else the late_in
     * string or the last setLate_In value.
     */
    public String getLate_In() {
        return Late_In;
    }

    public String getNotice_Title() {
        return Notice_Title;
    }

    public String getNotice_Description() {
        return Notice_Description;
    }

    public String getPublish_Date() {
        return Publish_Date;
    }

    /**
     * Gives "1" for an object built without JSON, "" when is_absent was missing, or else the
     * is_absent string or the last setIs_Absent value.
     */
    public String getIs_Absent() {
        return Is_Absent;
    }

    /**
     * From roll_no; getRoll reads the separate roll key.
     */
    public String getRoll_No() {
        return Roll_No;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getSubject_Id() {
        return Subject_Id;
    }

    public String getClass_Url() {
        return Class_Url;
    }

    public String getSection_Url() {
        return Section_Url;
    }

    public String getStudent_Url() {
        return Student_Url;
    }

    public String getSubject_Url() {
        return Subject_Url;
    }

    public String getImage_Name() {
        return Image_Name;
    }

    /**
     * One of the few fields a caller can replace after construction; the new value need not come
     * from image_name.
     */
    public void setImage_Name(String Image_Name) {
        this.Image_Name = Image_Name;
    }

    public String getNotes() {
        return Notes;
    }

    public String getNotes_Image() {
        return Notes_Image;
    }

    public String getAssignment_Name() {
        return Assignment_Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getFull_Mark() {
        return Full_Mark;
    }

    public String getPass_Mark() {
        return Pass_Mark;
    }

    public String getReference_File() {
        return Reference_File;
    }

    public String getLecture_Title() {
        return Lecture_Title;
    }

    public String getDate() {
        return Date;
    }

    public String getSubmission_Date() {
        return Submission_Date;
    }

    public String getEvent_Title() {
        return Event_Title;
    }

    public String getEvent_Description() {
        return Event_Description;
    }

    public String getUrl() {
        return Url;
    }

    public String getNews_Title() {
        return News_Title;
    }

    public String getNews_Description() {
        return News_Description;
    }

    public String getPdf() {
        return Pdf;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getDue_Date() {
        return Due_Date;
    }

    public String getImage() {
        return Image;
    }

    public String getQuestions() {
        return Questions;
    }

    /**
     * Returns the raw is_paid string, so "true", "1" or "" all pass through unchanged.
     */
    public String getFeeStatus() {
        return FeeStatus;
    }

    public String getStudent_Id() {
        return Student_Id;
    }

    /**
     * Amounts stay strings, and no number parsing happens in this class.
     */
    public String getAmount() {
        return Amount;
    }

    public String getDue_Amount() {
        return Due_Amount;
    }

    public String getStatus() {
        return Status;
    }

    public String getYear() {
        return Year;
    }

    public String getMonth() {
        return Month;
    }

    public String getAdmission() {
        return Admission;
    }

    public String getExam() {
        return Exam;
    }

    public String getMonthly() {
        return Monthly;
    }

    /**
     * Set by the Section_Id constructor or from section_id in JSON: "" when that key is missing,
     * null after the no-arg constructor.
     */
    public String getSection_Id() {
        return Section_Id;
    }

    public String getClass_Id() {
        return Class_Id;
    }

    public String getS_Fname() {
        return S_Fname;
    }

    public String getS_Sname() {
        return S_Sname;
    }

    public String getId() {
        return Id;
    }

    /**
     * Returns the reporter value.
     */
    public String getData() {
        return Data;
    }

    public String getClass_Name() {
        return Class_Name;
    }

    public String getTitle() {
        return Title;
    }

    public String getDetails() {
        return Details;
    }

    /**
     * Equal to getName() after the JSON constructor, since both read the name key.
     */
    public String getSection_Name() {
        return Section_Name;
    }

    /**
     * Returns the section key's value, not Section_Id or Section_Name.
     */
    public String getSection() {
        return Section;
    }

    public String getSummary() {
        return Summary;
    }

    public String getName() {
        return Name;
    }

    /**
     * From the roll key, or from the last setRoll call.
     */
    public String getRoll() {
        return roll;
    }

    public void setRoll(String roll) {
        this.roll = roll;
    }
}
