/*
 * Drives the marks dashboard from the home screen and checks what each exam row shows and where
 * its buttons lead. A marksheet or admit-card tap either starts Markview_Activity, whose WebView
 * URL openedPage reads back, or raises a "Not Available" alert, which notAvailable dismisses after
 * checking that nothing was started. The exam tab, the class-test tab, the session radio button
 * and the section spinner each reload the same ListView, so every switch is followed by settle()
 * before rows are read. failAndLayOut stops the test server before a reload to check that an
 * emptied list lays out with no rows.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A tall screen, so that every exam row is laid out. */
@Config(qualifiers = "h800dp")
public class MarksTest extends SchoolTest {

    @Test
    public void examsOfThePupilOpenTheirPagesAndLastSessionsFinalReport() {
        signedIn();
        MarksDashboard_Activity screen = fromHome(R.id.marksheet, MarksDashboard_Activity.class);
        ListView list = screen.findViewById(R.id.listView_media);
        assertEquals(2, list.getCount());
        assertEquals("Half Yearly Examination | Not Published | Admit Card", exam(list, 0));
        assertEquals("Unit Test 2 | Marksheet | Not Available", exam(list, 1));
        // Both exam links share this prefix and differ only in examID and page, e.g. row 1 (Unit
        // Test 2) gives examID 30 with page=marksheet.
        String pages = school.url() + "/parent/page.php?studentID=501&examID=";

        // Each click is read at once because getNextStartedActivity removes the intent it returns,
        // so every openedPage call sees only its own page.
        list.getChildAt(1).findViewById(R.id.linear_markseet).performClick();
        assertEquals(pages + "30&page=marksheet", openedPage(screen));
        list.getChildAt(0).findViewById(R.id.linear_admitcard).performClick();
        assertEquals(pages + "31&page=admitcard", openedPage(screen));

        // radioButton2 switches to the last session, where one exam remains and the final report
        // link carries no examID.
        screen.findViewById(R.id.radioButton2).performClick();
        settle();
        assertEquals(1, list.getCount());
        assertEquals("Annual Examination | Marksheet | Not Available", exam(list, 0));
        screen.findViewById(R.id.linearfinalmarksheet).performClick();
        assertEquals(school.url() + "/parent/page.php?studentID=501&page=final", openedPage(screen));
    }

    @Test
    public void unpublishedMarksheetMissingAdmitCardAndCurrentFinalAreNotAvailable() {
        signedIn();
        MarksDashboard_Activity screen = fromHome(R.id.marksheet, MarksDashboard_Activity.class);
        ListView list = screen.findViewById(R.id.listView_media);

        // Row 0's marksheet is "Not Published" and row 1's admit card is "Not Available", so these
        // taps and the current session's final report must each raise the alert instead of opening
        // a page.
        list.getChildAt(0).findViewById(R.id.linear_markseet).performClick();
        notAvailable(screen);
        list.getChildAt(1).findViewById(R.id.linear_admitcard).performClick();
        notAvailable(screen);
        screen.findViewById(R.id.linearfinalmarksheet).performClick();
        notAvailable(screen);
    }

    @Test
    public void classTestsShowDateSubjectMaxAndMark() {
        signedIn();
        MarksDashboard_Activity screen = fromHome(R.id.marksheet, MarksDashboard_Activity.class);
        // head2 swaps the list to class tests, whose rows carry date, subject, maximum and
        // obtained mark in the same ListView.
        screen.findViewById(R.id.head2).performClick();
        settle();
        ListView list = screen.findViewById(R.id.listView_media);
        assertEquals(2, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("05-12-2026", text(first, R.id.txt_date));
        assertEquals("Mathematics", text(first, R.id.txt_marksheet));
        assertEquals("25", text(first, R.id.txt_maxmark));
        assertEquals("21", text(first, R.id.txt_mark));

        ((Spinner) screen.findViewById(R.id.spinner_sectionhome1)).setSelection(1);
        // Choosing the second section entry reloads the class tests; once settled, only the
        // English test remains.
        settle();
        assertEquals(1, list.getCount());
        assertEquals("English", text(list.getChildAt(0), R.id.txt_marksheet));
    }

    @Test
    public void examListEmptiedByAFailedRequestStillLaysOut() {
        signedIn();
        MarksDashboard_Activity screen = fromHome(R.id.marksheet, MarksDashboard_Activity.class);
        failAndLayOut(screen);
    }

    @Test
    public void classTestListEmptiedByAFailedRequestStillLaysOut() {
        signedIn();
        MarksDashboard_Activity screen = fromHome(R.id.marksheet, MarksDashboard_Activity.class);
        screen.findViewById(R.id.head2).performClick();
        settle();
        failAndLayOut(screen);
    }

    /**
     * The list must hold two rows first; the server is then stopped so the reload triggered by the
     * spinner fails and the adapter ends with a count of 0.
     */
    private void failAndLayOut(Activity screen) {
        ListView list = screen.findViewById(R.id.listView_media);
        assertEquals(2, list.getCount());
        school.stop();
        ((Spinner) screen.findViewById(R.id.spinner_sectionhome1)).setSelection(1);
        settle();
        assertEquals(0, list.getCount());
        // Measuring with EXACTLY specs at the list's current size, then laying it out, forces a
        // layout pass now, and that pass must create no child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertEquals(0, list.getChildCount());
    }

    /** The page a marks screen opened in the viewer, whose wait dialog stays up until a real page finishes. */
    private static String openedPage(Activity from) {
        // Null here means the click opened nothing, which the message names.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        assertEquals(Markview_Activity.class.getName(), intent.getComponent().getClassName());
        // Setting the viewer up from the intent makes its WebView load the URL, which the shadow
        // reports without waiting for the page to finish.
        Markview_Activity viewer = Robolectric.buildActivity(Markview_Activity.class, intent).setup().get();
        return shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static void notAvailable(Activity screen) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Not Available", shadowOf(dialog).getMessage().toString());
        // Pressing OK must only close the alert; the following assertNull checks that no activity
        // was started by the tap.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static String exam(ListView list, int position) {
        View row = list.getChildAt(position);
        // Joins the exam name, marksheet label and admit-card label with " | ", so a row compares
        // as one string, e.g. "Unit Test 2 | Marksheet | Not Available".
        return text(row, R.id.txt_exam) + " | " + text(row, R.id.txt_marksheet) + " | " + text(row, R.id.txt_admidcard);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
