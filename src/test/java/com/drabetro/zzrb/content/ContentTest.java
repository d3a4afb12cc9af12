package com.drabetro.zzrb.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.zzrb.ServiceTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** What the member-content tests share: a logged-in member and finding shown views. */
abstract class ContentTest extends ServiceTest {

    /** Lets the screens lay out (lists bind their rows on a frame). */
    static void frame() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Shown views with this id, in order. */
    static List<View> all(View root, int id) {
        List<View> l = new ArrayList<>();
        if (root.getId() == id && root.isShown()) l.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) l.addAll(all(((ViewGroup) root).getChildAt(i), id));
        }
        return l;
    }

    /** Whether a shown view without an id shows this text. */
    static boolean shows(View root, String text) {
        for (View v : all(root, View.NO_ID)) if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        return false;
    }

    static List<String> texts(View root, int id) {
        List<String> l = new ArrayList<>();
        for (View v : all(root, id)) l.add(((TextView) v).getText().toString());
        return l;
    }
}
