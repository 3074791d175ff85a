/*
 * Shows events and holidays in one frame, switching between two fragments when the two headings
 * are tapped and marking the active heading by its background colour. Each tap creates a new
 * fragment and replaces whatever main_frame holds, so a fragment's state is not kept across
 * switches. The system back key, the back view and the home view all start Navigation_Drawar and
 * finish this screen.
 */
package parent.carmel.carmelparent;

import Fragment.Event_Fragment;
import Fragment.Holiday_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Events and holidays screen with two tabs. head1 shows Event_Fragment and head2 shows
 * Holiday_Fragment, both placed in main_frame.
 */
public class EventHoliday_Activity extends AppCompatActivity {
    private LinearLayout backpress;
    private LinearLayout home;
    /**
     * These are the tab headings; their background colours are the only record of which tab is
     * active.
     */
    private TextView head1,head2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventholiday);

        backpress = (LinearLayout) findViewById(R.id.back_view);
        home = (LinearLayout) findViewById(R.id.home_view);
        head1 = (TextView) findViewById(R.id.head1);
        head2 = (TextView) findViewById(R.id.head2);


        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.main_frame, new Event_Fragment())
                .commit();
        // The selected tab is drawn grey (0xFFBDBDBD) and the other white. head1 starts selected,
        // matching the fragment set just above.
        head2.setBackgroundColor(0xFFFFFFFF);
        head1.setBackgroundColor(0xFFBDBDBD);

        // Back leads to the same screen as home here, rather than to a previous screen in the
        // stack.
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(EventHoliday_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewdata = new Intent(EventHoliday_Activity.this, Navigation_Drawar.class);
                startActivity(viewdata);
                finish();
            }
        });

        head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace drops whatever fragment main_frame holds, so tapping the already
                // selected tab rebuilds Event_Fragment from scratch.
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.main_frame, new Event_Fragment())
                        .commit();
                head2.setBackgroundColor(0xFFFFFFFF);
                head1.setBackgroundColor(0xFFBDBDBD);

            }
        });
        head2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.main_frame, new Holiday_Fragment())
                        .commit();
                // This mirrors the head1 handler with the colours swapped, so exactly one heading
                // is grey after either tap.
                head2.setBackgroundColor(0xFFBDBDBD);
                head1.setBackgroundColor(0xFFFFFFFF);

            }
        });

    }

    @Override
    public void onBackPressed() {
        // The system back handling runs first, and then Navigation_Drawar is started, the same
        // target as the back and home views.
        super.onBackPressed();
        Intent viewdata = new Intent(EventHoliday_Activity.this, Navigation_Drawar.class);
        startActivity(viewdata);
        finish();
    }


}
