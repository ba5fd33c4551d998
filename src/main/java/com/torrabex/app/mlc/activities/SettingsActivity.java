/*
 * Shows the settings screen and sends taps on all seven rows through one onClick switch. onCreate
 * wires the listeners and shows the version name, the push state and the combined size of the
 * internal and external cache directories. onResume hides the password and logout rows when no
 * user is logged in. The static size and delete helpers walk the cache trees recursively. Clearing
 * empties both directories and then measures them again, so the label shows what is really left on
 * disk.
 */
package com.torrabex.app.mlc.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.listener.SettingClearListener;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.LogoutUtil;
import com.torrabex.app.mlc.util.URLRecord;
import com.torrabex.app.mlc.util.UserSharedPerferences;
import com.torrabex.app.mlc.util.Util;

import java.io.File;

/**
 * 设置：修改密码、消息推送开关、清除缓存、检查更新、意见反馈、关于、退出登录
 */
public class SettingsActivity extends Activity implements View.OnClickListener {

    /**
     * Switched between the on and off drawables by showPush to mirror the stored push flag.
     */
    private ImageView pushButton;

    /**
     * Shows the formatted cache size; set in onCreate and again after each clear.
     */
    private TextView clearText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting);
        pushButton = (ImageView) findViewById(R.id.setting_push_button);
        clearText = (TextView) findViewById(R.id.setting_clear_txt);
        // Each id must exist in the layout, because findViewById's result is used without a null
        // check.
        int[] ids = {R.id.setting_alterpwd, R.id.setting_push_button, R.id.setting_clear,
                R.id.setting_update, R.id.setting_feedback, R.id.setting_about, R.id.log_out};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // If the package lookup fails, the exception is only printed and the label keeps its
        // layout text.
        try {
            ((TextView) findViewById(R.id.setting_update_txt)).setText("V"
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showPush();
        showCacheSize();
    }

    /**
     * Visibility is recomputed on every resume rather than once in onCreate, so a login or logout
     * done on another screen shows up when the user comes back here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isLogin = LocalStore.getInstance().isLogin(this);
        findViewById(R.id.log_out).setVisibility(isLogin ? View.VISIBLE : View.GONE);
        findViewById(R.id.setting_alterpwd).setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_alterpwd:
                // The password page is a web page; the current user's token is added as a query
                // parameter. The row is only visible while logged in, so getUserInfo is expected
                // to return a user here.
                ZttWebActivity.show(this, getString(R.string.alter_pwd), URLRecord.MH5_ALTERPWD
                        + "?token=" + LocalStore.getInstance().getUserInfo(this).token);
                break;
            case R.id.setting_push_button:
                // Flips the stored flag and then redraws from storage, so the image always follows
                // the saved value.
                UserSharedPerferences.setPush(this, !UserSharedPerferences.isPush(this));
                showPush();
                break;
            case R.id.setting_clear:
                // Deletion runs only after the user confirms in the dialog; the size is then
                // measured again rather than set to zero, so files that could not be deleted still
                // count.
                new DialogUtil(this).showClearDialog(getString(R.string.setting_clear_tip), new SettingClearListener() {
                    @Override
                    public void clear() {
                        delete(getCacheDir());
                        delete(getExternalCacheDir());
                        showCacheSize();
                        Util.showToast(SettingsActivity.this, R.string.ztt_clear_success);
                    }
                });
                break;
            case R.id.setting_update:
                Util.update(this, true, true);
                break;
            case R.id.setting_feedback:
                new DialogUtil(this).showFeedbackDialog();
                break;
            case R.id.setting_about:
                new DialogUtil(this).showAboutDialog();
                break;
            case R.id.log_out:
                // Logs out and closes settings right away.
                LogoutUtil.logout(this);
                finish();
                break;
        }
    }

    private void showPush() {
        pushButton.setImageResource(UserSharedPerferences.isPush(this) ? R.drawable.setting_push_on : R.drawable.setting_push_off);
    }

    private void showCacheSize() {
        // getExternalCacheDir returns null when external storage is unavailable; size treats null
        // as 0, so the sum stays valid.
        clearText.setText(Util.getDataSize(size(getCacheDir()) + size(getExternalCacheDir())));
    }

    /**
     * Recursive byte count: a file gives its length, a directory the sum of its children, and a
     * null or missing path gives 0. For example, a directory with a 100-byte file and a
     * subdirectory holding a 50-byte file gives 150. A null from listFiles, such as on an I/O
     * error, counts as empty.
     */
    private static long size(File f) {
        if (f == null || !f.exists())
            return 0;
        if (f.isFile())
            return f.length();
        long total = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                total += size(c);
            }
        }
        return total;
    }

    /** 删除目录下的内容，目录本身保留 */
    private static void delete(File dir) {
        // A null directory, or one that cannot be listed, gives null, and nothing is deleted.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null)
            return;
        for (File c : files) {
            // Children are emptied first because File.delete fails on a non-empty directory; the
            // delete results are ignored, so anything that cannot be removed stays without notice.
            delete(c);
            c.delete();
        }
    }
}
