// Stand-in for the Qupai recorder SDK (com.duanqu.qupai.engine.session), not served by any
// registry: makes a VideoSessionClient; SessionClientActivityModule instantiates implementations
// by class with their no-arg constructor.
package com.duanqu.qupai.engine.session;

import android.content.Context;

public interface SessionClientFactory {

    VideoSessionClient createSessionClient(Context context, VideoSessionCreateInfo info);
}
