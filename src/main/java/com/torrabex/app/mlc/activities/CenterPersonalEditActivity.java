/*
 * Shows the signed-in user's profile (nickname, sex, QQ, mobile, mail and avatar) and lets the
 * user edit it and upload a new avatar. initViews fetches the profile with the stored token, turns
 * empty fields into "" and switches to edit mode. setViewType redraws every field from the shared
 * userInfo and toggles labels versus editors, while isEdit decides whether the top-bar button
 * enters edit mode or calls submit. submit compares the editors with userInfo, validates the
 * changes and posts only a changed mobile or mail, and submitUserInfo copies accepted values back
 * into userInfo. The avatar goes through camera or gallery, an optional save to storage, a square
 * crop and a Base64 PNG upload, linked by request codes in onActivityResult, while a Handler runs
 * a 60-second countdown on the verification code button.
 */
package com.torrabex.app.mlc.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendAlterHeadPicture;
import com.torrabex.app.mlc.remote.request.SendGetActivitionCode;
import com.torrabex.app.mlc.remote.request.SendGetPersonalUserInfo;
import com.torrabex.app.mlc.remote.request.SendUserInfoAlert;
import com.torrabex.app.mlc.remote.response.Result;
import com.torrabex.app.mlc.remote.response.ResultGetUserInfo;
import com.torrabex.app.mlc.remote.response.ResultUpdateHead;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.UserSharedPerferences;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.util.VerificationUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The lint suppression covers the anonymous Handler below, which holds an implicit reference to
 * this activity while delayed countdown messages wait in its queue.
 */
@SuppressLint("HandlerLeak")
public class CenterPersonalEditActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult sends CAMERA and PHOTO results to
     * getImage and treats a CUT result as the cropped bitmap to upload.
     */
    public static final int CAMERA = 4368;

    public static final int CUT = 4369;

    public static final int PHOTO = 4370;

    /**
     * Used as the extension of images written by savePicToSdcard and as the ext value sent with
     * the avatar upload, matching the PNG encoding used in both places.
     */
    public static final String EXT = "png";

    private TextView editText;

    private ImageView headImg;

    private TextView nameText;

    private LinearLayout nameEditLayout;

    private EditText nameEdit;

    private TextView qqText;

    private LinearLayout qqEditLayout;

    private EditText qqEdit;

    private TextView mobileText;

    private EditText mobileEdit;

    private LinearLayout mobileAuthcodeLayout;

    private EditText mobileAuthEdit;

    private Button mobileAuthcodeTv;

    private TextView mailText;

    private LinearLayout mailEditLayout;

    private EditText mailEdit;

    private ImageView radioMen;

    private ImageView radioWomen;

    private ImageView radioKeep;

    private TextView xbText;

    /**
     * The three sex radio images in index order 0, 1, 2, whose ViewHoder tags carry codes 1, 2 and
     * 4; selectRadio and changeRadioStatus depend on this order.
     */
    private ArrayList<ImageView> radios = new ArrayList<ImageView>();

    private LinearLayout radioLayout;

    /**
     * Profile from the last successful fetch; setViewType reads it, submit compares the editors
     * against it, and submitUserInfo writes accepted changes back into it.
     */
    private ResultGetUserInfo userInfo;

    /**
     * True while the editors are shown, so that a top-bar click submits instead of entering edit
     * mode.
     */
    private boolean isEdit = false;// 是否可编辑

    private Dialog dialog;

    /**
     * Handler message codes for the countdown; STOP is also passed to setResult when the user logs
     * out.
     */
    public static final int START = 0x1001;

    public static final int STOP = 0x1002;

    /**
     * Countdown length in seconds; the handler counts down from this value to 0, one step every
     * 1000 ms.
     */
    public static final int TIME_TOTAL = 60;

    /**
     * Modes accepted by setViewType: read-only labels or editors.
     */
    public static final int VIEW_SHOW = 0;

    public static final int VIEW_EDIT = 1;

    /**
     * Mobile number as first loaded, set once by setViewType; the TextWatcher compares a typed
     * 11-character number against it to decide whether a verification code is needed.
     */
    private String orgMobilePhoneNum;

    @Override
    public int loadLayout() {
        return R.layout.center_personal_edit;
    }

    /**
     * Routes every click on the page. The top-bar button enters edit mode or submits, the radios
     * map to sex codes 1, 2 and 4, and the code button asks for a verification code. Log out
     * clears the session through LocalStore, returns STOP as the result code and closes the
     * activity.
     */
    private final OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.topbar_right:
                    if (isEdit)
                        submit();
                    else {
                        editText.setText(R.string.setting_my_download_compelete);
                        isEdit = true;
                        setViewType(VIEW_EDIT);
                    }
                    break;
                case R.id.head_img:
                    showEditHeadDialog();
                    break;
                case R.id.radio_men_img:
                    selectRadio(1);
                    break;
                case R.id.radio_women_img:
                    selectRadio(2);
                    break;
                case R.id.radio_keep_img:
                    selectRadio(4);
                    break;
                case R.id.mobile_auth_code_btTv:
                    SendAuthMobile((Button) v);
                    break;
                case R.id.log_out:
                    LocalStore.getInstance().logout(CenterPersonalEditActivity.this);
                    setResult(STOP);
                    CenterPersonalEditActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Binds the views, starts the profile request and installs the mobile watcher. The top bar
     * starts with the done text because the page switches into edit mode once the profile arrives;
     * until then setViewType returns early, since userInfo is null.
     */
    @Override
    public void initViews() {
        editText = (TextView) findViewById(R.id.topbar_right);
        editText.setOnClickListener(onClickListener);
        editText.setText(R.string.setting_my_download_compelete);
        // 姓名
        nameText = (TextView) findViewById(R.id.center_personal_edit_name);
        nameEditLayout = (LinearLayout) findViewById(R.id.center_personal_edit_name_edit_view);
        nameEdit = (EditText) findViewById(R.id.center_personal_edit_name_edit);
        // QQ
        qqText = (TextView) findViewById(R.id.qq_num);
        qqEditLayout = (LinearLayout) findViewById(R.id.center_personal_edit_qq_edit_view);
        qqEdit = (EditText) findViewById(R.id.center_personal_edit_qq_edit);
        // 手机
        mobileText = (TextView) findViewById(R.id.mobile_num);
        mobileEdit = (EditText) findViewById(R.id.center_personal_edit_mobile_edit);
        mobileAuthcodeLayout = (LinearLayout) findViewById(R.id.center_personal_edit_mobile_auth_codeView);
        // Hidden at start; only the mobile watcher, or edit mode with no stored mobile, makes it
        // visible.
        mobileAuthcodeLayout.setVisibility(View.GONE);
        mobileAuthEdit = (EditText) findViewById(R.id.center_personal_edit_mobile_auth_code_edit);
        mobileAuthcodeTv = (Button) findViewById(R.id.mobile_auth_code_btTv);
        // 邮箱
        mailText = (TextView) findViewById(R.id.mail_num);
        mailEditLayout = (LinearLayout) findViewById(R.id.center_personal_edit_mail_edit_view);
        mailEdit = (EditText) findViewById(R.id.center_personal_edit_mail_edit);
        // 头像
        headImg = (ImageView) findViewById(R.id.head_img);
        headImg.setOnClickListener(onClickListener);
        // 性别
        radioLayout = (LinearLayout) findViewById(R.id.radioGroup);
        radioMen = (ImageView) findViewById(R.id.radio_men_img);
        radioWomen = (ImageView) findViewById(R.id.radio_women_img);
        radioKeep = (ImageView) findViewById(R.id.radio_keep_img);
        // The tags record each radio's sex code with nothing selected; setViewType later selects
        // one from the loaded profile.
        radioMen.setTag(new ViewHoder(1, false));
        radioWomen.setTag(new ViewHoder(2, false));
        radioKeep.setTag(new ViewHoder(4, false));
        radios.add(radioMen);
        radios.add(radioWomen);
        radios.add(radioKeep);
        radioMen.setOnClickListener(onClickListener);
        radioWomen.setOnClickListener(onClickListener);
        radioKeep.setOnClickListener(onClickListener);
        mobileAuthcodeTv.setOnClickListener(onClickListener);
        findViewById(R.id.log_out).setOnClickListener(onClickListener);
        xbText = (TextView) findViewById(R.id.center_personal_edit_xb_text);

        // Placeholder avatar shown until the remote head picture loads through
        // CustomBitmapLoadCallBack.
        headImg.setImageResource(R.drawable.un_load_head);
        SendGetPersonalUserInfo SendGetPersonalUserInfo = new SendGetPersonalUserInfo();
        SendGetPersonalUserInfo.setToken(LocalStore.getInstance().getUserInfo(this).token);
        XUtilsCallBackListener xUtilsCallBackListener = new XUtilsCallBackListener(SendGetPersonalUserInfo.action) {

            @Override
            public void refreshUI(Object object) {
                // A null result is ignored and leaves the page unchanged; a result without data
                // shows a toast and closes the activity.
                if (object != null) {
                    userInfo = (ResultGetUserInfo) object;
                    if (userInfo.data == null) {
                        Util.showToast(CenterPersonalEditActivity.this, "获取个人信息失败");
                        CenterPersonalEditActivity.this.finish();
                        return;
                    }
                    // Empty or null fields become "" so that the equals comparisons in submit and
                    // the setText calls in setViewType always work on real strings.
                    if (TextUtils.isEmpty(userInfo.data.mail))
                        userInfo.data.mail = "";
                    if (TextUtils.isEmpty(userInfo.data.mobile))
                        userInfo.data.mobile = "";
                    if (TextUtils.isEmpty(userInfo.data.qq))
                        userInfo.data.qq = "";
                    if (TextUtils.isEmpty(userInfo.data.nickname))
                        userInfo.data.nickname = "";
                    if (TextUtils.isEmpty(userInfo.data.mail))
                        userInfo.data.mail = "";
                    // A new BitmapUtils with its memory cache turned off and five loader threads
                    // loads the head picture URL; CustomBitmapLoadCallBack rounds the picture or
                    // falls back to the placeholder.
                    BitmapUtils bitmapUtils = new BitmapUtils(CenterPersonalEditActivity.this);
                    bitmapUtils.configThreadPoolSize(5);
                    bitmapUtils.configMemoryCacheEnabled(false);
                    bitmapUtils.display(headImg, userInfo.data.headpic, new CustomBitmapLoadCallBack(headImg));
                    if (userInfo != null && userInfo.data != null) {
                        // The page opens straight into edit mode, which matches the done text set
                        // on the top bar earlier.
                        setViewType(VIEW_EDIT);
                        isEdit = true;
                    } else {
                        Util.showToast(CenterPersonalEditActivity.this, "获取个人信息失败");
                        CenterPersonalEditActivity.this.finish();
                    }
                }

            }
        };
        XUtilsHttpUtil.doGetHttpRequest(this, SendGetPersonalUserInfo, xUtilsCallBackListener);

        // Shows the verification code row only when an 11-character number differs from
        // orgMobilePhoneNum, and hides it for any other length; an 11-character number equal to
        // the original leaves the row as it is. Example: with the original 13800000000, typing
        // 13800000001 shows the row, and deleting one digit hides it again.
        mobileEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    if (!orgMobilePhoneNum.equals(s.toString())) {
                        mobileAuthcodeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    mobileAuthcodeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns the code stored in the tag of the selected radio, or 4 when no radio is selected,
     * which is the same code the third radio carries.
     */
    private int getSex() {
        for (int i = 0; i < radios.size(); i++) {
            ViewHoder hodler = (ViewHoder) radios.get(i).getTag();
            if (hodler.isSelect())
                return hodler.getSex();
        }
        return 4;
    }

    /**
     * Redraws every label and editor from userInfo, then shows the labels for VIEW_SHOW or the
     * editors for VIEW_EDIT. Does nothing before the profile has loaded.
     */
    private void setViewType(int type) {
        if (userInfo == null)
            return;

        nameText.setText(userInfo.data.nickname);
        nameEdit.setText(userInfo.data.nickname);

        qqText.setText(userInfo.data.qq);
        qqEdit.setText(userInfo.data.qq);

        mobileText.setText(userInfo.data.mobile);
        // Recorded only on the first call, before mobileEdit.setText in edit mode fires the
        // watcher that reads it.
        if (orgMobilePhoneNum == null)
            orgMobilePhoneNum = userInfo.data.mobile;
        mailText.setText(userInfo.data.mail);
        mailEdit.setText(userInfo.data.mail);
        // Keeps the radios in step with the stored sex, so getSex reports it correctly even in
        // show mode.
        selectRadio(userInfo.data.sex);
        if (type == VIEW_SHOW) {
            // 姓名
            nameText.setVisibility(View.VISIBLE);
            nameEditLayout.setVisibility(View.GONE);
            // 性别
            xbText.setVisibility(View.VISIBLE);
            // Any code other than 1 or 2, 4 included, is shown as the third option, the same
            // mapping selectRadio uses.
            switch (userInfo.data.sex) {
                case 1:
                    xbText.setText(getString(R.string.center_personal_edit_man));
                    break;
                case 2:
                    xbText.setText(getString(R.string.center_personal_edit_woman));
                    break;
                default:
                    xbText.setText(getString(R.string.center_personal_edit_keep));
                    break;
            }
            radioLayout.setVisibility(View.GONE);
            // qq
            qqText.setVisibility(View.VISIBLE);
            qqEditLayout.setVisibility(View.GONE);
            // 手机
            mobileText.setVisibility(View.VISIBLE);
            mobileEdit.setVisibility(View.GONE);
            mobileAuthcodeLayout.setVisibility(View.GONE);
            // 邮箱
            mailText.setVisibility(View.VISIBLE);
            mailEditLayout.setVisibility(View.GONE);

            lineStatus(View.VISIBLE);
        } else if (type == VIEW_EDIT) {
            // 姓名
            nameText.setVisibility(View.GONE);
            nameEditLayout.setVisibility(View.VISIBLE);

            mobileText.setVisibility(View.GONE);
            mobileEdit.setVisibility(View.VISIBLE);
            // 性别
            xbText.setVisibility(View.GONE);
            radioLayout.setVisibility(View.VISIBLE);
            // QQ
            qqText.setVisibility(View.GONE);
            qqEditLayout.setVisibility(View.VISIBLE);
            // With no stored mobile the code row is shown at once, because any number entered will
            // be a new one.
            if (TextUtils.isEmpty(userInfo.data.mobile)) {
                mobileAuthcodeLayout.setVisibility(View.VISIBLE);
            } else {
                // 手机
                mobileEdit.setText(userInfo.data.mobile);
            }
            // Edit mode swaps the mail label for its editor only when no mail is stored; otherwise
            // their visibility stays as it was.
            if (TextUtils.isEmpty(userInfo.data.mail)) {
                // 邮箱
                mailText.setVisibility(View.GONE);
                mailEditLayout.setVisibility(View.VISIBLE);
            }
            // INVISIBLE hides the divider lines but keeps their space in the layout.
            lineStatus(View.INVISIBLE);
        }

    }

    /**
     * 设置view可见性
     * 
     * @param visible
     */
    private void lineStatus(int visible) {
        findViewById(R.id.line_1).setVisibility(visible);
        findViewById(R.id.line_2).setVisibility(visible);
        findViewById(R.id.line_3).setVisibility(visible);
        findViewById(R.id.line_4).setVisibility(visible);
        findViewById(R.id.line_5).setVisibility(visible);
    }

    /**
     * Checks the typed mobile before asking for a code. An empty field does nothing, and fewer
     * than 11 characters or a failed VerificationUtil.isMobileNO check shows a format toast;
     * otherwise getActivitionCode runs with the clicked Button.
     */
    private void SendAuthMobile(Button v) {
        String mobileNum = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobileNum))
            return;
        if (mobileNum.length() < 11) {
            Toast.makeText(this, "您的手机号码格式不正确，请重新填写", Toast.LENGTH_SHORT).show();
        } else if (VerificationUtil.isMobileNO(mobileNum)) {
            // 获取激活码
            getActivitionCode(v, mobileNum);
        } else {
            Toast.makeText(this, "您的手机号码格式不正确，请重新填写", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches the button between its green and unchecked backgrounds and sets enabled and
     * clickable together, so a disabled button also stops taking clicks.
     */
    private void buttonStatus(Button v, boolean status) {
        if (status) {
            v.setBackgroundResource(R.drawable.button_bg_green);
        } else {
            v.setBackgroundResource(R.drawable.button_bg_green_uncheck);
        }
        v.setEnabled(status);
        v.setClickable(status);
    }

    /**
     * The button is disabled and the countdown started before the request goes out. Cancel or
     * failure re-enable it through STOP; a success with rescode 10000 restarts the countdown at
     * TIME_TOTAL, removing the running one first.
     */
    private void getActivitionCode(final Button v, String number) {
        SendGetActivitionCode sendGetActivitionCode = new SendGetActivitionCode();
        sendGetActivitionCode.setMobile(number);
        sendGetActivitionCode.setScene("3");
        buttonStatus(v, false);
        // Stores the start time of the code request; the STOP branch of the handler resets it to
        // 0.
        UserSharedPerferences.setActivition(this, System.currentTimeMillis());
        Message msg = new Message();
        msg.what = START;
        msg.arg1 = TIME_TOTAL;
        handler.sendMessage(msg);

        RequestCallBack<String> callBack = new RequestCallBack<String>() {

            @Override
            public void onCancelled() {
                buttonStatus(v, true);
                handler.sendEmptyMessage(STOP);
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                buttonStatus(v, true);
                handler.sendEmptyMessage(STOP);
                Log.d("XUtilsHttpUtil", " exception: \n" + exception.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("XUtilsHttpUtil", " success: \n" + responseInfo.result);
                // Parses the body as Result. Only rescode 10000 restarts the countdown; any other
                // code lets the first countdown run on.
                Result result = JSONObject.parseObject(responseInfo.result, Result.class);
                if (result.rescode == 10000) {
                    handler.removeMessages(START);
                    Message msg = new Message();
                    msg.what = START;
                    msg.arg1 = TIME_TOTAL;
                    handler.sendMessage(msg);
                }

            }
        };
        XUtilsHttpUtil.doPostHttpRequest(this, sendGetActivitionCode, callBack);

    }

    /**
     * Runs the countdown on the main thread. Each START message with arg1 n shows "ns" and posts
     * START with n - 1 after one second. With TIME_TOTAL at 60 the button reads 60s, 59s and so on
     * down to 1s, and then a START with 0 becomes STOP. STOP re-enables the button, removes any
     * queued tick, clears the stored time and restores the button text.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            if (msg.what == START) {
                if (msg.arg1 == 0) {
                    sendEmptyMessage(STOP);
                } else {

                    mobileAuthcodeTv.setText(msg.arg1 + "s");
                    Message message = obtainMessage();
                    message.what = START;
                    message.arg1 = msg.arg1 - 1;
                    handler.sendMessageDelayed(message, 1000);
                }
            } else if (msg.what == STOP) {
                UserSharedPerferences.setActivition(CenterPersonalEditActivity.this, 0);
                buttonStatus(mobileAuthcodeTv, true);
                // Removing queued START messages ends a running countdown, so a STOP sent after a
                // failed request stops it at once.
                removeMessages(START);
                mobileAuthcodeTv.setText(getString(R.string.register_phone_user_get_activation_code));
            }

        };
    };

    /**
     * Called by the top-bar button in edit mode. When no field differs from userInfo it only
     * returns to show mode, without a request; otherwise it validates the fields and sends the
     * profile.
     */
    private void submit() {
        String nickname = nameEdit.getText().toString();
        String qq = qqEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();
        String mail = mailEdit.getText().toString();
        String activecode = mobileAuthEdit.getText().toString();
        if (userInfo != null) {
            if (nickname.equals(userInfo.data.nickname)
                    && qq.equals(userInfo.data.qq)
                    && mobile.equals(userInfo.data.mobile)
                    && mail.equals(userInfo.data.mail)
                    && userInfo.data.sex == getSex()) {
                editText.setText(R.string.setting_my_download_edit);
                isEdit = false;
                setViewType(VIEW_SHOW);
            } else {
                // An empty nickname is accepted only when the stored one is also empty; a
                // one-character nickname is rejected, so at least two characters are needed.
                if (TextUtils.isEmpty(nickname)) {
                    if (!TextUtils.isEmpty(userInfo.data.nickname)) {
                        Util.showToast(CenterPersonalEditActivity.this, "请输入正确昵称");
                        return;
                    }
                } else if (nickname.length() < 2) {
                    Util.showToast(this, "请输入正确昵称");
                    return;
                }

                // Mobile and mail formats are checked only when no value was stored before; an
                // empty entry passes.
                if (TextUtils.isEmpty(userInfo.data.mobile)) {
                    if (!TextUtils.isEmpty(mobile) && !VerificationUtil.isMobileNO(mobile)) {
                        Util.showToast(CenterPersonalEditActivity.this, R.string.register_check_phone);
                        return;
                    }
                }
                if (TextUtils.isEmpty(userInfo.data.mail)) {
                    if (!TextUtils.isEmpty(mail) && !VerificationUtil.isEmail(mail)) {
                        Util.showToast(CenterPersonalEditActivity.this, R.string.register_check_mail);
                        return;
                    }
                }

                // QQ may be left empty; otherwise VerificationUtil.isQQ must accept it.
                if (!TextUtils.isEmpty(qq) && !VerificationUtil.isQQ(qq)) {
                    Util.showToast(CenterPersonalEditActivity.this, "请输入正确的QQ");
                    return;
                }
                SendUserInfoAlert send = new SendUserInfoAlert();
                send.setToken(LocalStore.getInstance().getUserInfo(this).token);
                send.setNickname(nickname);
                send.setSex(getSex());
                send.setQq(qq);
                
                // An unchanged mobile and mail are sent as empty strings, and the code is sent
                // only with a changed mobile. Example: an unchanged stored 13800000000 gives
                // mobile "" and activecode "", and submitUserInfo then keeps the stored value
                // because the sent one is empty.
                if(mobile.equals(userInfo.data.mobile)){
                    send.setMobile("");
                    send.setActivecode("");
                }else{
                    send.setMobile(mobile);
                    send.setActivecode(activecode);
                }
                if(mail.equals(userInfo.data.mail)){
                    send.setMail("");
                }else{
                    send.setMail(mail);
                }
                submitUserInfo(send);
            }
        }

    }

    /**
     * Posts the update. On rescode 10000 it stores the nickname through LocalStore, copies the
     * sent values into userInfo and returns to show mode, which redraws the labels from those
     * values. Any other result leaves edit mode open.
     */
    private void submitUserInfo(final SendUserInfoAlert send) {
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
            @Override
            public void refreshUI(Object object) {
                if (object != null) {
                    Result result = (Result) object;
                    if (result.rescode == 10000) {
                        Util.showToast(CenterPersonalEditActivity.this, "修改个人信息成功");
                        LocalStore.getInstance().setNickName(CenterPersonalEditActivity.this, send.getNickname());
                        // An empty sent mobile or mail means it was unchanged, so the stored value
                        // is kept.
                        if(!TextUtils.isEmpty(send.getMobile()))
                            userInfo.data.mobile = send.getMobile();
                        if(!TextUtils.isEmpty(send.getMail()))
                            userInfo.data.mail = send.getMail();
                        userInfo.data.sex = send.getSex();
                        userInfo.data.nickname = send.getNickname();
                        userInfo.data.qq = send.getQq();
                        editText.setText(R.string.setting_my_download_edit);
                        isEdit = false;
                        setViewType(VIEW_SHOW);
                    }
                }

            }

        };
        XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
    }

    /**
     * Maps sex code 1 to radio index 0, code 2 to index 1, and any other code to index 2.
     */
    private void selectRadio(int sex) {
        switch (sex) {
            case 1:
                changeRadioStatus(0);
                break;
            case 2:
                changeRadioStatus(1);
                break;
            default:
                changeRadioStatus(2);
                break;
        }
    }

    /**
     * Marks the radio at index as checked and every other radio as unchecked, in both background
     * and tag, so exactly one radio is selected for an index from 0 to 2.
     */
    private void changeRadioStatus(int index) {
        for (int i = 0; i < radios.size(); i++) {
            ViewHoder hodler = (ViewHoder) radios.get(i).getTag();
            if (index == i) {
                radios.get(i).setBackgroundResource(R.drawable.center_personal_radio_check);
                hodler.setSelect(true);
            } else {
                radios.get(i).setBackgroundResource(R.drawable.center_personal_radio_uncheck);
                hodler.setSelect(false);
            }
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in the dialog field so that
     * dialogClickListener can dismiss it.
     */
    private void showEditHeadDialog() {
        dialog = new Dialog(this, R.style.DialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_camera_dialog, null);
        TextView camera = (TextView) view.findViewById(R.id.dialog_content_camera);
        TextView photo = (TextView) view.findViewById(R.id.dialog_content_photo);
        Button cancelButton = (Button) view.findViewById(R.id.dialog_button);
        ImageView cancelImagview = (ImageView) view.findViewById(R.id.dialog_close);
        cancelButton.setOnClickListener(dialogClickListener);
        cancelImagview.setOnClickListener(dialogClickListener);
        camera.setOnClickListener(dialogClickListener);
        photo.setOnClickListener(dialogClickListener);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The camera and gallery choices start their activities with CAMERA or PHOTO; every click,
     * cancel and close included, dismisses the dialog.
     */
    private OnClickListener dialogClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_content_camera:
                    // No output URI is given, so the capture returns a small bitmap in the "data"
                    // extra, which getImage handles.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CAMERA);
                    break;

                case R.id.dialog_content_photo:
                    Intent photoIntent = new Intent(Intent.ACTION_PICK);
                    photoIntent.setType("image/*");
                    startActivityForResult(photoIntent, PHOTO);
                    break;
            }
            dialog.dismiss();
        }
    };

    /**
     * CAMERA and PHOTO results both pass through getImage on the way to the crop. The CUT result
     * carries the cropped bitmap in the "data" extra, which is uploaded when present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA) {
            getImage(data);
        } else if (requestCode == PHOTO) {
            getImage(data);
        } else if (requestCode == CUT) {// 裁剪完毕回到这个方法
            if (data != null) {
                Bitmap bmp = data.getParcelableExtra("data");
                // 上传头像
                if (bmp != null)
                    updateHead(bmp);
            }
        }
    }

    /**
     * Encodes the bitmap as PNG, which is lossless and ignores the quality value of 100, then as
     * Base64 with flags 0 (DEFAULT), and posts it with the token and EXT. When the upload returns
     * a non-empty headpic URL it stores that URL and shows the local bitmap rounded rather than
     * reloading it; a failure shows a toast after the base handling.
     */
    private void updateHead(final Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        String data = Base64.encodeToString(bStream.toByteArray(), 0);
        SendAlterHeadPicture send = new SendAlterHeadPicture();
        send.setToken(LocalStore.getInstance().getUserInfo(this).token);
        send.setExt(EXT);
        send.setData(data);
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

            @Override
            public void doFaild(int resCode) {
                super.doFaild(resCode);
                Util.showToast(CenterPersonalEditActivity.this, R.string.update_head_error);
            };

            @Override
            public void refreshUI(Object object) {
                if (object != null) {
                    ResultUpdateHead data = (ResultUpdateHead) object;
                    if (!TextUtils.isEmpty(data.data.headpic)) {
                        Util.showToast(CenterPersonalEditActivity.this, R.string.update_head_success);
                        LocalStore.getInstance().setUserHeadPic(CenterPersonalEditActivity.this, data.data.headpic);
                        headImg.setImageBitmap(Util.toRoundBitmap(bitmap));
                    }
                }
            }

        };
        XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
    }

    private void saveHeadImage(String url) {
        RequestCallBack<File> calBack = new RequestCallBack<File>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<File> fileResponseInfo) {
                File file = fileResponseInfo.result;
                headImg.setImageBitmap(Util.toRoundBitmap(BitmapFactory.decodeFile(file.getAbsolutePath())));
            }
        };
        XUtilsHttpUtil.downloadFile(url, Util.getHeadImagePath(this, url), calBack);
    }

    /**
     * Handles a picked or captured image. A content Uri goes to saveImage; otherwise a bitmap in
     * the "data" extra is written to storage so the crop activity receives a file Uri. A null
     * intent or a missing bitmap does nothing.
     */
    private void getImage(Intent data) {
        if (data != null) {
            Uri mImageCaptureUri = data.getData();
            if (mImageCaptureUri != null) {
                saveImage(mImageCaptureUri);
            } else {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap image = extras.getParcelable("data");
                    if (image != null) {
                        // 裁剪图片
                        savePicToSdcard(image, Util.getSDCardMemoryPath(this));
                    }
                }
            }
        }
    }

    /**
     * Starts the system crop activity with a 1:1 frame and a 300 by 300 output, returned in the
     * "data" extra rather than as a file; its result arrives with CUT.
     */
    private void cutBitmap(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, CUT);
    }

    /**
     * Queries the data and display-name columns for the picked Uri, then starts the crop. A
     * gallery3d provider Uri is rewritten to the com.google.android.gallery3d authority, and for
     * such Uris the crop starts only if the cursor has a _display_name column. With no cursor, any
     * non-empty Uri is cropped, and the cursor is closed at the end.
     */
    private void saveImage(Uri selectedImage) {
        String[] filePathColumn = {
                MediaStore.Images.Media.DATA, "_display_name"
        };
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        // The query above ran on the Uri before this rewrite; only the crop uses the rewritten
        // Uri.
        if (selectedImage.toString().startsWith("content://com.android.gallery3d.provider")) {
            selectedImage = Uri.parse(selectedImage.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
        }
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (selectedImage.toString().startsWith("content://com.google.android.gallery3d")) {
                columnIndex = cursor.getColumnIndex("_display_name");
                if (columnIndex != -1) {
                    cutBitmap(selectedImage);
                }
            } else {
                cutBitmap(selectedImage);
            }
        } else if (selectedImage != null && selectedImage.toString().length() > 0) {
            cutBitmap(selectedImage);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 将图片写入到SD卡中
     */
    public String savePicToSdcard(Bitmap mybitmap, String path) {
        // Returns the written path, or "" when the bitmap is null or the write fails; only a
        // successful write starts the crop on the new file.
        String filePath = "";
        if (mybitmap != null) {
            // 将Bitmap保存为文件
            filePath = path + "/" + System.currentTimeMillis() + "." + EXT;
            // The file is named after the current time in milliseconds, with the EXT extension,
            // under path.
            File destFile = new File(filePath);
            OutputStream os = null;
            try {
                os = new FileOutputStream(destFile);
                mybitmap.compress(CompressFormat.PNG, 100, os);
                os.flush();
                os.close();
            } catch (IOException e) {
                // On a write error the stream is closed quietly and the method returns before any
                // crop starts.
                filePath = "";
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
                return filePath;
            }
            Uri uri = Uri.fromFile(new File(filePath));
            cutBitmap(uri);
        }
        return filePath;
    }

    /**
     * Tag object for each sex radio, holding the sex code it stands for and whether it is the
     * selected one; changeRadioStatus writes the flag and getSex reads it.
     */
    class ViewHoder {
        private int sex;

        private boolean isSelect;

        public ViewHoder(int sex, boolean isSelect) {
            super();
            this.sex = sex;
            this.isSelect = isSelect;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

    }

    /**
     * Shows the loaded head picture as a round bitmap in the given view, or the un_load_head
     * placeholder when the bitmap is null or loading fails. Each override calls the library
     * default first.
     */
    class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
        private ImageView imgview;

        public CustomBitmapLoadCallBack(ImageView imgview) {
            this.imgview = imgview;
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            super.onLoadCompleted(container, uri, bitmap, config, from);
            if (bitmap != null) {
                imgview.setImageBitmap(Util.toRoundBitmap(bitmap));
            } else {
                imgview.setImageResource(R.drawable.un_load_head);
            }
        }

        @Override
        public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
            super.onLoadFailed(container, uri, drawable);
            imgview.setImageResource(R.drawable.un_load_head);
        }

        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
            super.onLoading(container, uri, config, total, current);
        }

    }
}
