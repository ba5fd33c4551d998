/*
 * Hosts sign-up by phone or by e-mail as two pages of a pager under tab and underline indicators,
 * with one shared agreement checkbox and one register button. Pressing register forwards to submit
 * on whichever fragment is the current page, but only while the agreement is ticked. The activity
 * registers itself with ActivityManager in onCreate and removes itself in onDestroy.
 */
package com.torrabex.app.mlc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.ContentFrameAdapter;
import com.torrabex.app.mlc.fragment.BaseRegisterFragment;
import com.torrabex.app.mlc.fragment.RegisterByMailFragment;
import com.torrabex.app.mlc.fragment.RegisterByPhoneFragment;
import com.torrabex.app.mlc.util.ActivityManager;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.view.UnScrollViewPage;
import com.torrabex.app.mlc.view.UnderlinePageIndicatorEx;

import java.util.ArrayList;

public class RegisterActivity extends FragmentActivity {

    private ArrayList<Fragment> mContentList;

    private UnScrollViewPage mPager;

    private ContentFrameAdapter mContentAdapter;

    private TabPageIndicator mTabPageIndicator;

    private UnderlinePageIndicatorEx mUnderlinePageIndicator;

    private CheckBox check;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        ActivityManager.getInstance().pushActivity(this);

        Button button = (Button) findViewById(R.id.topbar_left);
        button.setOnClickListener(clickListener);

        // initData builds the adapter that setupViews then hands to the pager, so this order
        // matters.
        initData();
        setupViews();
    }

    private void setupViews() {
        check = (CheckBox) findViewById(R.id.register_check);
        // The agreement starts accepted.
        check.setChecked(true);
        // 用户协议
        TextView user_agreement = (TextView) findViewById(R.id.user_agreement);
        user_agreement.setOnClickListener(clickListener);
        // 注册
        Button register = (Button) findViewById(R.id.register_button);
        register.setOnClickListener(clickListener);

        mPager = (UnScrollViewPage) findViewById(R.id.pager);
        mPager.setAdapter(mContentAdapter);

        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        mTabPageIndicator.setViewPager(mPager);

        mUnderlinePageIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);
        mUnderlinePageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setFades(false);

        mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);
    }

    private void initData() {
        mContentList = new ArrayList<Fragment>();
        String[] arrStrings = getResources().getStringArray(R.array.register_sections);
        // The order of these calls sets the page index, 0 for phone and 1 for mail, paired by
        // position with the register_sections titles.
        mContentList.add(new RegisterByPhoneFragment());
        mContentList.add(new RegisterByMailFragment());
        mContentAdapter = new ContentFrameAdapter(getSupportFragmentManager());
        mContentAdapter.setmContentList(mContentList);
        mContentAdapter.setmTitleList(arrStrings);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the push in onCreate so the manager no longer lists this activity.
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.topbar_left:
                    finish();
                    break;
                case R.id.register_button:
                    // The current pager index equals the position in mContentList because the
                    // adapter was given that same list, and each entry must be a
                    // BaseRegisterFragment for the cast to hold.
                    if (check.isChecked()) {
                        ((BaseRegisterFragment) mContentList.get(mPager.getCurrentItem())).submit();
                    } else {
                        Util.showToast(RegisterActivity.this, R.string.register_agreement);
                    }
                    break;
                case R.id.user_agreement:
                    // Opens the same agreement screen that PaymentActivity opens.
                    Intent intent = new Intent(RegisterActivity.this,
                            RegisterUserAgreementActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

}
