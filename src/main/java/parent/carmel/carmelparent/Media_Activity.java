/*
 * Presents two tab headers, head1 and head2, that swap Media_Fragment and Gallary_Fragment into
 * the main_frame1 container, starting with Media_Fragment. The chosen header is painted opaque
 * grey (0xFFbdbdbd) and the other white, so each click handler does the swap and the recolouring
 * together. The back view, the home view and the system back key all start Navigation_Drawar and
 * finish this activity.
 */
package parent.carmel.carmelparent;

import Fragment.Gallary_Fragment;
import Fragment.Media_Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Media_Activity extends AppCompatActivity {
    private LinearLayout backpress;
    private LinearLayout home;
    private TextView head1, head2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media);
        head1 = findViewById(R.id.head3);
        head2 = findViewById(R.id.head4);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace leaves only one fragment in the frame, and since nothing is added to the back
        // stack, tab switches are not undone by the back key.
        fragmentManager.beginTransaction().replace(R.id.main_frame1, new Media_Fragment()).commit();
        backpress = findViewById(R.id.back_view);
        home = findViewById(R.id.home_view);


        head2.setBackgroundColor(Color.WHITE);
        // This starting highlight must match the Media_Fragment loaded above, or the tabs would
        // show the wrong selection.
        head1.setBackgroundColor(0xFFbdbdbd);
        // Unlike a plain finish, this back view behaves exactly like home, always returning
        // through a fresh Navigation_Drawar.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Media_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                Media_Activity.this.finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Media_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                Media_Activity.this.finish();
            }
        });
        head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment instance is created on every click, even when that tab is already
                // showing, so its content starts over each time.
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.main_frame1, new Media_Fragment()).commit();
                head2.setBackgroundColor(Color.WHITE);
                head1.setBackgroundColor(0xFFbdbdbd);
            }
        });
        head2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.main_frame1, new Gallary_Fragment()).commit();

                head2.setBackgroundColor(0xFFbdbdbd);
                head1.setBackgroundColor(Color.WHITE);


            }
        });


    }
    @Override
    public void onBackPressed()
    {
        /**handling backpressed behavior**/
        super.onBackPressed();
        // super.onBackPressed() already ends this screen; the Intent started afterwards makes the
        // system back key land on Navigation_Drawar.
        Intent viewdata = new Intent(Media_Activity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        Media_Activity.this.finish();
    }
}
