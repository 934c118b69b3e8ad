// Stand-in for DingTalk's share module, which no registry serves: what the app reads.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseReq {
    public String mTransaction;
}
