/*
 * Checks the notice, event and news screens opened from the main menu. Each list must show its
 * seed items, open a detail with title and description, refresh on a pull, filter by title in any
 * case and report empty or failed loads. Server content is changed in place through the seed
 * arrays and trimmed back in finally. search runs an adapter's filter and waits for its completion
 * callback before counting rows. assertDetail reads the title and description views, whose ids
 * share a prefix for each screen.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
        // The loading shimmer must be gone once the list has loaded.
        assertEquals(View.GONE, app.view("shimmer_view_container").getVisibility());
        app.clickText("Parent-teacher meeting");
        assertDetail(app, NoticeDetailActivity.class, "notice", "Parent-teacher meeting", "Meet the parents");
        // Two backs leave the detail and the list, so the next menu button is on screen.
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
            // The item is added after the list has loaded, so only the pull refresh can bring it
            // in.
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
            // The one item added to each array is taken off its end.
            events.remove(events.size() - 1);
            news.remove(news.size() - 1);
        }
    }

    @Test
    public void aDetailOpenedWithoutItsTextShowsTheEmptyText() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        for (Class<?> detail : Arrays.asList(NoticeDetailActivity.class, EventDetailActivity.class, NewsDetailActivity.class)) {
            // Started with no extras, each detail has no text to show, so its empty text view must
            // be visible.
            app.start(new Intent(RuntimeEnvironment.getApplication(), detail));
            assertEquals(View.VISIBLE, app.view("empty_textview").getVisibility());
        }
    }

    @Test
    public void aSearchMatchesTitlesInAnyCaseAndClearingItBringsBackEveryItem() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        // Each row holds a menu button, a list view id and a query that matches one title. "Quiz
        // Team" differs in case from "Quiz team wins".
        String[][] lists = {{"btn_notice", "notices_list", "Parent-teacher"}, {"btn_event", "my_recycler_view", "Science"},
                {"btn_news", "newsRecyclerList", "Quiz Team"}};
        for (String[] list : lists) {
            app.click(list[0]);
            // Each query must match exactly one row, and an empty query must bring back three
            // rows: each seed list holds three items.
            assertEquals(list[1], 1, search(app, list[1], list[2]));
            assertEquals(list[1], 3, search(app, list[1], ""));
            app.back();
        }
    }

    /** Searches the list as its filter does (filtering on a worker thread, the result published on the UI thread); gives the rows then listed. */
    private static int search(AppDriver app, String listId, String query) {
        RecyclerView list = app.view(listId);
        boolean[] done = {false};
        ((Filterable) list.getAdapter()).getFilter().filter(query, count -> done[0] = true);
        // The count is read only after the filter has published its result to the adapter.
        app.waitFor(() -> done[0]);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void anEventDetailHandedItsTextOrFetchedEmptyStopsThePlaceholder() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        // Title and body come as extras, so no fetch is needed and the placeholder must already be
        // gone.
        app.start(new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
                .putExtra("title", "Sports day").putExtra("body", "On the school field"));
        assertEquals(View.GONE, app.view("shimmer_layout").getVisibility());
        app.back().click("btn_event");
        // The detail fetch answers an empty array, so the screen must stop the placeholder and
        // show the empty text.
        AppDriver.serving("/api/events/detail", served -> request -> new JsonArray(), () -> app.clickText("Science fair"));
        assertEquals(View.GONE, app.view("shimmer_layout").getVisibility());
        assertEquals(View.VISIBLE, app.view("empty_textview").getVisibility());
    }

    @Test
    public void anEventListThatFailsToLoadSaysSo() throws Exception {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        // The list request fails while the click runs; the shimmer must stop and the error toast
        // must appear.
        AppDriver.failing("/api/events/_list", () -> app.click("btn_event"));
        assertEquals(View.GONE, app.view("shimerframeLayout").getVisibility());
        assertEquals("Error while fetching data.", ShadowToast.getTextOfLatestToast());
    }

    private static void assertDetail(AppDriver app, Class<?> screen, String prefix, String title, String description) {
        assertEquals(screen, app.current().getClass());
        // View ids are built from the prefix, as notice_title_textview for notices.
        assertEquals(title, ((TextView) app.view(prefix + "_title_textview")).getText().toString());
        // Only part of the description is checked, with contains.
        assertTrue(((TextView) app.view(prefix + "_description_textview")).getText().toString().contains(description));
    }

    private static JsonObject item(String... pairs) {
        JsonObject item = new JsonObject();
        // Arguments alternate name and value, each pair becoming one string property.
        for (int i = 0; i < pairs.length; i += 2) {
            item.addProperty(pairs[i], pairs[i + 1]);
        }
        return item;
    }
}
