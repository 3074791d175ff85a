/*
 * Opens the profile screen from home after signing in and checks that each stored parent detail
 * appears in its own TextView, from name, username, contact details and address to class, section,
 * mother's name and both professions.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;

public class ProfileTest extends SchoolTest {

    private static String text(Profile_Activity screen, int id) {
        // Converts the CharSequence to a String so assertEquals compares text, not object type.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredParentDetails() {
        signedIn();
        Profile_Activity screen = fromHome(R.id.editProfile, Profile_Activity.class);

        assertEquals("Rajesh Kumar", text(screen, R.id.txt_profilename));
        assertEquals("rkumar", text(screen, R.id.txt_profileusername));
        assertEquals("rajesh.kumar@example.com", text(screen, R.id.txt_profileemail));
        assertEquals("9800000001", text(screen, R.id.txt_profilemobile));
        assertEquals("12 Hill Road, Bandra, Mumbai", text(screen, R.id.txt_profileaddress));
        assertEquals("5", text(screen, R.id.txt_profileclass));
        assertEquals("A", text(screen, R.id.txt_profilesection));
        assertEquals("Sunita Kumar", text(screen, R.id.txt_profilemothername));
        assertEquals("Teacher", text(screen, R.id.txt_profilemprofession));
        assertEquals("Civil Engineer", text(screen, R.id.txt_profilefprofession));
    }
}
