/*
 * Wraps the Umeng push agent for the app. initUMeng sets up the SDK, registers the vendor push
 * channels, installs the shared click and message handlers, and binds the logged-in user's id as
 * an alias of type "UserId". Notifications built by the message handler use the channel from
 * createNotificationChannel on Android O and later. Clicks with a custom action open PushActivity
 * with the message's custom payload. setAlias and delAlias attach and detach the alias after login
 * changes, and startPush and closePush switch delivery on and off.
 */
package com.drabetro.zzrb.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.PushActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import common.util.ui.toast.ToastUtil;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushUtil {

    /**
     * Reads the device's registration id straight from the push agent, which holds the token after
     * registration.
     */
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    public static void initUMeng(Context context, String channel) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Pins the package the SDK uses for resource lookup to the app's package name.
        mPushAgent.setResourcePackageName("com.drabetro.zzrb");
        //初始化组件化基础库
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        UMConfigure.setLogEnabled(true);
        //xiaomi
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");

        //huawei
        HuaWeiRegister.register((App) context);

        //oppo
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");

        //meizu
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");

        mPushAgent.setNotificaitonOnForeground(true);//当应用在前台显示通知
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.setMessageHandler(messageHandler);
        // The token is not stored here; getRegistrationId reads it back from the agent when
        // needed.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String token) {
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        // The alias is bound here only when someone is already logged in; a later login has to
        // call setAlias itself.
        if (App.getInstance().isLogin()) {
            mPushAgent.addAlias(App.getInstance().getCurrentUser().userid, "UserId", (isSuccess, message) -> {
            });
        }
    }

    /**
     * Only the custom action is changed; launchApp, openActivity and openUrl pass straight through
     * to the SDK's default behaviour.
     */
    private static final UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage uMessage) {
            super.dealWithCustomAction(context, uMessage);
            Intent intent = new Intent(context, PushActivity.class);
            intent.putExtra("data", uMessage.custom);
            // NEW_TASK is required because the context here may not be an Activity, and starting
            // an activity from such a context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @Override
        public void launchApp(Context context, UMessage uMessage) {
            super.launchApp(context, uMessage);
        }

        @Override
        public void openActivity(Context context, UMessage uMessage) {
            super.openActivity(context, uMessage);
        }

        @Override
        public void openUrl(Context context, UMessage uMessage) {
            super.openUrl(context, uMessage);
        }
    };

    /**
     * The alias type "UserId" must match the one used in initUMeng and delAlias, or deleting would
     * not remove this alias.
     */
    public static void setAlias(Context context, String userId) {
        PushAgent.getInstance(context).addAlias(userId, "UserId", (isSuccess, message) -> {
        });
    }

    public static void delAlias(Context context, String userId) {
        // A null id returns before the SDK is called.
        if (userId == null) {
            return;
        }
        PushAgent.getInstance(context).deleteAlias(userId, "UserId", (isSuccess, message) -> {
        });
    }

    private static UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public void dealWithCustomMessage(Context context, UMessage uMessage) {
            super.dealWithCustomMessage(context, uMessage);
//            自定义消息的回调方法
        }

        @Override
        public void dealWithNotificationMessage(Context context, UMessage uMessage) {
            super.dealWithNotificationMessage(context, uMessage);
//            通知消息的回调方法
        }

        @Override
        public Notification getNotification(Context context, UMessage uMessage) {
//            自定义通知样式
            Notification.Builder builder;
            // From Android O on, a notification needs a channel id. The channel is created through
            // the App instance, not the passed context, on every notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, createNotificationChannel(App.getInstance()));
            } else {
                builder = new Notification.Builder(context);
            }

            // The small icon comes from the SDK's getSmallIconId, and the title and text come
            // straight from the message.
            builder.setAutoCancel(true)
                    .setSmallIcon(getSmallIconId(context, uMessage))
                    .setContentTitle(uMessage.title)
                    .setContentText(uMessage.text)
                    .setWhen(System.currentTimeMillis());

            return builder.build();
        }
    };

    /**
     * Registers the channel "channelId" and returns its id. Creating a channel again with the same
     * id does not add a second channel. Below Android O it returns null and registers nothing.
     */
    public static String createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "channelId";
            String NOTIFICATION_CHANNEL_NAME = "channelName";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("channelDescription");//频道的描述
            notificationChannel.enableVibration(true);//是否允许震动
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//锁屏上显示完整通知内容

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(notificationChannel);
            return NOTIFICATION_CHANNEL_ID;
        } else {
            return null;
        }
    }

    /**
     * Re-enables delivery and shows a short toast once the SDK reports success; failures are
     * ignored.
     */
    public static void startPush(Context context) {
//        开启推送
        PushAgent.getInstance(context).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show(context, "\u5f00\u542f\u6210\u529f");
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        // The click handler is set again here so custom actions still open PushActivity after push
        // is re-enabled.
        PushAgent.getInstance(context).setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * Turns off delivery for this device; both success and failure callbacks are ignored, so
     * callers get no result.
     */
    public static void closePush(Context context) {
//        关闭推送
        PushAgent.getInstance(context).disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }
}
