/*
 * Checks the media screen and its gallery tab. The file list shows each file's name and opens the
 * full server URL with ACTION_VIEW. The gallery (head4) fills a GridView with images and opens
 * FullImage_Activity for a tapped tile. Picasso loads every image off the main thread, so each
 * image check goes through loaded, which pumps the main looper until a drawable appears or ten
 * seconds pass.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

public class MediaTest extends SchoolTest {

    @Test
    public void mediaFilesOpenAndGalleryImagesShowFullSize() throws Exception {
        signedIn();
        Media_Activity screen = fromHome(R.id.media, Media_Activity.class);
        ListView list = screen.findViewById(R.id.listView_media);
        assertEquals(2, list.getCount());
        // Each row shows only the last segment of its file_path, one per line.
        assertEquals("annual_day_invitation.png\nwinter_break_circular.png\n", visibleText(list));
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(school.url() + "/files/media/winter_break_circular.png", open.getDataString());

        screen.findViewById(R.id.head4).performClick();
        settle();
        GridView grid = screen.findViewById(R.id.gridView);
        assertEquals(2, grid.getCount());
        loaded((ImageView) grid.getChildAt(0).findViewById(R.id.gallary_imageview));
        loaded((ImageView) grid.getChildAt(1).findViewById(R.id.gallary_imageview));
        // Passing the child view, position 1 and id 1 mimics a tap on the second tile.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        FullImage_Activity full = next(screen, FullImage_Activity.class);
        loaded((ImageView) full.findViewById(R.id.full_imageview));
    }

    @Test
    public void mediaPathWithBackslashesIsNamedAndOpenedWithSlashes() throws Exception {
        // Adds a third record whose path uses backslashes; its row must show the bare file name,
        // and the URL it opens must use forward slashes.
        school.data().getJSONArray("media").put(new JSONObject().put("mediaID", "1303")
                .put("file_path", "files\\media\\annual_day_invitation.png"));
        signedIn();
        Media_Activity screen = fromHome(R.id.media, Media_Activity.class);
        ListView list = screen.findViewById(R.id.listView_media);
        assertEquals(3, list.getCount());
        assertTrue(visibleText(list).endsWith("\nannual_day_invitation.png\n"));
        shadowOf(list).performItemClick(2);
        assertEquals(school.url() + "/files/media/annual_day_invitation.png",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /** Waits for Picasso, which fetches and decodes off the main thread, to put the image in place. */
    private static void loaded(ImageView image) throws InterruptedException {
        // 10000 ms deadline. Each round idles the main looper by 50 ms so posted callbacks run,
        // then sleeps 20 ms of real time so the background fetch can progress.
        long end = System.currentTimeMillis() + 10000;
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull("image not loaded", image.getDrawable());
    }
}
