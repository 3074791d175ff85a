/*
 * Checks the notice board for the signed-in parent: the present, absent and leave counters, each
 * pupil's attendance percentages, pending fees and school notices. Each list is read row by row
 * through its adapter. A second test writes another parent's session directly, and then only that
 * parent's pupil appears.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import util.UserSessionManager;

public class NoticeBoardTest extends SchoolTest {

    @Test
    public void parentsPupilsAttendanceFeesAndSchoolNotices() {
        signedIn();
        NoticeBoard_Activity screen = fromHome(R.id.editnoticeboard, NoticeBoard_Activity.class);
        assertCount(screen, R.id.txtpresent1, "Present", "1");
        assertCount(screen, R.id.txtabsent1, "Absent", "1");
        assertCount(screen, R.id.txtleve1, "Leave", "0");

        // Each row's visible text is a pupil name followed by two attendance percentages, one per
        // line.
        assertEquals(List.of("Aarav Kumar\n75%\n78%\n", "Diya Kumar\n69%\n67%\n"),
                rows(screen.findViewById(R.id.attendacelistview)));
        assertEquals(List.of("Aarav Kumar\n15-12-2026\n10000\n"), rows(screen.findViewById(R.id.pendingfeelistview)));
        assertEquals(List.of("Winter uniform from 1 December\n", "Half yearly exams from 14 December\n"),
                rows(screen.findViewById(R.id.noticlistview)));
    }

    @Test
    public void anotherParentSeesOnlyTheirPupil() {
        // Writes the session straight into UserSessionManager instead of signing in, so the board
        // loads as this parent.
        new UserSessionManager(RuntimeEnvironment.getApplication()).createUserLoginSession("amehta", "102", "",
                "Anita Mehta", "5", "A", "", "", "", "", "", "", "", "", "", "", "");
        NoticeBoard_Activity screen = start(NoticeBoard_Activity.class, null);
        assertCount(screen, R.id.txtpresent1, "Present", "1");
        assertEquals(List.of("Kabir Mehta\n89%\n89%\n"), rows(screen.findViewById(R.id.attendacelistview)));
        assertEquals(List.of("Kabir Mehta\n15-12-2026\n12000\n"), rows(screen.findViewById(R.id.pendingfeelistview)));
    }

    private static void assertCount(NoticeBoard_Activity screen, int id, String label, String count) {
        String shown = ((TextView) screen.findViewById(id)).getText().toString();
        // Label and count may be separated by any whitespace, e.g. "Present   1" matches
        // "Present\s+1".
        assertTrue(shown, shown.matches(label + "\\s+" + count));
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // getView with a null convertView builds every row, including rows the list has not laid
        // out.
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(visibleText(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }
}
