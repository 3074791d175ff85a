/*
 * Walks the launch path under Robolectric, from the splash screen to whatever screen it starts
 * next. When a user property is set, it goes on through a login to the drawer. The show helper
 * records each step as printed text and a PNG file, and the NATIVE graphics mode lets decor.draw
 * produce real pixels.
 */
package parent.carmel.carmelparent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, run by hand (see README): launches the splash screen as Android would, lets its
 * two seconds pass, starts the screen it asks for, and shows each screen reached: its visible text
 * printed, its picture saved under target/. Given -Duser= and -Dpassword=, it logs in with them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends SchoolTest {

    @Test
    public void start() throws Exception {
        System.out.println("School service stand-in at " + school.url());
        Activity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        show(splash, "1-splash");
        // Advances the main looper's clock so delayed posts on it run. The splash's next intent is
        // only recorded after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // The class is taken from the intent, so whichever screen the splash picks, login or
        // another, is the one started.
        Activity screen = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        show(screen, "2-" + screen.getClass().getSimpleName());
        String user = System.getProperty("user", "");
        if (screen instanceof Login_Activity && !user.isEmpty()) {
            type(screen, R.id.edit_username, user);
            type(screen, R.id.edit_password, System.getProperty("password", ""));
            screen.findViewById(R.id.btn_login).performClick();
            // settle lets the login task's request and its onPostExecute finish before the result
            // is shown.
            settle();
            show(screen, "3-login-pressed");
            Intent home = shadowOf(screen).getNextStartedActivity();
            // No started intent means the login did not move on, for example after a refused
            // password.
            if (home != null) {
                show(start(Navigation_Drawar.class, home), "4-Navigation_Drawar");
            }
        }
    }

    private static void show(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        System.out.println("==== " + activity.getClass().getSimpleName() + " (target/" + name + ".png)");
        System.out.print(visibleText(decor));
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("[toast] " + toast);
        }
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
