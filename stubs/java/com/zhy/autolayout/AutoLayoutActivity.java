// Stand-in for AutoLayout: a plain AppCompatActivity (the layouts use dp, no design-size scaling).
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
