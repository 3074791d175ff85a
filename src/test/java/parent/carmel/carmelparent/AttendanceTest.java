/*
 * Checks the month-wise attendance screen for two pupils and three months. It covers the month
 * spinner, the day grid's cell count and colours, and the present, absent and leave counts.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class AttendanceTest extends SchoolTest {

    @Test
    public void monthOfAPupilColouredAndCounted() {
        signedIn();
        Attendance_Monthwise screen = fromHome(R.id.image_Attendance, Attendance_Monthwise.class);
        Spinner months = screen.findViewById(R.id.spinner_month);
        assertEquals(12, months.getAdapter().getCount());
        assertEquals("April 2026", months.getAdapter().getItem(0));
        pick(months, "December 2026");

        GridView grid = screen.findViewById(R.id.gridview_attendance);
        // December 2026 gives 33 cells: the 31 days plus two more cells.
        assertEquals(2 + 31, grid.getAdapter().getCount());
        assertEquals(Color.parseColor("#2E7D32"), colour(grid, "1"));
        assertEquals(Color.parseColor("#C62828"), colour(grid, "4"));
        assertEquals(Color.parseColor("#FFB300"), colour(grid, "9"));
        assertEquals(Color.WHITE, colour(grid, "5"));
        // The counts are read as the text views show them, so they are compared as strings.
        assertCounts(screen, "7", "1", "1");
    }

    @Test
    public void otherPupilAndMonthReplaceTheMarks() {
        signedIn();
        Attendance_Monthwise screen = fromHome(R.id.image_Attendance, Attendance_Monthwise.class);
        pick(screen.findViewById(R.id.spinner_sectionhome), "Diya Kumar");
        Spinner months = screen.findViewById(R.id.spinner_month);
        pick(months, "December 2026");
        assertCounts(screen, "6", "1", "2");

        // November 2026 fills 30 cells with no extra cells, unlike December's 33.
        pick(months, "November 2026");
        GridView grid = screen.findViewById(R.id.gridview_attendance);
        assertEquals(30, grid.getAdapter().getCount());
        assertEquals(Color.parseColor("#9E9E9E"), colour(grid, "9"));
        assertEquals(Color.parseColor("#C62828"), colour(grid, "3"));
        assertCounts(screen, "5", "2", "0");

        // April holds no marks for this pupil. Every checked cell stays white and all counts drop
        // to zero, which shows the previous month's values are not kept.
        pick(months, "April 2026");
        // The same GridView is read again, and colour() asks it for its current adapter each time.
        assertEquals(Color.WHITE, colour(grid, "1"));
        assertEquals(Color.WHITE, colour(grid, "9"));
        assertCounts(screen, "0", "0", "0");
    }

    private static void assertCounts(Attendance_Monthwise screen, String present, String absent, String leave) {
        assertEquals(present, ((TextView) screen.findViewById(R.id.txt_presentcount)).getText().toString());
        assertEquals(absent, ((TextView) screen.findViewById(R.id.txt_absentcount)).getText().toString());
        assertEquals(leave, ((TextView) screen.findViewById(R.id.txt_leavecount)).getText().toString());
    }

    /** Picks as a user does; Robolectric's setSelection(i) would tell the listener twice. */
    private static void pick(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i))) {
                // The false argument skips the selection animation; settle then runs the listener
                // and any request it starts.
                spinner.setSelection(i, false);
                settle();
                return;
            }
        }
        fail("no " + label + " to pick");
    }

    private static int colour(GridView grid, String day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built fresh with a null convertView, so nothing depends on which cells
            // are on screen.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (day.equals(((TextView) cell.findViewById(R.id.txt_attendanceday)).getText().toString())) {
                // Cells must use a ColorDrawable background, or the cast fails.
                return ((ColorDrawable) cell.getBackground()).getColor();
            }
        }
        throw new AssertionError("no cell for day " + day);
    }
}
