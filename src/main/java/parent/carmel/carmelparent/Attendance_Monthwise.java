package parent.carmel.carmelparent;

import android.support.v7.app.AppCompatActivity;

public class Attendance_Monthwise extends AppCompatActivity {
}
