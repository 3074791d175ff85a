package parent.carmel.carmelparent;

import android.support.v7.app.AppCompatActivity;

public class Profile_Activity extends AppCompatActivity {
}
