/*
 * Checks that the video gallery lists the bin folder's videos. With an empty bin, it must show the
 * empty view, have no items and leave no interstitial loaded. With two videos and a photo in the
 * bin, it must list only the two videos. It must also bind a.3gp first, although b.mp4 was written
 * first.
 */
package cupid.heartseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryTest extends AppTestBase {

    @Test
    public void galleryListsTheBinVideosOrShowsTheEmptyView() throws Exception {
        manager.initialize(app.getResources(), app);
        Activity_VideoGallery empty = Robolectric.buildActivity(Activity_VideoGallery.class).setup().get();
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        assertEquals(0, empty.recyclerView.getAdapter().getItemCount());
        // Opening an empty gallery must leave no interstitial loaded.
        assertNull(manager.loadedInterstitial);

        write("PhotoBin/b.mp4", 10);
        write("PhotoBin/a.3gp", 10);
        write("PhotoBin/photo.jpg", 10);
        Activity_VideoGallery gallery = Robolectric.buildActivity(Activity_VideoGallery.class).setup().get();
        assertEquals(View.GONE, gallery.emptyView.getVisibility());
        VideoAdapter videos = (VideoAdapter) gallery.recyclerView.getAdapter();
        assertEquals(2, videos.getItemCount());
        // The holder is created and bound by hand to read the first row's name text.
        VideoAdapter.VideoHolder row = videos.createViewHolder(gallery.recyclerView, 0);
        videos.bindViewHolder(row, 0);
        assertEquals("a.3gp", row.name.getText().toString());
    }
}
