/*
 * Reads the map returned by UserSessionManager.getUserDetails once in onCreate. It copies ten of
 * its values into text views and loads the photo into an ImageView through Picasso. The back view,
 * the home view and the system back key each open a new Navigation_Drawar and finish this screen.
 */
package parent.carmel.carmelparent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.HashMap;

import util.UserSessionManager;

/**
 * Shows the parent's details stored in the session at login. No request is made.
 */
public class Profile_Activity extends AppCompatActivity {
    private LinearLayout backpress;
    private LinearLayout home;
    private UserSessionManager session;
    private ImageView imageView;
    private TextView txtName, txtUserName, txtEmail, txtMobile, txtAddress, txtClass, txtSection,
            txtMotherName, txtMotherProfession, txtFatherProfession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        imageView = (ImageView) findViewById(R.id.profile_image);
        txtName = (TextView) findViewById(R.id.txt_profilename);
        txtUserName = (TextView) findViewById(R.id.txt_profileusername);
        txtEmail = (TextView) findViewById(R.id.txt_profileemail);
        txtMobile = (TextView) findViewById(R.id.txt_profilemobile);
        txtAddress = (TextView) findViewById(R.id.txt_profileaddress);
        txtClass = (TextView) findViewById(R.id.txt_profileclass);
        txtSection = (TextView) findViewById(R.id.txt_profilesection);
        txtMotherName = (TextView) findViewById(R.id.txt_profilemothername);
        txtMotherProfession = (TextView) findViewById(R.id.txt_profilemprofession);
        txtFatherProfession = (TextView) findViewById(R.id.txt_profilefprofession);

        // A new manager over the application context, reading what Login_Activity stored through
        // its own manager.
        session = new UserSessionManager(getApplicationContext());

        // Keys must match those used when the session was written. A missing key gives null, and
        // setText(null) leaves the view empty.
        HashMap<String, String> user = session.getUserDetails();
        txtName.setText(user.get("name"));
        txtUserName.setText(user.get("username"));
        txtEmail.setText(user.get("email"));
        txtMobile.setText(user.get("mobile"));
        txtAddress.setText(user.get("address"));
        txtClass.setText(user.get("class"));
        txtSection.setText(user.get("section"));
        txtMotherName.setText(user.get("mothername"));
        txtMotherProfession.setText(user.get("mprofession"));
        txtFatherProfession.setText(user.get("fprofession"));

        // Image paths come from the server with backslashes. Picasso refuses an empty path, so a
        // parent without a photo keeps the placeholder.
        String photo = user.get("photo");
        if (photo != null && photo.length() != 0) {
            // For example "photos\p1.jpg" is loaded as "photos/p1.jpg". Picasso fetches it off the
            // main thread and sets the image when it arrives.
            Picasso.with(this).load(photo.replace('\\', '/')).into(imageView);
        }

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back here starts the drawer anew rather than relying on whatever is below this
                // screen in the task.
                Intent viewdata = new Intent(Profile_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Profile_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first. The drawer is still started after it, so
        // back leads to a fresh home screen, as the back view does.
        super.onBackPressed();
        Intent viewdata = new Intent(Profile_Activity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }
}
