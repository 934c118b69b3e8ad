/*
 * Screen that only sets its content view to its own layout resource when created, with no other
 * logic.
 */
package com.obtatec.driver.d3;

import android.app.Activity;
import android.os.Bundle;

import com.obtatec.driver.R;

public class E4Activity extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.blm_com_obtatec_driver_d3_activity_e4);
    }

}
