/*
 * Lists the user's certificates in a grid. loadCerts posts a request with the user's token; its
 * callback shows the empty tip or installs a fresh MyCertAdapter. The adapter is handed the
 * handler so it can ask for the list to be reloaded.
 */
package com.torrabex.app.mlc.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.MyCertAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendMycert;
import com.torrabex.app.mlc.remote.response.ResultMyCert;
import com.torrabex.app.mlc.util.LocalStore;

/**
 * 我的证书：列表来自 4134，领取证书后（handler 消息 0）重新加载
 */
public class CenterPersonalMyCertificate extends BaseActivity {

    private GridView gridView;

    private View tip;

    @Override
    public int loadLayout() {
        return R.layout.center_personal_certificate;
    }

    @Override
    public void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        tip = findViewById(R.id.my_cert_tip);
        loadCerts();
    }

    private void loadCerts() {
        SendMycert send = new SendMycert();
        send.setToken(LocalStore.getInstance().getUserInfo(this).token);
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

            @Override
            public void refreshUI(Object object) {
                // A null reply changes nothing, so the previous grid and tip stay as they were.
                if (object != null) {
                    ResultMyCert result = (ResultMyCert) object;
                    // A missing rows list counts as empty, the same as an empty one.
                    boolean empty = result.rows == null || result.rows.isEmpty();
                    tip.setVisibility(empty ? View.VISIBLE : View.GONE);
                    if (!empty) {
                        // A new adapter is built on every successful non-empty load, replacing the
                        // previous one.
                        gridView.setAdapter(new MyCertAdapter(CenterPersonalMyCertificate.this, result.rows, handler));
                    }
                }
            }
        };
        XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
    }

    /**
     * Created as a field when the activity is constructed, so it already exists when initViews
     * runs loadCerts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                loadCerts();
            }
        }
    };
}
