// Stand-in for the Umeng push SDK (com.umeng.message), not served by any registry: callback of
// PushAgent.enable/disable.
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String errCode, String errDesc);
}
