// Stand-in for the Qupai recorder SDK (com.duanqu.qupai.engine.session), not served by any
// registry: a recording session client as SessionClientActivityModule uses it (the factory type
// that made it and its create info).
package com.duanqu.qupai.engine.session;

public interface VideoSessionClient {

    Class<? extends SessionClientFactory> getCreator();

    VideoSessionCreateInfo getCreateInfo();
}
