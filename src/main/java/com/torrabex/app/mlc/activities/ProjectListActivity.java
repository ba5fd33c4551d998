/*
 * Shows the items of one certificate or class project. The MyCertInfo passed in the intent
 * supplies the header texts and the project id, and VIEW_TYPE picks which adapter renders the rows
 * fetched from the server. The list is bound to an empty rows list first and filled in place when
 * the reply arrives.
 */
package com.torrabex.app.mlc.activities;

import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.ClassRoomAdapter;
import com.torrabex.app.mlc.adapter.ProjectListAdapter;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendProjectList;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.MyCertInfo;
import com.torrabex.app.mlc.remote.response.ResultProjectList;
import com.torrabex.app.mlc.util.LocalStore;

import java.util.ArrayList;

public class ProjectListActivity extends BaseActivity {

    private ArrayList<ClassInfo> rows = new ArrayList<ClassInfo>();

    private BaseAdapter adapter;

    private MyCertInfo info;

    public static final String PROJECTED = "projected";

    public static final String VIEW_TYPE = "view_type";
    
    public static final int TYEP_CERT = 1;
    
    public static final int TYEP_CLASS = 2;

    @Override
    public int loadLayout() {
        return R.layout.project_list;
    }

    @Override
    public void initViews() {

        TextView title = (TextView) findViewById(R.id.topbar_txt);
        // Expects PROJECTED to hold a MyCertInfo; the title, the header and the request's project
        // id all read from it.
        info = (MyCertInfo) getIntent().getSerializableExtra(PROJECTED);
        title.setText(info.classesname);

        int type = getIntent().getIntExtra(VIEW_TYPE, 0);
        // Only TYEP_CERT and TYEP_CLASS choose an adapter, and both adapters share the same rows
        // list.
        if (type == TYEP_CERT) {
            adapter = new ProjectListAdapter(ProjectListActivity.this, rows);
        } else if (type == TYEP_CLASS){
            adapter = new ClassRoomAdapter(ProjectListActivity.this, rows);
        }

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);

        addHear();

        getDataFromHttp();
    }

    private void getDataFromHttp() {
        SendProjectList send = new SendProjectList();

        send.setToken(LocalStore.getInstance().getUserInfo(ProjectListActivity.this).token);
        send.setProjectid(info.id + "");
        XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {

            @Override
            public void refreshUI(Object object) {
                if (object != null) {
                    ResultProjectList datas = (ResultProjectList) object;
                    // Appends to the list the adapter already holds and then notifies it, instead
                    // of building a new adapter.
                    rows.addAll(datas.rows);
                    adapter.notifyDataSetChanged();

                    addHear();
                }
            }
        };
        XUtilsHttpUtil.doPostHttpRequest(ProjectListActivity.this, send, listener);
    }

    /**
     * Header values come from the intent's MyCertInfo, not from the reply, so calling this again
     * after loading writes the same texts. The two format strings take current and total
     * experience, then current and total medals.
     */
    private void addHear() {

        TextView title = (TextView) findViewById(R.id.project_list_title);
        title.setText(info.classesname);

        TextView jb = (TextView) findViewById(R.id.project_list_jp);
        jb.setText(String.format(getString(R.string.my_cert_item_exp), info.curexp, info.exp));

        TextView xz = (TextView) findViewById(R.id.project_list_xz);
        xz.setText(String.format(getString(R.string.my_cert_item_xz), info.curmedal, info.medal));
    }
}
