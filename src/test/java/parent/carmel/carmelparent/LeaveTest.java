/*
 * Checks the leave list per pupil, applying for a leave through ApplyLeave_Activity and finding it
 * listed afterwards, and the form's refusals. The rejected leave carries an extra Reason line in
 * its row. fill() types the four form fields, and text() reads one field from a list row.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LeaveTest extends SchoolTest {

    @Test
    public void leavesPerPupilAndApplyingOne() {
        signedIn();
        Leave_Activity screen = fromHome(R.id.Leave, Leave_Activity.class);
        ListView list = screen.findViewById(R.id.listView_applyleave);
        assertEquals(1, list.getCount());
        // The first pupil has one approved leave, and its row shows label and value lines.
        assertEquals("Title\nFamily function\nFrom\n09-12-2026\nTo\n09-12-2026\nStatus\nApproved\n"
                + "Details\nCousin's wedding\n", visibleText(list));

        ((Spinner) screen.findViewById(R.id.spinner_sectionhome)).setSelection(1);
        settle();
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        // In this row layout st_nameleave and st_Mobilenoleave show the from and to dates.
        assertEquals("03-12-2026", text(row, R.id.st_nameleave));
        assertEquals("04-12-2026", text(row, R.id.st_Mobilenoleave));
        assertEquals("Title\nFever\nFrom\n03-12-2026\nTo\n04-12-2026\nStatus\nRejected\n"
                + "Details\nDoctor advised rest\nReason\nNo medical certificate\n", visibleText(list));

        screen.findViewById(R.id.btn_applyleave).performClick();
        ApplyLeave_Activity apply = next(screen, ApplyLeave_Activity.class);
        ((Spinner) apply.findViewById(R.id.spinner_sectionhome)).setSelection(1);
        settle();
        fill(apply, "14-12-2026", "15-12-2026", "Dentist", "Appointment in the morning");
        apply.findViewById(R.id.btn_submitleave).performClick();
        settle();

        // Submitting leads to a new Leave_Activity, which opens on the first pupil, so the second
        // pupil is picked again before checking.
        Leave_Activity after = next(apply, Leave_Activity.class);
        ((Spinner) after.findViewById(R.id.spinner_sectionhome)).setSelection(1);
        settle();
        ListView leaves = after.findViewById(R.id.listView_applyleave);
        // The new leave comes after the rejected one, at position 1, with status Pending.
        assertEquals(2, leaves.getCount());
        assertEquals("Title\nDentist\nFrom\n14-12-2026\nTo\n15-12-2026\nStatus\nPending\n"
                + "Details\nAppointment in the morning\n", visibleText(leaves.getAdapter().getView(1, null, leaves)));
    }

    @Test
    public void leaveWithoutReasonLeavesNoOldRows() throws Exception {
        // With "reason" removed from the second stored leave, the second pupil's list must show 0
        // rows instead of keeping the first pupil's row.
        school.data().getJSONArray("leaves").getJSONObject(1).remove("reason");
        signedIn();
        Leave_Activity screen = fromHome(R.id.Leave, Leave_Activity.class);
        ((Spinner) screen.findViewById(R.id.spinner_sectionhome)).setSelection(1);
        settle();
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView_applyleave)).getCount());
    }

    @Test
    public void emptyFieldsAndBackwardDatesRefused() {
        signedIn();
        ApplyLeave_Activity apply = start(ApplyLeave_Activity.class, null);
        // Each row is {from, to, title, details, expected toast}. One field is blank per row, and
        // the toast shows which check caught it.
        String[][] cases = {
                {"", "15-12-2026", "Dentist", "Morning", "Please Enter From Date"},
                {"14-12-2026", "", "Dentist", "Morning", "Please Enter To Date"},
                {"14-12-2026", "15-12-2026", "", "Morning", "Please Enter Title"},
                {"14-12-2026", "15-12-2026", "Dentist", "", "Please Enter Details"},
        };
        for (String[] each : cases) {
            fill(apply, each[0], each[1], each[2], each[3]);
            apply.findViewById(R.id.btn_submitleave).performClick();
            settle();
            assertEquals(each[4], ShadowToast.getTextOfLatestToast());
        }

        // The dates are dd-MM-yyyy, so the 15th to the 14th ends a day before it starts and must
        // be refused.
        fill(apply, "15-12-2026", "14-12-2026", "Dentist", "Morning");
        apply.findViewById(R.id.btn_submitleave).performClick();
        settle();
        assertEquals("The leave ends before it starts", ShadowToast.getTextOfLatestToast());
        // No started activity and no finishing show that the form stayed open and did not return
        // to the list.
        assertNull(shadowOf(apply).getNextStartedActivity());
        assertFalse(apply.isFinishing());
    }

    private static void fill(ApplyLeave_Activity apply, String from, String to, String title, String details) {
        type(apply, R.id.edit_fromdate, from);
        type(apply, R.id.edit_todate, to);
        type(apply, R.id.edit_leavetitle, title);
        type(apply, R.id.edit_leavedetails, details);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
