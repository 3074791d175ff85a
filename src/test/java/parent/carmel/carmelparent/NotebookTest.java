/*
 * Checks the notebook screen, which fetches a pupil's notebook checks only once both a month and a
 * subject are picked. A fetch fills five status count buttons, colours each checked day of a
 * calendar GridView and enables a details dialog that lists the checks. Spinners are driven
 * through pick, and calendar cells are read through day and colour, which build cells from the
 * grid's adapter rather than the laid-out grid.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NotebookTest extends SchoolTest {

    @Test
    public void checksOfAPupilMonthAndSubject() {
        signedIn();
        Notebook_Activity screen = fromHome(R.id.notebook, Notebook_Activity.class);
        pick(screen.findViewById(R.id.spinner_month), "December 2026");
        pick(screen.findViewById(R.id.spinner_selectsubject), "Mathematics");

        // One count per status for December Mathematics; absent has none.
        assertEquals("1", text(screen, R.id.btn_completeandcheccked));
        assertEquals("1", text(screen, R.id.btn_checkedbutincomplete));
        assertEquals("1", text(screen, R.id.btn_didnotbring));
        assertEquals("0", text(screen, R.id.btn_absent));
        assertEquals("1", text(screen, R.id.btn_notcheckedyet));

        GridView grid = screen.findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.learlayoutdetails).getVisibility());
        // Each checked day's cell background takes its status colour; day 2 has no check and stays
        // white.
        assertEquals(Color.parseColor("#06905e"), colour(grid, "1"));
        assertEquals(Color.parseColor("#FF8504"), colour(grid, "3"));
        assertEquals(Color.RED, colour(grid, "8"));
        assertEquals(Color.parseColor("#8508f0"), colour(grid, "10"));
        assertEquals(Color.WHITE, colour(grid, "2"));

        screen.findViewById(R.id.btnDetails).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView checks = dialog.findViewById(R.id.listView_studenthomework);
        // Four rows, one per check, matching the counts above: 1 + 1 + 1 + 0 + 1 = 4.
        assertEquals(4, checks.getCount());
        assertEquals("Notebook\nClasswork\nChapter\nFractions\nDate\n01-12-2026\nAttachment\n",
                visibleText(checks.getAdapter().getView(0, null, checks)));
        // A check with no chapter shows NA.
        assertTrue(visibleText(checks.getAdapter().getView(3, null, checks)).contains("Homework\nChapter\nNA\n"));
    }

    @Test
    public void detailsNeedFetchedChecks() {
        signedIn();
        Notebook_Activity screen = fromHome(R.id.notebook, Notebook_Activity.class);
        screen.findViewById(R.id.btnDetails).performClick();
        // Before anything is picked, details are refused with a toast.
        assertEquals("Please select month and subject", ShadowToast.getTextOfLatestToast());

        pick(screen.findViewById(R.id.spinner_month), "December 2026");
        pick(screen.findViewById(R.id.spinner_selectsubject), "Mathematics");
        pick(screen.findViewById(R.id.spinner_month), "November 2026");
        pick(screen.findViewById(R.id.spinner_selectsubject), "Mathematics");
        // The toast shadow is reset so the next assertion can only pass on a newly shown toast.
        // After the November fetch, details must again be refused.
        ShadowToast.reset();
        screen.findViewById(R.id.btnDetails).performClick();
        assertEquals("Please select month and subject", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calendarOnTheChosenMonthOfEitherYear() {
        signedIn();
        Notebook_Activity screen = fromHome(R.id.notebook, Notebook_Activity.class);
        Spinner months = screen.findViewById(R.id.spinner_month);
        pick(months, "December 2026");
        pick(screen.findViewById(R.id.spinner_selectsubject), "Mathematics");
        GridView grid = screen.findViewById(R.id.gridview);

        pick(months, "November 2026");
        // November 2026 starts on a Sunday, so the grid has no leading cells, and its 30 days run
        // from cell 0 to cell 29.
        assertEquals(30, grid.getAdapter().getCount());
        assertEquals("1", day(grid, 0));
        assertEquals("30", day(grid, 29));

        // The month list crosses into the next year. The subject is picked again so January checks
        // are fetched.
        pick(months, "January 2027");
        pick(screen.findViewById(R.id.spinner_selectsubject), "Mathematics");
        // 1 January 2027 is a Friday, so five leading cells come before its 31 days, 36 cells in
        // all.
        assertEquals(5 + 31, grid.getAdapter().getCount());
        assertEquals(Color.parseColor("#06905e"), colour(grid, "12"));
        assertEquals("1", text(screen, R.id.btn_completeandcheccked));
    }

    private static String text(Notebook_Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Picks as a user does; Robolectric's setSelection(i) would tell the listener twice. */
    private static void pick(Spinner spinner, String label) {
        // Finds the entry by its label. setSelection(i, false) selects it without animation, and
        // settle lets any fetch finish; a missing label fails the test.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i, false);
                settle();
                return;
            }
        }
        fail("no " + label + " to pick");
    }

    private static String day(GridView grid, int position) {
        // A cell built from the adapter holds the day number in its date TextView.
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.date)).getText().toString();
    }

    private static int colour(GridView grid, String day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (day.equals(((TextView) cell.findViewById(R.id.date)).getText().toString())) {
                // Returns the background colour of the first cell whose date text matches the day;
                // if no cell matches, the loop ends and an AssertionError is thrown.
                return ((ColorDrawable) cell.getBackground()).getColor();
            }
        }
        throw new AssertionError("no cell for day " + day);
    }
}
