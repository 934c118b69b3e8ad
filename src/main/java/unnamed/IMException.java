/*
 * Exception that carries an integer error code. It is built either from an AIMError or from an
 * explicit code and message. getMessage falls back to the cause's message when its own is null or
 * empty. toJson and toString expose the code and message in that same order.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ark.AIMError;

import org.json.JSONException;
import org.json.JSONObject;

public class IMException extends Exception {

    public final int errorCode;

    public IMException(final AIMError aimError) {
        super(aimError == null ? "aimError is null." : aimError.toString());
        // -1 marks the null-AIMError case; otherwise the code is taken from the AIMError's code
        // field.
        errorCode = aimError == null ? -1 : aimError.code;
    }

    public IMException(final int errorCode, final String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    @Nullable
    @Override
    public String getMessage() {
        final String message = super.getMessage();
        // The cause is used only when the own message is null or empty and a cause exists;
        // otherwise the own message, possibly null, is returned.
        if (TextUtils.isEmpty(message) && getCause() != null) {
            return getCause().getMessage();
        } else {
            return message;
        }
    }

    public String toJson() {
        final JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("code", errorCode);
            // On Android, putting a null value removes the key, so new IMException(5, null) with
            // no cause serialises as {"code":5}.
            errorJson.put("msg", getMessage());
        } catch (JSONException e) {
            IMLog.log(IMException.class.getSimpleName(), e.getMessage());
        }
        return errorJson.toString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    @NonNull
    public String toString() {
        return "errorCode: " + getErrorCode() + ", errorMsg: " + getMessage();
    }
}
