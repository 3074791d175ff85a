/*
 * Checks the notification screen. Opening it lists the parent's notifications and sets the
 * "counter" value in "your_prefs" to zero. Voice notifications play through the activity's
 * mediaPlayer. voiceMessage appends one whose message starts with an mp3 path before "#", and
 * registers that path's server URL with ShadowMediaPlayer so it can play without real audio. Rows
 * are built through the adapter, sometimes with a reused convertView to check that a row's state
 * does not leak into the next.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class NotificationTest extends SchoolTest {

    @Test
    public void parentsNotificationsListedAndCounterReset() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the counter at 3; after opening it must read 0, and the -1 default makes a missing
        // key fail too.
        app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).edit().putInt("counter", 3).commit();
        signedIn();
        Notification_Activity screen = fromHome(R.id.notification, Notification_Activity.class);
        assertEquals(0, app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).getInt("counter", -1));

        ListView list = screen.findViewById(R.id.notificatonlist);
        assertEquals(2, list.getCount());
        View image = list.getAdapter().getView(0, null, list);
        String text = ((TextView) image.findViewById(R.id.st_notificatonmessage)).getText().toString();
        assertTrue(text, text.endsWith("Photos of sports day are up"));
        assertEquals("10-12-2026", ((TextView) image.findViewById(R.id.st_notificationdate)).getText().toString());
        // The row with an image shows profile_image, while the plain text row below sets it to
        // GONE.
        assertEquals(View.VISIBLE, image.findViewById(R.id.profile_image).getVisibility());

        View plain = list.getAdapter().getView(1, null, list);
        assertEquals("Term 2 fees are due by 15 December.",
                ((TextView) plain.findViewById(R.id.st_notificatonmessage)).getText().toString());
        assertEquals("08-12-2026", ((TextView) plain.findViewById(R.id.st_notificationdate)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.profile_image).getVisibility());
    }

    @Test
    public void leavingTheScreenReleasesThePlayer() throws Exception {
        voiceMessage();
        // A controller is kept so the test can run pause, stop and destroy after the back press.
        ActivityController<Notification_Activity> controller = Robolectric.buildActivity(Notification_Activity.class).setup();
        settle();
        Notification_Activity screen = controller.get();
        ListView list = screen.findViewById(R.id.notificatonlist);
        // Row 2 is the appended voice notification.
        list.getAdapter().getView(2, null, list).findViewById(R.id.imagebuttonplay).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
        screen.findViewById(R.id.back_view).performClick();
        controller.pause().stop().destroy();
        // ShadowMediaPlayer reaches END only after release(), so leaving the screen must release
        // the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.mediaPlayer).getState());
    }

    @Test
    public void voiceRowInAReusedViewShowsNoImageNorPause() throws Exception {
        voiceMessage();
        Notification_Activity screen = fromHome(R.id.notification, Notification_Activity.class);
        ListView list = screen.findViewById(R.id.notificatonlist);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.profile_image).getVisibility());
        // Handing the image row back as convertView for the voice row: it must hide the image
        // rather than keep the earlier row's state.
        row = list.getAdapter().getView(2, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.profile_image).getVisibility());

        row.findViewById(R.id.imagebuttonplay).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.imagebuttonpaush).getVisibility());
        // Rebinding the same row after play must show play again and hide pause.
        row = list.getAdapter().getView(2, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.imagebuttonpaush).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imagebuttonplay).getVisibility());
    }

    private void voiceMessage() throws Exception {
        school.data().getJSONArray("notifications").put(new JSONObject().put("userid", "101").put("title", "Assembly")
                .put("message", "files/notices/assembly.mp3#Assembly message").put("date", "11-12-2026"));
        // MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay, so playback can
        // start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(school.url() + "/files/notices/assembly.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        signedIn();
    }
}
