/*
 * Opens the about and app-info screens from their home tiles and checks the address each web view
 * was asked to load, as Robolectric records it.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends SchoolTest {

    /** As fromHome, without settle(): the page's wait dialog only closes when a real page loads. */
    private <T extends Activity> T openFromHome(int tile, Class<T> screen) {
        signedIn();
        Navigation_Drawar home = start(Navigation_Drawar.class, null);
        home.findViewById(tile).performClick();
        // The tile click only records the intent. This helper checks the intent's target and
        // builds that screen from it with setup().
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads the last URL handed to the WebView; no page actually has to load.
     */
    private static String loadedUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aboutLoadsTheSchoolPage() {
        assertEquals("http://school.example/", loadedUrl(openFromHome(R.id.thanks, About_Activity.class)));
    }

    @Test
    public void appInfoLoadsItsPage() {
        assertEquals("http://www.vendor.example/appinfo/", loadedUrl(openFromHome(R.id.appinfo, AppInfo_Activity.class)));
    }
}
