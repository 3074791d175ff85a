package parent.carmel.carmelparent;

import android.support.v7.app.AppCompatActivity;

public class ApplyLeave_Activity extends AppCompatActivity {
}
