/*
 * Tests the diary for a chosen date, with each period shown as a row ending in Assign or View. The
 * tests assign homework through the detail form, edit saved homework, and keep an edit across the
 * screen being stopped and restarted. They also check that an empty field is refused and that a
 * day without periods shows the server's message. Saved homework is seeded directly on the server
 * before sign-in. homework reads back what was stored for a date, so each test checks the exact
 * record written.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

public class DiaryTest extends AppTest {
    /** The diary of anita on Thursday 10 December 2026 (a past date, picked from the menu). */
    private static AppDriver diary() {
        // AppDriver.date takes the month from 1, so 12 is December.
        return new AppDriver().signIn("anita", "anita123").click("btn_diary").clickText("Date").date(2026, 12, 10);
    }

    @Test
    public void assignedHomeworkShowsAsViewOnTheReloadedDiary() {
        AppDriver app = diary();
        // The first five texts form the first period's row: period, class, section in parentheses,
        // subject and the action.
        assertEquals(Arrays.asList("Period 1", "Grade 5", "(A)", "Mathematics", "Assign"), app.texts().subList(0, 5));
        app.clickText("Assign").type("chapter_EditText", "Fractions").type("lesson_EditText", "2")
                .type("page_EditText", "41").type("exercise_EditText", "Exercise 2.1").click("post_Button");
        assertEquals(DiaryActivity.class, app.current().getClass());
        assertEquals(Arrays.asList("Period 1", "Grade 5", "(A)", "Mathematics", "View"), app.texts().subList(0, 5));
        // homework formats each record as class, section, subject and exercise. Here 1 1 101 is
        // Grade 5, section A, Mathematics.
        assertEquals("1 1 101 Exercise 2.1", homework("2026-12-10"));

        app.clickText("View");
        assertEquals(Arrays.asList("Mathematics", "Fractions", "2", "41", "Exercise 2.1"), app.texts().subList(0, 5));
        // The view mode hides the post button and shows the edit button.
        assertEquals(View.GONE, app.view("post_Button").getVisibility());
        assertEquals(View.VISIBLE, app.view("edit_diary_FAB").getVisibility());
    }

    @Test
    public void editingSavedHomeworkReplacesIt() {
        JsonObject saved = new JsonObject();
        for (String[] field : new String[][]{{"date", "2026-12-11"}, {"class_id", "1"}, {"section_id", "1"},
                {"subject_id", "101"}, {"period", "1"}, {"chapter", "3"}, {"lesson", "1"}, {"page", "50"},
                {"exercise", "Exercise 3.1"}}) {
            saved.addProperty(field[0], field[1]);
        }
        // Seeding before sign-in lets the diary for that date load the record and offer View
        // instead of Assign.
        AppDriver.server.saved("homework").add(saved);
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_diary").clickText("Date").date(2026, 12, 11);
        app.clickText("View").click("edit_diary_FAB").type("exercise_EditText", "Exercise 3.2").click("post_Button");
        // homework joins several records for one date with "; ", so this exact single string shows
        // the edit replaced the record instead of adding another.
        assertEquals("1 1 101 Exercise 3.2", homework("2026-12-11"));
        // Index 4 is the first row's action.
        assertEquals("View", app.texts().get(4));
    }

    @Test
    public void anEditInProgressSurvivesLeavingTheScreenAndComingBack() {
        JsonObject saved = new JsonObject();
        for (String[] field : new String[][]{{"date", "2026-12-03"}, {"class_id", "1"}, {"section_id", "1"},
                {"subject_id", "101"}, {"period", "1"}, {"chapter", "4"}, {"lesson", "1"}, {"page", "60"},
                {"exercise", "Exercise 4.1"}}) {
            saved.addProperty(field[0], field[1]);
        }
        AppDriver.server.saved("homework").add(saved);
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_diary").clickText("Date").date(2026, 12, 3);
        app.clickText("View").click("edit_diary_FAB").type("exercise_EditText", "Exercise 4.2");
        // The top activity's controller goes through pause, stop, restart and resume, as when the
        // teacher leaves and comes back. The typed exercise and the edit mode must survive this.
        app.stack.get(app.stack.size() - 1).pause().stop().restart().resume();
        assertEquals("Exercise 4.2", ((EditText) app.settle().view("exercise_EditText")).getText().toString());
        assertEquals(View.VISIBLE, app.view("post_Button").getVisibility());
    }

    @Test
    public void anEmptyFieldIsRefused() {
        // The count is taken first so the check holds whatever other tests saved.
        int saved = AppDriver.server.saved("homework").size();
        AppDriver app = diary().clickText("Assign").type("chapter_EditText", "Fractions").type("lesson_EditText", "2")
                .type("page_EditText", "41").click("post_Button");
        // A blank exercise must get the Required error, keep the detail screen open and save
        // nothing.
        assertEquals("Required", ((EditText) app.view("exercise_EditText")).getError().toString());
        assertEquals(DiaryDetailActivity.class, app.current().getClass());
        assertEquals(saved, AppDriver.server.saved("homework").size());
    }

    /** The class, section, subject and exercise of each homework the stand-in stored for the date. */
    private static String homework(String date) {
        StringBuilder found = new StringBuilder();
        // Walks every saved homework and keeps those whose date string equals date exactly.
        for (JsonElement element : AppDriver.server.saved("homework")) {
            JsonObject homework = element.getAsJsonObject();
            if (homework.get("date").getAsString().equals(date)) {
                // The separator is only added before the second and later matches.
                found.append(found.length() > 0 ? "; " : "").append(homework.get("class_id").getAsString()).append(' ')
                        .append(homework.get("section_id").getAsString()).append(' ')
                        .append(homework.get("subject_id").getAsString()).append(' ')
                        .append(homework.get("exercise").getAsString());
            }
        }
        // Returns an empty string when nothing was stored for the date.
        return found.toString();
    }

    @Test
    public void aDateWithoutPeriodsShowsTheServersMessage() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_diary").clickText("Date").date(2026, 12, 12);
        // The message comes from the server for a date without periods, and the diary layout must
        // be hidden.
        assertEquals("No periods on Saturday, 2026-12-12", ((TextView) app.view("no_diary_textview")).getText().toString());
        assertEquals(View.GONE, app.view("diary_linearLayout").getVisibility());
    }
}
