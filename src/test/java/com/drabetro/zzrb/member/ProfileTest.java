/*
 * Changes the logged-in member's name, sex and avatar from the user screen and checks each one in
 * the stored member record. The avatar path goes picker result, then upload, then save. A failed
 * upload and a failed save must each show a toast and close the progress dialog. The dynamic
 * screen must show the member's own comment count and name. The paging test posts twenty comments,
 * then loads page after page. It makes one load fail, checks that the same page is asked for
 * again, and checks that the empty last page keeps the rows already shown.
 */
package com.drabetro.zzrb.member;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.UserActivity;
import com.drabetro.zzrb.mime.UserDynamicActivity;
import com.drabetro.zzrb.requestbean.SetDiscussListReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M4: name, sex and avatar changed and stored; the member's dynamic. */
public class ProfileTest extends MemberScreens {
    @Test
    public void nameSexAndAvatarStoredThenDynamicShown() throws IOException {
        logIn("4");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        // The name row opens a dialog, which ShadowDialog returns as the latest one.
        user.findViewById(R.id.layoutUsername).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.edtName)).setText("Four Renamed");
        name.findViewById(R.id.submit).performClick();
        idleUntil(() -> text(user, R.id.username).equals("Four Renamed"));
        assertEquals("Four Renamed", stored("4").getString("locke"));

        user.findViewById(R.id.layoutSex).performClick();
        // The choice behind R.id.open stores sex 1, and the user screen shows its label.
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        idleUntil(() -> text(user, R.id.sex).equals("男"));
        assertEquals(1, stored("4").getIntValue("sex"));

        // Camera permission is granted beforehand, so the head click starts the picker for a
        // result.
        shadowOf(user.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        user.findViewById(R.id.layoutHead).performClick();
        Intent picker = shadowOf(user).getNextStartedActivityForResult().intent;
        File face = new File(user.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(face)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The picker's answer is faked: a SELECTED_PHOTOS list holding the one written file.
        shadowOf(user).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(face.getPath()))));
        // Two waits: first the upload path reaches the stored record, then the current member in
        // App carries the same headimg.
        idleUntil(() -> stored("4").getString("headimg").contains("/upload/"));
        idleUntil(() -> stored("4").getString("headimg").equals(App.getInstance().getCurrentUser().headimg));
        String face4 = stored("4").getString("headimg");

        // A failed upload (an empty file) or a failed save is told and closes the progress; the head stays.
        File empty = new File(user.getCacheDir(), "empty.png");
        // An empty file makes the upload fail.
        empty.createNewFile();
        shadowOf(user).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(empty.getPath()))));
        idleUntil(() -> "上传图片失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed upload leaves the stored head as it was after the first change.
        assertEquals(face4, stored("4").getString("headimg"));
        login("99");
        shadowOf(user).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(face.getPath()))));
        idleUntil(() -> "修改个人信息失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        logIn("2");
        // The expected count is read from the stored comments of member 2, so the label is checked
        // against the service, not a fixed number.
        long mine = server.stored("comments").stream().filter(c -> "2".equals(c.getString("userid"))).count();
        UserDynamicActivity dynamic = Robolectric.buildActivity(UserDynamicActivity.class).setup().get();
        idleUntil(() -> text(dynamic, R.id.dynamic).equals("动态" + mine + "条"));
        assertEquals("Reader Two", text(dynamic, R.id.name));
    }

    /** Twenty comments are two pages of the dynamic: a failed second page is asked for again, and the empty third keeps the rows. */
    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void dynamicPagesOnAfterAFailedPageAndKeepsItsRowsAtTheEnd() throws Exception {
        // Twenty comments by member 3, each sent through App with a no-op reply handler; the next
        // line waits until all are stored.
        for (int i = 0; i < 20; i++) {
            SetDiscussListReq post = new SetDiscussListReq();
            post.newsid = "30";
            post.userid = "3";
            post.comment = "Note " + i;
            App.getInstance().requestJsonData(post, r -> { }, null);
        }
        idleUntil(() -> server.stored("comments").stream().filter(c -> "3".equals(c.getString("userid"))).count() == 20);
        logIn("3");
        UserDynamicActivity dynamic = Robolectric.buildActivity(UserDynamicActivity.class).setup().get();
        RecyclerView list = dynamic.findViewById(R.id.recyclerview);
        idleUntil(() -> text(dynamic, R.id.dynamic).equals("动态20条"));
        // The queue is swapped around the next loadMore, so that page request fails. The following
        // loadMore must ask for the same page again for the count to reach 22.
        RequestQueue online = queue(offline());
        loadMore(list);
        queue(online).stop();
        loadMore(list);
        idleUntil(() -> list.getAdapter().getItemCount() == 22);
        loadMore(list);
        // Loading past the end returns nothing more; the list stays shown and keeps its 22 items.
        assertTrue(list.isShown());
        assertEquals(22, list.getAdapter().getItemCount());
    }
}
