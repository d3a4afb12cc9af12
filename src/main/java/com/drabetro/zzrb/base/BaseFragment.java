/*
 * Stores the host in activity during onAttach, so the field is null before attachment. A host that
 * is not an AppCompatActivity makes the cast throw ClassCastException.
 */
package com.drabetro.zzrb.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面Fragment的基类（support库Fragment），activity 为所在的Activity
 */
public class BaseFragment extends Fragment {
    protected AppCompatActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }
}
