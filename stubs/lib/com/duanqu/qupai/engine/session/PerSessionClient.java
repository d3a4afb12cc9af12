// Stand-in for the Qupai recorder SDK (com.duanqu.qupai.engine.session), not served by any
// registry: the Dagger scope of one session client.
package com.duanqu.qupai.engine.session;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerSessionClient {
}
