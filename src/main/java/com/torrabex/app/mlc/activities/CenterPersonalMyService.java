/*
 * Shows whether the user's paid service is active. Each onResume requests the service state with
 * the user's token and stores it in LocalStore, then showStatus reads isServiceEff. When inactive,
 * it sets the open button text and the first tip. When active, it sets the renew text and makes a
 * second request to fill the tip with the end date.
 */
package com.torrabex.app.mlc.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendMyService;
import com.torrabex.app.mlc.remote.request.SendUserService;
import com.torrabex.app.mlc.remote.response.ResultMyService;
import com.torrabex.app.mlc.remote.response.ResultUserService;
import com.torrabex.app.mlc.util.LocalStore;

/**
 * 我的服务：4160 取服务状态，生效时 4168 取截止日期；按钮进入支付（开通或续费）
 */
public class CenterPersonalMyService extends BaseActivity {

    private Button serviceButton;

    private TextView tip;

    @Override
    public int loadLayout() {
        return R.layout.center_personal_service;
    }

    @Override
    public void initViews() {
        serviceButton = (Button) findViewById(R.id.service_button);
        tip = (TextView) findViewById(R.id.my_service_tip);
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is expected back; the page refreshes through onResume when the user
                // returns.
                startActivity(new Intent(CenterPersonalMyService.this, PaymentActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 支付成功回到此页时刷新
        SendUserService send = new SendUserService();
        send.setToken(LocalStore.getInstance().getUserInfo(this).token);
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

            @Override
            public void refreshUI(Object object) {
                // On a null reply LocalStore keeps its last value, but showStatus still runs, so
                // the page reflects the last stored state.
                if (object != null) {
                    LocalStore.getInstance().setUserService(((ResultUserService) object).data.service);
                }
                showStatus();
            }
        };
        XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
    }

    private void showStatus() {
        // The result of this check alone decides which branch runs.
        if (!LocalStore.getInstance().isServiceEff()) {
            serviceButton.setText(R.string.setting_service_button_text);
            tip.setText(R.string.setting_service_tip_1);
            return;
        }
        serviceButton.setText(R.string.setting_service_button_text_agin);
        SendMyService send = new SendMyService();
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

            @Override
            public void refreshUI(Object object) {
                ResultMyService result = (ResultMyService) object;
                // If the reply, its data or the date is missing, the tip keeps whatever text it
                // had before.
                if (result != null && result.data != null && !TextUtils.isEmpty(result.data.enddate)) {
                    // enddate is substituted into the setting_service_tip_2 format string.
                    tip.setText(String.format(getString(R.string.setting_service_tip_2), result.data.enddate));
                }
            }
        };
        XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
    }
}
