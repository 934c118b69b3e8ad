/*
 * Drives the DingTalk share screen with an intent that carries a response, one that carries a
 * request, and one that carries nothing. It checks what the hn0 handler logs, that the screen
 * finishes, and that the handler drops its share API.
 */
package com.obtatec.driver.ddshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.hn0;

@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {

    /**
     * setup() takes the screen through create, start and resume, so the intent has already been
     * handled when this returns.
     */
    private static DDShareActivity open(Intent intent) {
        return Robolectric.buildActivity(DDShareActivity.class, intent).setup().get();
    }

    /**
     * Only messages under hn0's tag are kept, and Robolectric clears the log between tests, so
     * each test sees only its own handler lines.
     */
    private static List<String> handlerLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(hn0.TAG)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void responseReachesHandlerWhichLogsItAndClosesScreen() {
        DDShareActivity activity = open(new Intent()
                .putExtra(DDShareApiFactory.EXTRA_ERR_CODE, -2)
                .putExtra(DDShareApiFactory.EXTRA_ERR_STR, "cancelled"));

        // The extras -2 and cancelled reach the handler as a BaseResp, and hn0.onResp formats them
        // into exactly this one line.
        assertEquals(List.of("share response: errCode=-2, errStr=cancelled"), handlerLog());
        assertTrue(activity.isFinishing());
        // finish() was forwarded: the handler gave up its share API.
        assertNull(activity.handler.shareApi);
    }

    @Test
    public void requestClosesScreenThroughOnReq() {
        DDShareActivity activity = open(new Intent().putExtra(DDShareApiFactory.EXTRA_TRANSACTION, "t1"));

        assertEquals(List.of("share request: transaction=t1"), handlerLog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyIntentClosesScreenWithNoCall() {
        DDShareActivity activity = open(new Intent());

        // With no extras, handleIntent returns false, so hn0.onCreate finishes the screen without
        // calling onReq or onResp, and nothing is logged.
        assertEquals(List.of(), handlerLog());
        assertTrue(activity.isFinishing());
        // The share API is expected to be null on this path too, so the screen's finish is
        // expected to reach the handler here as well.
        assertNull(activity.handler.shareApi);
    }
}
