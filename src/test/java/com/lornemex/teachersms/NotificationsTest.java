/*
 * Checks the teacher's notifications inbox and how push messages are handled, by driving the app
 * through AppDriver against the stub school server and the PlayServices stub. The inbox tests sign
 * in, open the inbox from the dashboard, and assert on its rows, its spinner and where a tap
 * leads. The push tests feed a message to MyFirebaseMessagingService and inspect the posted
 * Notification and the intent its tap carries. The app and the tests share state through the
 * "fcmTokenSharedPref" and "preferences" files and through AppDriver.server, whose data the inbox
 * request writes into.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lornemex.stub.PlayServices;
import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.fcm.MyFirebaseMessagingService;
import com.lornemex.teachersms.ui.gallery.GalleryActivity;
import com.lornemex.teachersms.view.NotificationsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@Config(qualifiers = "h1000dp") // tall enough to lay out the rows read here without scrolling
public class NotificationsTest extends AppTest {
    @Test
    public void theInboxListsTheTeachersNotificationsAndATapOpensTheNamedScreen() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        // The push token is stored before the inbox opens. The token assertion below shows that
        // the inbox request hands this stored value to the server, which files it under the
        // teacher's username.
        RuntimeEnvironment.getApplication().getSharedPreferences("fcmTokenSharedPref", Context.MODE_PRIVATE).edit()
                .putString("fcmToken", "push-token-1").commit();
        app.click("show_notifications");
        assertEquals(NotificationsActivity.class, app.current().getClass());
        app.assertShows("17 Dec", "2026", "Attendance of class 1 A",
                "Please take today's attendance of class 1 A.", "Trip to the zoo", "Annual concert");
        assertEquals("push-token-1", AppDriver.server.data.get("fcm_tokens").getAsJsonObject().get("anita").getAsString());

        // An event row opens EventDetailActivity filled with that event's title and description.
        // Going back returns to the inbox, so the next row can be tapped.
        app.clickText("Annual concert");
        assertEquals(EventDetailActivity.class, app.current().getClass());
        assertEquals("Annual concert", ((TextView) app.view("event_title_textview")).getText().toString());
        assertEquals("Songs and dances by the students, parents welcome.",
                ((TextView) app.view("event_description_textview")).getText().toString());
        app.back();

        // This row leads to GalleryActivity, a different screen from the event row above, so each
        // row opens the screen its entry names.
        app.clickText("Trip to the zoo");
        assertEquals(GalleryActivity.class, app.current().getClass());
    }

    @Test
    public void aRefreshedPushTokenIsStoredAndSentWithTheInbox() {
        // After refreshToken, the stored token must be one the PlayServices stub issued, and
        // opening the inbox must send that same value to the server.
        AppDriver app = new AppDriver().signIn("anita", "anita123").refreshToken();
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("fcmTokenSharedPref", Context.MODE_PRIVATE)
                .getString("fcmToken", null);
        // The token doubles as the failure message, so a null or unexpected value is printed when
        // the check fails.
        assertTrue(token, PlayServices.issued(token));
        app.click("show_notifications");
        assertEquals(token, AppDriver.server.data.get("fcm_tokens").getAsJsonObject().get("anita").getAsString());
    }

    @Test
    public void aRefusedTokenShowsNoNewNotification() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        // Replacing the stored UserID with "expired" makes the inbox request carry a session id
        // the test treats as refused. The screen must then show its empty-state layout and hide
        // the spinner.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                .putString("UserID", "expired").commit();
        app.click("show_notifications");
        assertEquals(View.VISIBLE, app.view("no_new_notification_LinearLayout").getVisibility());
        assertEquals(View.GONE, app.view("progressBar").getVisibility());
    }

    @Test
    public void aPushMessageIsBroadcastAndPostedAsANotificationThatOpensItsScreen() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").push("Events", "Sports day", "Races on the school ground");

        // Besides posting the notification, the service must broadcast an intent whose action is
        // "message".
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "message".equals(intent.getAction())));
        Notification notification = AppDriver.lastNotification();
        assertEquals("channelId", notification.getChannelId());
        assertEquals("Sports day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent unwraps the PendingIntent, so the tap's target class and its extras can
        // be checked without performing the tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EventActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Races on the school ground", tap.getStringExtra("body"));
        // openNotification follows that tap, and the EventActivity it opens must show the pushed
        // title.
        assertEquals(EventActivity.class, app.openNotification().current().getClass());
        app.assertShows("Sports day");
    }

    @Test
    public void anInboxThatCannotBeReadStopsTheSpinnerAndSaysSo() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        // A network's sign-in page answers in place of the school server.
        AppDriver.serving("/api/notification/_list", served -> request -> new SchoolServer.Reply(200, "text/html", "<html></html>".getBytes()), () -> {
            // The page is not an inbox reply, so the screen must stop its spinner and toast the
            // connection error rather than keep loading.
            app.click("show_notifications");
            assertEquals(View.GONE, app.view("progressBar").getVisibility());
            assertEquals("Error connecting to server", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void aPushMessageWithOnlyDataIsPostedAndOpensTheMainScreen() {
        new AppDriver().signIn("anita", "anita123");
        Bundle data = new Bundle();
        data.putString("title", "Fee reminder");
        data.putString("body", "Fees are due on Friday");
        // A RemoteMessage built from a plain Bundle carries only data and no notification part, so
        // the posted title must come from the data keys.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        Notification notification = AppDriver.lastNotification();
        assertEquals("Fee reminder", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Unlike the Events push above, the tap on this data-only message opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
