/*
 * Exercises the message screen: the list of messages, replies typed into an AlertDialog,
 * attachment downloads, composing a new message and refusing empty input. After a reply or a
 * compose is confirmed, a fresh Message_Activity starts; next() fetches it so the reloaded list
 * can be checked. Download tests compare the saved file byte for byte with what the test server
 * serves, and expect a second tap to reopen the file without asking again. Rows come from the row
 * helper rather than the laid-out list.
 */
package parent.carmel.carmelparent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends SchoolTest {

    @Test
    public void messagesListedAndAReplyShownAfterSending() {
        signedIn();
        Message_Activity screen = fromHome(R.id.Message, Message_Activity.class);
        ListView list = screen.findViewById(R.id.listView_composemessage);
        assertEquals(2, list.getCount());
        // Labels and values alternate in the row's visible text, which ends with the Reply button
        // label.
        assertEquals("From\nMrs. Priya Nair\nDate\n08-12-2026\nSubject\nParent-teacher meeting\nMessage\n"
                + "Please meet me on Saturday at 10 AM about Aarav's progress.\nReply\n", visibleText(row(list, 0)));

        row(list, 0).findViewById(R.id.btn_messagereplay).performClick();
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) reply.findViewById(R.id.dialogEditText)).setText("We will come at 10.");
        // The positive button sends the reply; settle lets the request finish before the
        // confirmation alert is read.
        reply.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your reply has been sent", shadowOf(answer).getMessage().toString());
        // Dismissing the confirmation starts a reloaded screen whose first row now has a view
        // button.
        answer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        Message_Activity reloaded = next(screen, Message_Activity.class);
        ListView after = reloaded.findViewById(R.id.listView_composemessage);
        View button = row(after, 0).findViewById(R.id.btn_view);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The dialog's listViewchild text must hold the reply that was just sent.
        assertEquals("We will come at 10.", ((TextView) shown.findViewById(R.id.listViewchild)).getText().toString());
    }

    @Test
    public void attachmentDownloadedOnceThenOpened() throws Exception {
        signedIn();
        // Starting with a null intent opens the screen directly, skipping the home screen.
        Message_Activity screen = start(Message_Activity.class, null);
        ListView list = screen.findViewById(R.id.listView_composemessage);
        View download = row(list, 1).findViewById(R.id.btn_messagedownload);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want download", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/*", open.getType());
        File file = new File(open.getData().getPath());
        assertEquals("project_outline.png", file.getName());
        // Fetches the same path from the server to compare its bytes with the saved copy.
        try (InputStream served = new URL(school.url() + "/files/attachments/project_outline.png").openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
        }

        // The shown-dialog count must not change on the second tap: a file already on disk opens
        // again with the same URI and no question.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row(list, 1).findViewById(R.id.btn_messagedownload).performClick();
        settle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(open.getData(), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void attachmentWithASpaceInItsNameOpened() throws Exception {
        // The space in file_path must still be fetched and saved; the test checks only that the
        // opened file exists.
        school.data().getJSONArray("messages").getJSONObject(1).put("file_path", "files/attachments/project outline.png");
        signedIn();
        Message_Activity screen = start(Message_Activity.class, null);
        row(screen.findViewById(R.id.listView_composemessage), 1).findViewById(R.id.btn_messagedownload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(new File(shadowOf(screen).getNextStartedActivity().getData().getPath()).exists());
    }

    @Test
    public void failedDownloadIsReportedAndNothingOpened() {
        signedIn();
        Message_Activity screen = start(Message_Activity.class, null);
        ListView list = screen.findViewById(R.id.listView_composemessage);
        // With the server stopped, the confirmed download fails. Nothing opens, and the failure is
        // reported under the "Message_Activity download" tag.
        school.stop();
        row(list, 1).findViewById(R.id.btn_messagedownload).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertReported("Message_Activity download");
    }

    @Test
    public void composedMessageJoinsTheList() throws Exception {
        signedIn();
        Message_Activity screen = start(Message_Activity.class, null);
        screen.findViewById(R.id.btn_composemessage).performClick();
        Compose_Activity compose = next(screen, Compose_Activity.class);
        ((Spinner) compose.findViewById(R.id.spinner_sectionhome)).setSelection(1);
        // Selects the second pupil before typing; the record saved later carries that pupil's
        // studentID 502.
        settle();
        type(compose, R.id.edit_subject, "Sports kit");
        type(compose, R.id.edit_message, "Diya needs a new sports kit size.");
        compose.findViewById(R.id.btn_send).performClick();
        settle();
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your message has been sent", shadowOf(sent).getMessage().toString());
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        Message_Activity after = next(compose, Message_Activity.class);
        ListView list = after.findViewById(R.id.listView_composemessage);
        assertEquals(3, list.getCount());
        String shown = visibleText(row(list, 2));
        assertTrue(shown, shown.contains("Subject\nSports kit\nMessage\nDiya needs a new sports kit size.\n"));
        // Index 3 is the new record because the server holds three messages to begin with, as the
        // empty-input test confirms.
        assertEquals("502", school.data().getJSONArray("messages").optJSONObject(3).optString("studentID"));
    }

    @Test
    public void emptyReplyAndEmptyComposeFieldsRefused() throws Exception {
        signedIn();
        Message_Activity screen = start(Message_Activity.class, null);
        ListView list = screen.findViewById(R.id.listView_composemessage);
        row(list, 0).findViewById(R.id.btn_messagereplay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // A reply with no text shows a toast instead of being sent.
        assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());

        Compose_Activity compose = start(Compose_Activity.class, null);
        type(compose, R.id.edit_message, "Diya needs a new sports kit size.");
        compose.findViewById(R.id.btn_send).performClick();
        settle();
        // The subject is checked before the message; neither refusal adds a record, so the count
        // stays at three.
        assertEquals("Please Enter Subject", ShadowToast.getTextOfLatestToast());
        type(compose, R.id.edit_subject, "Sports kit");
        type(compose, R.id.edit_message, "");
        compose.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());
        assertEquals(3, school.data().getJSONArray("messages").length());
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter with a null convertView, so any position can be read
        // even if the list never laid it out, and no recycled state carries over.
        return list.getAdapter().getView(position, null, list);
    }
}
