package parent.carmel.carmelparent;

import android.support.v7.app.AppCompatActivity;

public class HomeworkDetails_Activity extends AppCompatActivity {
}
