/*
 * Checks the library screen. The first tab lists the picked pupil's books still out, and the head2
 * tab lists returned ones, each row read through row(). A book for student 502 with returned false
 * is added to the service's "library" data before sign-in, so the second pupil has a book out.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

public class LibraryTest extends SchoolTest {

    @Test
    public void booksOutNowAndHistoryOfThePickedPupil() throws Exception {
        school.data().getJSONArray("library").put(new JSONObject().put("studentID", "502").put("book", "Panchatantra")
                .put("author", "Vishnu Sharma").put("issue_date", "05-12-2026").put("due_date", "19-12-2026")
                .put("returned", false));
        signedIn();
        Libarary_Activity screen = fromHome(R.id.editlibaray, Libarary_Activity.class);
        ListView list = screen.findViewById(R.id.listView_event);
        assertEquals(1, list.getCount());
        assertEquals("Wings of Fire | 01-12-2026 | 15-12-2026 | A. P. J. Abdul Kalam", row(list, 0));

        ((Spinner) screen.findViewById(R.id.spinner_sectionhome)).setSelection(1);
        settle();
        assertEquals(1, list.getCount());
        assertEquals("Panchatantra | 05-12-2026 | 19-12-2026 | Vishnu Sharma", row(list, 0));

        screen.findViewById(R.id.head2).performClick();
        settle();
        // The list is found again after the tab switch rather than reusing the old reference.
        list = screen.findViewById(R.id.listView_event);
        assertEquals(1, list.getCount());
        assertEquals("Malgudi Days | 01-11-2026 | 15-11-2026 | R. K. Narayan", row(list, 0));

        ((Spinner) screen.findViewById(R.id.spinner_sectionhome)).setSelection(1);
        settle();
        assertEquals(0, list.getCount());
    }

    private static String row(ListView list, int position) {
        View row = list.getChildAt(position);
        return text(row, R.id.txt_eventtitle) + " | " + text(row, R.id.txt_eventfrom) + " | "
                + text(row, R.id.tx_eventTo) + " | " + text(row, R.id.txt_eventattachment);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
