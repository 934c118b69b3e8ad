/*
 * Checks Logger in three cases. With debugEnabled set, each level writes to the Android log under
 * the caller's file name, prefixed with the calling method and line. Without it, nothing is
 * written. A lone message is not run through formatting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /**
     * debugEnabled is static, so it is reset after each test to keep it from carrying into the
     * next one.
     */
    @After
    public void tearDown() {
        Logger.debugEnabled = false;
    }

    private static Throwable thrownHere() {
        return new IllegalStateException("broken");
    }

    @Test
    public void withDebugEnabledEachLevelReachesTheLogTaggedWithCallerFile() {
        Logger.debugEnabled = true;
        Logger.logInfo("value %d", 3);
        Logger.logDebug("plain");
        Logger.logError("error %s", "x");
        Throwable throwable = thrownHere();
        Logger.logThrowable(throwable);

        // The tag is LoggerTest because the calls come from LoggerTest.java, so lines logged under
        // other tags are not counted.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("LoggerTest");
        assertEquals(4, items.size());
        assertEquals(Log.INFO, items.get(0).type);
        // Example: logInfo("value %d", 3) is expected to give [methodName():line]value 3, with the
        // line number matched by \d+.
        assertTrue(items.get(0).msg,
                items.get(0).msg.matches("\\[withDebugEnabledEachLevelReachesTheLogTaggedWithCallerFile\\(\\):\\d+]value 3"));
        assertEquals(Log.DEBUG, items.get(1).type);
        assertTrue(items.get(1).msg.endsWith("]plain"));
        assertEquals(Log.ERROR, items.get(2).type);
        assertTrue(items.get(2).msg.endsWith("]error x"));
        assertEquals(Log.ERROR, items.get(3).type);
        // logThrowable is expected to pass this same Throwable object to the log, not its text.
        assertSame(throwable, items.get(3).throwable);
    }

    @Test
    public void withoutDebugNothingIsWritten() {
        Logger.logInfo("hidden");
        Logger.logError("hidden");
        Logger.logThrowable(thrownHere());

        assertEquals(0, ShadowLog.getLogsForTag("LoggerTest").size());
    }

    @Test
    public void loneTextIsNotParsedAsFormat() {
        // Formatting "100%" would throw on the dangling %, so a message with no arguments must
        // come back unchanged.
        assertEquals("100%", Logger.formatMessage("100%"));
    }
}
