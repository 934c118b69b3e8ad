package com.obtatec.driver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts one screen under Robolectric and prints its view tree, whether it is finishing and the
 * app's log lines. Not a test: it runs only when named, as README.md shows:
 * mvn test -Dtest=ScreenRunner -Dscreen=CLASS [-Dextras=key=value,key=value]
 * A whole-number value goes in as an int extra, any other as a string.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRunner {

    @Test
    public void run() throws Exception {
        Intent intent = new Intent();
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] keyValue = pair.split("=", 2);
            if (keyValue[1].matches("-?\\d+")) {
                intent.putExtra(keyValue[0], Integer.parseInt(keyValue[1]));
            } else {
                intent.putExtra(keyValue[0], keyValue[1]);
            }
        }
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen")).asSubclass(Activity.class);
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLog.stream = null;
        System.out.println("screen: " + screen.getName());
        print(activity.findViewById(android.R.id.content), "  ");
        System.out.println("finishing: " + activity.isFinishing());
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getTag() == null ? "" : " tag=" + view.getTag()));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
