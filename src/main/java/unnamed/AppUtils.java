/*
 * Gives access to app info and readiness through the AppInfoManager singleton. isApplicationReady
 * gets the current Application by reflection on android.app.ActivityThread, keeps the looked-up
 * Method in a static field, and returns false when no context is obtained.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.Method;

public class AppUtils {
    public static Method currentApplicationMethod;

    public static String getAppInfo(Context context) {
        AppInfoManager sharedInstance = AppInfoManager.getInstance();
        // Uses the application context rather than the caller's context.
        return sharedInstance.getInfo(context.getApplicationContext(), sharedInstance.config);
    }

    public static final boolean isApplicationReady() {
        Context context = null;
        try {
            // The reflective lookup runs only while the cached Method is null; later calls reuse
            // it.
            if (currentApplicationMethod == null) {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                currentApplicationMethod = cls.getMethod("currentApplication");
                currentApplicationMethod.setAccessible(true);
            }
            context = (Context) currentApplicationMethod.invoke(null);
        } catch (Exception e) {
        }
        // A reflection failure swallowed above leaves context null, so this returns false instead
        // of throwing.
        if (context == null) {
            return false;
        }
        return AppInfoManager.getInstance().isReady(context, false);
    }

}
