/*
 * Drives the change-password screen against the test school service, reaching it through the home
 * screen's options menu after signedIn(). The change helper fills the old, new and confirm fields
 * and presses submit, and the tests use it for both success and refusals. tryLogIn does the same
 * on the login screen with a fixed username. storedUserId reads the session back through
 * UserSessionManager, so each test checks what the screen shows and also what the session keeps. A
 * successful change must log out, clear the task and let only the new password in.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.UserSessionManager;

public class ChangePasswordTest extends SchoolTest {

    /**
     * Opens the screen the way a user would, through the menu item on Navigation_Drawar, so a
     * wrong menu id or a broken launch fails here.
     */
    private ChangePassword_Activity open() {
        signedIn();
        Navigation_Drawar home = start(Navigation_Drawar.class, null);
        shadowOf(home).clickMenuItem(R.id.action_changepassword);
        return next(home, ChangePassword_Activity.class);
    }

    private static void change(ChangePassword_Activity screen, String old, String password, String confirm) {
        type(screen, R.id.edit_username, old);
        type(screen, R.id.edit_password, password);
        type(screen, R.id.edit_confirmpassword, confirm);
        screen.findViewById(R.id.btn_login).performClick();
        // Each helper calls settle() after its click and before returning, so callers read toasts,
        // dialogs and the session only after the click's work has run.
        settle();
    }

    private static Login_Activity tryLogIn(Login_Activity login, String password) {
        type(login, R.id.edit_username, "rkumar");
        type(login, R.id.edit_password, password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        return login;
    }

    private static String storedUserId() {
        // The tests treat a null "userid" as logged out, and "101" as the account that is signed
        // in after signedIn() or after a fresh login.
        return new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("userid");
    }

    @Test
    public void changedPasswordLogsOutAndOnlyTheNewOneLogsIn() {
        ChangePassword_Activity screen = open();
        change(screen, "parent123", "newpass9", "newpass9");

        // Logout waits for the confirmation dialog's positive button, so the session is checked
        // only after that click and settle().
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(storedUserId());
        assertTrue(screen.isFinishing());
        // The mask tests only the CLEAR_TASK bit, so other flags on the intent to the login screen
        // do not fail the test.
        int flags = shadowOf(screen).peekNextStartedActivity().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, flags & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The old password must now be refused with the service's message, and the user must stay
        // on the login screen with no session.
        Login_Activity login = tryLogIn(next(screen, Login_Activity.class), "parent123");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(storedUserId());

        // The new password succeeds, the login screen moves on to home, and the session again
        // holds userid 101.
        tryLogIn(login, "newpass9");
        next(login, Navigation_Drawar.class);
        assertEquals("101", storedUserId());
    }

    @Test
    public void emptyOrDifferingFieldsAreRefusedWithoutRequest() {
        ChangePassword_Activity screen = open();
        // Each call blanks or mismatches one field, and the toast shows which check refused it:
        // old, new, confirm, then match.
        change(screen, "", "newpass9", "newpass9");
        assertEquals("Please enter old Password", ShadowToast.getTextOfLatestToast());
        change(screen, "parent123", "", "newpass9");
        assertEquals("Please enter new password", ShadowToast.getTextOfLatestToast());
        change(screen, "parent123", "newpass9", "");
        assertEquals("Please enter confirmed password", ShadowToast.getTextOfLatestToast());
        change(screen, "parent123", "newpass9", "newpass8");
        assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());

        // No ProgressDialog shown at any point means that none of the four refusals reached the
        // service.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog);
        }
    }

    @Test
    public void wrongOldPasswordShowsServerMessage() {
        ChangePassword_Activity screen = open();
        // The service rejects the wrong old password. Its message appears as a toast, no dialog is
        // left showing, and the user stays signed in.
        change(screen, "parent999", "newpass9", "newpass9");
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
        assertEquals("101", storedUserId());
    }
}
