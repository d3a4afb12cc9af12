// Stand-in for the Umeng push SDK (com.umeng.message.UTrack), not served by any registry: only the
// alias callback type that PushAgent.addAlias/deleteAlias report to.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
