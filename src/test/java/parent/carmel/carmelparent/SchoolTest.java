package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;
import util.UserSessionManager;
import util.WebService;

/**
 * Runs the app against the school's stand-in server, started fresh for each test on loopback, with
 * the app's settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolTest {
    protected SchoolServer school;

    @Before
    public void startSchool() throws Exception {
        school = SchoolServer.start();
        // Both addresses are static fields, so they are set before any screen is built. Each
        // test's server takes its own free port, and these lines replace the previous test's
        // address.
        WebService.UpdateAttendanceurl = school.url();
        WebService.url = school.url() + "/services.php?service=";
    }

    @After
    public void stopSchool() {
        school.stop();
    }

    /** Stores the seed's first parent's session, as a login does, without the login screen. */
    protected void signedIn() {
        new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession("rkumar", "101",
                "rajesh.kumar@example.com", "Rajesh Kumar", "5", "A", "400001", "9800000001",
                school.url() + "/files/photos/parent101.png", "12 Hill Road, Bandra, Mumbai", "Teacher",
                "Civil Engineer", "Sunita Kumar", "", "", "", "");
    }

    /** Opens a screen from the home screen's tile, as a user does. */
    protected <T extends Activity> T fromHome(int tile, Class<T> screen) {
        // Each call builds a new home screen. Under Robolectric the tile's click only records the
        // intent, and next then starts the screen it names.
        Navigation_Drawar home = start(Navigation_Drawar.class, null);
        home.findViewById(tile).performClick();
        return next(home, screen);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume. settle then waits out the
        // requests those steps sent.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the screen that the given one asked for, checking that it is the expected one. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the click started nothing, and the next line fails when it started some other
        // screen.
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void noNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on in this test, getActiveNetworkInfo() gives null.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Lets the main thread run until no request's "Please Wait.." or download's dialog has been open for a while. */
    protected static void settle() {
        // Waits at most 20 s of real time. On timeout it returns without failing, and the caller's
        // assertions then decide.
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        // Needs 5 quiet passes in a row, so each call moves the main looper's clock on by at least
        // 5 × 50 = 250 ms.
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            boolean waiting = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Shown dialogs include ones already dismissed, so only a showing ProgressDialog
                // counts. A null message becomes "null" and never matches.
                String message = dialog instanceof ProgressDialog && dialog.isShowing()
                        ? String.valueOf(shadowOf((ProgressDialog) dialog).getMessage()) : "";
                // Matched by message, so other progress dialogs do not hold the wait open.
                waiting |= message.equals("Please Wait..") || message.startsWith("Downloading file");
            }
            quiet = waiting ? 0 : quiet + 1;
            try {
                // A real sleep gives the server's and the app's background threads time to answer.
                // The looper's idle only moves simulated time.
                Thread.sleep(waiting ? 20 : 5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen told of a failed request with an "Error : " toast and waits no longer. */
    protected static void assertReported(String screen) {
        String toast = ShadowToast.getTextOfLatestToast();
        // A screen that showed no toast fails here too.
        assertTrue(screen + ": " + toast, toast != null && toast.startsWith("Error : "));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any progress dialog still showing fails, whatever its message.
            assertFalse(screen + " still waits", dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    /** The text a user sees on a screen or in a view, line by line. */
    protected static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A hidden or gone view hides all of its children, even ones marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text adds no blank line. Buttons and edit fields are TextViews, so their text
        // counts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
