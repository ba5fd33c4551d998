// Stand-in for xUtils 2's DefaultBitmapLoadCallBack: puts the bitmap (or the failure drawable) into
// the ImageView (the only kind of view the project loads into).
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public class DefaultBitmapLoadCallBack<T extends View> extends BitmapLoadCallBack<T> {

    @Override
    public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
            BitmapLoadFrom from) {
        ((ImageView) container).setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(T container, String uri, Drawable drawable) {
        ((ImageView) container).setImageDrawable(drawable);
    }
}
