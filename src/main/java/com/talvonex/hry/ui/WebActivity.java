package com.talvonex.hry.ui;

import android.os.Bundle;

import com.talvonex.hry.dao.BaseAutoLayoutActivity;
import com.talvonex.hry.fragment.WebFragment;

/** Shows a web page: hosts a WebFragment whose arguments are this screen's extras. */
public class WebActivity extends BaseAutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment is added after BaseAutoLayoutActivity's onCreate (its super.onCreate runs last).
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            WebFragment fragment = new WebFragment();
            fragment.setArguments(extras == null ? new Bundle() : extras);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // No layout of its own: the fragment fills the window's content frame, a stable id across recreation.
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }
}
