/*
 * Covers the sign-in form and what a sign-in leaves behind. That includes the toast for each
 * refusal, the teacher and session stored in the LoginActivity.PREFS_NAME file and in "appStatus",
 * the remember checkbox, the update prompt, the logout of a blocked teacher and the target of each
 * dashboard tile. Tests reach the stub server through AppDriver.server. The two tests that edit
 * its seed put the old value back in a finally block, so later tests see the seed unchanged.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lornemex.stub.SchoolServer;
import com.lornemex.studentsms.ui.webView.WebViewActivity;
import com.lornemex.teachersms.ui.assignment.AssignmentIndexActivity;
import com.lornemex.teachersms.ui.callParent.CallParentActivity;
import com.lornemex.teachersms.ui.gallery.GalleryActivity;
import com.lornemex.teachersms.ui.marksEntry.MarksEntryActivity;
import com.lornemex.teachersms.ui.profile.SchoolProfileActivity;
import com.lornemex.teachersms.ui.profile.TeacherProfileActivity;
import com.lornemex.teachersms.ui.reports.ComplaintsReportActivity;
import com.lornemex.teachersms.view.NotificationsActivity;
import com.lornemex.teachersms.view.UploadLectureActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Starts from a fresh launch, fills the three fields and presses sign in, then returns the
     * driver on whatever screen results.
     */
    private static AppDriver fillForm(String username, String password, String code) {
        AppDriver app = new AppDriver().launch();
        app.type("editName", username).type("editPassword", password).type("editSchoolCode", code);
        return app.click("btnSignIn2");
    }

    @Test
    public void signingInStoresTheTeacherAndTheNextStartSkipsTheForm() {
        // An empty password is caught on the form itself with a toast, and the form stays shown.
        AppDriver app = fillForm("anita", "", "LVS01");
        assertEquals("Username or password must be filled", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, app.current().getClass());

        // Typing only the missing password into the same form is enough for the second attempt to
        // reach the dashboard.
        app.type("editPassword", "anita123").click("btnSignIn2");
        assertEquals(MainActivity.class, app.current().getClass());
        SharedPreferences settings = prefs(LoginActivity.PREFS_NAME);
        // The stored UserID is a session key of the stub server. Its session record holds the
        // school member id, the same "11" that is stored as teacherId.
        assertEquals("11", AppDriver.server.sessions.get(settings.getString("UserID", "")).get("school_member_id").getAsString());
        assertEquals("11", settings.getString("teacherId", null));
        assertEquals("1", settings.getString("schoolId", null));
        assertTrue(settings.getString("UserData", "").contains("Anita Sharma"));
        assertTrue(prefs("appStatus").getBoolean("loggedIn", false));

        // A second launch with the stored login skips the form and goes straight to the dashboard.
        assertEquals(MainActivity.class, new AppDriver().launch().current().getClass());
    }

    @Test
    public void theServersRefusalsShowTheirMessagesOnTheForm() {
        // Three refusals in turn: a wrong password, an unknown school code and a teacher the
        // server answers as blocked. Each must show the server's message as a toast, and none may
        // set loggedIn.
        assertEquals(LoginActivity.class, fillForm("anita", "wrong", "LVS01").current().getClass());
        assertEquals("Login failed... Invalid credentials", ShadowToast.getTextOfLatestToast());
        fillForm("anita", "anita123", "XYZ99");
        assertEquals("School code not valid", ShadowToast.getTextOfLatestToast());
        fillForm("chandra", "chandra123", "LVS01");
        assertEquals("You have blocked by School Admin, Please do contact with School Administrator.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("appStatus").getBoolean("loggedIn", false));
    }

    @Test
    public void rememberStoresTheFieldsAndForgotOpensRecovery() {
        AppDriver app = new AppDriver().launch();
        app.type("editName", "bikash").type("editPassword", "secret").type("editSchoolCode", "LVS01");
        // Ticking the remember box stores the typed fields at once, before any sign-in is tried.
        app.view("checkBoxLogin2").performClick();
        assertEquals("bikash", prefs(LoginActivity.PREFS_NAME).getString("Username", null));
        assertEquals("secret", prefs(LoginActivity.PREFS_NAME).getString("Password", null));
        assertEquals("LVS01", prefs(LoginActivity.PREFS_NAME).getString("SchoolCode", null));
        assertEquals(RecoveryActivity.class, app.click("btnForget2").current().getClass());
    }

    @Test
    public void aNewerAppVersionAsksForTheUpdate() {
        // The school's newest teacher app version is raised to "19.3" only while the app launches.
        // The finally block puts the seed value back even if the launch throws.
        JsonObject school = AppDriver.server.seed("school").getAsJsonObject("school");
        JsonElement version = school.get("teacher_recent_app_version");
        school.add("teacher_recent_app_version", new JsonPrimitive("19.3"));
        try {
            new AppDriver().launch();
        } finally {
            school.add("teacher_recent_app_version", version);
        }
        // The update prompt is the latest dialog. It must be showing and not cancelable, so the
        // back key cannot dismiss it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("A New Update is Available!", title.getText().toString());
    }

    @Test
    public void aVersionCheckAnsweredWithAnErrorLeavesTheFormShown() throws Exception {
        // A one-slot array lets the lambda hand the driver out, because a lambda can only read
        // effectively final locals.
        AppDriver[] app = new AppDriver[1];
        // The version endpoint fails only while the launch runs, and the splash must still hand
        // over to the sign-in form.
        AppDriver.failing("/api/app/version", () -> app[0] = new AppDriver().launch());
        assertEquals(LoginActivity.class, app[0].current().getClass());
    }

    @Test
    public void aTeacherBlockedSinceSigningInIsLoggedOutWhenTheDashboardOpens() {
        new AppDriver().signIn("bikash", "bikash123");
        JsonObject bikash = SchoolServer.where(AppDriver.server.seed("school").getAsJsonArray("teachers"), "username",
                "bikash").get(0);
        // The teacher's seed record is flagged blocked only while MainActivity starts, and the
        // finally block resets it.
        bikash.addProperty("blocked", true);
        AppDriver app;
        try {
            // MainActivity is started directly, as a later start after sign-in would be, skipping
            // both the splash and the form.
            app = new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        } finally {
            bikash.addProperty("blocked", false);
        }
        assertEquals(LoginActivity.class, app.current().getClass());
        // Logout must clear the session id, the loggedIn flag and the whole "attendanceSharedPref"
        // file.
        assertNull(prefs(LoginActivity.PREFS_NAME).getString("UserID", null));
        assertFalse(prefs("appStatus").getBoolean("loggedIn", false));
        assertTrue(prefs("attendanceSharedPref").getAll().isEmpty());
    }

    @Test
    public void eachDashboardTileOpensItsScreen() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        Object[][] tiles = {
                {"show_notifications", NotificationsActivity.class}, {"btn_attendance", AttendanceClassActivity.class},
                {"btn_today_attendance", TodayStudentAttendanceActivity.class},
                {"btn_subject_wise_attendance", CallParentActivity.class},
                {"btn_attendance_report", AttendanceReportActivity.class}, {"btn_routine", RoutineInDetail.class},
                {"btn_diary", DiaryActivity.class}, {"btn_notice", NoticeActivity.class},
                {"btn_event", EventActivity.class}, {"btn_news", NewsActivity.class},
                {"btn_gallery", GalleryActivity.class}, {"btn_profile", ProfileActivity.class},
                {"btn_teacher_profile", TeacherProfileActivity.class},
                {"btn_school_profile", SchoolProfileActivity.class}, {"btn_assignment", AssignmentIndexActivity.class},
                {"btn_lecture_notes", UploadLectureActivity2.class}, {"btn_marks_entry", MarksEntryActivity.class},
                {"btn_messages", ComplaintsReportActivity.class}, {"btn_call_parents", CallParentActivity.class},
                {"btn_fee_statement", WebViewActivity.class}};
        // The dashboard activity is captured before any click. getNextStartedActivity takes
        // started intents off its queue in order, so each tile is matched with the intent its own
        // click produced. Two tiles share CallParentActivity as their target.
        Activity main = app.current();
        for (Object[] tile : tiles) {
            app.view((String) tile[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // The tile id is the failure message, so a failure names the tile that opened the
            // wrong screen.
            assertEquals(tile[0].toString(), ((Class<?>) tile[1]).getName(), started.getComponent().getClassName());
        }
    }
}
