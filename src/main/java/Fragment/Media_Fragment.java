package Fragment;

import android.support.v4.app.Fragment;

public class Media_Fragment extends Fragment {
}
