package parent.carmel.carmelparent;

import android.support.v7.app.AppCompatActivity;

public class FullImage_Activity extends AppCompatActivity {
}
