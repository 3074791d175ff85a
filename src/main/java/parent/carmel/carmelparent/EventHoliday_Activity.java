package parent.carmel.carmelparent;

import android.support.v7.app.AppCompatActivity;

public class EventHoliday_Activity extends AppCompatActivity {
}
