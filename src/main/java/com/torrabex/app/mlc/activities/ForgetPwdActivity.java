/*
 * Shows a title-less screen with two swipeable pages, phone recovery first and mail recovery
 * second, whose submit buttons live inside the pages themselves. onCreate builds the page list and
 * hands it, with the section titles, to one adapter. It then binds the pager that uses this
 * adapter to both a tab strip and an underline indicator. The top bar's left button only closes
 * the activity.
 */
package com.torrabex.app.mlc.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.viewpagerindicator.TabPageIndicator;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.ContentFrameAdapter;
import com.torrabex.app.mlc.fragment.ForgetMailFragment;
import com.torrabex.app.mlc.fragment.ForgetPhoneFragmen;
import com.torrabex.app.mlc.view.UnScrollViewPage;
import com.torrabex.app.mlc.view.UnderlinePageIndicatorEx;

import java.util.ArrayList;

/**
 * 找回密码：手机找回、邮箱找回两页，提交按钮在各页内
 */
public class ForgetPwdActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The no-title feature has to be requested before setContentView, otherwise the window
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forget_pwd);

        findViewById(R.id.topbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<Fragment> contentList = new ArrayList<Fragment>();
        contentList.add(new ForgetPhoneFragmen());
        contentList.add(new ForgetMailFragment());
        ContentFrameAdapter contentAdapter = new ContentFrameAdapter(getSupportFragmentManager());
        contentAdapter.setmContentList(contentList);
        // Titles come from a string array beside the two pages, so when a page is added or moved,
        // keep the array entries in the same order as contentList.
        contentAdapter.setmTitleList(getResources().getStringArray(R.array.forget_sections));

        UnScrollViewPage pager = (UnScrollViewPage) findViewById(R.id.pager);
        pager.setAdapter(contentAdapter);

        TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        tabPageIndicator.setViewPager(pager);

        UnderlinePageIndicatorEx underlinePageIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);
        underlinePageIndicator.setViewPager(pager);
        // With fading off, the underline stays drawn at all times instead of fading out when the
        // pager is idle.
        underlinePageIndicator.setFades(false);

        // Registers the underline indicator as the listener that the tab strip passes page changes
        // on to.
        tabPageIndicator.setOnPageChangeListener(underlinePageIndicator);
    }
}
