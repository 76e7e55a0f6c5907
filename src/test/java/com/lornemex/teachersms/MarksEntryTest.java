/*
 * Tests marks and grade entry. A tab of the marks entry screen is chosen and its section, exam and
 * subject or grade spinners are set. Submit then opens the detail list, whose rows are edited and
 * saved. The test reads the saved records back from the server's marks and grades arrays, and
 * reopening the same choices must refill the fields. Helpers find a tab page by its section_number
 * argument, fill and submit a page, reach a row's field and bind a row again. late wraps one
 * server path with a one second delay, and one test swaps in its own records and restores them in
 * finally.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.ui.marksEntry.MarksEntryDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MarksEntryTest extends AppTest {
    /** The page of the marks entry tab with that title, after choosing the tab. */
    private static View tab(AppDriver app, String title, int index) {
        // Clicking the title selects the tab. The page is then matched by the section_number its
        // fragment was created with: 0 for Unit Test, 1 for Terminal and 2 for Unit Non Academic
        // in these tests.
        app.clickText(title);
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("section_number") == index) {
                return fragment.getView();
            }
        }
        // Reached only when no fragment in the manager carries that section number.
        throw new AssertionError("no page " + title);
    }

    private static AppDriver submit(AppDriver app, View page, String section, String exam, String... subjectOrGrade) {
        app.select(page.findViewById(R.id.fragment_marks_entry_section_spinner), section);
        app.select(page.findViewById(R.id.fragment_marks_entry_exam_spinner), exam);
        // One extra value means an academic page with a subject spinner. Two values mean a
        // non-academic page: grade type first, then grade title, as Behaviour, Punctuality.
        if (subjectOrGrade.length == 1) {
            app.select(page.findViewById(R.id.fragment_marks_entry_subject_spinner), subjectOrGrade[0]);
        } else {
            app.select(page.findViewById(R.id.fragment_marks_entry_grade_spinner), subjectOrGrade[0]);
            app.select(page.findViewById(R.id.fragment_marks_entry_grade_title_spinner), subjectOrGrade[1]);
        }
        page.findViewById(R.id.fragment_marks_entry_submit_button).performClick();
        // The driver settles, so the caller sees whatever screen or toast the submit leads to.
        return app.settle();
    }

    private static EditText field(AppDriver app, int row, int id) {
        RecyclerView rows = app.view("recycler_view");
        // getChildAt counts only laid out rows, so row must be one currently on screen.
        return rows.getChildAt(row).findViewById(id);
    }

    private static boolean shown(View view) {
        // A field counts as shown when its parent container is visible; the field's own visibility
        // is not consulted.
        return ((View) view.getParent()).getVisibility() == View.VISIBLE;
    }

    @Test
    public void unitTestMarksAreSavedAndShownOnReopening() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_marks_entry");
        View page = tab(app, "Unit Test", 0);
        submit(app, page, "A", "First Unit Test", "Mathematics");
        assertEquals(MarksEntryDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().containsAll(List.of("Aarav Karki", "Roll No.: 1", "Symbol No.: 0711001", "Bina Gurung")));
        // Mathematics has no internal marks (ifm 0): that field is hidden.
        assertTrue(shown(field(app, 0, R.id.theory)));
        assertFalse(shown(field(app, 0, R.id.internal)));
        // Row 0 is Aarav, student 1001, and row 1 is Bina; only Aarav gets a practical mark.
        field(app, 0, R.id.theory).setText("62.5");
        field(app, 0, R.id.practical).setText("20");
        field(app, 1, R.id.theory).setText("41");
        app.click("save");
        assertEquals("Marks Saved Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject saved = null;
        // Every saved mark is scanned and the last record for student 1001 is kept, since the
        // array also holds other students' rows.
        for (JsonElement record : AppDriver.server.saved("marks")) {
            if (record.getAsJsonObject().get("student_id").getAsString().equals("1001")) {
                saved = record.getAsJsonObject();
            }
        }
        // type is test for unit tests, and exam 1 and subject 101 stand for the chosen exam and
        // subject. Theory stays the string 62.5, with its decimal kept.
        assertEquals("test", saved.get("type").getAsString());
        assertEquals("1", saved.get("exam_id").getAsString());
        assertEquals("101", saved.get("subject_id").getAsString());
        assertEquals("62.5", saved.get("theory_mark").getAsString());

        // Going back and submitting the same choices again must load the saved marks into the same
        // fields.
        app.back();
        submit(app, tab(app, "Unit Test", 0), "A", "First Unit Test", "Mathematics");
        assertEquals("62.5", field(app, 0, R.id.theory).getText().toString());
        assertEquals("20", field(app, 0, R.id.practical).getText().toString());
        assertEquals("41", field(app, 1, R.id.theory).getText().toString());
    }

    @Test
    public void unitTestGradesAreSavedForTheUnitTestAndShownOnReopening() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_marks_entry");
        // Tab 2 is the non-academic page, so the two trailing values set grade type Behaviour and
        // grade title Punctuality.
        submit(app, tab(app, "Unit Non Academic", 2), "B", "First Unit Test", "Behaviour", "Punctuality");
        assertEquals(MarksEntryDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("Diya Tamang"));
        assertTrue(shown(field(app, 0, R.id.grade)));
        assertFalse(shown(field(app, 0, R.id.theory)));
        field(app, 0, R.id.grade).setText("A+");
        field(app, 1, R.id.grade).setText("B");
        app.click("save");
        assertEquals("Marks Saved Successfully", ShadowToast.getTextOfLatestToast());
        // grade_title_id holds the id of Punctuality, while grade_type holds the name Behaviour
        // itself, not an id.
        JsonObject saved = AppDriver.server.saved("grades").get(0).getAsJsonObject();
        assertEquals("test", saved.get("type").getAsString());
        assertEquals("1", saved.get("exam_id").getAsString());
        assertEquals("2", saved.get("grade_title_id").getAsString());
        assertEquals("Behaviour", saved.get("grade_type").getAsString());

        app.back();
        submit(app, tab(app, "Unit Non Academic", 2), "B", "First Unit Test", "Behaviour", "Punctuality");
        assertEquals("A+", field(app, 0, R.id.grade).getText().toString());
        assertEquals("B", field(app, 1, R.id.grade).getText().toString());
    }

    @Test
    public void missingSelectionsAndExamsWithoutSettingAreRefused() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_marks_entry");
        // No co-curricular title is graded in unit tests, so no grade title can be chosen.
        View page = tab(app, "Unit Non Academic", 2);
        app.select(page.findViewById(R.id.fragment_marks_entry_grade_spinner), "Co-curricular");
        page.findViewById(R.id.fragment_marks_entry_submit_button).performClick();
        // The driver settles before the toast is read, so the refusal has been shown.
        app.settle();
        assertEquals("Please select all data", ShadowToast.getTextOfLatestToast());

        // The second terminal is set for Grade 6 only.
        page = tab(app, "Terminal", 1);
        // For section A, submitting the Terminal page must end with a toast and no detail screen.
        submit(app, page, "A", "Second Terminal", "Science");
        assertEquals("Exam Setting Not Found, Please contact your administrator", ShadowToast.getTextOfLatestToast());
        assertFalse(app.current() instanceof MarksEntryDetailActivity);
    }

    /** Row 0 bound again, as when it is scrolled away and back. */
    private static void rebind(AppDriver app) {
        RecyclerView rows = app.view("recycler_view");
        // The holder at adapter position 0 is bound to position 0 again, as on recycling. The row
        // must then show the typed value rather than the loaded record.
        rows.getAdapter().bindViewHolder(rows.findViewHolderForAdapterPosition(0), 0);
    }

    private static JsonObject record(String... pairs) {
        JsonObject record = new JsonObject();
        // Arguments alternate name and value: record("a", "1") adds the property a with value 1.
        for (int i = 0; i < pairs.length; i += 2) {
            record.addProperty(pairs[i], pairs[i + 1]);
        }
        return record;
    }

    @Test
    public void typedMarksAndGradesOutlastARebindAndTheoryTakesNumbers() {
        JsonObject mark = record("class_id", "1", "section_id", "1", "subject_id", "101", "exam_id", "1", "type", "test",
                "student_id", "1001", "theory_mark", "50", "practical_mark", "15", "internal_mark", "0");
        JsonObject grade = record("class_id", "1", "section_id", "2", "grade_title_id", "2", "type", "test", "exam_id", "1",
                "grade_type", "Behaviour", "student_id", "1004", "grade", "B");
        // Deep copies keep the server's marks and grades, so finally can put them back. Each array
        // is then replaced by one that holds a single record.
        JsonElement marks = AppDriver.server.saved("marks").deepCopy();
        JsonElement grades = AppDriver.server.saved("grades").deepCopy();
        AppDriver.server.data.put("marks", new JsonArray());
        AppDriver.server.data.put("grades", new JsonArray());
        AppDriver.server.saved("marks").add(mark);
        AppDriver.server.saved("grades").add(grade);
        try {
            AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_marks_entry");
            submit(app, tab(app, "Unit Test", 0), "A", "First Unit Test", "Mathematics");
            // The field shows the stored 50.
            assertEquals("50", field(app, 0, R.id.theory).getText().toString());
            // Masking the input type with TYPE_MASK_CLASS must leave TYPE_CLASS_NUMBER, so the
            // theory field takes numbers only.
            assertEquals(InputType.TYPE_CLASS_NUMBER, field(app, 0, R.id.theory).getInputType() & InputType.TYPE_MASK_CLASS);
            field(app, 0, R.id.theory).setText("70");
            rebind(app);
            assertEquals("70", field(app, 0, R.id.theory).getText().toString());
            app.click("save");
            // SchoolServer.where picks student 1001's saved records; the first must carry the
            // edited 70, not the seeded 50.
            assertEquals("70", SchoolServer.where(AppDriver.server.saved("marks"), "student_id", "1001").get(0)
                    .get("theory_mark").getAsString());

            app.back();
            submit(app, tab(app, "Unit Non Academic", 2), "B", "First Unit Test", "Behaviour", "Punctuality");
            // Row 0 of section B is student 1004, whose seeded grade B must appear.
            assertEquals("B", field(app, 0, R.id.grade).getText().toString());
            field(app, 0, R.id.grade).setText("A");
            rebind(app);
            assertEquals("A", field(app, 0, R.id.grade).getText().toString());
        } finally {
            // The copies go back even when an assertion failed, so later tests see the original
            // saved data.
            AppDriver.server.data.put("marks", marks);
            AppDriver.server.data.put("grades", grades);
        }
    }

    /** Runs steps while the server answers path a second late, as over a slow network. */
    private static void late(String path, AppDriver.Steps steps) throws Exception {
        // The wrapper gets the path's served handler and returns one that sleeps a second before
        // handing the request on, so the steps run while answers lag.
        AppDriver.serving(path, served -> request -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the request with an unchecked exception instead of
                // answering early.
                throw new IllegalStateException(e);
            }
            return served.handle(request);
        }, steps);
    }

    @Test
    public void gradeTitlesLoadForClassesThatComeLateAndLeavingBeforeTheMarksIsQuiet() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        // Only the class list is delayed, so the other spinners of the tab fill before the classes
        // arrive.
        late("/api/teacher_assigned_class/_list", () -> {
            app.click("btn_marks_entry");
            // The exam and the grade keep the first ones, chosen before the classes came.
            View page = tab(app, "Unit Non Academic", 2);
            app.select(page.findViewById(R.id.fragment_marks_entry_section_spinner), "B");
            // Punctuality must be selectable even though the classes came late.
            app.select(page.findViewById(R.id.fragment_marks_entry_grade_title_spinner), "Punctuality");
            page.findViewById(R.id.fragment_marks_entry_submit_button).performClick();
            app.settle();
            assertEquals(MarksEntryDetailActivity.class, app.current().getClass());
        });
        // Two backs leave the detail and marks entry screens and return to the main menu before
        // the second delayed path.
        app.back().back();
        // The marks fetch is delayed, so back is pressed before its answer. The late answer must
        // leave MainActivity current and cause no error.
        late("/api/marks/test", () -> {
            app.click("btn_marks_entry");
            View page = tab(app, "Unit Test", 0);
            app.select(page.findViewById(R.id.fragment_marks_entry_section_spinner), "A");
            app.select(page.findViewById(R.id.fragment_marks_entry_subject_spinner), "Mathematics");
            page.findViewById(R.id.fragment_marks_entry_submit_button).performClick();
            app.back();
            assertEquals(MainActivity.class, app.current().getClass());
        });
    }
}
