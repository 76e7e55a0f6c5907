/*
 * Tests the teacher's message threads, new complaints and calls to parents against the server's
 * seed data, signed in as anita. stored reads back the seed's messages for teacher 11 and one
 * student. lastBubble reads the newest thread row by the id name of an incoming or outgoing text.
 * dialed takes the next started activity and requires a dial intent. Tests that change a section
 * list or a student's name undo the change in finally, so later tests see the seed as it was.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.ui.callParent.CallParentActivity;
import com.lornemex.teachersms.ui.callParent.CallParentDetailActivity;
import com.lornemex.teachersms.ui.reports.AddComplaintsActivity;
import com.lornemex.teachersms.ui.reports.ComplaintsDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MessagesTest extends AppTest {
    /** The stand-in's messages between teacher 11 (anita) and student. */
    private static List<JsonObject> stored(String student) {
        List<JsonObject> mine = SchoolServer.where(AppDriver.server.seed("messages").getAsJsonArray("messages"),
                "teacher_id", "11");
        // where already limits the list to the teacher. This keeps only the given student's
        // messages in stored order, so get(2) is that pair's third message.
        mine.removeIf(message -> !message.get("student_id").getAsString().equals(student));
        return mine;
    }

    /** The text of the last bubble in the thread, which must be of the kind idName. */
    private static String lastBubble(AppDriver app, String idName) {
        RecyclerView list = app.view("recycler_view");
        // The last laid out child is taken as the newest bubble, which holds while the list shows
        // its end.
        View last = list.getChildAt(list.getChildCount() - 1);
        // The id is looked up by name at run time, because incoming and outgoing bubbles use
        // different text view ids.
        return ((TextView) last.findViewById(app.current().getResources()
                .getIdentifier(idName, "id", app.current().getPackageName()))).getText().toString();
    }

    private static Intent dialed() {
        // getNextStartedActivity takes the intent off the recorded queue, so each call sees a
        // newer start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        return intent;
    }

    @Test
    public void aReplyInAThreadIsStoredAndShownOnReload() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_messages");
        assertTrue(app.texts().containsAll(List.of("Bina Gurung", "Please bring your science project on Monday.",
                "Aarav Karki", "Get well soon. You can sit the test on Friday.")));

        app.clickText("Aarav Karki");
        assertEquals(ComplaintsDetailsActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("Miss, I was ill yesterday and missed the test."));
        app.type("message_EditText", "See you on Friday.");
        app.click("send_ImageView");
        assertEquals("See you on Friday.", lastBubble(app, "item_outgoing_message_text"));
        app.type("message_EditText", "Bring your notebook.").click("send_ImageView");
        // The two replies follow the student's two seeded messages, hence positions 2 and 3.
        assertEquals("See you on Friday.", stored("1001").get(2).get("message").getAsString());
        assertEquals("Bring your notebook.", stored("1001").get(3).get("message").getAsString());

        // Reopening the thread loads it again from the server, so the newest reply must come back.
        app.back().clickText("Aarav Karki");
        assertEquals("Bring your notebook.", lastBubble(app, "item_outgoing_message_text"));

        // A student's answer comes with a "message" broadcast from the push service.
        JsonObject answer = stored("1001").get(0).deepCopy();
        // The copy keeps the first message's student and teacher ids; only its text changes, and
        // it must show as incoming.
        answer.addProperty("message", "Thank you, Miss.");
        AppDriver.server.seed("messages").getAsJsonArray("messages").add(answer);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("message"));
        // settle lets the reload from the broadcast finish before the last bubble is read.
        app.settle();
        assertEquals("Thank you, Miss.", lastBubble(app, "item_incoming_message_text"));

        shadowOf(app.current()).clickMenuItem(R.id.menu_phone);
        // The dial intent carries the number as a tel: URI.
        assertEquals("tel:01-4401001", dialed().getDataString());
    }

    @Test
    public void callingAParentDialsTheChosenNumber() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_call_parents");
        ((Spinner) app.view("activity_call_parent_section_spinner")).setSelection(1);
        app.click("activity_call_parent_submit_button");
        assertEquals(CallParentDetailActivity.class, app.current().getClass());
        assertTrue(app.texts().containsAll(List.of("Diya Tamang", "Eshan Magar", "Fulmaya Rai", "Class: Grade 5 'B'")));

        app.clickText("Eshan Magar");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // For Eshan the sheet hides the guardian row and shows the father's number, which the
        // click then dials.
        assertEquals(View.GONE, sheet.findViewById(R.id.guardian_contact_linear_layout).getVisibility());
        assertEquals("9851003015", ((TextView) sheet.findViewById(R.id.father_contact_text)).getText().toString());
        sheet.findViewById(R.id.father_contact).performClick();
        assertEquals("tel:9851003015", dialed().getDataString());
    }

    @Test
    public void theAddButtonStartsAThreadWithTheChosenStudent() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_messages").click("add_complaints_fab");
        // Submitting with the default section lists its students; choosing one opens the complaint
        // form for them.
        app.click("activity_call_parent_submit_button").clickText("Chirag Shrestha");
        assertEquals(AddComplaintsActivity.class, app.current().getClass());

        app.type("title_edit_text", "Homework").click("submit_complaint_button");
        // With the body empty the form refuses, and nothing is stored for Chirag, student 1003.
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("1003").isEmpty());

        app.type("complaints_editText", "Chirag has not handed in his homework this week.");
        app.click("submit_complaint_button");
        assertEquals("Complaint Submitted", ShadowToast.getTextOfLatestToast());
        assertEquals("Chirag has not handed in his homework this week.",
                stored("1003").get(0).get("message").getAsString());
    }

    @Test
    public void aClassWithoutSectionsAsksForAChoiceInsteadOfOpening() {
        JsonArray sections = AppDriver.server.seed("school").getAsJsonArray("sections");
        JsonArray all = sections.deepCopy();
        // The higher index is removed first, so the second removal is not shifted by the first.
        sections.remove(1); // Grade 5's B and A: the first class then has none
        sections.remove(0);
        try {
            AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_call_parents");
            app.click("activity_call_parent_submit_button");
            assertEquals("Please select all data", ShadowToast.getTextOfLatestToast());
            assertEquals(CallParentActivity.class, app.current().getClass());
        } finally {
            // add under the same name replaces the property, putting back the full copy.
            AppDriver.server.seed("school").add("sections", all);
        }
    }

    @Test
    public void aStudentWithoutANameIsListedWithTheOthers() {
        JsonObject aarav = SchoolServer.where(AppDriver.server.seed("school").getAsJsonArray("students"), "student_id", "1001").get(0);
        // An empty name must not stop the list: the other student and Aarav's last message must
        // still show.
        aarav.addProperty("name", "");
        try {
            AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_messages");
            assertTrue(app.texts().containsAll(List.of("Bina Gurung", "Get well soon. You can sit the test on Friday.")));
        } finally {
            // The original name is put back even when an assertion failed.
            aarav.addProperty("name", "Aarav Karki");
        }
    }

    @Test
    public void aComplaintAndAReplyRefusedByTheServerAreToldAsFailed() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_messages").click("add_complaints_fab");
        app.click("activity_call_parent_submit_button");
        // The session ends: the server refuses the token from now on.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString("UserID", "expired").commit();
        app.clickText("Chirag Shrestha").type("title_edit_text", "Homework").type("complaints_editText", "No homework this week.");
        app.click("submit_complaint_button");
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        // Two backs return to the message list, where Aarav's thread now fails to load.
        app.back().back().clickText("Aarav Karki");
        assertEquals("Failed to load", ShadowToast.getTextOfLatestToast());
        app.type("message_EditText", "See you on Friday.").click("send_ImageView");
        assertEquals("See you on Friday.", lastBubble(app, "item_outgoing_message_text"));
        assertEquals("Failed to post reply", ShadowToast.getTextOfLatestToast());
        // Only the two seeded messages remain for student 1001: the refused reply is shown on
        // screen but not stored.
        assertEquals(2, stored("1001").size());
    }
}
