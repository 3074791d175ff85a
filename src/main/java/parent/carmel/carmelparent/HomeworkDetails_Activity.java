/*
 * Fills three text views from the extras HomeWork_Activity put in the intent, and uses the
 * attachment extra to decide whether the attachment button shows. An attachment opens through an
 * ACTION_VIEW intent built from its address. Back closes only this screen, while home opens a new
 * Navigation_Drawar and closes this one.
 */
package parent.carmel.carmelparent;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one homework entry passed by HomeWork_Activity. The attachment button opens the file's
 * address in another app and is hidden when there is no attachment.
 */
public class HomeworkDetails_Activity extends AppCompatActivity {
    private LinearLayout backpress;
    private LinearLayout home;
    private TextView txtSubject, txtDescription, txtDate;
    private Button btnAttachment;
    private String Subject, Description, Date, Attachment, DisplayName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_details);

        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        txtSubject = (TextView) findViewById(R.id.txt_detailsubject);
        txtDescription = (TextView) findViewById(R.id.txt_detaildescription);
        txtDate = (TextView) findViewById(R.id.txt_detaildate);
        btnAttachment = (Button) findViewById(R.id.btn_detailattachment);

        // The extra keys, including "DisplyaName" as spelled, must match the sender's keys
        // exactly. A mismatched key yields null, and setText(null) shows an empty view.
        Subject = getIntent().getStringExtra("Sub");
        Description = getIntent().getStringExtra("Des");
        Date = getIntent().getStringExtra("Date");
        Attachment = getIntent().getStringExtra("Attch");
        DisplayName = getIntent().getStringExtra("DisplyaName");

        txtSubject.setText(Subject);
        txtDescription.setText(Description);
        txtDate.setText(Date);

        // Null and empty both hide the button. A GONE view gets no clicks, so the listener below
        // only runs when Attachment has text.
        if (Attachment == null || Attachment.length() == 0) {
            btnAttachment.setVisibility(View.GONE);
        } else {
            btnAttachment.setText(DisplayName);
        }

        btnAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attachment paths come from the server with backslashes
                String replacedStr = Attachment.replace('\\', '/');
                // For example "uploads\hw\sheet.pdf" becomes "uploads/hw/sheet.pdf" before
                // Uri.parse, and the app that handles the address decides how to open it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(replacedStr));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no Activity to handle this address
                }
            }
        });

        // The homework list stayed open below this screen, so back only closes this one.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home leaves this screen by starting the drawer anew and finishing this one,
                // instead of returning to what lies below.
                Intent viewdata = new Intent(HomeworkDetails_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
    }
}
