/*
 * Opens the pupil list from home and checks each row: name, class with section, roll number, ID,
 * mobile, overall and monthly attendance, and a fee status shown only as a background colour. The
 * class column joins class and section, e.g. "5(A)". Aarav, who has a pending fee on the notice
 * board, and Diya get different fee colours.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class PupilsTest extends SchoolTest {

    @Test
    public void eachPupilWithAttendanceAndFeeStatus() {
        signedIn();
        Student_Ativity screen = fromHome(R.id.studentlist, Student_Ativity.class);
        ListView list = screen.findViewById(R.id.listView_student);
        assertEquals(2, list.getCount());

        // Rows are built from the adapter with a null convertView, so both rows are read whether
        // or not the list has laid them out.
        View aarav = list.getAdapter().getView(0, null, list);
        assertEquals("Aarav Kumar", text(aarav, R.id.st_name));
        assertEquals("5(A)", text(aarav, R.id.st_classname));
        assertEquals("12", text(aarav, R.id.st_rollno));
        assertEquals("CS-2026-0501", text(aarav, R.id.st_idno));
        assertEquals("9800000011", text(aarav, R.id.st_Mobileno));
        assertEquals("75%", text(aarav, R.id.st_percentage));
        assertEquals("78%", text(aarav, R.id.st_monthattendance));
        // The fee status has no text; its ColorDrawable background colour is what the row shows.
        assertEquals(Color.parseColor("#E81427"), ((ColorDrawable) aarav.findViewById(R.id.st_FeeStatus).getBackground()).getColor());

        View diya = list.getAdapter().getView(1, null, list);
        assertEquals("Diya Kumar", text(diya, R.id.st_name));
        assertEquals("CS-2026-0502", text(diya, R.id.st_idno));
        assertEquals("69%", text(diya, R.id.st_percentage));
        assertEquals("67%", text(diya, R.id.st_monthattendance));
        assertEquals(Color.parseColor("#06905e"), ((ColorDrawable) diya.findViewById(R.id.st_FeeStatus).getBackground()).getColor());
    }

    private static String text(View row, int id) {
        // Returns the text as a String so the assertions compare content.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
