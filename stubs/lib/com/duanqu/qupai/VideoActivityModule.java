// Stand-in for the Qupai recorder SDK (com.duanqu.qupai), not served by any registry: the Dagger
// module of the recorder activity, providing the EditorCreateInfo it was built with.
package com.duanqu.qupai;

import com.duanqu.qupai.recorder.EditorCreateInfo;

import dagger.Module;
import dagger.Provides;

@Module
public class VideoActivityModule {

    private final EditorCreateInfo editorInfo;

    public VideoActivityModule(EditorCreateInfo editorInfo) {
        this.editorInfo = editorInfo;
    }

    @Provides
    EditorCreateInfo provideEditorInfo() {
        return editorInfo;
    }
}
