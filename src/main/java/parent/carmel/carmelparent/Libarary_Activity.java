/*
 * Library screen with two header tabs that swap main_frame between Current_Fragment (head1) and
 * History_Fragment (head2). The chosen tab's header is painted grey and the other white, and
 * onCreate starts on the Current tab. The back view, the home view and the back key each open
 * Navigation_Drawar and finish this screen.
 */
package parent.carmel.carmelparent;

import Fragment.Current_Fragment;
import Fragment.History_Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Libarary_Activity extends AppCompatActivity {
    private LinearLayout backpress;
    private LinearLayout home;
    private TextView head1,head2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libaray);

        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        head1 = (TextView) findViewById(R.id.head1);
        head2 = (TextView) findViewById(R.id.head2);


        // Runs again on every recreation, and replace leaves one fragment in the frame, so the
        // Current tab is shown again.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.main_frame, new Current_Fragment())
                .commit();
        // Both headers are painted each time so their colours always match the fragment in the
        // frame.
        head2.setBackgroundColor(Color.WHITE);
         head1.setBackgroundColor(0xFFBDBDBD);

        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Libarary_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(Libarary_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        // Each click creates a new fragment, even when that tab is already showing. No back stack
        // entry is added, so the back key never steps between tabs.
        head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.main_frame, new Current_Fragment())
                        .commit();
                head2.setBackgroundColor(Color.WHITE);
                head1.setBackgroundColor(0xFFBDBDBD);

            }
        });
        head2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.main_frame, new History_Fragment())
                        .commit();
                head2.setBackgroundColor(0xFFBDBDBD);
                head1.setBackgroundColor(Color.WHITE);

            }
        });

    }

    @Override
    public void onBackPressed() {
        // After the default handling finishes this activity, Navigation_Drawar is started, so back
        // always leads there.
        super.onBackPressed();
        Intent viewdata = new Intent(Libarary_Activity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }


}
