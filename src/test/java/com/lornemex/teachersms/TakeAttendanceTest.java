/*
 * Checks day attendance for a class. The class list, sections and students load from the stub
 * server, rows are marked, a date can be picked, and saved marks come back on reload. Rows are
 * marked through their own buttons and read back from the adapter's three boolean arrays, and
 * saved server records are counted by field with SchoolServer.where. The h200dp tests seed today's
 * Grade 6 records through AttendanceReportTest.store and remove them in a finally block with
 * clear, so other tests never see them.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.adapter.StudentsAttendanceDetailsAdapter;
import com.lornemex.teachersms.view.MainAttendance;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class TakeAttendanceTest extends AppTest {
    /** Marks the student at row as Present, Absent or Late (the row's own buttons). */
    static void mark(AppDriver app, String list, int row, int button) {
        app.row(list, row).findViewById(button).performClick();
    }

    /** "P", "A" or "L" per row, as the list paints the marks ("-" for none). */
    static String marks(AppDriver app, String list) {
        // Reads the adapter's mark arrays rather than the row views, so rows that were never bound
        // still report. Absent wins over late, and late over present, so a row with both absent
        // and present set reads "A".
        StudentsAttendanceDetailsAdapter adapter = (StudentsAttendanceDetailsAdapter) ((RecyclerView) app.view(list)).getAdapter();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            marks.append(adapter.absentArray.get(i) ? "A" : adapter.lateArray.get(i) ? "L" : adapter.presentArray.get(i) ? "P" : "-");
        }
        return marks.toString();
    }

    @Test
    public void takesASectionsAttendanceAndShowsItSavedOnTheNextLoad() {
        // Grade 5 opens MainAttendance, which lists sections A and B and the first section's
        // students.
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_attendance").clickText("Grade 5");
        assertEquals(MainAttendance.class, app.current().getClass());
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("A", "B", "Aarav Karki")));
        // Row 1 is marked absent and row 2 late, while row 0 keeps its present mark. The server
        // therefore gets three records for section 1, and the reload reads "PAL".
        mark(app, "first_section_recyclerView", 1, R.id.absent_TextView);
        mark(app, "first_section_recyclerView", 2, R.id.late_TextView);
        app.click("submitButton");
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(3, SchoolServer.where(AppDriver.server.saved("attendance"), "section_id", "1").size());

        app.click("btn_attendance").clickText("Grade 5");
        assertEquals("PAL", marks(app, "first_section_recyclerView"));
    }

    @Test
    public void aClassListThatFailsToLoadSaysSo() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        // The class list fails while the tile opens, so the shimmer placeholder must be hidden and
        // an error toasted.
        AppDriver.failing("/api/teacher_assigned_grade_class/_list", () -> app.click("btn_attendance"));
        assertEquals(View.GONE, app.view("shimmer_view_container").getVisibility());
        assertEquals("Error while fetching data.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionsWithoutAListHaveNothingToSubmitOrSelect() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_attendance");
        // The section's day list is answered empty, and submit and select-all must then leave
        // MainAttendance shown.
        AppDriver.serving("/api/attendance/day", served -> request -> new JsonArray(), () -> app.clickText("Grade 5"));
        app.click("submitButton").menu("selectAllMenuItem");
        assertEquals(MainAttendance.class, app.current().getClass());
    }

    @Test
    public void aClassWithOneSectionOpensItsStudentsThroughThePlainUrlGet() {
        // The class list, the sections and the students are each fetched by SyncRequest.execute(String).
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_attendance").clickText("Grade 6");
        assertEquals(StudentAttendanceActivity.class, app.current().getClass());
        // Grade 6 has a single section, so its three students open straight in
        // StudentAttendanceActivity.
        assertEquals(3, ((RecyclerView) app.view("one_section_recycler_view")).getAdapter().getItemCount());
        // A past date can be picked, a future one can't.
        app.menu("dateMenuItem");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's latest allowed date is not after now, so a future date cannot be chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        // Months count from 0 here, so this is 12 January 2026, matching the "2026-01-12" date all
        // three saved records must carry.
        picker.updateDate(2026, 0, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle().menu("selectAllMenuItem").click("submit_buttonxxx");
        assertEquals(MainActivity.class, app.current().getClass());
        assertEquals(3, SchoolServer.where(AppDriver.server.saved("attendance"), "date", "2026-01-12").size());
    }

    @Test
    @Config(qualifiers = "h200dp") // room for the first student's row only
    public void rowsFirstShownAfterATapShowTheirMarks() {
        String today = LocalDate.now().toString();
        // Dates are ISO strings, as the saved records use. By the next test's assertions, the
        // third and fourth values are the absent and late flags, so 1007 is stored present, 1008
        // absent and 1009 late.
        AttendanceReportTest.store(today, "1007", "0", "0");
        AttendanceReportTest.store(today, "1008", "1", "0");
        AttendanceReportTest.store(today, "1009", "0", "1");
        try {
            AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_attendance").clickText("Grade 6");
            // Only row 0 fits on screen. Marking it present must not wipe the stored marks that
            // rows 1 and 2 show once scrolled into view, so the list reads "PAL".
            mark(app, "one_section_recycler_view", 0, R.id.present_TextView);
            assertEquals("PAL", scrolledMarks(app));

            // Select-all sets every row present, and marking row 0 absent then gives "APP".
            // Select-all thus overrides the stored marks of rows not yet shown.
            app.back().clickText("Grade 6").menu("selectAllMenuItem");
            mark(app, "one_section_recycler_view", 0, R.id.absent_TextView);
            assertEquals("APP", scrolledMarks(app));
        } finally {
            clear(today);
        }
    }

    @Test
    @Config(qualifiers = "h200dp") // room for the first student's row only
    public void aSavedDaySentAgainKeepsTheMarksOfRowsNeverShownBesideAnUnreadableOne() {
        String today = LocalDate.now().toString();
        // Student 1007's absent flag is stored empty. Submitting without scrolling must still send
        // each student's stored marks, with the empty flag sent as "0" and the other rows
        // unchanged.
        AttendanceReportTest.store(today, "1007", "", "0");
        AttendanceReportTest.store(today, "1008", "1", "0");
        AttendanceReportTest.store(today, "1009", "0", "1");
        try {
            new AppDriver().signIn("anita", "anita123").click("btn_attendance").clickText("Grade 6").click("submit_buttonxxx");
            for (String student : new String[]{"1007", "1008", "1009"}) {
                // The saved list can hold records of other days, so only each student's record for
                // today is checked.
                JsonObject record = SchoolServer.where(AppDriver.server.saved("attendance"), "student_id", student).stream()
                        .filter(saved -> saved.get("date").getAsString().equals(today)).findFirst().get();
                assertEquals(student, student.equals("1008") ? "1" : "0", record.get("is_absent").getAsString());
                assertEquals(student, student.equals("1009") ? "1" : "0", record.get("late_in").getAsString());
            }
        } finally {
            clear(today);
        }
    }

    /** Forgets the attendance of Grade 6 taken on date. */
    private static void clear(String date) {
        JsonArray saved = AppDriver.server.saved("attendance");
        // Walks from the end so that removing an entry does not shift the entries still to be
        // visited. Class id "2" is Grade 6, as the method's doc says.
        for (int i = saved.size() - 1; i >= 0; i--) {
            if (saved.get(i).getAsJsonObject().get("date").getAsString().equals(date)
                    && saved.get(i).getAsJsonObject().get("class_id").getAsString().equals("2")) {
                saved.remove(i);
            }
        }
    }

    /** The marks once the list has been scrolled row by row to its end, showing each row. */
    private static String scrolledMarks(AppDriver app) {
        RecyclerView list = app.view("one_section_recycler_view");
        // Row 0 is already on screen. Each later row is scrolled to and waited for until its
        // holder is bound, so the adapter has bound every row before the marks are read.
        for (int row = 1; row < list.getAdapter().getItemCount(); row++) {
            int shown = row;
            list.scrollToPosition(shown);
            app.waitFor(() -> list.findViewHolderForAdapterPosition(shown) != null);
        }
        return marks(app, "one_section_recycler_view");
    }

    @Test
    public void aClassWhoseSectionsFailToLoadSaysSoAndOpensNothing() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_attendance");
        // The sections fail to load after Grade 5 is tapped, so the class list must stay shown
        // with an error toast.
        AppDriver.failing("/api/class/sections", () -> app.clickText("Grade 5"));
        assertEquals(AttendanceClassActivity.class, app.current().getClass());
        assertEquals("Error while fetching data.", ShadowToast.getTextOfLatestToast());
    }
}
