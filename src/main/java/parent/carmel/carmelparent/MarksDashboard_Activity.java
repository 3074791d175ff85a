package parent.carmel.carmelparent;

import android.support.v7.app.AppCompatActivity;

public class MarksDashboard_Activity extends AppCompatActivity {
}
