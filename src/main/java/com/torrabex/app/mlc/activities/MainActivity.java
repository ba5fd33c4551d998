/*
 * Hosts the app's bottom-tab shell. onCreate inflates MainMenu and tells it how to build the four
 * tab fragments and count their unread badges. It also starts the download and chat services,
 * registers two broadcast receivers and opens the news tab. The chat service is bound in onResume
 * and unbound in onPause, while the receivers live from onCreate to onDestroy. A static instance
 * and UpdateHandler let other classes hide the bottom menu or change its badge through the main
 * looper, and NewMsgReceiver refreshes badge counts when message, login or logout broadcasts
 * arrive.
 */
package com.torrabex.app.mlc.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import bokecc.download.MyDownLoadService;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrabex.app.ZttUtils;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.fragment.CenterPersonFragemnt;
import com.torrabex.app.mlc.fragment.NearFragment;
import com.torrabex.app.mlc.fragment.base.BackHandledFragment;
import com.torrabex.app.mlc.fragment.base.BaseFragment;
import com.torrabex.app.mlc.listener.DialogCloseListener;
import com.torrabex.app.mlc.receiver.PushUtils;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendUserService;
import com.torrabex.app.mlc.remote.response.ResultUserService;
import com.torrabex.app.mlc.util.ActivityManager;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.NotificationUtils;
import com.torrabex.app.mlc.util.ToastUtil;
import com.torrabex.app.mlc.util.UserSharedPerferences;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.view.mainmenu.MainMenu;
import com.torrabex.app.sc.broadcasts.ChatBroadcastReceiver;
import com.torrabex.app.sc.db.RosterDb;
import com.torrabex.app.sc.fragment.DeptFriendFragment;
import com.torrabex.app.sc.service.ChatService;
import com.torrabex.app.sc.service.IConnectionStatusCallback;
import com.torrabex.app.sc.util.NetUtil;
import com.torrabex.app.sc.util.PrefUtils;
import com.torrabex.app.sh.fragment.NewsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements DialogCloseListener, ChatBroadcastReceiver.EventHandler,
        BackHandledFragment.BackHandledInterface {

    public static final String KEY_IS_LOGIN = "is_login";

    public MainMenu mainMenu;
    /**
     * 当前被选中的fragment
     */
    private BackHandledFragment mSelectedFragment;
    private InputMethodManager inputMethodManager;
    //service
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {
            chatService.unRegisterConnectionStatusCallback();
            chatService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            chatService = ((ChatService.ChatBinder) service).getService();
            chatService.registerConnectionStatusCallback(new IConnectionStatusCallback() {
                @Override
                public void connectionStatusChanged(int connectedState, String reason) {

                }
            });
            if (!chatService.isAuthenticated()) {
                chatService.Login();
            }
        }
    };
    private ChatService chatService;
    private Intent downService;
    private float mainScale;
    /**
     * Watches configuration changes. When the scaled density, which carries the system font scale,
     * differs from the value saved in onCreate, it pops every tracked activity and kills the
     * process, so the app does not carry on at the new text size.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                DisplayMetrics dm = new DisplayMetrics();
                float tmpScale = getResources().getDisplayMetrics().scaledDensity;
                if (mainScale != tmpScale) {
                    //退出应用
                    ActivityManager.getInstance().popAllActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

        }
    };
    /**
     * Time of the last unanswered back press in milliseconds; 0 means there has been none yet.
     */
    private long singTime = 0;

    @SuppressWarnings("static-access")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.main);
        // On API levels above 9, lifts all StrictMode thread checks, so network or disk work on
        // the main thread is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        registNewMsgReceiver();

        // 初始化 JPush
        JPushInterface.init(getApplicationContext());

        // popAllActivity runs before pushActivity, so this activity is added only after earlier
        // entries have been popped.
        ActivityManager.getInstance().popAllActivity();
        ActivityManager.getInstance().pushActivity(this);
        initViews();

        // Baidu push starts only when the SDK reports push as enabled and the user's push
        // preference is on; the key is read through PushUtils.getMetaValue.
        if (PushManager.isPushEnabled(getApplicationContext()) && UserSharedPerferences.isPush(this)) {
            PushManager.startWork(getApplicationContext(),
                    0, PushUtils.getMetaValue(
                            MainActivity.this, "api_key"));
        }
        Util.update(this, false, false);
        downService = new Intent(this, MyDownLoadService.class);
        startService(downService);

        // The service-status check is posted to a Handler on the main looper, so it runs after
        // onCreate has returned rather than inside it.
        if (LocalStore.getInstance().isLogin(this)) {
            Handler hd = new Handler();
            hd.post(new Runnable() {
                @Override
                public void run() {
                    checkLoginUserServiceStatus();
                }
            });
        }


        // 注册配置变化广播
        DisplayMetrics dm = new DisplayMetrics();
        // Baseline scaled density that mReceiver compares against.
        mainScale = getResources().getDisplayMetrics().scaledDensity;
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        registerReceiver(mReceiver, mFilter);

        //开启service
        this.startService(new Intent(this, ChatService.class));
        bindXMPPService();
        //选择默认的fragment
        setDefaultFragment();
    }

    private UpdateHandler mUpdateHandler;

    /**
     * Must run before setDefaultFragment and before any static helper, since it creates
     * mUpdateHandler, sets instance and wires the menu's fragment factory and badge counters.
     */
    private void initViews() {
        mUpdateHandler = new UpdateHandler();
        instance = this;
        mainMenu = (MainMenu) findViewById(R.id.mainMenu);
        mainMenu.setFragmentManager(getSupportFragmentManager());
        mainMenu.setOnMenuListener(new MainMenu.MenuListener() {

            @Override
            public void onChangedListener(View v) {
                hideKeyboard();
            }

            @Override
            public boolean beforeChange(int newIdx, int currIdx) {
                return true;
            }

            @Override
            public BaseFragment initFragmengt(int idx) {
                BaseFragment fragment = null;
                if (idx == BOTTOM_MENU_NEWS) {
                    fragment = new NewsFragment();
                } else if (idx == BOTTOM_MENU_FIND) {
                    fragment = new NearFragment();
                } else if (idx == BOTTOM_MENU_FRIEND) {
                    fragment = new DeptFriendFragment();
                } else if (idx == BOTTOM_MENU_MINE) {
                    fragment = new CenterPersonFragemnt();
                }
                return fragment;
            }

            @Override
            public int getNewMsgNum(int idx) {
                int count = 0;
                if (idx == BOTTOM_MENU_NEWS) {
                    //资讯的消息数
                    count = NotificationUtils.getZiXunNotificationNum();
                } else if (idx == BOTTOM_MENU_FRIEND) {
                    //获取消息
                    RosterDb db = new RosterDb();
                    count = db.getUnReadNum();
                } else if (idx == BOTTOM_MENU_MINE) {
                    count = PrefUtils.getPrefInt(MainActivity.this, ACTION_FRIEND_CIRCLE_NEW_MSG, 0);
                }
                return count;
            }
        });
    }

    /**
     * Posts the logged-in user's token and, on a non-null response, stores the returned service
     * data in LocalStore.
     */
    private void checkLoginUserServiceStatus() {
        SendUserService sus = new SendUserService();
        sus.setToken(LocalStore.getInstance().getUserInfo(MainActivity.this).token);
        XUtilsCallBackListener mCallBackListener = new XUtilsCallBackListener(sus.action) {

            @Override
            public void refreshUI(Object object) {
                if (object != null) {
                    ResultUserService data = (ResultUserService) object;
                    LocalStore.getInstance().setUserService(data.data.service);
                }
            }
        };
        XUtilsHttpUtil.doPostHttpRequest(MainActivity.this, sus, mCallBackListener);
    }

    /**
     * Tab indexes passed to MainMenu and used by the fragment factory and the badge counters.
     */
    public static final int BOTTOM_MENU_NEWS = 0;
    public static final int BOTTOM_MENU_FIND = 1;
    public static final int BOTTOM_MENU_FRIEND = 2;
    public static final int BOTTOM_MENU_MINE = 3;

    /**
     * Always ends with the news tab active. A JPush notification intent whose extra JSON has type
     * 4 selects it directly, and any other action, payload or parse failure falls through to the
     * same default.
     */
    private void setDefaultFragment() {
        boolean is = false;
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(getIntent().getAction())) {

            String extra = getIntent().getStringExtra(JPushInterface.EXTRA_EXTRA);

            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject jo = new JSONObject(extra);
                    int type = jo.getInt("type");
                    // Reading num makes a payload without that key throw JSONException, which
                    // skips the type 4 branch.
                    jo.getInt("num");
                    if (type == 4) {
                        // 事务提醒
                        mainMenu.setActive(BOTTOM_MENU_NEWS);
                        is = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        if (!is)
            mainMenu.setActive(BOTTOM_MENU_NEWS);

    }


    private void hideKeyboard() {
        // Hides the keyboard only when the window is not set to keep it hidden and some view holds
        // focus, since the focused view's window token is needed.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public void dilogClose() {

    }


    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations; instance is cleared so static callers no longer reach
        // this activity's views.
        ActivityManager.getInstance().popActivity(this);
        unregisterReceiver(mReceiver);
        instance = null;
        unregistNewMsgReceiver();
        super.onDestroy();
    }


    /**
     * 绑定xmpp服务
     */
    private void bindXMPPService() {
        // BIND_AUTO_CREATE creates ChatService if needed; the resulting binder arrives in
        // mServiceConnection.
        bindService(new Intent(this, ChatService.class), mServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
    }

    /**
     * 解绑Service
     */
    private void unbindXMPPService() {
        if (chatService != null) {
            chatService.unRegisterConnectionStatusCallback();
        }
        // unbindService throws IllegalArgumentException when the connection is not currently
        // bound; that case is logged and ignored.
        try {
            unbindService(mServiceConnection);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetChange() {
        // A network state of 0 is treated as offline and shows a short toast; this also runs on
        // every resume.
        if (NetUtil.getNetworkState(this) == 0) {
            ToastUtil.showShort(this, "当前网络不可用，请检查你的网络设置。");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * True between onResume and onPause; it is static so other classes can check it without a
     * reference.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Each resume binds the service and joins ChatBroadcastReceiver's listeners; onPause
        // reverses both, so the two must stay paired.
        bindXMPPService();
        ChatBroadcastReceiver.mListeners.add(this);
        onNetChange();
        JPushInterface.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        unbindXMPPService();
        ChatBroadcastReceiver.mListeners.remove(this);
        JPushInterface.onPause(this);
    }


    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mSelectedFragment = selectedFragment;
    }


    public final static String ACTION_MSG_UPDATE_CHAT_RECORD = "action_msg_update_chat_record";
    public final static String ACTION_ADD_NEW_FRIEND_REQUEST = "action_add_new_friend_request";
    public final static String ACTION_ADD_FRIEND_REQUEST = "action_add_friend_request";
    public final static String ACTION_UPDATE_GROUP_NAME_REQUEST = "action_update_group_name_request";
    public final static String ACTION_UPDATE_MY_GROUP = "action_update_my_group";
    public final static String ACTION_USERINFO_EXIT = "action_userinfo_exit";
    public final static String ACTION_USER_LOGIN = "action_user_login";
    public final static String ACTION_FRIEND_CIRCLE_NEW_MSG = "action_friend_circle_new_msg";

    public final static String ACTION_NEW_MSG = "action_new_msg";


    /**
     * Reads the menu through the static instance, so it is valid only while MainActivity exists.
     */
    public static boolean IsBottomShow() {
        return instance.mainMenu.getVisibility() == View.VISIBLE ? true : false;
    }

    private static final int UPDATEUI = 5003;

    //设置底部是否显示
    public static void bottomHide(boolean flag) {
        Message msg = instance.mUpdateHandler.obtainMessage();
        if (flag)
            msg.arg1 = 1;
        else
            msg.arg1 = 2;

        msg.what = UPDATEUI;
        instance.mUpdateHandler.sendMessage(msg);
    }

    /**
     * 更新UI
     */
    private static class UpdateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NONOTICE:
                    instance.mainMenu.hideBadge(3);
                    break;
                case NEWNOTICE:
                    instance.mainMenu.showBadge(3, 1);
                    break;
                case UPDATEUI:
                    if (msg.arg1 == 1) {
                        instance.mainMenu.setVisibility(View.GONE);
                    } else {
                        instance.mainMenu.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }
    }

    private static final int NONOTICE = 5001;
    private static final int NEWNOTICE = 5002;
    private static MainActivity instance;

    @Override
    public void onBackPressed() {


        // The selected fragment may consume the press. Otherwise a pending back-stack entry is
        // popped, and only with an empty back stack does the two-press exit apply.
        if (mSelectedFragment == null || !mSelectedFragment.onBackPressed()) {
            // Selected fragment did not consume the back press event.
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 0) {
                // Exit needs two presses less than 2000 ms apart. A first press at t=1000 stores
                // 1000 and shows a toast; a press at 2500 (gap 1500) stops image loading and
                // finishes, while one at 4000 (gap 3000) just restarts the window.
                if (singTime > 0) {
                    long nowTime = System.currentTimeMillis();
                    if (nowTime - singTime < 2000) {
                        ImageLoader.getInstance().stop();
                        finish();
                    } else {
                        singTime = nowTime;
                        Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    singTime = System.currentTimeMillis();
                    Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }


    private NewMsgReceiver newMsgReceiver;

    /*消息通知*/
    private void registNewMsgReceiver() {
        newMsgReceiver = new NewMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_NEW_MSG);
        intentFilter.addAction(ACTION_USERINFO_EXIT);
        intentFilter.addAction(ACTION_FRIEND_CIRCLE_NEW_MSG);
        intentFilter.addAction(ACTION_USER_LOGIN);
        registerReceiver(newMsgReceiver, intentFilter);
    }

    /*取消消息通知*/
    private void unregistNewMsgReceiver() {
        unregisterReceiver(newMsgReceiver);
        newMsgReceiver = null;
    }

    /**
     * Refreshes badge counts per action. New messages reload news and friends, and friend-circle
     * pushes reload mine. Logout or login first calls onExit or onLogin on the menu, then reloads
     * all three counting tabs.
     */
    private class NewMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ZttUtils.println("NewMsgReceiver:" + intent.getAction());
            if (intent.getAction() != null) {
                if (intent.getAction().equals(ACTION_NEW_MSG)) {
                    mainMenu.reloadNewMsgNum(BOTTOM_MENU_NEWS);
                    mainMenu.reloadNewMsgNum(BOTTOM_MENU_FRIEND);
                } else if (intent.getAction().equals(ACTION_FRIEND_CIRCLE_NEW_MSG)) {
                    // 朋友圈推送
                    mainMenu.reloadNewMsgNum(BOTTOM_MENU_MINE);
                } else if (intent.getAction().equals(ACTION_USERINFO_EXIT)) {
                    mainMenu.onExit();
                    mainMenu.reloadNewMsgNum(BOTTOM_MENU_FRIEND);
                    mainMenu.reloadNewMsgNum(BOTTOM_MENU_MINE);
                    mainMenu.reloadNewMsgNum(BOTTOM_MENU_NEWS);
                } else if (intent.getAction().equals(ACTION_USER_LOGIN)) {
                    mainMenu.onLogin();
                    mainMenu.reloadNewMsgNum(BOTTOM_MENU_NEWS);
                    mainMenu.reloadNewMsgNum(BOTTOM_MENU_FRIEND);
                    mainMenu.reloadNewMsgNum(BOTTOM_MENU_MINE);
                }
            }
        }

    }

}
