// Stand-in for DingTalk's share module, which no registry serves: what the app calls.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public class DDShareApiFactory {
    /** The extras that this stand-in reads: a response's code and message, a request's id. */
    public static final String EXTRA_ERR_CODE = "ddshare_err_code";
    public static final String EXTRA_ERR_STR = "ddshare_err_str";
    public static final String EXTRA_TRANSACTION = "ddshare_transaction";

    /**
     * The stand-in registers nothing with DingTalk, so the context and app id are not kept.
     */
    public static IDDShareApi createDDShareApi(Context context, String appId) {
        return DDShareApiFactory::handleIntent;
    }

    static boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        if (extras.containsKey(EXTRA_ERR_CODE)) {
            BaseResp resp = new BaseResp();
            resp.mErrCode = extras.getInt(EXTRA_ERR_CODE);
            resp.mErrStr = extras.getString(EXTRA_ERR_STR);
            handler.onResp(resp);
            return true;
        }
        if (extras.containsKey(EXTRA_TRANSACTION)) {
            BaseReq req = new BaseReq();
            req.mTransaction = extras.getString(EXTRA_TRANSACTION);
            handler.onReq(req);
            return true;
        }
        return false;
    }
}
