package parent.carmel.carmelparent;

import android.support.v7.app.AppCompatActivity;

public class Navigation_Drawar extends AppCompatActivity {
}
