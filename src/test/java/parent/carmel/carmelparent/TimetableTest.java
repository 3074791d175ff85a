/*
 * Drives the timetable screen, opened from the home tile R.id.Routine, against the seeded server.
 * The day spinner must list the six WEEK days, and the list shows the periods of the chosen day.
 * Picking entry 1 in spinner_sectionhome12 switches to a pupil in class 3 B, which refills both
 * the days and the periods. Each row is read back through the list's adapter as its five texts.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TimetableTest extends SchoolTest {
    /**
     * Expected spinner items in order, and also the source of positions for setSelection: for
     * example, indexOf("Saturday") is 5.
     */
    private static final List<String> WEEK = List.of("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday");

    @Test
    public void periodsOfAPupilByDay() {
        signedIn();
        Routine_Activity screen = fromHome(R.id.Routine, Routine_Activity.class);
        Spinner days = screen.findViewById(R.id.spinner_sectionhome1);
        assertEquals(WEEK, items(days.getAdapter()));

        ListView list = screen.findViewById(R.id.routinelistView);
        // Before any day is picked, the list already holds two periods for the first pupil, class
        // 5 A.
        assertEquals(2, list.getCount());
        assertEquals(List.of("Mathematics", "Mrs. Priya Nair", "5 [A]", "08:00", "08:45"), period(list, 0));
        assertEquals(List.of("English", "Ms. Leela Das", "5 [A]", "08:45", "09:30"), period(list, 1));

        days.setSelection(WEEK.indexOf("Saturday"), false);
        // settle() waits until the reload's progress dialog has closed, so the count reflects the
        // new reply.
        settle();
        assertEquals(1, list.getCount());
        assertEquals(List.of("Art", "Mr. Vivek Joshi", "5 [A]", "08:00", "09:30"), period(list, 0));
    }

    @Test
    public void anotherPupilGetsAllItsDaysAgain() {
        signedIn();
        Routine_Activity screen = fromHome(R.id.Routine, Routine_Activity.class);
        // setSelection(i, false) picks once, as a user does; Robolectric's setSelection(i) tells the listener twice.
        ((Spinner) screen.findViewById(R.id.spinner_sectionhome12)).setSelection(1, false);
        settle();
        Spinner days = screen.findViewById(R.id.spinner_sectionhome1);
        // After the pupil switch, the day spinner must again list all six days.
        assertEquals(WEEK, items(days.getAdapter()));
        ListView list = screen.findViewById(R.id.routinelistView);
        assertEquals(1, list.getCount());
        assertEquals(List.of("English", "Ms. Leela Das", "3 [B]", "08:00", "08:40"), period(list, 0));

        days.setSelection(WEEK.indexOf("Wednesday"), false);
        settle();
        assertEquals(List.of("Environmental Studies", "Mr. Arjun Pillai", "3 [B]", "08:00", "08:40"), period(list, 0));
    }

    @Test
    public void pupilWithoutTimetableShowsNoPeriods() throws Exception {
        // Removing the 3-B key from the server's live data before the screen opens leaves the
        // second pupil with no periods, while class 5 A keeps its two.
        school.data().getJSONObject("timetable").remove("3-B");
        signedIn();
        Routine_Activity screen = fromHome(R.id.Routine, Routine_Activity.class);
        ListView list = screen.findViewById(R.id.routinelistView);
        assertEquals(2, list.getCount());
        ((Spinner) screen.findViewById(R.id.spinner_sectionhome12)).setSelection(1, false);
        settle();
        // An empty reply must empty the list rather than leave the first pupil's rows in place.
        assertEquals(0, list.getCount());
    }

    /**
     * Copies the adapter's items in order so that the list can be compared with WEEK by equals.
     */
    private static List<Object> items(SpinnerAdapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    private static List<String> period(ListView list, int position) {
        // Passing null as the convert view makes the adapter build a fresh row, so the row need
        // not be laid out on screen.
        View row = list.getAdapter().getView(position, null, list);
        List<String> shown = new ArrayList<>();
        for (int id : new int[] {R.id.st_subject, R.id.st_teachername, R.id.st_class, R.id.st_starttime, R.id.st_endtime}) {
            shown.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return shown;
    }
}
