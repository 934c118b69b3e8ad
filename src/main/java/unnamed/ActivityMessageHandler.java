/*
 * Shows a title-and-description dialog on the main thread for message data posted to it, replacing
 * any dialog it showed before. postMessage wraps the data in a Message whose what is 17, and
 * handleMessage turns it into a DialogRequest that it hands to the current route. cancelMessage
 * and dismissCurrent undo this through the same route. currentRequest is the only shared state and
 * tracks the dialog still on screen.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class ActivityMessageHandler extends Handler {
    /**
     * Dialog last handed to a route, or null; dismissCurrent clears it.
     */
    public DialogRequest currentRequest;

    public final Activity activity;

    public ActivityMessageHandler(Activity activity) {
        // Bound to the main looper, so dialog work runs on the UI thread whichever thread posts.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 17) {
            // Any other payload is ignored without touching the dialog already shown.
            if (!(msg.obj instanceof MessageCenter.MessageData)) {
                return;
            }
            // The old dialog goes before the route check, so it is dismissed even when no new one
            // can be shown.
            dismissCurrent();
            Route route = TaskManager.getCurrentRoute();
            if (route == null) {
                return;
            }
            currentRequest = new DialogRequest(activity);
            MessageCenter.MessageData message = (MessageCenter.MessageData)msg.obj;
            JsonParams params = new JsonParams();
            // The dialog reads its text from the "desc" and "title" keys.
            params.put("desc", message.getDesc());
            params.put("title", message.getTitle());
            currentRequest.setParams(params);
            route.showDialog(currentRequest);
        }
    }

    public void postMessage(Object data) {
        Message msg = Message.obtain();
        msg.what = 17;
        msg.obj = data;
        // On Android R and later, posts wait 500 ms, which leaves a window in which cancelMessage
        // can still remove them; earlier versions send at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            sendMessageDelayed(msg, 500L);
        } else {
            sendMessage(msg);
        }
    }

    public final void dismissCurrent() {
        if (currentRequest == null) {
            return;
        }
        Route route = TaskManager.getCurrentRoute();
        if (route != null) {
            route.dismissDialog(currentRequest);
        }
        currentRequest = null;
    }

    public void cancelMessage(String key) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Handler matches obj by identity, so only queued messages carrying the exact instance
            // MessageCenter returns for key are dropped.
            removeMessages(17, MessageCenter.getMessage(key));
            MessageCenter.removeMessage(key);
        }
        dismissCurrent();
    }
}
