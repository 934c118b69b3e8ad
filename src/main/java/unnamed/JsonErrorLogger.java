/*
 * Logs a throwable with its stack trace at error level; a null message is logged as the text null.
 */
package unnamed;

import android.util.Log;

public class JsonErrorLogger {
    public static final String TAG = "JsonErrorLogger";

    public static void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
