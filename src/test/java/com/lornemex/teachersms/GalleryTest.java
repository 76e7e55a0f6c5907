/*
 * Checks the gallery. The album list shows preview images and a "+N more" label, an album opens a
 * grid of its images, and a tapped image opens a full-screen pager at its position. shownImage
 * finds the pager page in view by its position rather than its child index. The second test
 * rebinds a row to another album, so the row must not keep preview slots or labels from the first
 * album.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornemex.teachersms.ui.gallery.GalleryActivity;
import com.lornemex.teachersms.ui.gallery.GalleryDetailActivity;
import com.lornemex.teachersms.ui.gallery.SwipeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;


@Config(qualifiers = "h1000dp") // tall enough to lay out the rows read here without scrolling
public class GalleryTest extends AppTest {
    @Test
    public void anAlbumShowsItsImagesAndATappedOneOpensFullScreen() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        app.click("btn_gallery");
        assertEquals(GalleryActivity.class, app.current().getClass());
        app.assertShows("Sports day practice", "The classes warming up for sports day.",
                "+2more", "Science club", "Trip to the zoo");

        app.clickText("Science club");
        assertEquals(GalleryDetailActivity.class, app.current().getClass());
        assertEquals("Science club", app.current().getTitle().toString());
        RecyclerView grid = app.view("imagegallery");
        // The Science club album holds two images.
        assertEquals(2, grid.getAdapter().getItemCount());
        ImageView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img);
        // The image loads after the grid is shown, so the drawable is waited for before its width
        // is read. 8 is the width of the server's image.
        app.waitFor(() -> first.getDrawable() != null);
        assertEquals("the stand-in's 8 px image", 8, first.getDrawable().getIntrinsicWidth());
        // Tapping the second image should open the pager at index 1.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).performClick();
        app.settle();

        assertEquals(SwipeActivity.class, app.current().getClass());
        ViewPager pager = app.view("view_pager");
        assertEquals(1, pager.getCurrentItem());
        assertEquals("https://backend.example/gallery/science-2.png", shownImage(pager));
        // Passing false jumps without a scroll animation, and settle lets the pager lay out the
        // new page before it is read.
        pager.setCurrentItem(0, false);
        app.settle();
        assertEquals("https://backend.example/gallery/science-1.png", shownImage(pager));
    }

    /** The URL the pager's page in view loads. */
    private static String shownImage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The page in view is the child whose left edge equals the pager's horizontal scroll.
            // Child order is not relied on.
            if (page.getLeft() == pager.getScrollX()) {
                // The WebView's shadow records the last URL it was asked to load.
                return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            }
        }
        // Reached only if no child lines up with the scroll position.
        throw new AssertionError("no page in view");
    }

    @Test
    public void eachAlbumRowShowsItsOwnImagesAndOpensItInTheSameTask() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_gallery");
        RecyclerView albums = app.view("my_recycler_view");
        // The zoo album has one image: it is shown.
        ImageView zoo = albums.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_first);
        app.waitFor(() -> zoo.getDrawable() != null);
        // The sports row, scrolled away and bound to the zoo album, shows that album alone.
        View row = albums.findViewHolderForAdapterPosition(0).itemView;
        // The sports row is rebound with the zoo album's data, as when a row is reused. Its second
        // image and see-more label must be hidden, not left over from the sports album.
        albums.getAdapter().bindViewHolder(albums.findViewHolderForAdapterPosition(0), 2);
        assertEquals("Trip to the zoo", ((TextView) row.findViewById(R.id.TitleTV)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.image_second).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.see_more).getVisibility());

        app.clickText("Science club");
        assertEquals(GalleryDetailActivity.class, app.current().getClass());
        // FLAG_ACTIVITY_NEW_TASK must be clear on the detail intent, so the album opens in the
        // gallery's own task.
        assertEquals(0, app.current().getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
