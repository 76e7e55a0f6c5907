/*
 * Checks the teacher profile, the general profile and the school-profile tile for a signed-in
 * teacher, reading view texts and on-screen bounds by id through AppDriver. The second test
 * rewrites the stored "UserData" preference to show that the teacher profile falls back to dashes.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornemex.teachersms.ui.profile.SchoolProfileActivity;

import org.junit.Test;

import java.time.Duration;

public class ProfilesTest extends AppTest {
    private static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /**
     * Builds the view's rectangle from its position on screen plus its laid-out width and height.
     * The overlap check therefore compares real positions, not offsets inside different parents.
     */
    private static Rect bounds(AppDriver app, String id) {
        int[] at = new int[2];
        app.view(id).getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + app.view(id).getWidth(), at[1] + app.view(id).getHeight());
    }

    @Test
    public void theProfilesShowTheSignedInTeacher() {
        AppDriver app = new AppDriver().signIn("bikash", "bikash123").click("btn_teacher_profile");
        assertEquals("Bikash Thapa", text(app, "tvName"));
        assertEquals("9841000012", text(app, "tvPhone"));
        assertEquals("bikash@lornevalley.example", text(app, "tvEmail"));
        // This teacher's address shows the dash placeholder.
        assertEquals("----", text(app, "tvAddress"));
        // Each on its own line: no two of their bounds on screen overlap.
        String[] lines = {"tvName", "tvEmail", "tvPhone", "tvAddress"};
        for (int i = 0; i < lines.length; i++) {
            for (int j = i + 1; j < lines.length; j++) {
                assertFalse(lines[i] + " over " + lines[j], Rect.intersects(bounds(app, lines[i]), bounds(app, lines[j])));
            }
        }

        app.back().click("btn_profile");
        assertEquals("Bikash Thapa", text(app, "txtName"));
        assertEquals("Teacher", text(app, "txtDesignation"));
        assertEquals("TL-5120", text(app, "txtLicenseNo"));
        assertEquals("Bikash Thapa's Profile", ((AppCompatActivity) app.current()).getSupportActionBar().getTitle().toString());
        // Picasso hands over its loaded images in batches, 200 ms (of the looper clock) apart.
        ImageView photo = app.view("imgView");
        // Runs at most 20 rounds of 250 ms, 5 s of looper time in all, and each round is long
        // enough to pass one 200 ms batch. The loop stops as soon as the photo has a drawable.
        for (int i = 0; i < 20 && photo.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            app.settle();
        }
        assertNotNull(photo.getDrawable());

        // Going back returns to the dashboard, whose school-profile tile must open
        // SchoolProfileActivity.
        assertEquals(SchoolProfileActivity.class, app.back().click("btn_school_profile").current().getClass());
    }

    @Test
    public void theTeacherProfileShowsDashesWithoutStoredUserData() {
        AppDriver app = new AppDriver().signIn("bikash", "bikash123");
        SharedPreferences preferences = app.current().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // Storing null removes the "UserData" key, as SharedPreferences does for a null string.
        // The second value is stored data whose user_detail list is empty. Both cases must show
        // dashes for the name and the email.
        for (String stored : new String[]{null, "{\"user_detail\":[]}"}) {
            preferences.edit().putString("UserData", stored).commit();
            app.click("btn_teacher_profile");
            assertEquals("----", text(app, "tvName"));
            assertEquals("----", text(app, "tvEmail"));
            app.back();
        }
    }
}
