/*
 * Dagger factory that builds a VideoSessionClient on each get call. It pulls the Activity and the
 * Bundle from their providers and passes them to the module's provideSessionClient. If the Bundle
 * or the intent extras lack the entries written by SessionClientActivityModule.apply, getInstance
 * returns null, and get turns that into a NullPointerException.
 */
package com.duanqu.qupai.engine.session;

import android.app.Activity;
import android.os.Bundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionClientActivityModule_ProvideSessionClientFactory implements Factory<VideoSessionClient> {
  private final SessionClientActivityModule module;
  private final Provider<Activity> activityProvider;
  private final Provider<Bundle> bundleProvider;

  public SessionClientActivityModule_ProvideSessionClientFactory(SessionClientActivityModule module, Provider<Activity> activityProvider, Provider<Bundle> bundleProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.bundleProvider = bundleProvider;
  }

  @Override 
  public VideoSessionClient get() {
    // Both providers are queried again on every call; nothing is cached between calls.
    VideoSessionClient provided = module.provideSessionClient(activityProvider.get(), bundleProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<VideoSessionClient> create(SessionClientActivityModule module, Provider<Activity> activityProvider, Provider<Bundle> bundleProvider) {  
    return new SessionClientActivityModule_ProvideSessionClientFactory(module, activityProvider, bundleProvider);
  }
}
