/*
 * Checks the homework list per pupil, its details screen and the attachment link. It also checks
 * that a failed reload empties the list instead of keeping the previous pupil's rows. visibleText
 * gathers the shown text so the checks can use contains rather than match the layout exactly.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

public class HomeworkTest extends SchoolTest {

    @Test
    public void homeworkPerPupilAndItsDetails() {
        signedIn();
        HomeWork_Activity screen = fromHome(R.id.Homwwork, HomeWork_Activity.class);
        ListView list = screen.findViewById(R.id.listView_studenthomework);
        assertEquals(2, list.getCount());
        String shown = visibleText(list);
        assertTrue(shown, shown.contains("Exercise 4.2, questions 1 to 10"));

        ((Spinner) screen.findViewById(R.id.spinner_sectionhome)).setSelection(1, false);
        settle();
        assertEquals(1, list.getCount());
        assertTrue(visibleText(list).contains("Collect five different leaves"));

        ((Spinner) screen.findViewById(R.id.spinner_sectionhome)).setSelection(0, false);
        settle();
        shadowOf(list).performItemClick(0);
        HomeworkDetails_Activity details = next(screen, HomeworkDetails_Activity.class);
        assertTrue(visibleText(details.getWindow().getDecorView()).contains("Exercise 4.2"));
        details.findViewById(R.id.btn_detailattachment).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The attachment opens with ACTION_VIEW on a URL built from the service's base URL and a
        // files/attachments path.
        assertEquals(school.url() + "/files/attachments/maths_worksheet.png", open.getDataString());
    }

    @Test
    public void failedSecondLoadEmptiesTheList() {
        signedIn();
        HomeWork_Activity screen = fromHome(R.id.Homwwork, HomeWork_Activity.class);
        ListView list = screen.findViewById(R.id.listView_studenthomework);
        assertEquals(2, list.getCount());
        school.stop();
        ((Spinner) screen.findViewById(R.id.spinner_sectionhome)).setSelection(1, false);
        settle();
        // A count of 0 shows the adapter was cleared on failure and not left at the first pupil's
        // 2.
        assertEquals(0, list.getCount());
    }
}
