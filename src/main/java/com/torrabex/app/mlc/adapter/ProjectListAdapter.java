/*
 * Binds ClassInfo rows to a project list showing a title, finished/total course progress, and
 * either an action button or a status label chosen by btnstatus. Rows alternate white and
 * line-colored backgrounds by position parity. One shared click listener serves both the button
 * and the row background, and each of those views carries its row's ClassInfo as a tag, so the
 * listener needs no position. Status 2 or 3 opens the course test screen and finishes the current
 * activity; any other status opens the classroom detail for the chapter.
 */
package com.torrabex.app.mlc.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.CourseTestActivity;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;

/**
 * 课堂-项目列表(内容界面)适配器
 */
public class ProjectListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * Held by reference; the adapter never copies or changes it.
     */
    private ArrayList<ClassInfo> rows;

    public ProjectListAdapter(Activity context, ArrayList<ClassInfo> rows) {
        this.mContext = context;
        this.rows = rows;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A single instance serves every row; it depends on getView having set the ClassInfo tag on
     * the clicked view before any click arrives.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ClassInfo info = (ClassInfo) view.getTag();
            // These are the two statuses that status() shows as orange exam and retake buttons.
            if (info.btnstatus == 2 || info.btnstatus == 3) {
                Intent intet = new Intent(mContext, CourseTestActivity.class);
                intet.putExtra("courseid", info.courseid);
                intet.putExtra("course_chapterid", info.chapterid);
                intet.putExtra("course_title", info.title);
                mContext.startActivity(intet);
                // Closing the host activity after starting the test means backing out of the test
                // does not return to this list.
                mContext.finish();
                return;
            }
            // Every other status, including label-only rows such as 4, 5, 6 and -1, where the
            // background tap still fires, goes to the classroom detail.
            Util.startClassRoomDetailIntent(mContext, String.valueOf(info.chapterid));
        }
    };

    @Override
    public View getView(int position, View contentView, ViewGroup viewgroup) {
        ViewHoder hodler;
        ClassInfo info = rows.get(position);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.project_list_item, null);
            hodler = new ViewHoder();
            hodler.title = (TextView) contentView.findViewById(R.id.item_title);
            hodler.study = (TextView) contentView.findViewById(R.id.item_study);
            hodler.Operation = (TextView) contentView.findViewById(R.id.item_operation);
            hodler.button = (Button) contentView.findViewById(R.id.item_button);
            hodler.layout = (LinearLayout) contentView.findViewById(R.id.item_layout);
            hodler.backgroud = (LinearLayout) contentView.findViewById(R.id.item_bg);
            contentView.setTag(hodler);
        } else {
            hodler = (ViewHoder) contentView.getTag();
        }
        // 设置背景颜色
        if (position % 2 == 0) {
            // Even positions (0, 2, 4…) get white and odd ones the line color; this is set on
            // every bind because a recycled row may come from the other parity.
            hodler.layout.setBackgroundResource(R.color.white);
        } else {
            hodler.layout.setBackgroundResource(R.color.line);
        }
        hodler.title.setText(info.title);
        hodler.study.setText(info.finishnum + "/" + info.coursenum);
        // Listener and tag are reset on each bind so a recycled button points at the current row's
        // info, not the one it last showed.
        hodler.button.setOnClickListener(clickListener);
        hodler.button.setTag(info);
        hodler.backgroud.setTag(info);
        hodler.backgroud.setOnClickListener(clickListener);
        // status() sets both views' visibility each time, so a recycled row does not keep the
        // button or label from its previous item.
        status(info.btnstatus, hodler.button, hodler.Operation);
        return contentView;
    }

    /**
     * Statuses 1 to 3 show the button (green for 1, orange for 2 and 3) and hide the label; 4, 5,
     * 6 and -1 hide the button and show a colored label. Any other value falls to default and
     * changes nothing, so a recycled row keeps whatever the previous bind set.
     */
    private void status(int status, Button button, TextView text) {
        switch (status) {
            case 1:
                button.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                button.setBackgroundResource(R.drawable.button_bg_green);
                button.setText(R.string.class_room_item_has_study);
                break;
            case 2:
                button.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                button.setBackgroundResource(R.drawable.button_bg_orange);
                button.setText(R.string.class_room_item_has_exam);
                break;
            case 3:
                button.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                button.setBackgroundResource(R.drawable.button_bg_orange);
                button.setText(R.string.class_room_item_has_rex);
                break;
            case 4:
                button.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                text.setText(R.string.class_room_item_has_ytg);
                text.setTextColor(mContext.getResources().getColor(
                        R.color.backgroud));
                break;
            case 5:
                button.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                text.setText(R.string.class_room_item_has_wtg);
                text.setTextColor(mContext.getResources().getColor(
                        R.color.orange));
                break;
            case 6:
                button.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                text.setText(R.string.class_room_item_has_ywc);
                text.setTextColor(mContext.getResources().getColor(
                        R.color.backgroud));
                break;
            case -1:
                button.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                // This label is a literal string rather than a string resource, unlike the other
                // cases.
                text.setText("项目结束");
                text.setTextColor(mContext.getResources().getColor(
                        R.color.main_title));
                break;

            default:
                break;
        }
    }

    /**
     * Cached as the row's tag so recycled rows skip the child lookups.
     */
    class ViewHoder {
        TextView title;
        TextView study;
        TextView Operation;
        Button button;
        LinearLayout layout;
        LinearLayout backgroud;
    }
}
