/*
 * Checks that IMException's message falls back to its cause, that its JSON form holds code and
 * msg, and that its error code comes from an AIMError, or is -1 when there is none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.ark.AIMError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMExceptionTest {

    @Test
    public void messageFallsBackToCauseOnlyWhenOwnIsEmpty() {
        // An empty message, and not only a null one, makes getMessage use the cause; any non-empty
        // message takes precedence over the cause.
        IMException empty = new IMException(1, "");
        empty.initCause(new IllegalStateException("from cause"));
        IMException own = new IMException(1, "own");
        own.initCause(new IllegalStateException("from cause"));

        assertEquals("from cause", empty.getMessage());
        assertEquals("own", own.getMessage());
    }

    @Test
    public void toJsonHoldsCodeAndMessage() throws Exception {
        JSONObject json = new JSONObject(new IMException(7, "boom").toJson());

        assertEquals(7, json.getInt("code"));
        assertEquals("boom", json.getString("msg"));
    }

    @Test
    public void errorCodeComesFromAimErrorAndIsMinusOneWithout() {
        AIMError aimError = new AIMError();
        aimError.code = 42;

        assertEquals(42, new IMException(aimError).getErrorCode());
        // The cast makes the call pick the AIMError constructor for a null argument.
        IMException missing = new IMException((AIMError) null);
        assertEquals(-1, missing.getErrorCode());
        // toString is expected in the form errorCode: code, errorMsg: message, with a fixed
        // message supplied when the AIMError is missing.
        assertEquals("errorCode: -1, errorMsg: aimError is null.", missing.toString());
    }
}
