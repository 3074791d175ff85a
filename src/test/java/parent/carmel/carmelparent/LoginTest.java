/*
 * Checks the login screen against the test service. A correct seed login fills every session field
 * read through UserSessionManager and moves to home. Empty fields are refused before any request.
 * Refusals from the service show its message and keep the user on the screen. tryLogIn types both
 * fields, presses login and calls settle(), so callers can check toasts, dialogs and the session
 * straight after.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.UserSessionManager;

public class LoginTest extends SchoolTest {

    private Login_Activity tryLogIn(Login_Activity login, String username, String password) {
        type(login, R.id.edit_username, username);
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        return login;
    }

    private Map<String, String> session() {
        return new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails();
    }

    @Test
    public void seedParentLogsInAndReachesHome() {
        Login_Activity login = tryLogIn(start(Login_Activity.class, null), "rkumar", "parent123");

        Map<String, String> user = session();
        assertEquals("101", user.get("userid"));
        assertEquals("rkumar", user.get("username"));
        assertEquals("Rajesh Kumar", user.get("name"));
        assertEquals("rajesh.kumar@example.com", user.get("email"));
        assertEquals("9800000001", user.get("mobile"));
        assertEquals("5", user.get("class"));
        assertEquals("A", user.get("section"));
        assertEquals("Sunita Kumar", user.get("mothername"));
        // The photo is stored as a full URL on the service's base URL, not as a bare path.
        assertEquals(school.url() + "/files/photos/parent101.png", user.get("photo"));
        next(login, Navigation_Drawar.class);
        // Login finishes once home starts, so back from home does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyUsernameOrPasswordIsRefusedWithoutRequest() {
        Login_Activity login = tryLogIn(start(Login_Activity.class, null), "", "parent123");
        assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());

        tryLogIn(login, "rkumar", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());

        // No dialog shown, no activity started and no userid together show that neither empty
        // field reached the service.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(session().get("userid"));
    }

    @Test
    public void refusedLoginShowsServerMessageAndStays() {
        Login_Activity login = tryLogIn(start(Login_Activity.class, null), "rkumar", "wrong");
        // Both the wrong password and the unknown username show the service's own text, and each
        // time the screen stays open with no session.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        tryLogIn(login, "nobody", "parent123");
        assertEquals("Unknown username", ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(session().get("userid"));
    }
}
