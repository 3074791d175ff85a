/*
 * Checks the home screen. Every tile starts its activity, the stored notification count is shown
 * and the launcher badge is reset to zero, the options menu opens change password, and back leaves
 * the app without starting anything. Each tile gets a fresh Navigation_Drawar so the intents
 * started by separate clicks stay apart.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends SchoolTest {

    @Test
    public void everyTileOpensItsScreen() {
        // LinkedHashMap keeps insertion order, so the tiles are tried in the listed order and a
        // failure always points at the same tile.
        Map<Integer, Class<? extends Activity>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.image_Attendance, Attendance_Monthwise.class);
        tiles.put(R.id.Homwwork, HomeWork_Activity.class);
        tiles.put(R.id.media, Media_Activity.class);
        tiles.put(R.id.Leave, Leave_Activity.class);
        tiles.put(R.id.eventholiday, EventHoliday_Activity.class);
        tiles.put(R.id.bustracking, BusTrackingLive_Activity.class);
        tiles.put(R.id.Message, Message_Activity.class);
        tiles.put(R.id.editProfile, Profile_Activity.class);
        tiles.put(R.id.marksheet, MarksDashboard_Activity.class);
        tiles.put(R.id.studentlist, Student_Ativity.class);
        tiles.put(R.id.Routine, Routine_Activity.class);
        tiles.put(R.id.thanks, About_Activity.class);
        tiles.put(R.id.invoice, InvoiceList_Activity.class);
        tiles.put(R.id.appinfo, AppInfo_Activity.class);
        tiles.put(R.id.notification, Notification_Activity.class);
        tiles.put(R.id.editlibaray, Libarary_Activity.class);
        tiles.put(R.id.editnoticeboard, NoticeBoard_Activity.class);
        tiles.put(R.id.notebook, Notebook_Activity.class);
        tiles.put(R.id.complaint, ComplaintRequestsubmit_Activity.class);

        signedIn();
        for (Map.Entry<Integer, Class<? extends Activity>> tile : tiles.entrySet()) {
            Navigation_Drawar home = start(Navigation_Drawar.class, null);
            home.findViewById(tile.getKey()).performClick();
            // getNextStartedActivity removes the intent it returns; a fresh home screen per tile
            // means this is always the intent from this click.
            Intent opened = shadowOf(home).getNextStartedActivity();
            // Only the target class name is compared; extras and flags are not checked.
            assertEquals(tile.getValue().getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void showsStoredNotificationCountAndClearsLauncherBadge() {
        Application app = RuntimeEnvironment.getApplication();
        // The count of 4 is written under "counter" in "your_prefs" before the screen starts, so
        // it is there when the screen opens; commit() writes synchronously.
        app.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).edit().putInt("counter", 4).commit();
        signedIn();
        Navigation_Drawar home = start(Navigation_Drawar.class, null);

        assertEquals("4", ((TextView) home.findViewById(R.id.notificationcounter)).getText().toString());
        Intent badge = null;
        // The loop keeps the last BADGE_COUNT_UPDATE broadcast, so an earlier one with a different
        // count would not fail the test.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            badge = "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction()) ? sent : badge;
        }
        assertNotNull("no badge broadcast", badge);
        // A default of -1 tells a missing extra apart from the expected 0.
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        // The badge names SplashActivity rather than the home screen class.
        assertEquals(SplashActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void menuOpensChangePassword() {
        signedIn();
        Navigation_Drawar home = start(Navigation_Drawar.class, null);
        shadowOf(home).clickMenuItem(R.id.action_changepassword);
        next(home, ChangePassword_Activity.class);
    }

    @Test
    public void backLeavesTheApp() {
        signedIn();
        Navigation_Drawar home = start(Navigation_Drawar.class, null);
        // Back finishes home with no next activity, so no other screen opens in between.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
