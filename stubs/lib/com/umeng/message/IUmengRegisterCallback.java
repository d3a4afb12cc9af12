// Stand-in for the Umeng push SDK (com.umeng.message), not served by any registry: callback of
// PushAgent.register, given the device token.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
