/*
 * Draws one tab of the bottom bar from an inflated layout with a label, an icon button and a
 * badge, styled by the MainMenuItem XML attributes. The active and inactive states swap the label
 * colour and the button background, and tell the attached fragment whether it is active. _num and
 * hasNewMsg mirror whatever count the badge view returns, and the count drops as the fragment
 * reports read messages through its listener. MainMenu sets the fragment field and calls
 * showFragment and hideFragment to build its switch transaction.
 */
package com.torrabex.app.mlc.view.mainmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.fragment.base.BaseFragment;
import com.torrabex.app.widget.BadgeView;
import com.torrabex.app.widget.ViewCompat;

@SuppressLint("NewApi")
public class MainMenuItem extends LinearLayout {
    public TextView tv;
    public Button btn;
    public LinearLayout menull;
    public BadgeView newTips;
    private int activeTvColor = R.color.ztt_bottom_tool_bar_text_color_checked;// 默认选中字体颜色
    private int unActiveTvColor = R.color.ztt_bottom_tool_bar_text_color_normal;// 默认不选中字体颜色
    private Drawable activeBtnBg;
    private Drawable unActiveBtnBg;
    public BaseFragment fragment;
    private boolean hasNewMsg = false;
    /**
     * The last count returned by the badge; hasNewMsg is true only while it is above zero.
     */
    private int _num = 0;

    private BaseFragment.BaseFragmentListener baseFragmentListener = new BaseFragment.BaseFragmentListener() {
        /**
         * 阅读指定数目的新消息后，减去指定的数目
         *
         * @param numToRemove 将要减掉的数目
         */
        @Override
        public void onReadedNewMsg(int numToRemove) {
            // The badge does the subtraction and returns the new count, which is stored here so
            // hasNewMsg follows it.
            _num = newTips.removeTipNum(numToRemove);
            hasNewMsg = _num > 0;
        }
    };

    public MainMenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.main_menu_item, this,   true);

        tv = (TextView) findViewById(R.id.txt);
        btn = (Button) findViewById(R.id.btn);
        menull = (LinearLayout) findViewById(R.id.menull);
        newTips = (BadgeView) findViewById(R.id.newTips);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MainMenuItem);

        // styleable indices: 0 text, 1 active background, 2 inactive background
        activeBtnBg = mTypedArray
                .getDrawable(1);
        unActiveBtnBg = mTypedArray
                .getDrawable(2);
        tv.setText(mTypedArray.getString(0));
        mTypedArray.recycle();
        // Every item starts inactive with an empty badge until MainMenu makes one active.
        setUnActive();// 默认不选择
        hideNewMsgNum();
    }

    public MainMenuItem(Context context) {
        this(context, null);
    }

    public MainMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks land on the inner menull layout, not on the item itself, and are passed on with
        // the item as the view; MainMenu relies on this to find the tapped index. A null listener
        // leaves a handler that ignores clicks.
        this.menull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (l != null) {
                    l.onClick(MainMenuItem.this);
                }
            }
        });

    }

    public void setActive() {
        if (fragment != null) {
            // beforeActived is called before setActived(true), so the fragment can get ready
            // before it is flagged active.
            fragment.beforeActived();
            fragment.setActived(true);
        }
        Resources res = getResources();
        tv.setTextColor(res.getColor(activeTvColor));
        ViewCompat.setBackground(this.btn, activeBtnBg);
    }

    public void setUnActive() {
        if (fragment != null) {
            fragment.setActived(false);
        }
        Resources res = getResources();
        tv.setTextColor(res.getColor(unActiveTvColor));
        ViewCompat.setBackground(this.btn, unActiveBtnBg);
    }

    /**
     * Only stores the drawables; they show at the next setActive or setUnActive.
     */
    public void setBtnBgRes(Drawable activeBg, Drawable unActiveBg) {
        this.activeBtnBg = activeBg;
        this.unActiveBtnBg = unActiveBg;
    }

    public void showNewMsgNum(int num) {
        this._num = newTips.setTipNum(num);
        this.hasNewMsg = this._num > 0;
    }

    public void hideNewMsgNum() {
        this._num = newTips.clearTipNum();
        this.hasNewMsg = this._num > 0;
    }

    public boolean hasNewMsg() {
        return this.hasNewMsg;
    }

    public void reloadNewMsgNum() {
        // Needs a fragment; MainMenu calls this only for the current tab, after that tab's
        // fragment has been created.
        int num = fragment.getNewMsgNum();
        this._num = newTips.setTipNum(num);
        this.hasNewMsg = this._num > 0;
    }

    public void showFragment(FragmentTransaction fragmentTransaction) {
        // A fragment not yet added goes into the id_content container; an added but hidden one is
        // shown; a visible one is left as it is. Unlike hideFragment, this expects a non-null
        // fragment.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.id_content, fragment);
        } else if (fragment.isHidden()) {
            fragmentTransaction.show(fragment);
        }
    }

    public void hideFragment(FragmentTransaction fragmentTransaction) {
        if (fragment == null) {
            return;
        }
        if (!fragment.isHidden()) {
            fragmentTransaction.hide(fragment);
        }
    }

    public void setBaseFragmentListener() {
        this.fragment.setBaseFragmentListener(baseFragmentListener);
    }
}
