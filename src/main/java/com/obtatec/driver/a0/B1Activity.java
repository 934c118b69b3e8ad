/*
 * Shows one static screen by inflating a single layout when the activity is created.
 */
package com.obtatec.driver.a0;

import android.app.Activity;
import android.os.Bundle;

import com.obtatec.driver.R;

public class B1Activity extends Activity
{

    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate call restores saved state and is mandatory.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_obtatec_driver_a0_activity_b1);
    }

}
