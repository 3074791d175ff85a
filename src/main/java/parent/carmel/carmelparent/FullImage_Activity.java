package parent.carmel.carmelparent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows one gallery image full screen. Gallary_Fragment passes the raw server path in "full".
 */
public class FullImage_Activity extends AppCompatActivity {
    private ImageView imageView;
    String fullImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullimage);

        imageView = (ImageView) findViewById(R.id.full_imageview);
        fullImage = getIntent().getStringExtra("full");

        // The path arrives with backslashes; they become forward slashes before loading.
        String replacedStr = fullImage.replace('\\', '/');
        // Picasso fetches and decodes the image off the main thread and fills the view when done,
        // so the screen shows an empty view until the download finishes.
        Picasso.with(FullImage_Activity.this).load(replacedStr).into(imageView);
    }
}
