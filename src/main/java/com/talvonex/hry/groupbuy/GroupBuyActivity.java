package com.talvonex.hry.groupbuy;

import android.os.Bundle;

import com.talvonex.hry.dao.BaseAutoLayoutActivity;
import com.talvonex.hry.groupbuy.fragment.ClassificationFragment;

/** The group-buy categories screen: hosts a ClassificationFragment. */
public class GroupBuyActivity extends BaseAutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment is added after BaseAutoLayoutActivity's onCreate (its super.onCreate runs last).
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ClassificationFragment()).commitNow();
        }
    }

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // No layout of its own: the fragment fills the window's content frame.
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
    }
}
