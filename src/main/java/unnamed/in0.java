package unnamed;

import android.app.Activity;

/**
 * Makes the DingTalk share handler of a screen.
 */
public class in0 {
    public hn0 create(Activity activity) {
        return new hn0();
    }
}
