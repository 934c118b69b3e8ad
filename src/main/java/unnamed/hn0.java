package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.obtatec.driver.R;

/**
 * Handles what DingTalk hands to the share screen: the outcome of a share or a request.
 */
public class hn0 {
    public static final String TAG = "DDShare";

    public IDDShareApi shareApi;

    public void onCreate(Bundle bundle, Activity activity, IDDAPIEventHandler eventHandler) {
        shareApi = DDShareApiFactory.createDDShareApi(activity, activity.getString(R.string.dingtalk_app_id));
        // An intent that DingTalk sent nothing in leaves the screen nothing to do.
        if (!shareApi.handleIntent(activity.getIntent(), eventHandler)) {
            activity.finish();
        }
    }

    public void onReq(BaseReq req, Activity activity) {
        Log.i(TAG, "share request: transaction=" + req.mTransaction);
        activity.finish();
    }

    public void onResp(BaseResp resp, Activity activity) {
        Log.i(TAG, "share response: errCode=" + resp.mErrCode + ", errStr=" + resp.mErrStr);
        activity.finish();
    }

    public void finish(Activity activity) {
        shareApi = null;
    }
}
