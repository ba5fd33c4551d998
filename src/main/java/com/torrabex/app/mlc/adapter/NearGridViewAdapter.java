/*
 * Binds a list of ClassInfo records to grid cells that show a cover image, a title, a learner
 * count and a row of star icons, one per grade point. Both constructors keep one backing list,
 * taken either directly or from a CollegeInfo's rows. Both then call init to build a BitmapUtils
 * loader with five threads and memory caching. getView reuses cells through a holder kept as the
 * view's tag, starts an async image load whose callback writes into that holder's image view, and
 * stores the chapter id on the item layout so a tap opens the classroom detail screen for that
 * chapter.
 */
package com.torrabex.app.mlc.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.remote.response.CollegeInfo;
import com.torrabex.app.mlc.util.Util;

import java.util.ArrayList;

/**
 * 课堂-近期直播(内容界面)适配器
 */
public class NearGridViewAdapter extends BaseAdapter {

    private final Activity mContext;
    private final LayoutInflater inflater;
    /**
     * Stored by reference, so addData appends to the very list the caller passed in.
     */
    private final ArrayList<ClassInfo> datas;

    public NearGridViewAdapter(Activity context, ArrayList<ClassInfo> datas) {
        this.mContext = context;
        this.datas = datas;
        inflater = LayoutInflater.from(this.mContext);
        init();
    }

    /**
     * Runs after mContext is assigned in each constructor, since the loader is built from that
     * activity; it fills the public bitmapUtils field declared further down.
     */
    private void init() {
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configThreadPoolSize(5);
        bitmapUtils.configMemoryCacheEnabled(true);
    }

    /**
     * Adopts the response's rows list as the backing list, so later addData calls append to that
     * same list object.
     */
    public NearGridViewAdapter(Activity context, CollegeInfo datas) {
        mContext = context;
        this.datas = datas.rows;
        inflater = LayoutInflater.from(mContext);
        init();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ClassInfo data = datas.get(position);
        ViewHodler hodler;
        // A null view means no recycled cell is available; the child lookups are done once and
        // cached in the holder so recycled cells skip findViewById.
        if (contentView == null) {
            hodler = new ViewHodler();
            contentView = inflater.inflate(R.layout.near_gredview_item, null);
            hodler.itemImg = (ImageView) contentView
                    .findViewById(R.id.item_img);
            hodler.itemPersonCount = (TextView) contentView
                    .findViewById(R.id.item_person_count);
            hodler.itemTitel = (TextView) contentView
                    .findViewById(R.id.item_title);
            hodler.startView = (LinearLayout) contentView
                    .findViewById(R.id.near_gridview_item_star);
            hodler.itemLayout = (LinearLayout) contentView
                    .findViewById(R.id.item_layout);
            contentView.setTag(hodler);
        } else {
            hodler = (ViewHodler) contentView.getTag();
        }
        // Stars are rebuilt on every bind because a recycled cell still holds the previous item's
        // stars; a grade of 3 yields three star image views.
        addStarWithLayout(hodler.startView, data.grade);
        hodler.itemPersonCount.setText(String.format(
                mContext.getString(R.string.near_gridview_personal_count),
                data.learnnum));
        hodler.itemTitel.setText(data.title);
        hodler.itemTitel.setVisibility(View.VISIBLE);
        hodler.itemPersonCount.setVisibility(View.VISIBLE);

        // The callback keeps this bind's holder and, on completion, sets the bitmap on
        // holder.itemImg, the same image view being displayed here.
        bitmapUtils.display(hodler.itemImg, data.picurl,
                new CustomBitmapLoadCallBack(hodler));
        // The chapter id rides on the view as a tag, so the click listener reads it from the
        // clicked view instead of capturing the position; String.valueOf turns it into the string
        // the detail intent takes.
        hodler.itemLayout.setTag(datas.get(position).chapterid);

        hodler.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.startClassRoomDetailIntent(mContext, String.valueOf(view.getTag()));
            }
        });
        return contentView;
    }

    /**
     * Clearing first keeps repeated binds from piling up stars; a num of 0 or less leaves the
     * layout empty.
     */
    private void addStarWithLayout(LinearLayout layout, int num) {
        layout.removeAllViews();
        for (int i = 0; i < num; i++) {
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            img.setBackgroundResource(R.drawable.star);
            layout.addView(img);
        }
    }

    /**
     * Cached as the cell's tag so a recycled cell can be rebound without new lookups.
     */
    class ViewHodler {
        ImageView itemImg;
        TextView itemTitel;
        TextView itemPersonCount;
        LinearLayout startView;
        LinearLayout itemLayout;
    }

    /**
     * Appends to the shared backing list, so getCount grows, then asks the grid to rebind.
     */
    public void addData(ArrayList<ClassInfo> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Created in init; replacing it through the setter only affects images requested by later
     * getView calls.
     */
    public BitmapUtils bitmapUtils;

    public BitmapUtils getBitmapUtils() {
        return bitmapUtils;
    }

    public void setBitmapUtils(BitmapUtils bitmapUtils) {
        this.bitmapUtils = bitmapUtils;
    }

    /*加载图片*/
    public class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

        private final ViewHodler holder;

        public CustomBitmapLoadCallBack(ViewHodler holder) {
            this.holder = holder;
        }

        /**
         * Progress updates are ignored; nothing is shown while loading.
         */
        @Override
        public void onLoading(ImageView container, String uri, BitmapDisplayConfig config,
                              long total, long current) {
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
                                    BitmapDisplayConfig config, BitmapLoadFrom from) {

            // Writes to the holder's image view rather than the container argument; both come from
            // the same bind.
            holder.itemImg.setImageBitmap(bitmap);
        }

    }

}
