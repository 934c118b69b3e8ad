/*
 * Sends a tagged message to Android's log at warning level.
 */
package unnamed;

import android.util.Log;

public class IMLog {
    public static void log(String tag, String message) {
        Log.w(tag, message);
    }
}
