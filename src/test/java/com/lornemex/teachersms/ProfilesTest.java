package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void theProfilesShowTheSignedInTeacher() {
        AppDriver app = new AppDriver().signIn("bikash", "bikash123").click("btn_teacher_profile");
        assertEquals("Bikash Thapa", text(app, "tvName"));
        assertEquals("9841000012", text(app, "tvPhone"));
        assertEquals("bikash@lornevalley.example", text(app, "tvEmail"));
        assertEquals("----", text(app, "tvAddress"));

        app.back().click("btn_profile");
        assertEquals("Bikash Thapa", text(app, "txtName"));
        assertEquals("Teacher", text(app, "txtDesignation"));
        assertEquals("TL-5120", text(app, "txtLicenseNo"));
        assertEquals("Bikash Thapa's Profile", ((AppCompatActivity) app.current()).getSupportActionBar().getTitle().toString());
        // Picasso hands over its loaded images in batches, 200 ms (of the looper clock) apart.
        ImageView photo = app.view("imgView");
        for (int i = 0; i < 20 && photo.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            app.settle();
        }
        assertNotNull(photo.getDrawable());

        assertEquals(SchoolProfileActivity.class, app.back().click("btn_school_profile").current().getClass());
    }
}
