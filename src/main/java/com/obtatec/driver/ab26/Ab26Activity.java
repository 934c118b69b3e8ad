/*
 * Shows one static screen by inflating a single layout when the activity is created.
 */
package com.obtatec.driver.ab26;

import android.app.Activity;
import android.os.Bundle;

import com.obtatec.driver.R;

public class Ab26Activity extends Activity
{

 
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Android requires the base onCreate call before anything else, or it throws.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_obtatec_driver_ab26_activity_ab26);
    }

}
