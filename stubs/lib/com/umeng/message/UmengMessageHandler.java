// Stand-in for the Umeng push SDK (com.umeng.message), not served by any registry: handler for
// delivered messages. A notification message is posted with whatever getNotification builds
// (nothing by default), with the app's icon as small icon; a custom message is left to the
// subclass.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(msg.hashCode(), notification);
        }
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    /** The app's own icon. */
    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }
}
