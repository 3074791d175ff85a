package parent.carmel.carmelparent;

import android.support.v7.app.AppCompatActivity;

public class Login_Activity extends AppCompatActivity {
}
