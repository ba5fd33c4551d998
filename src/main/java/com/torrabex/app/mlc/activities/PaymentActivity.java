/*
 * Lets a signed-in user buy a membership period. It fetches a pending order with up to three month
 * options, shows them as selectable tiles with a computed total, and pays through either Alipay or
 * WeChat. The order request starts in initViews, and its reply tags each tile with a PayItemInfo.
 * Tile clicks then update price, goldText and the isCheck flags that the payment paths later read
 * to find the month. Alipay runs in two steps through mHandler, an environment check and then a
 * payment result, and a 9000 result posts a SendPayOrderSubmit before the screen closes.
 */
package com.torrabex.app.mlc.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.alipay.PayResult;
import com.torrabex.app.mlc.alipay.PayUtil;
import com.torrabex.app.mlc.auth.wx.WXPayUtil;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendPayOrder;
import com.torrabex.app.mlc.remote.request.SendPayOrderSubmit;
import com.torrabex.app.mlc.remote.request.SendWXPay;
import com.torrabex.app.mlc.remote.response.PayItemInfo;
import com.torrabex.app.mlc.remote.response.ResultPayOrder;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;

public class PaymentActivity extends BaseActivity {

    /**
     * The pay button compares payType against this value only, so any other payType, PAY_TYPE_WX
     * included, goes to WeChat.
     */
    public final static int PAY_TYPE_ALPAY = 0x1001;

    public final static int PAY_TYPE_WX = PAY_TYPE_ALPAY + 1;

    /**
     * Held in reverse screen order (item3, item2, item1) so refreshUI's row index i meets the tile
     * whose item_month/item_free ids match its countdown; each entry's tag becomes its PayItemInfo
     * once the order arrives.
     */
    private ArrayList<LinearLayout> items = new ArrayList<LinearLayout>();

    private TextView goldText;

    private CheckBox checkBox;

    private LinearLayout radio1, radio2;

    private ImageView radio1Img, radio2Img;

    /**
     * Stays -1 only until initViews selects radio_1; afterwards changeRadioStatus keeps it at one
     * of the two PAY_TYPE constants.
     */
    private int payType = -1;

    /**
     * Null until getDataFromHttp's reply; changeItemBackgroud checks for that, while the payment
     * paths depend on goldText being filled first.
     */
    private ResultPayOrder datas;

    /**
     * Total for the selected tile, monthfee times months; it stays 0 until a tile with data is
     * selected, which mHandler's Alipay step refuses.
     */
    private double price;

    // 支付宝支付工具类
    private PayUtil payUtil;

    @Override
    public int loadLayout() {
        return R.layout.pay_ment;
    }

    @Override
    public void initViews() {

        // 服务协议
        TextView agreement = (TextView) this.findViewById(R.id.pay_agreement);
        agreement.setOnClickListener(clickListener);

        TextView agreement1 = (TextView) this.findViewById(R.id.pay_agreement1);
        agreement1.setOnClickListener(clickListener);

        // item
        LinearLayout item1 = (LinearLayout) this.findViewById(R.id.pay_item_1);
        LinearLayout item2 = (LinearLayout) this.findViewById(R.id.pay_item_2);
        LinearLayout item3 = (LinearLayout) this.findViewById(R.id.pay_item_3);

        // Added in reverse, so pay_item_1 sits at index 2, which refreshUI pairs with the last
        // returned row.
        items.add(item3);
        items.add(item2);
        items.add(item1);

        item1.setOnClickListener(clickListener);
        item2.setOnClickListener(clickListener);
        item3.setOnClickListener(clickListener);

        // 金额
        goldText = (TextView) this.findViewById(R.id.pay_gold);

        // check box
        checkBox = (CheckBox) this.findViewById(R.id.pay_check);
        // The agreement starts accepted; unchecking it blocks the pay button.
        checkBox.setChecked(true);

        // button
        Button payButton = (Button) this.findViewById(R.id.pay_button);
        payButton.setOnClickListener(clickListener);

        // 支付方式选择
        radio1 = (LinearLayout) this.findViewById(R.id.radio_1);
        radio2 = (LinearLayout) this.findViewById(R.id.radio_2);
        radio1Img = (ImageView) this.findViewById(R.id.radio_1_img);
        radio2Img = (ImageView) this.findViewById(R.id.radio_2_img);

        radio1.setOnClickListener(clickListener);
        radio2.setOnClickListener(clickListener);

        // 默认选择支付宝
        changeRadioStatus(R.id.radio_1);

        // Called after every view and listener is wired, because the reply's refreshUI writes into
        // items and goldText.
        getDataFromHttp();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pay_item_1:
                case R.id.pay_item_2:
                case R.id.pay_item_3:
                    changeItemBackgroud(view.getId());
                    break;
                case R.id.pay_agreement1:
                case R.id.pay_agreement:
                    // 跳转到服务协议
                    Intent intent = new Intent(PaymentActivity.this,
                            RegisterUserAgreementActivity.class);
                    startActivity(intent);

                    break;
                case R.id.pay_button:
                    // Within this class goldText is only written in changeItemBackgroud once datas
                    // has arrived and a tagged tile is chosen, so this check also keeps both
                    // payment paths from reading datas before the order exists.
                    if (TextUtils.isEmpty(goldText.getText())) {
                        Util.showToast(PaymentActivity.this, R.string.pay_month_notice);
                    } else if (!checkBox.isChecked()) {
                        Util.showToast(PaymentActivity.this, R.string.pay_agreement);
                    }else{
                        if(payType == PAY_TYPE_ALPAY){
                            // 支付宝支付
                            payUtil = new PayUtil(mHandler);
                            payUtil.check(PaymentActivity.this);
                        } else{
                            // 微信支付
                            payByWx();
                        }
                    }
                    break;
                case R.id.radio_1:
                    changeRadioStatus(R.id.radio_1);
                    break;
                case R.id.radio_2:
                    changeRadioStatus(R.id.radio_2);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 微信支付
     */
    private void payByWx() {
        // Builds the WeChat request from the loaded order: paytype "2", the current price as text
        // (180.0 becomes "180.0"), and the months of whichever row is flagged checked.
        SendWXPay send = new SendWXPay();
        send.setOrderno(datas.data.orderno);
        send.setPaytype("2");
        send.setTotalfee(price + "");

        // changeItemBackgroud clears every other tile, so at most one row is flagged; with none
        // flagged the month fields stay unset.
        for (int i = 0; i < datas.data.month.size(); i++) {
            PayItemInfo item = datas.data.month.get(i);
            if (item.isCheck()) {
                send.setMonth(item.months + "");
                send.setTruemonth(item.truemonths + "");
            }
        }

        // 微信支付
        WXPayUtil payUtil = new WXPayUtil(PaymentActivity.this);
        payUtil.pay(send);
    }
    
    /**
     * Highlights the clicked tile and clears the rest, keeping price, goldText and the check flags
     * in step. Example: monthfee 30.0 and months 6 give price 180.0, formatted into
     * pay_gold_detail. The tag is the same PayItemInfo object held in datas.data.month, so
     * setCheck here is what payByWx and the submit loops later see. Before the order arrives only
     * the colours change.
     */
    private void changeItemBackgroud(int id) {
        for (int i = 0; i < items.size(); i++) {
            LinearLayout item = items.get(i);
            PayItemInfo info = (PayItemInfo) item.getTag();
            if (item.getId() == id) {
                item.setBackgroundResource(R.color.orange);
                if (datas != null && info != null) {
                    price = datas.data.monthfee * info.months;
                    goldText.setText(String.format(getString(R.string.pay_gold_detail),
                            datas.data.monthfee * info.months));
                    info.setCheck(true);
                }
            } else {
                item.setBackgroundResource(R.color.line);
                if (info != null) {
                    info.setCheck(false);
                }
            }
        }
    }

    /**
     * 支付方式切换
     * @param viewId
     */
    private void changeRadioStatus(int viewId) {
        // Records the method in payType and swaps the two radio images; ids other than radio_1 and
        // radio_2 change nothing.
        switch (viewId) {
            case R.id.radio_1:
                payType = PAY_TYPE_ALPAY;
                radio1Img.setBackgroundResource(R.drawable.center_personal_radio_check);

                radio2Img.setBackgroundResource(R.drawable.center_personal_radio_uncheck);
                break;
            case R.id.radio_2:
                payType = PAY_TYPE_WX;
                radio1Img.setBackgroundResource(R.drawable.center_personal_radio_uncheck);

                radio2Img.setBackgroundResource(R.drawable.center_personal_radio_check);
                break;
            default:
                break;
        }
    }

    /**
     * Posts an order submission as paytype "1" with payaccount "1" without going through Alipay
     * and shows a success toast on reply; unlike the handler's submission it neither updates
     * LocalStore nor closes the screen.
     */
    public void testpaysubmit() {

        SendPayOrderSubmit send = new SendPayOrderSubmit();
        for (int i = 0; i < datas.data.month.size(); i++) {
            PayItemInfo item = datas.data.month.get(i);
            if (item.isCheck()) {
                send.setMonth(item.months + "");
                send.setTruemonth(item.truemonths + "");
            }
        }
        send.setOrderno(datas.data.orderno);
        send.setPayaccount("1");
        send.setTotalfee(price + "");
        send.setPaytype("1");
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

            @Override
            public void refreshUI(Object object) {
                Util.showToast(PaymentActivity.this, R.string.pay_ment_success);
            }
        };

        String sendmsg = JSONObject.toJSONString(send);
        XUtilsHttpUtil.doPostHttpRequestByString(PaymentActivity.this, send, sendmsg, listener);
    }

    private void getDataFromHttp() {
        SendPayOrder send = new SendPayOrder();
        // Needs a stored user with a token; the reply lands in refreshUI on this activity.
        send.setToken(LocalStore.getInstance().getUserInfo(PaymentActivity.this).token);
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

            @Override
            public void doFaild(int code) {
                super.doFaild(code);
                // Without an order there is nothing to pay, so any failure closes the screen.
                finish();
            }

            @Override
            public void refreshUI(Object object) {
                if (object != null) {
                    datas = (ResultPayOrder) object;
                    ArrayList<PayItemInfo> rows = datas.data.month;
                    // j counts down from 3 alongside i so each tile gets its own id set. For three
                    // rows: i=2 goes to items[2]=pay_item_1 with j=3 (item_month_1), i=1 to
                    // pay_item_2 with j=2, and i=0 to pay_item_3 with j=1.
                    int j = 3;
                    for (int i = rows.size() - 1; i >= 0; i--) {
                        LinearLayout item = items.get(i);
                        item.setTag(rows.get(i));
                        initMonth(item, rows.get(i), j);
                        j--;
                    }
                    // 默认选择第一项
                    changeItemBackgroud(R.id.pay_item_1);
                }
            }
        };
        XUtilsHttpUtil.doPostHttpRequest(PaymentActivity.this, send, listener);
    }

    /**
     * Maps itemCount 3, 2 and 1 to the _1, _2 and _3 text ids inside the tile. The month count is
     * shown as plain text, and the free count goes through pay_item_zs only when it is above zero;
     * otherwise that text is cleared.
     */
    private void initMonth(LinearLayout item, PayItemInfo info, int itemCount) {
        int monthId = 0;
        int freeId = 0;
        if (itemCount == 3) {
            monthId = R.id.item_month_1;
            freeId = R.id.item_free_1;
        } else if (itemCount == 2) {
            monthId = R.id.item_month_2;
            freeId = R.id.item_free_2;
        } else if (itemCount == 1) {
            monthId = R.id.item_month_3;
            freeId = R.id.item_free_3;
        }
        TextView month = (TextView) item.findViewById(monthId);
        TextView free = (TextView) item.findViewById(freeId);

        month.setText(info.months + "");
        if (info.getFree() > 0) {
            free.setText(String.format(getString(R.string.pay_item_zs),info.getFree()));
        } else {
            free.setText("");
        }
    }

    /**
     * 通知前台返回结果
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付环境检查结果
                case 2:
                    // arg1 1 means Alipay can be used here and 2 that it cannot; other values are
                    // ignored.
                    int type = msg.arg1;
                    if (type == 1) {
                        // price is still 0 when no tile with data was picked, so no order is sent
                        // to Alipay.
                        if (price == 0) {
                            Util.showToast(PaymentActivity.this, R.string.pay_gold_error);
                        } else {
                            payUtil.setOrderno(datas.data.orderno);
                            // The order subject is passed both as title and as body, with price as
                            // text.
                            payUtil.pay(PaymentActivity.this, datas.data.subject, datas.data.subject,
                                    price + "");
                        }
                    } else if (type == 2) {
                        Util.showToast(PaymentActivity.this, R.string.payt_not_pay);
                    }
                    break;
                // 支付结果
                case 1:
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.i("XUtilsHttpUtil", "resultInfo: " + resultInfo);
                    Log.i("XUtilsHttpUtil", "resultStatus: " + resultStatus);
                    // Only 9000 goes on to the server submission; the selected month comes from
                    // the same check flags payByWx reads.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。

                        SendPayOrderSubmit send = new SendPayOrderSubmit();
                        for (int i = 0; i < datas.data.month.size(); i++) {
                            PayItemInfo item = datas.data.month.get(i);
                            if (item.isCheck()) {
                                send.setMonth(item.months + "");
                                send.setTruemonth(item.truemonths + "");
                            }
                        }
                        send.setPaytype("1");
                        send.setOrderno(datas.data.orderno);
                        send.setPayaccount("1");
                        send.setTotalfee(price + "");

                        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

                            @Override
                            public void refreshUI(Object object) {
                                Util.showToast(PaymentActivity.this, R.string.pay_ment_success);
                                // Once the server accepts the submission, the local service state
                                // becomes 2 and the screen closes.
                                LocalStore.getInstance().setUserService(2);
                                finish();
                            }
                        };

                        String sendmsg = JSONObject.toJSONString(send);
                        XUtilsHttpUtil.doPostHttpRequestByString(PaymentActivity.this, send, sendmsg, listener);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Util.showToast(PaymentActivity.this, R.string.pay_ment_true);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Util.showToast(PaymentActivity.this, R.string.pay_ment_faild);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
