/*
 * Runs the teacher's dashboard. onCreate shows activity_main, then checks the saved username,
 * password and school code against the server through LoginActivity.checkValidity. It then makes
 * this activity the click listener of the notifications icon and of every id in BUTTON_IDS.
 * onClick maps the tapped view's id to a screen, starts it and plays the left-slide transition.
 * The teacher-profile case instead hands off to TeacherProfileActivity's own start helper, and any
 * id outside the switch is ignored.
 */
package com.lornemex.teachersms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lornemex.studentsms.ui.webView.WebViewActivity;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.ui.assignment.AssignmentIndexActivity;
import com.lornemex.teachersms.ui.callParent.CallParentActivity;
import com.lornemex.teachersms.ui.gallery.GalleryActivity;
import com.lornemex.teachersms.ui.marksEntry.MarksEntryActivity;
import com.lornemex.teachersms.ui.profile.SchoolProfileActivity;
import com.lornemex.teachersms.ui.profile.TeacherProfileActivity;
import com.lornemex.teachersms.ui.reports.ComplaintsReportActivity;
import com.lornemex.teachersms.view.NotificationsActivity;
import com.lornemex.teachersms.view.UploadLectureActivity2;

/**
 * Dashboard: one button per screen. The stored credentials are checked again on every start.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    CoordinatorLayout coordinatorLayout;
    ImageView showNotifications;

    /**
     * Each id here needs both a view in activity_main and a case in onClick. onCreate calls
     * setOnClickListener directly on findViewById's result, so a missing view throws. A missing
     * case falls to default and does nothing.
     */
    private static final int[] BUTTON_IDS = {
            R.id.btn_attendance, R.id.btn_today_attendance, R.id.btn_subject_wise_attendance,
            R.id.btn_attendance_report, R.id.btn_routine, R.id.btn_diary, R.id.btn_notice,
            R.id.btn_event, R.id.btn_news, R.id.btn_gallery, R.id.btn_profile,
            R.id.btn_teacher_profile, R.id.btn_school_profile, R.id.btn_assignment,
            R.id.btn_lecture_notes, R.id.btn_marks_entry, R.id.btn_messages,
            R.id.btn_call_parents, R.id.btn_fee_statement};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // A "user_blocked" answer logs the user out (checkValidity tests for this class's name).
        SharedPreferences settings = getSharedPreferences(LoginActivity.PREFS_NAME, MODE_PRIVATE);
        // Keys that were never saved read as empty strings, so a device with no stored login still
        // sends the check, with empty credentials.
        new LoginActivity().checkValidity(settings.getString("username", ""), settings.getString("password", ""),
                settings.getString("schoolCode", ""), this);

        showNotifications.setOnClickListener(this);
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Left unassigned until a case sets it. Only the cases that break reach startActivity; the
        // teacher-profile case and the default case return first.
        Intent intent;
        switch (v.getId()) {
            case R.id.show_notifications:
                intent = new Intent(this, NotificationsActivity.class);
                break;
            case R.id.btn_attendance:
                intent = new Intent(this, AttendanceClassActivity.class);
                break;
            case R.id.btn_today_attendance:
                intent = new Intent(this, TodayStudentAttendanceActivity.class);
                break;
            case R.id.btn_subject_wise_attendance:
                // CallParentActivity switches to its subject mode on this exact title.
                intent = new Intent(this, CallParentActivity.class).putExtra("title", "Subject Wise Attendance");
                break;
            case R.id.btn_attendance_report:
                intent = new Intent(this, AttendanceReportActivity.class);
                break;
            case R.id.btn_routine:
                intent = new Intent(this, RoutineInDetail.class);
                break;
            case R.id.btn_diary:
                intent = new Intent(this, DiaryActivity.class);
                break;
            case R.id.btn_notice:
                intent = new Intent(this, NoticeActivity.class);
                break;
            case R.id.btn_event:
                intent = new Intent(this, EventActivity.class);
                break;
            case R.id.btn_news:
                intent = new Intent(this, NewsActivity.class);
                break;
            case R.id.btn_gallery:
                intent = new Intent(this, GalleryActivity.class);
                break;
            case R.id.btn_profile:
                intent = new Intent(this, ProfileActivity.class);
                break;
            case R.id.btn_teacher_profile:
                // start() plays the transition itself.
                TeacherProfileActivity.Companion.start(this);
                return;
            case R.id.btn_school_profile:
                intent = new Intent(this, SchoolProfileActivity.class);
                break;
            case R.id.btn_assignment:
                intent = new Intent(this, AssignmentIndexActivity.class);
                break;
            case R.id.btn_lecture_notes:
                intent = new Intent(this, UploadLectureActivity2.class);
                break;
            case R.id.btn_marks_entry:
                intent = new Intent(this, MarksEntryActivity.class);
                break;
            case R.id.btn_messages:
                intent = new Intent(this, ComplaintsReportActivity.class);
                break;
            // Opens the same screen as the subject-wise button, but without the "title" extra that
            // the subject-wise case sets.
            case R.id.btn_call_parents:
                intent = new Intent(this, CallParentActivity.class);
                break;
            case R.id.btn_fee_statement:
                // Opened with no extras.
                intent = new Intent(this, WebViewActivity.class);
                break;
            default:
                return;
        }
        // overridePendingTransition must follow startActivity directly to apply to this launch.
        // For example, tapping btn_notice starts NoticeActivity and slides it in with
        // trans_left_in, while this screen leaves with trans_left_out.
        startActivity(intent);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
    }
}
