// Stand-in for the Qupai recorder SDK (com.duanqu.qupai.android.app), not served by any registry:
// the recorder keeps no drafts, so there is nothing to delete.
package com.duanqu.qupai.android.app;

import android.content.Intent;

public class QupaiDraftManager {

    public void deleteDraft(Intent data) {
    }
}
