// Stand-in for the AutoLayout library (com.zhy.autolayout), not served by any registry:
// AutoLayoutActivity is the base of every screen (through base.BaseActivity). It is an
// AppCompatActivity; the app's screens use its support fragment manager, action bar and the
// other AppCompatActivity members. View sizes are scaled to the screen by utils.AutoUtils (see
// there).
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
