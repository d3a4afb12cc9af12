package com.drabetro.zzrb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

public class StartTest extends ServiceTest {
    @Test
    public void startShowsNewsTab() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        settle();
        assertNotNull(a.getSupportFragmentManager().getFragments());
        System.out.println("FRAGMENTS " + a.getSupportFragmentManager().getFragments());
    }
}
