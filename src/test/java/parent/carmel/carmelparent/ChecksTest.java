/*
 * Runs the same failure checks across the screens that call the school service. SCREENS pairs each
 * home tile id with the activity it opens, and the tests walk it through fromHome. One test cuts
 * the network, one stops the service before any screen opens, and one opens screens first and
 * stops the service before a second request such as a spinner change, tab click, submit or reply.
 * ShadowToast is reset before each screen so the toast checked belongs to that screen.
 * assertReported gets a label naming the screen or action, so a failure says which one broke.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The checks every screen makes before and after it asks the school's service. */
public class ChecksTest extends SchoolTest {
    /**
     * Each row is {tile view id, activity class}. The tests cast the entries back by position, so
     * rows must keep that order and those types.
     */
    private static final Object[][] SCREENS = {
            {R.id.image_Attendance, Attendance_Monthwise.class}, {R.id.Homwwork, HomeWork_Activity.class},
            {R.id.media, Media_Activity.class}, {R.id.Leave, Leave_Activity.class},
            {R.id.eventholiday, EventHoliday_Activity.class}, {R.id.bustracking, BusTrackingLive_Activity.class},
            {R.id.Message, Message_Activity.class}, {R.id.marksheet, MarksDashboard_Activity.class},
            {R.id.studentlist, Student_Ativity.class}, {R.id.Routine, Routine_Activity.class},
            {R.id.invoice, InvoiceList_Activity.class}, {R.id.notification, Notification_Activity.class},
            {R.id.editlibaray, Libarary_Activity.class}, {R.id.editnoticeboard, NoticeBoard_Activity.class},
            {R.id.notebook, Notebook_Activity.class}, {R.id.complaint, ComplaintRequestsubmit_Activity.class},
    };

    @Test
    public void withoutNetworkEveryScreenSaysSo() {
        signedIn();
        noNetwork();
        // The activity's simple name is the assertion message, so a failing row names its screen.
        for (Object[] screen : SCREENS) {
            ShadowToast.reset();
            // asSubclass turns the raw Class from the Object table into the Activity type that
            // fromHome takes, and it throws ClassCastException for a row holding a class that is
            // not an activity.
            fromHome((Integer) screen[0], ((Class<?>) screen[1]).asSubclass(Activity.class));
            assertEquals(((Class<?>) screen[1]).getSimpleName(), "Please Check Your Internet Connection",
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aServiceThatDoesNotAnswerIsReportedAndTheWaitEnds() {
        signedIn();
        // The service is stopped before the loop, so the first request of every screen fails as it
        // opens.
        school.stop();
        for (Object[] screen : SCREENS) {
            ShadowToast.reset();
            fromHome((Integer) screen[0], ((Class<?>) screen[1]).asSubclass(Activity.class));
            assertReported(((Class<?>) screen[1]).getSimpleName());
        }
        // Each row is {activity, tab view id}. The second tab of these four screens sends its own
        // request after the screen is open, so it is checked apart from the opening load.
        Media_Activity media = fromHome(R.id.media, Media_Activity.class);
        for (Object[] tab : new Object[][] {{media, R.id.head4}, {fromHome(R.id.editlibaray, Libarary_Activity.class), R.id.head2},
                {fromHome(R.id.eventholiday, EventHoliday_Activity.class), R.id.head2},
                {fromHome(R.id.marksheet, MarksDashboard_Activity.class), R.id.head2}}) {
            ShadowToast.reset();
            ((Activity) tab[0]).findViewById((Integer) tab[1]).performClick();
            settle();
            assertReported(tab[0].getClass().getSimpleName() + " second tab");
        }
        ShadowToast.reset();
        // Invoice_Activity has no home tile, so it is started directly with the "ID" extra it
        // expects.
        start(Invoice_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Invoice_Activity.class)
                .putExtra("ID", "INV-2026-102"));
        assertReported("Invoice_Activity");
        ShadowToast.reset();
        // All three fields get matching values so the local checks pass and a request is actually
        // sent to the stopped service.
        ChangePassword_Activity password = start(ChangePassword_Activity.class, null);
        type(password, R.id.edit_username, "parent123");
        type(password, R.id.edit_password, "new-secret");
        type(password, R.id.edit_confirmpassword, "new-secret");
        password.findViewById(R.id.btn_login).performClick();
        settle();
        assertReported("ChangePassword_Activity");
    }

    @Test
    public void aServiceThatStopsAnsweringOnceAScreenIsOpenIsReported() {
        signedIn();
        // Each row is {open activity, spinner id}, and Notebook_Activity appears twice to cover
        // both of its spinners. These screens open while the service still answers, so their first
        // load succeeds.
        Object[][] pupils = {{fromHome(R.id.bustracking, BusTrackingLive_Activity.class), R.id.spinner_sectionhome1},
                {fromHome(R.id.invoice, InvoiceList_Activity.class), R.id.spinner_sectionhome1},
                {fromHome(R.id.Leave, Leave_Activity.class), R.id.spinner_sectionhome},
                {fromHome(R.id.Routine, Routine_Activity.class), R.id.spinner_sectionhome12},
                {fromHome(R.id.notebook, Notebook_Activity.class), R.id.spinner_selectsubject},
                {fromHome(R.id.notebook, Notebook_Activity.class), R.id.spinner_sectionhome}};
        Libarary_Activity library = fromHome(R.id.editlibaray, Libarary_Activity.class);
        library.findViewById(R.id.head2).performClick();
        settle();
        ComplaintRequestsubmit_Activity complaint = fromHome(R.id.complaint, ComplaintRequestsubmit_Activity.class);
        Message_Activity messages = fromHome(R.id.Message, Message_Activity.class);
        // The service stops only here, so every check below concerns a request made after a screen
        // was already loaded.
        school.stop();

        for (Object[] screen : pupils) {
            ShadowToast.reset();
            ((Spinner) ((Activity) screen[0]).findViewById((Integer) screen[1])).setSelection(1, false);
            settle();
            assertReported(screen[0].getClass().getSimpleName());
        }
        ShadowToast.reset();
        ((Spinner) library.findViewById(R.id.spinner_sectionhome)).setSelection(1, false);
        settle();
        assertReported("History_Fragment");
        ShadowToast.reset();
        ((Spinner) complaint.findViewById(R.id.spinner_reason)).setSelection(2);
        type(complaint, R.id.edit_message, "Please send the term 2 receipt");
        complaint.findViewById(R.id.btn_submit).performClick();
        settle();
        assertReported("ComplaintRequestsubmit_Activity");
        ShadowToast.reset();
        ListView list = messages.findViewById(R.id.listView_composemessage);
        // getView(0, null, list) builds the first message row straight from the adapter, so its
        // reply button can be clicked without laying the list out.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_messagereplay).performClick();
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) reply.findViewById(R.id.dialogEditText)).setText("We will come at 10.");
        // The positive button of the reply dialog sends the typed reply, and that is the request
        // that must fail.
        reply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertReported("Message_Activity reply");
    }
}
