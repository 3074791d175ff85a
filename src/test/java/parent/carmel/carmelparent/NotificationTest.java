package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends SchoolTest {

    @Test
    public void parentsNotificationsListedAndCounterReset() {
        Context app = RuntimeEnvironment.getApplication();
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
        assertEquals(View.VISIBLE, image.findViewById(R.id.profile_image).getVisibility());

        View plain = list.getAdapter().getView(1, null, list);
        assertEquals("Term 2 fees are due by 15 December.",
                ((TextView) plain.findViewById(R.id.st_notificatonmessage)).getText().toString());
        assertEquals("08-12-2026", ((TextView) plain.findViewById(R.id.st_notificationdate)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.profile_image).getVisibility());
    }
}
