/*
 * Screen whose sole behavior is inflating its package-specific layout resource during onCreate,
 * after the superclass call.
 */
package com.obtatec.driver.db29;

import android.app.Activity;
import android.os.Bundle;

import com.obtatec.driver.R;

public class Db29Activity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.blm_com_obtatec_driver_db29_activity_db29);
    }
}
