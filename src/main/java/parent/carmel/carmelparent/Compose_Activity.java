package parent.carmel.carmelparent;

import android.support.v7.app.AppCompatActivity;

public class Compose_Activity extends AppCompatActivity {
}
