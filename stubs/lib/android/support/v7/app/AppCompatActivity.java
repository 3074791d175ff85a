/*
 * Stand-in for the Android support library's AppCompatActivity (no registry here serves that
 * library): only what this app calls, built on the framework's own Activity and fragments.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * Each call gives a new wrapper, while the library always gives the activity's one manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
