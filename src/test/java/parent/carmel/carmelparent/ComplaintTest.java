/*
 * Tests the request form: pick a reason on the spinner, type a remark, submit, then check the
 * confirmation dialog and what the test service stored in its "complaints" array. Refusals come
 * back as alert dialogs rather than toasts, which is why message() reads the latest AlertDialog.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ComplaintTest extends SchoolTest {

    @Test
    public void requestSubmittedAndNumbered() throws Exception {
        signedIn();
        ComplaintRequestsubmit_Activity screen = fromHome(R.id.complaint, ComplaintRequestsubmit_Activity.class);
        Spinner reasons = screen.findViewById(R.id.spinner_reason);
        // Five entries: a placeholder at position 0 and four reasons, with "Fees" at position 2.
        assertEquals(5, reasons.getCount());
        assertEquals("----Select reason of request----", reasons.getSelectedItem());
        assertEquals("Fees", reasons.getItemAtPosition(2));

        reasons.setSelection(2);
        settle();
        type(screen, R.id.edit_message, "Please send the term 2 receipt");
        screen.findViewById(R.id.btn_submit).performClick();
        settle();
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your request no. 10001 has been submitted", shadowOf(answer).getMessage().toString());
        // The stored JSON is read back, so the category and description are checked where the
        // service keeps them and not only in the dialog; 10001 is the number given to the first
        // request.
        JSONObject stored = school.data().getJSONArray("complaints").getJSONObject(0);
        assertEquals("Fees", stored.getString("category"));
        assertEquals("Please send the term 2 receipt", stored.getString("description"));

        // Confirming the dialog returns to home.
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        next(screen, Navigation_Drawar.class);
    }

    @Test
    public void remarkInHindiStoredAsTyped() throws Exception {
        signedIn();
        ComplaintRequestsubmit_Activity screen = fromHome(R.id.complaint, ComplaintRequestsubmit_Activity.class);
        ((Spinner) screen.findViewById(R.id.spinner_reason)).setSelection(2);
        settle();
        // The Devanagari remark must come through the request encoding unchanged to match byte for
        // byte.
        type(screen, R.id.edit_message, "कृपया रसीद भेजें");
        screen.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("कृपया रसीद भेजें", school.data().getJSONArray("complaints").getJSONObject(0).getString("description"));
    }

    @Test
    public void placeholderAndEmptyRemarkRefused() {
        signedIn();
        // The screen is started directly, so the spinner still shows the placeholder at position
        // 0, which must be refused even with a remark filled in.
        ComplaintRequestsubmit_Activity screen = start(ComplaintRequestsubmit_Activity.class, null);
        type(screen, R.id.edit_message, "Please send the term 2 receipt");
        screen.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("Select Reason of request", message());

        ((Spinner) screen.findViewById(R.id.spinner_reason)).setSelection(1);
        settle();
        type(screen, R.id.edit_message, "");
        screen.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("Enter Remark", message());
    }

    /**
     * Reads the message of the latest alert dialog, so each call must follow the click that shows
     * the dialog it checks.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
