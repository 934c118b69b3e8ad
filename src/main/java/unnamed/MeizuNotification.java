/*
 * Builds the expanded view of a Meizu push notification: title, content, current time, the base
 * builder's style, and an optional large image. buildBigContentView acts only when MinSdkChecker
 * reports that notification building is supported. It then fills a RemoteViews from layout and
 * view ids looked up at run time through NotificationResources, and sets it as the notification's
 * bigContentView. addExpandableImage shows the image only when the message's style has a non-empty
 * url that yields a bitmap, and otherwise hides the image view.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

public class MeizuNotification extends BaseNotificationBuilder {
    public MeizuNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void buildBigContentView(Notification notification, MessageV3 message, PendingIntent pendingIntent) {
        if (MinSdkChecker.isSupportNotificationBuild()) {
            RemoteViews view = new RemoteViews(this.context.getPackageName(), NotificationResources.getExpandableLayoutId(this.context));
            view.setTextViewText(NotificationResources.getTitleId(this.context), message.getTitle());
            view.setTextViewText(NotificationResources.getContentId(this.context), message.getContent());
            // RemoteViews calls the time view's "setTime" method by name, passing the current time
            // in milliseconds.
            view.setLong(NotificationResources.getTimeId(this.context), "setTime", System.currentTimeMillis());
            this.applyNotificationStyle(view, message);
            this.addExpandableImage(view, message);
            notification.bigContentView = view;
        }
    }

    public final void addExpandableImage(RemoteViews views, MessageV3 message) {
        // With no style, or when shouldSkipImage is true, the image view keeps its layout-defined
        // visibility.
        if (message.getNotificationStyle() != null && !this.shouldSkipImage()) {
            if (!TextUtils.isEmpty(message.getNotificationStyle().getExpandableImageUrl())) {
                Bitmap image = this.loadBitmap(message.getNotificationStyle().getExpandableImageUrl());
                if (image != null) {
                    views.setViewVisibility(NotificationResources.getExpandableImageId(this.context), View.VISIBLE);
                    views.setImageViewBitmap(NotificationResources.getExpandableImageId(this.context), image);
                    return;
                }
            }
            // Reached when the url is empty or no bitmap was loaded.
            views.setViewVisibility(NotificationResources.getExpandableImageId(this.context), View.GONE);
        }
    }
}
