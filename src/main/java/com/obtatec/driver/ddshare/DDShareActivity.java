/*
 * Forwards DingTalk share callbacks to a handler object: onCreate obtains it via
 * kk0.get(in0.class).create(this) and passes it the bundle, then every request, response and
 * finish call is handed to it along with this activity.
 */
package com.obtatec.driver.ddshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

import unnamed.hn0;
import unnamed.in0;
import unnamed.kk0;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    public hn0 handler;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The handler is only assigned here, so onReq, onResp and finish assume onCreate has
        // already run.
        handler = ((in0) kk0.get(in0.class)).create(this);
        handler.onCreate(bundle, this, this);
    }

    @Override
    public void onReq(BaseReq baseRequest) {
        handler.onReq(baseRequest, this);
    }

    @Override
    public void onResp(BaseResp baseResponse) {
        handler.onResp(baseResponse, this);
    }

    @Override
    public void finish() {
        handler.finish(this);
        super.finish();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        // Returning false keeps any panel menu from being shown for this activity.
        return false;
    }
}
