package parent.carmel.carmelparent;

import Fragment.DashBoard_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Home screen. Shows DashBoard_Fragment in frame_container; the options menu opens the change
 * password screen.
 */
public class Navigation_Drawar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawar);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // replace() swaps out any fragment already in the container. When the activity is
        // recreated, the restored dashboard gives way to a new one instead of two being stacked.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container, DashBoard_Fragment.newInstance())
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation_drawar, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_changepassword) {
            // As with the dashboard tiles, this screen closes; ChangePassword_Activity opens a new
            // one when it goes back.
            Intent viewdata = new Intent(Navigation_Drawar.this, ChangePassword_Activity.class);
            startActivity(viewdata);
            finish();
            return true;
        }
        // Items other than change password go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is the home screen, so back leaves the app.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
