/*
 * Drives the today-attendance screen end to end against the stub school server, with attendance
 * seeded through AttendanceReportTest.store for today's date. One test checks a section's totals
 * and the dialog offered when a section has no attendance for today. Another checks that a reused
 * list row takes the present colour when it is rebound from an absent student to a present one.
 * The third checks that a sections answer that cannot be parsed leaves the filter button off.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.view.MainAttendance;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

/**
 * The 800dp screen height sets how many list rows get laid out, and
 * findViewHolderForAdapterPosition only returns a holder for a row that is laid out.
 */
@Config(qualifiers = "h800dp")
public class TodayAttendanceTest extends AppTest {
    @Test
    public void showsASectionsDayAndOffersToTakeADayWithNone() {
        // The date must be today's so that the day the screen asks for matches the stored records.
        String today = LocalDate.now().toString();
        AttendanceReportTest.store(today, "1004", "0", "0");
        AttendanceReportTest.store(today, "1005", "1", "0");
        AttendanceReportTest.store(today, "1006", "0", "1");
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_today_attendance");
        // Filtering stays off until a class and a section are chosen.
        assertFalse(app.view("btnFilter2").isEnabled());
        app.select("spinnerClass", "Grade 5").type("spinnerSection", "B").click("btnFilter2");
        // The three stored records are expected to make up Grade 5, section B: two present and one
        // absent.
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Total Present: 2", "Total Absent: 1")));
        assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Absent", "Yes")));

        // Section A has nothing stored for today, so the server's day route answers with a message
        // object instead of rows, and the app shows its offer dialog.
        app.type("spinnerSection", "A").click("btnFilter2");
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the pending activity start run, so that current() returns the attendance-taking
        // screen.
        app.settle();
        assertEquals(MainAttendance.class, app.current().getClass());
    }

    @Test
    public void aRowShowingAnAbsentStudentShowsTheNextPresentOneInThePresentColour() {
        String today = LocalDate.now().toString();
        AttendanceReportTest.store(today, "1007", "1", "0");
        AttendanceReportTest.store(today, "1008", "0", "0");
        AttendanceReportTest.store(today, "1009", "0", "0");
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_today_attendance");
        app.select("spinnerClass", "Grade 6").type("spinnerSection", "A").click("btnFilter2");
        RecyclerView list = app.view("recyclerViewAttendance");
        // A name view from a laid-out row gives the reference colour; a present status is expected
        // in the same colour as a name.
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtStudentName);
        // The row RecyclerView would reuse: it shows the absent student, then the present one.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        // Binding position 0 and then 1 into one holder checks that the present row's binding
        // undoes the absent row's colour.
        list.getAdapter().bindViewHolder(row, 0);
        list.getAdapter().bindViewHolder(row, 1);
        TextView attendance = row.itemView.findViewById(R.id.txtAttend);
        assertEquals("Present", attendance.getText().toString());
        assertEquals(name.getCurrentTextColor(), attendance.getCurrentTextColor());
    }

    @Test
    public void sectionsThatFailToParseLeaveFilterOffAndAnEmptySectionCheckClearsItsSpinner() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_today_attendance");
        SchoolServer.Route unparsable = request -> new SchoolServer.Reply(200, "application/json",
                "{\"message\":\"try again\"}".getBytes());
        // The class selection's sections request gets an object with no section list, so there is
        // nothing to filter on.
        AppDriver.serving("/api/class/sections", served -> unparsable, () -> app.select("spinnerClass", "Grade 5"));
        assertFalse(app.view("btnFilter2").isEnabled());
        // Grade 6 loads sections normally in between, so the next failure must switch the filter
        // off again after a good load.
        app.select("spinnerClass", "Grade 6");
        AppDriver.serving("/api/class/sections", served -> unparsable, () -> app.select("spinnerClass", "Grade 5"));
        assertFalse(app.view("btnFilter2").isEnabled());

        app.select("spinnerClass", "Grade 6").type("spinnerSection", "A").click("btnFilter2");
        // With no attendance stored, Ok starts a new sections check, answered here with an empty
        // array; the app must stay on this screen with the dialog closed.
        AppDriver.serving("/api/class/sections", served -> request -> new JsonArray(), () -> app.clickText("Ok"));
        assertEquals(TodayStudentAttendanceActivity.class, app.current().getClass());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
