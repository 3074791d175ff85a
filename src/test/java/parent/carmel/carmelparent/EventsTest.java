/*
 * Checks the events and holidays screen. The first tab lists events and the head2 tab lists
 * holidays, and each row is read as its four text fields joined by " | ". It also checks that
 * recreating the screen reloads it and reports a stopped service.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EventsTest extends SchoolTest {

    @Test
    public void eventsAndHolidaysTabsListTheSchoolsDays() {
        signedIn();
        EventHoliday_Activity screen = fromHome(R.id.eventholiday, EventHoliday_Activity.class);
        ListView list = screen.findViewById(R.id.listView_event);
        assertEquals(2, list.getCount());
        assertEquals("Annual Day | 19-12-2026 | 19-12-2026 | Cultural programme in the main hall at 5 PM", row(list, 0));
        assertEquals("Sports Meet | 15-01-2027 | 16-01-2027 | Track and field events for all classes", row(list, 1));

        screen.findViewById(R.id.head2).performClick();
        settle();
        // The list is looked up again after the tab switch instead of reusing the old reference,
        // since the tab may put a different ListView under the same id.
        list = screen.findViewById(R.id.listView_event);
        assertEquals(2, list.getCount());
        assertEquals("Winter Break | 25-12-2026 | 01-01-2027 | School closed", row(list, 0));
        assertEquals("Republic Day | 26-01-2027 | 26-01-2027 | Flag hoisting at 8 AM", row(list, 1));
    }

    @Test
    public void turningTheScreenWhileTheServiceIsDownReportsIt() {
        signedIn();
        EventHoliday_Activity screen = fromHome(R.id.eventholiday, EventHoliday_Activity.class);
        school.stop();
        // recreate() runs creation again, so the load repeats against the stopped service, and the
        // toast carries the connection error text through.
        screen.recreate();
        settle();
        assertEquals("Error : Connection refused", ShadowToast.getTextOfLatestToast());
        assertReported("EventHoliday_Activity");
    }

    private static String row(ListView list, int position) {
        // getChildAt only returns rows that are already laid out, so position must be one of the
        // visible rows.
        View row = list.getChildAt(position);
        return text(row, R.id.txt_eventtitle) + " | " + text(row, R.id.txt_eventfrom) + " | "
                + text(row, R.id.tx_eventTo) + " | " + text(row, R.id.txt_eventattachment);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
