/*
 * Turns its child views into a tab bar. Each child is cast to MainMenuItem, and a tap asks the
 * listener whether to switch before making that tab current. Switching creates the tab's fragment
 * through the listener on first use, updates every item's active look and the current tab's badge,
 * then shows the current fragment and hides the rest in one transaction. The listener must be set
 * before the item array is built with children, since building it asks the listener for badge
 * counts. The fragment manager must be set before the first switch.
 */
package com.torrabex.app.mlc.view.mainmenu;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torrabex.app.mlc.fragment.base.BaseFragment;

public class MainMenu extends LinearLayout {

    /**
     * Rebuilt whenever its length differs from the child count, so children added after
     * construction are picked up on the next setActive.
     */
    private MainMenuItem[] menuItems;
    public LinearLayout view;
    public int currMenu;
    private FragmentManager fragmentManager;
    public MenuListener onMenuListener;

    public static interface MenuListener {
        int getNewMsgNum(int menuIdx);

        boolean beforeChange(int menuIdx, int currMenu);

        BaseFragment initFragmengt(int menuIdx);

        void onChangedListener(View menu);
    }

    private OnClickListener menuClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < menuItems.length; i++) {
                // Items pass clicks on with themselves as the view, so this identity test finds
                // the tapped index; if beforeChange returns false, the current tab stays as it is.
                if (menuItems[i] == v && onMenuListener.beforeChange(i, currMenu)) {
                    setActive(i);
                    break;
                }
            }
        }
    };

    public MainMenu(Context context) {
        this(context, null);
    }

    public MainMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMenu();
    }

    private void initMenu() {
        view = (LinearLayout) this;
        // The constructor builds the array from whatever children exist at that moment. A later
        // mismatch with the child count replaces the array, which also sets the click listeners
        // again and refreshes the badges.
        if (menuItems == null || menuItems.length != view.getChildCount()) {
            menuItems = new MainMenuItem[view.getChildCount()];
            for (int i = 0; i < menuItems.length; i++) {
                menuItems[i] = (MainMenuItem) view.getChildAt(i);
                menuItems[i].setOnClickListener(menuClickListener);
                showBadge(i, onMenuListener.getNewMsgNum(i));
            }
        }
    }

    public void setOnMenuListener(MenuListener l) {
        onMenuListener = l;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setActive(int cur_Menu) {
        initMenu();
        currMenu = cur_Menu;

        // Fragments are created lazily, once per tab, and given the item's listener so that
        // reading messages lowers that tab's badge.
        if (menuItems[currMenu].fragment == null) {
            menuItems[currMenu].fragment = onMenuListener.initFragmengt(currMenu);
            menuItems[currMenu].setBaseFragmentListener();
        }

        for (int i = 0; i < menuItems.length; i++) {
            if (i == currMenu) {
                menuItems[i].setActive();
                menuItems[i].reloadNewMsgNum();// 更新Tip
            } else {
                menuItems[i].setUnActive();
            }
        }
        changeFragment();
        onMenuListener.onChangedListener(this);
    }

    public BaseFragment getCurFragmengt() {
        return menuItems[currMenu].fragment;
    }

    public BaseFragment getFragmengt(int menuIdx) {
        return menuItems[menuIdx].fragment;
    }

    public MainMenuItem getMenuItem(int menuIdx) {
        return menuItems[menuIdx];
    }

    private void changeFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        for (int i = 0; i < menuItems.length; i++) {
            if (currMenu == i) {
                menuItems[i].showFragment(fragmentTransaction);
            } else {
                menuItems[i].hideFragment(fragmentTransaction);
            }
        }
        // commitAllowingStateLoss lets a switch commit even after the host's state was saved,
        // though that change is then lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showBadge(int menuIdx, int num) {
        menuItems[menuIdx].showNewMsgNum(num);
    }

    public void hideBadge(int menuIdx) {
        menuItems[menuIdx].newTips.hide();
    }

    public void reloadNewMsgNum(int menuIdx) {
        if (menuItems[menuIdx].fragment != null) {
            menuItems[menuIdx].fragment.recvNewMsg();
            menuItems[menuIdx].reloadNewMsgNum();// 更新Tip
        } else {
            // Without a fragment, the badge count comes from the listener instead.
            showBadge(menuIdx, onMenuListener.getNewMsgNum(menuIdx));
        }
    }

    public void onExit() {
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].fragment != null) {
                menuItems[i].fragment.onExit();
            }
        }
    }

    public void onLogin() {
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].fragment != null) {
                menuItems[i].fragment.onLogin();
            }
        }
    }

}
