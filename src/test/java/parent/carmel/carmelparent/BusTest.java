/*
 * Checks the bus screen's trip rows for the first pupil and, after the pupil spinner moves to the
 * second entry, for that pupil too. The second pupil's rows include a trip added to the school
 * data before sign-in.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class BusTest extends SchoolTest {

    @Test
    public void pickedPupilsTripsAndOneNotReached() throws Exception {
        // The trip is added before signedIn, so it is already in the data when the screen opens.
        // It lists only pupil "502".
        school.data().getJSONArray("bus_trips").put(new JSONObject().put("route_name", "Route 9 - Station Road")
                .put("pupils", new JSONArray().put("502")).put("departure_time", "03:00 PM")
                .put("route_time", "03:30 PM").put("arrival_time", "03:28 PM"));
        signedIn();
        BusTrackingLive_Activity screen = fromHome(R.id.bustracking, BusTrackingLive_Activity.class);
        ListView list = screen.findViewById(R.id.listView_studenthomework1);
        assertEquals(2, list.getCount());
        View reached = row(list, 0);
        assertEquals("Route\nRoute 4 - Hill Road\nRoute time\n07:45 AM\nDeparture\n07:10 AM\nArrival\n07:42 AM\n",
                visibleText(reached));
        // A trip with an arrival time gets the demo background; one shown as Not Reached gets
        // notreach.
        assertEquals(R.drawable.demo, shadowOf(reached.getBackground()).getCreatedFromResId());
        View notReached = row(list, 1);
        assertEquals("Route\nRoute 4 - Hill Road (return)\nRoute time\n02:05 PM\nDeparture\n01:30 PM\nArrival\nNot Reached\n",
                visibleText(notReached));
        assertEquals(R.drawable.notreach, shadowOf(notReached.getBackground()).getCreatedFromResId());

        ((Spinner) screen.findViewById(R.id.spinner_sectionhome1)).setSelection(1);
        settle();
        // The second pupil sees three trips, with the added Route 9 trip last.
        assertEquals(3, list.getCount());
        assertEquals("Route\nRoute 9 - Station Road\nRoute time\n03:30 PM\nDeparture\n03:00 PM\nArrival\n03:28 PM\n",
                visibleText(row(list, 2)));
    }

    private static View row(ListView list, int position) {
        // Each row is built fresh from the adapter, independent of what the list has drawn.
        return list.getAdapter().getView(position, null, list);
    }
}
