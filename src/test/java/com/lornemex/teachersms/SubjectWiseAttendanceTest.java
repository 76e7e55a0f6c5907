/*
 * Checks subject-wise attendance, opened from its dashboard tile through CallParentActivity. Marks
 * are set and read through TakeAttendanceTest's helpers, and the server's saved day attendance is
 * counted.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.lornemex.teachersms.ui.callParent.CallParentActivity;

import org.junit.Test;

public class SubjectWiseAttendanceTest extends AppTest {
    /** Opens subject mode from the dashboard and goes on with the first class and section and the subject at position. */
    static AppDriver openSubject(AppDriver app, int position) {
        app.click("btn_subject_wise_attendance");
        assertEquals(CallParentActivity.class, app.current().getClass());
        // The subject is picked by its position in the spinner, while the class and section keep
        // their first entries.
        app.<Spinner>view("activity_call_parent_subject_spinner").setSelection(position);
        return app.click("activity_call_parent_submit_button");
    }

    @Test
    public void savesASubjectsMarksApartFromOtherSubjectsAndTheDay() {
        AppDriver app = openSubject(new AppDriver().signIn("anita", "anita123"), 0);
        assertEquals(StudentAttendanceActivity.class, app.current().getClass());
        assertEquals("Subject Wise Attendance", app.current().getTitle().toString());
        // Row 0 is marked absent, and the other rows keep the present mark they load with.
        TakeAttendanceTest.mark(app, "one_section_recycler_view", 0, R.id.absent_TextView);
        app.click("submit_buttonxxx");
        assertEquals(MainActivity.class, app.current().getClass());

        // Reopening subject 0 shows the saved marks "APP", while subject 1 shows no marks, and no
        // day attendance reached the server. Subject marks are therefore kept apart from other
        // subjects and from the day. The two backs leave the student list and then the subject
        // screen.
        assertEquals("APP", TakeAttendanceTest.marks(openSubject(app, 0), "one_section_recycler_view"));
        assertEquals("---", TakeAttendanceTest.marks(openSubject(app.back().back(), 1), "one_section_recycler_view"));
        assertEquals(0, AppDriver.server.saved("attendance").size());
    }

    @Test
    public void aSubjectWithoutAListHasNothingToSubmitOrSelect() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        // The subject's student list is answered with an empty array. Submitting and select-all on
        // the empty list must then leave the screen open.
        AppDriver.serving("/api/subjectwise-attendance/day", served -> request -> new JsonArray(), () -> openSubject(app, 0));
        app.click("submit_buttonxxx").menu("selectAllMenuItem");
        assertEquals(StudentAttendanceActivity.class, app.current().getClass());
    }
}
