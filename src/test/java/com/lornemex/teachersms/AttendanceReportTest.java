/*
 * Checks the monthly attendance report. store writes daily records straight into the server's
 * saved attendance, with class and section taken from the seeded student. The report, reached from
 * the attendance screen's menu, must then count the records per student and open one student's
 * days.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lornemex.stub.SchoolServer;

import org.junit.Test;

import java.util.Arrays;

public class AttendanceReportTest extends AppTest {
    /** Stores a student's daily attendance on date in the stand-in, as a submitted day is kept. */
    static void store(String date, String studentId, String absent, String late) {
        // Copying the student's class and section from the seeded school data places the record in
        // that student's class. get(0) fails for an unknown student id.
        JsonObject student = SchoolServer.where(AppDriver.server.seed("school").getAsJsonArray("students"),
                "student_id", studentId).get(0);
        JsonObject record = new JsonObject();
        record.addProperty("student_id", studentId);
        record.add("class_id", student.get("class_id"));
        record.add("section_id", student.get("section_id"));
        // The absent and late flags are the strings "0" or "1".
        record.addProperty("is_absent", absent);
        record.addProperty("late_in", late);
        record.addProperty("early_out", "0");
        record.addProperty("date", date);
        AppDriver.server.saved("attendance").add(record);
    }

    @Test
    public void countsTheMonthPerStudentAndOpensAStudentsDays() {
        // The first student gets three days, one of them absent and one late. The second gets one
        // absent day and one day in the next month.
        store("2026-01-05", "1001", "0", "0");
        store("2026-01-06", "1001", "1", "0");
        store("2026-01-07", "1001", "0", "1");
        store("2026-01-05", "1007", "1", "0");
        store("2026-02-02", "1007", "0", "0");
        // Reached from the class list's report item.
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_attendance").menu("report");
        assertEquals(AttendanceReportActivity.class, app.current().getClass());
        // Two rows: one per student with records.
        assertEquals(2, app.<android.view.ViewGroup>view("recyclerViewAttendance").getChildCount());
        // containsAll matches values anywhere on screen, so the counts 2, 1 and 0 are checked by
        // value, not tied to a row.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Aarav Karki", "2", "1", "Gaurav Joshi", "0")));

        app.clickText("Aarav Karki");
        assertEquals(AttendanceDetailActivity.class, app.current().getClass());
        // The detail screen names the month Baisakh, totals the present and absent days, and lists
        // the absent day with its weekday.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Baisakh", "Present Days: 2",
                "Absent Days: 1", "2026-01-06", "Tuesday", "Absent", "Yes")));
    }
}
