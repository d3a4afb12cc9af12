package com.drabetro.zzrb.member;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.UserActivity;
import com.drabetro.zzrb.mime.UserDynamicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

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
        user.findViewById(R.id.layoutUsername).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.edtName)).setText("Four Renamed");
        name.findViewById(R.id.submit).performClick();
        idleUntil(() -> text(user, R.id.username).equals("Four Renamed"));
        assertEquals("Four Renamed", stored("4").getString("locke"));

        user.findViewById(R.id.layoutSex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        idleUntil(() -> text(user, R.id.sex).equals("男"));
        assertEquals(1, stored("4").getIntValue("sex"));

        shadowOf(user.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        user.findViewById(R.id.layoutHead).performClick();
        Intent picker = shadowOf(user).getNextStartedActivityForResult().intent;
        File face = new File(user.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(face)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(user).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(face.getPath()))));
        idleUntil(() -> stored("4").getString("headimg").contains("/upload/"));
        idleUntil(() -> stored("4").getString("headimg").equals(App.getInstance().getCurrentUser().headimg));

        logIn("2");
        long mine = server.stored("comments").stream().filter(c -> "2".equals(c.getString("userid"))).count();
        UserDynamicActivity dynamic = Robolectric.buildActivity(UserDynamicActivity.class).setup().get();
        idleUntil(() -> text(dynamic, R.id.dynamic).equals("动态" + mine + "条"));
        assertEquals("Reader Two", text(dynamic, R.id.name));
    }
}
