package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lornemex.stub.SchoolServer;
import com.lornemex.teachersms.Utilities.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@Config(qualifiers = "h1000dp") // tall enough to lay out the rows read here without scrolling
public class NoticesEventsNewsTest extends AppTest {
    @Test
    public void eachListShowsItsSeedItemsAndOpensADetail() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");

        app.click("btn_notice");
        app.assertShows("Winter vacation", "Parent-teacher meeting",
                "Exam routine published", "2026-12-08", "Meet the parents of your class on Friday at 10 am.");
        assertEquals(View.GONE, app.view("shimmer_view_container").getVisibility());
        app.clickText("Parent-teacher meeting");
        assertDetail(app, NoticeDetailActivity.class, "notice", "Parent-teacher meeting", "Meet the parents");
        app.back().back();

        app.click("btn_event");
        app.assertShows("Sports day", "Science fair", "Annual concert", "2026-12-22");
        app.clickText("Science fair");
        assertDetail(app, EventDetailActivity.class, "event", "Science fair", "Classes 1 to 3 show their projects");
        app.back().back();

        app.click("btn_news");
        app.assertShows("New library opens", "Quiz team wins",
                "Solar panels on the roof", "2026-12-10");
        app.clickText("Quiz team wins");
        assertDetail(app, NewsDetailActivity.class, "news", "Quiz team wins", "district quiz contest");
    }

    @Test
    public void pullingEventsAndNewsDownShowsWhatTheServerAddedSince() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        JsonArray events = AppDriver.server.seed("content").getAsJsonArray("events");
        JsonArray news = AppDriver.server.seed("content").getAsJsonArray("news");
        try {
            app.click("btn_event");
            events.add(item("event_id", "9", "event_title", "Chess club", "event_description", "Every Sunday"));
            app.refresh("swipe_to_refresh");
            app.assertShows("Chess club");
            app.back();

            app.click("btn_news");
            news.add(item("news_id", "9", "news_title", "Bus route changes", "news_description", "From Monday",
                    "updated_at", "2026-12-17 08:00:00"));
            app.refresh("swiperefreshlayout");
            app.assertShows("Bus route changes");
        } finally {
            events.remove(events.size() - 1);
            news.remove(news.size() - 1);
        }
    }

    @Test
    public void aDetailOpenedWithoutItsTextShowsTheEmptyText() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        for (Class<?> detail : Arrays.asList(NoticeDetailActivity.class, EventDetailActivity.class, NewsDetailActivity.class)) {
            app.start(new Intent(RuntimeEnvironment.getApplication(), detail));
            assertEquals(View.VISIBLE, app.view("empty_textview").getVisibility());
        }
    }

    @Test
    public void anEventDetailHandedItsTextOrFetchedEmptyStopsThePlaceholder() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        app.start(new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("title", "Sports day").putExtra("body", "On the school field"));
        assertEquals(View.GONE, app.view("shimmer_layout").getVisibility());
        app.back().click("btn_event");
        answering("/api/events/detail", request -> new JsonArray(), () -> app.clickText("Science fair"));
        assertEquals(View.GONE, app.view("shimmer_layout").getVisibility());
        assertEquals(View.VISIBLE, app.view("empty_textview").getVisibility());
    }

    @Test
    public void anEventListThatFailsToLoadSaysSo() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        noEarlierReply();
        answering("/api/events/_list", request -> new SchoolServer.Reply(500, "text/plain", new byte[0]),
                () -> app.click("btn_event"));
        assertEquals(View.GONE, app.view("shimerframeLayout").getVisibility());
        assertEquals("Error while fetching data.", ShadowToast.getTextOfLatestToast());
    }

    /** Runs run while the stand-in answers path with route, then serves path as before. */
    @SuppressWarnings("unchecked")
    static void answering(String path, SchoolServer.Route route, Runnable run) throws ReflectiveOperationException {
        java.lang.reflect.Field routes = SchoolServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        SchoolServer.Route served = ((java.util.Map<String, SchoolServer.Route>) routes.get(AppDriver.server)).get(path);
        AppDriver.server.route(path, route);
        try {
            run.run();
        } finally {
            AppDriver.server.route(path, served);
        }
    }

    /** As in a process whose first list request fails: JsonParser has no earlier reply to give back. */
    static void noEarlierReply() throws IllegalAccessException {
        try {
            java.lang.reflect.Field last = JsonParser.class.getDeclaredField("Returnable");
            last.setAccessible(true);
            last.set(null, null);
        } catch (NoSuchFieldException e) {
            // no reply kept between requests
        }
    }

    private static void assertDetail(AppDriver app, Class<?> screen, String prefix, String title, String description) {
        assertEquals(screen, app.current().getClass());
        assertEquals(title, ((TextView) app.view(prefix + "_title_textview")).getText().toString());
        assertTrue(((TextView) app.view(prefix + "_description_textview")).getText().toString().contains(description));
    }

    private static JsonObject item(String... pairs) {
        JsonObject item = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            item.addProperty(pairs[i], pairs[i + 1]);
        }
        return item;
    }
}
