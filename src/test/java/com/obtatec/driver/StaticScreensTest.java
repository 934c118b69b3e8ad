/*
 * Opens each activity that the app's manifest declares, except the DingTalk share screen, under
 * Robolectric. It checks that the first content view of each one carries a tag naming the layout
 * derived from the activity's class name, and it pins the number of screens checked.
 */
package com.obtatec.driver;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    @Test
    public void everyStaticScreenOfTheManifestShowsItsOwnLayout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        int screens = 0;
        for (ActivityInfo info : activities) {
            if (info.name.endsWith(".ddshare.DDShareActivity")) {
                continue;
            }
            // com.obtatec.driver.<folder>.<Name>Activity shows blm_com_obtatec_driver_<folder>_activity_<name>.
            String[] parts = info.name.split("\\.");
            // Example: com.obtatec.driver.order.OrderListActivity gives parts[3] order and
            // parts[4] OrderListActivity, so the expected tag is
            // blm_com_obtatec_driver_order_activity_orderlist; the fixed indices assume exactly
            // one folder below com.obtatec.driver.
            String layout = "blm_com_obtatec_driver_" + parts[3] + "_activity_"
                    + parts[4].replace("Activity", "").toLowerCase();
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class))
                    .setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            assertEquals(info.name, layout, content.getChildAt(0).getTag());
            screens++;
        }
        // Adding a screen to the manifest or removing one changes this count, so it must be kept
        // equal to the number of non-share activities.
        assertEquals(33, screens);
    }
}
