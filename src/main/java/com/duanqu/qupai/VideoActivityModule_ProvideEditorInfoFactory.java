/*
 * Dagger factory that supplies an EditorCreateInfo by calling the module's provideEditorInfo on
 * every get call.
 */
package com.duanqu.qupai;

import com.duanqu.qupai.recorder.EditorCreateInfo;

import dagger.internal.Factory;

public final class VideoActivityModule_ProvideEditorInfoFactory implements Factory<EditorCreateInfo> {
  private final VideoActivityModule module;

  public VideoActivityModule_ProvideEditorInfoFactory(VideoActivityModule module) {
    this.module = module;
  }

  @Override 
  public EditorCreateInfo get() {
    EditorCreateInfo provided = module.provideEditorInfo();
    // A null from the module becomes a NullPointerException here, so get never hands null to the
    // code being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EditorCreateInfo> create(VideoActivityModule module) {  
    return new VideoActivityModule_ProvideEditorInfoFactory(module);
  }
}
