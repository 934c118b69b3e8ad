// Stand-in for DingTalk's share module, which no registry serves: what the app calls.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

public interface IDDShareApi {
    /**
     * Reads what DingTalk put in the intent and calls the handler with it; false when the intent
     * carries neither a response nor a request.
     */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
