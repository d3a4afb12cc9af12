// Stand-in for the Umeng push SDK (com.umeng.message), not served by any registry: no push
// channel is opened. One agent per process hands out a stable generated device token, reports
// success to every callback, and keeps the handlers the app sets so a caller can deliver a UMessage.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final String registrationId = UUID.randomUUID().toString();
    boolean enabled = true;
    UmengMessageHandler messageHandler;
    UmengNotificationClickHandler notificationClickHandler;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setResourcePackageName(String packageName) {
    }

    // The misspelling is the SDK's own method name.
    public void setNotificaitonOnForeground(boolean show) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(registrationId);
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        callBack.onMessage(true, "");
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        callBack.onMessage(true, "");
    }

    // Start-up statistics are not collected here.
    public void onAppStart() {
    }
}
