/*
 * Checks where the launcher entry leads. SplashActivity starts nothing until the main looper is
 * moved on by two seconds. It then opens Login_Activity when no session is stored, or
 * Navigation_Drawar once signedIn() has stored one, and finishes itself in both cases.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends SchoolTest {

    /**
     * Asserts that the package's launch intent names SplashActivity, then builds the screen from
     * that same intent through start().
     */
    private SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return start(SplashActivity.class, launcher);
    }

    @Test
    public void withoutStoredUserOpensLoginAfterTwoSeconds() {
        SplashActivity splash = launch();
        // Nothing may have started yet, so the hand-off waits on the looper's clock rather than
        // happening during setup.
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, Login_Activity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withStoredUserOpensHome() {
        // The session is stored before launch() so that the splash screen finds it.
        signedIn();
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(splash, Navigation_Drawar.class);
        assertTrue(splash.isFinishing());
    }
}
