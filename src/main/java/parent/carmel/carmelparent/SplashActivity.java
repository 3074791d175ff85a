package parent.carmel.carmelparent;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import util.UserSessionManager;

/**
 * Waits two seconds, then routes to the login screen or to the drawer depending on whether a user
 * id is stored.
 */
public class SplashActivity extends AppCompatActivity {
    public static final String REG_ID = "regId";
    static final String TAG = "SplashActivity";
    UserSessionManager session;
    String regId,token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The token and both prefs reads only feed the existence logs. Neither token nor the
        // local regId is stored or passed on.
        token = FirebaseInstanceId.getInstance().getToken();
        if (token == null) {
            SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
            token = prefs.getString("Regid", null);
            // Only report whether a token exists, never the token itself
            System.out.println("tokencheck " + (token != null));
        }
        session = new UserSessionManager(getApplicationContext());
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // This local shadows the regId field, which stays null.
        String regId = prefs.getString("Regid", null);
        System.out.println("tokencheck " + (regId != null));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               // No stored user id: redirect to the login page
                String userId = session.getUserDetails().get("userid");

                // Only the presence of "userid" decides the route. No other session value is
                // checked.
                if (userId == null) {
                    Intent i = new Intent(SplashActivity.this, Login_Activity.class);
                    // Login_Activity receives the extra "key" with the value "test".
                    i.putExtra("key", "test");
                    startActivity(i);
                    // Finishing here keeps the splash screen out of the back stack on either
                    // route.
                    finish();
                } else {
                    Intent viewdata = new Intent(SplashActivity.this, Navigation_Drawar.class);
                    startActivity(viewdata);
                    finish();
                }
            }
        }, 2000);

    }
}
