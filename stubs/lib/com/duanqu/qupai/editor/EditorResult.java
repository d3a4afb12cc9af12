// Stand-in for the Qupai recorder SDK (com.duanqu.qupai.editor), not served by any registry: reads
// a recording's result (video path, thumbnail paths, duration in ms) from the result intent's
// extras.
package com.duanqu.qupai.editor;

import android.content.Intent;

public class EditorResult {

    public static final String XTRA_PATH = "qupai.edit.result.path";
    public static final String XTRA_THUMBNAIL = "qupai.edit.result.thumbnail";
    public static final String XTRA_DURATION = "qupai.edit.result.duration";

    private final Intent intent;

    public EditorResult(Intent intent) {
        this.intent = intent;
    }

    public String getPath() {
        return intent.getStringExtra(XTRA_PATH);
    }

    public String[] getThumbnail() {
        return intent.getStringArrayExtra(XTRA_THUMBNAIL);
    }

    public long getDuration() {
        return intent.getLongExtra(XTRA_DURATION, 0);
    }
}
