/*
 * Builds the phone-number form used both to register and to reset a forgotten password, and the
 * view type passed to each constructor chooses which. Clicking the code button checks the number,
 * disables the button and starts a 60-second countdown. The handler runs the countdown: START
 * messages tick down once a second until a STOP message enables the button again. The send time is
 * saved in user preferences, so a newly built view picks the countdown back up. For a reset, the
 * forget button sends the number, the code and the hashed new password; for registration, a caller
 * reads the form through getRegisterInfo, which returns null if any check fails.
 */
package com.torrabex.app.mlc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendForgetByPhone;
import com.torrabex.app.mlc.remote.request.SendGetActivitionCode;
import com.torrabex.app.mlc.remote.request.SendRegisterByPhone;
import com.torrabex.app.mlc.remote.response.Result;
import com.torrabex.app.mlc.util.UserSharedPerferences;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.util.VerificationUtil;

public class PhoneRegisterView extends BaseRegisterView {
    // 如果为1，则表示为忘记密码
    private int viewType = 0;

    private EditText activitionCode;
    /**
     * Replaced with a new object on every getRegisterInfo call, so values from an earlier attempt
     * never carry over.
     */
    private SendRegisterByPhone registerByPhoneInfo = new SendRegisterByPhone();
    private Context mContext;

    private EditText phoneNumTextView;

    private EditText passwordTextView;

    private CheckBox checkBoxButton;

    private Button activitionCodeButton;

    private LinearLayout scrollViewLayout;

    private EditText companyFullName;
    private EditText companyPosition;
    private EditText companyDepartment;
    private EditText companyName;

    /**
     * The forget button and the code button share this listener. The forget button's id goes to
     * the reset submit. Any other clicked view is taken to be the code button and cast to Button,
     * and a code is requested only once the phone number passes checkEditText.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.regist_forget_button) {
                forgetSubmit();
            } else {
                if (checkEditText(phoneNumTextView)) {
                    Button button = (Button) v;
                    getActivitionCode(button);
                }
            }
        }
    };

    /*
     * 获取activitionCode api
     */
    private void getActivitionCode(final Button v) {
        // Scene "1" asks for a registration code and "2" for a reset code; a view type that
        // matches neither sends no scene.
        SendGetActivitionCode sendGetActivitionCode = new SendGetActivitionCode();
        sendGetActivitionCode.setMobile(phoneNumTextView.getText().toString());
        if (viewType == VIEW_TYPE_REGISTER) {
            sendGetActivitionCode.setScene("1");
        } else if (viewType == VIEW_TYPE_FORGET) {
            sendGetActivitionCode.setScene("2");
        }
        // The button is disabled and the countdown started before the request goes out, so
        // repeated taps cannot send a second request while one is pending. The timestamp saved
        // next lets init pick the countdown back up if the view is rebuilt.
        buttonStatus(v, false);

        UserSharedPerferences.setActivition(mContext, System.currentTimeMillis());
        Message m = new Message();
        m.what = START;
        m.arg1 = TIME_TOTAL;
        handler.sendMessage(m);
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
 
            @Override
            public void onCancelled() {
                // A cancelled or failed request sends STOP, which also clears the saved send time,
                // so the user can ask for a code again at once.
                buttonStatus(v, true);
                handler.sendEmptyMessage(STOP);

            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                buttonStatus(v, true);
                handler.sendEmptyMessage(STOP);
                Log.d("XUtilsHttpUtil", " exception: \n" + arg0.getMessage());

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Log.d("XUtilsHttpUtil", " success: \n" + arg0.result);
                // The body is parsed into Result. Only rescode 10000 takes the success branch; any
                // other code shows the server's message while the countdown keeps running.
                Result result = JSONObject.parseObject(arg0.result, Result.class);

                if (result.rescode == 10000) {

                    // restart the countdown without leaving the earlier one running
                    handler.removeMessages(START);
                    Message m = new Message();
                    m.what = START;
                    m.arg1 = TIME_TOTAL;
                    handler.sendMessage(m);

                    Util.showToast(getContext(), R.string.register_get_activiton_code_success);
                } else {
                    Util.showToast(getContext(), result.msg);
                }
            }
        };
        XUtilsHttpUtil.doPostHttpRequest(mContext, sendGetActivitionCode, callBack);
    }

    /*
     * 获取验证码按钮状态
     */
    public static final int START = 4097;
    public static final int STOP = 4098;
    /**
     * Countdown length in seconds; each START tick lasts one second, so the button stays disabled
     * for about this long.
     */
    public static final int TIME_TOTAL = 60;

    /**
     * Counts down by posting messages to itself. A START message with arg1 = n shows "ns" on the
     * button and posts START with n - 1 one second later, so a TIME_TOTAL of 60 shows 60s, 59s ...
     * 1s, and START with 0 becomes STOP.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == START) {
                if (msg.arg1 == 0) {
                    sendEmptyMessage(STOP);
                } else {
                    activitionCodeButton.setText(msg.arg1 + "s");
                    Message m = obtainMessage();
                    m.what = START;
                    m.arg1 = msg.arg1 - 1;
                    handler.sendMessageDelayed(m, 1000);
                }
            } else if (msg.what == STOP) {
                // STOP clears the saved send time, enables the button, drops any pending tick and
                // restores the button label; a second STOP repeats the same reset.
                UserSharedPerferences.setActivition(mContext, 0);
                buttonStatus(activitionCodeButton, true);
                removeMessages(START);
                activitionCodeButton.setText(mContext.
                        getString(R.string.register_phone_user_get_activation_code));
            }
        }
    };

    /**
     * An enabled button gets the green background and a disabled one the unchecked green
     * background; enabled and clickable are always set together.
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

    /*
     * forget_password
     */
    private void forgetSubmit() {
        SendForgetByPhone forgeByPhoneInfo = new SendForgetByPhone();

        // Fields are checked in the order phone, code, new password. checkEditText shows a toast
        // for the first one that fails, so at most one message appears and nothing is sent unless
        // all three pass. The new password is sent as its MD5 hash.
        if (checkEditText(phoneNumTextView)) {
            String mobile = phoneNumTextView.getEditableText().toString();
            forgeByPhoneInfo.setMobile(mobile);
            if (checkEditText(activitionCode)) {
                String code = activitionCode.getEditableText().toString();
                forgeByPhoneInfo.setCode(code);
                if (checkEditText(passwordTextView)) {
                    String newpwd = passwordTextView.getEditableText()
                            .toString();
                    forgeByPhoneInfo.setNewpwd(Util.md5(newpwd));

                    XUtilsCallBackListener listener = new XUtilsCallBackListener(forgeByPhoneInfo.action) {
                        @Override
                        public void refreshUI(Object aObj) {
                            // Only success is handled here; failures go to the listener's default
                            // doFaild.
                            Util.showToast(mContext, "密码已修改");
                        }

                        @Override
                        public void doFaild(int aResCode) {
                            super.doFaild(aResCode);
                        }
                    };
                    XUtilsHttpUtil.doPostHttpRequest(mContext, forgeByPhoneInfo, listener);
                }
            }
        }
    }

    public SendRegisterByPhone getRegisterInfo() {
        // Stays null unless every required check passes. Each null return follows a failed
        // checkEditText, which has already shown the toast that tells the user why.
        SendRegisterByPhone result = null;
        registerByPhoneInfo = new SendRegisterByPhone();
        if (checkEditText(phoneNumTextView)) {
            String mobile = phoneNumTextView.getEditableText().toString();
            registerByPhoneInfo.setMobile(mobile);
            if (checkEditText(activitionCode)) {
                String code = activitionCode.getEditableText().toString();
                registerByPhoneInfo.setActivecode(code);
                if (checkEditText(passwordTextView)) {
                    String password = passwordTextView.getEditableText().toString();
                    registerByPhoneInfo.setPassword(Util.md5(password));
                    // A checked box marks a company account with type "2". Company name and
                    // department are then required, while full name and position are copied only
                    // when filled in. With the box unchecked, the type and company fields are left
                    // unset.
                    if (checkBoxButton.isChecked()) {
                        registerByPhoneInfo.setType("2");
                        if (checkEditText(companyName)) {
                            String company = companyName.getEditableText().toString();
                            registerByPhoneInfo.setCompany(company);
                            if (!TextUtils.isEmpty(companyFullName.getText().toString())) {
                                registerByPhoneInfo.setName(companyFullName.getText().toString());
                            }
                            if (!TextUtils.isEmpty(companyPosition.getText().toString())) {
                                registerByPhoneInfo.setPosition(companyPosition.getText().toString());
                            }
                            if (checkEditText(companyDepartment)) {
                                String departmen = companyDepartment.getText().toString();
                                registerByPhoneInfo.setDepartment(departmen);
                            } else {
                                // Returning here keeps result null, even though the earlier fields
                                // were already copied into registerByPhoneInfo.
                                return result;
                            }
                        } else {
                            return result;
                        }
                    }
                    result = registerByPhoneInfo;
                }
            }
        }
        return result;
    }

    private void init(Context context, int viewType) {
        mContext = context;
        this.viewType = viewType;
        LayoutInflater.from(context).inflate(R.layout.register_phone_view, this, true);
        LinearLayout checkLayout = (LinearLayout) findViewById(R.id.check_layout);
        TextView tip = (TextView) findViewById(R.id.regist_tip);
        Button forgetButton = (Button) findViewById(R.id.regist_forget_button);

        checkBoxButton = (CheckBox) findViewById(R.id.register_phone_user_checkbox);
        scrollViewLayout = (LinearLayout) findViewById(R.id.register_phone_scroll);
        checkBoxButton.setOnCheckedChangeListener(checkboxListener(scrollViewLayout));

        phoneNumTextView = (EditText) findViewById(R.id.phone_num);
        // checkEditText uses the tags to pick the toast and to decide which fields also need a
        // format check. The full name and position fields get no tag and are read directly, never
        // through checkEditText.
        phoneNumTextView.setTag("phone_num_tag");
        phoneNumTextView.setOnFocusChangeListener(focusChangeListener);

        passwordTextView = (EditText) findViewById(R.id.edit_password);
        passwordTextView.setTag("pass_word_tag");
        passwordTextView.setOnFocusChangeListener(focusChangeListener);
        activitionCode = (EditText) findViewById(R.id.activition_code);

        activitionCode.setTag("activition_code_tag");

        companyFullName = (EditText) findViewById(R.id.company_full_name);
        companyDepartment = (EditText) findViewById(R.id.company_department);
        companyDepartment.setTag("company_department");
        companyPosition = (EditText) findViewById(R.id.company_position);
        companyName = (EditText) findViewById(R.id.company_name);
        companyName.setTag("company_name");

        // The reset form hides the account-type checkbox, the company section, the tip and the
        // divider, and shows the forget button instead.
        if (viewType == VIEW_TYPE_FORGET) {
            checkLayout.setVisibility(View.GONE);
            scrollViewLayout.setVisibility(View.GONE);
            tip.setVisibility(View.GONE);
            findViewById(R.id.check_line).setVisibility(View.GONE);

            forgetButton.setVisibility(View.VISIBLE);
            forgetButton.setOnClickListener(clickListener);
        }
        activitionCodeButton = (Button) findViewById(R.id.get_activotion_code);
        activitionCodeButton.setOnClickListener(clickListener);
        // Picks up a countdown started by an earlier view. The stored send time is turned into
        // whole elapsed seconds: a code sent 25.7 s ago gives diff 25, so the countdown restarts
        // at 35. A stored 0 (cleared by STOP) or 60 or more elapsed seconds leaves the button
        // enabled.
        long activition = UserSharedPerferences.getActivition(mContext);
        if (activition > 0) {
            long now = System.currentTimeMillis();
            Log.d("XUtilsHttpUtil", "now: " + now + " saveTime: " + activition + " diff: " + (now - activition));
            int diff = Long.valueOf((now - activition) / 1000).intValue();
            if (diff < TIME_TOTAL) {
                buttonStatus(activitionCodeButton, false);
                Message m = new Message();
                m.what = START;
                m.arg1 = TIME_TOTAL - diff;
                Log.d("XUtilsHttpUtil", "diff: " + diff + "msg: " + m.arg1);
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Each constructor takes the view type as an extra argument and leaves all setup to init.
     */
    public PhoneRegisterView(Context context, int viewType) {
        super(context);
        init(context, viewType);
    }

    public PhoneRegisterView(Context context, AttributeSet attrs, int viewType) {
        super(context, attrs);
        init(context, viewType);
    }

    public PhoneRegisterView(Context context, AttributeSet attrs, int defStyle, int viewType) {
        super(context, attrs, defStyle);
        init(context, viewType);
    }

    /**
     * Returns true when the field is not empty and, for the phone and password fields, also passes
     * VerificationUtil. Otherwise it shows the toast that matches the field's tag and returns
     * false. Other tagged fields only need to be non-empty. A format failure also recolours the
     * field through changeEditColor; an empty field does not.
     */
    private boolean checkEditText(EditText inputView) {
        String checkStr = inputView.getText().toString();
        // String.valueOf turns a missing tag into "null", which matches no case, so an empty
        // untagged field fails without a toast.
        String tag = String.valueOf(inputView.getTag());
        boolean result = false;
        if (TextUtils.isEmpty(checkStr)) {
            if ("phone_num_tag".equals(tag)) {
                Util.showToast(getContext(), R.string.register_phone_is_empty);
            } else if ("pass_word_tag".equals(tag)) {
                Util.showToast(getContext(), R.string.register_check_pwd_is_empty);
            } else if ("activition_code_tag".equals(tag)) {
                Util.showToast(getContext(), R.string.register_check_code);
            } else if ("company_name".equals(tag)) {
                Util.showToast(getContext(), R.string.register_check_company_name);
            } else if ("company_department".equals(tag)) {
                Util.showToast(getContext(), R.string.register_check_company_department);
            }
        } else {
            if ("phone_num_tag".equals(tag)
                    || "pass_word_tag".equals(tag)) {
                boolean isVerification = VerificationUtil.checkEditText(inputView);
                if (!isVerification) {
                    if ("phone_num_tag".equals(tag)) {
                        Util.showToast(getContext(), R.string.register_check_phone);
                    } else if ("pass_word_tag".equals(tag)) {
                        Util.showToast(getContext(), R.string.register_check_pwd);
                    }
                    changeEditColor(inputView);
                    return result;
                }
            }

            result = true;
        }
        return result;
    }
}
