/*
 * Serves an effectively endless run of banner images from a list of LooppicInfo, so a scrolling
 * container can keep cycling through the same few pictures. Each position is folded back onto the
 * list by modulo, and the picture is loaded through one shared xUtils BitmapUtils that has memory
 * and disk caching on. A tap on an image reads the item stored in its tag and opens a web page, a
 * class detail screen or the service screen, chosen by the item's type.
 */
package com.torrabex.app.mlc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.CenterPersonalMyService;
import com.torrabex.app.mlc.activities.ClassRoomDetailMediayActivity;
import com.torrabex.app.mlc.activities.ZttWebActivity;
import com.torrabex.app.mlc.remote.response.LooppicInfo;
import com.torrabex.app.mlc.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LooppicAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<LooppicInfo> datas;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig bigPicDisplayConfig;
	private HashMap<String, File> imageFile = new HashMap<String, File>();
	/**
	 * The list is kept by reference rather than copied, so getCount and getView always read
	 * whatever that same list object holds.
	 */
	public LooppicAdapter(Context context,ArrayList<LooppicInfo> datas) {
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		// Allows at most five image loads to run at the same time for this adapter.
		bitmapUtils.configThreadPoolSize(5);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		bigPicDisplayConfig = new BitmapDisplayConfig();
		bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		bigPicDisplayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		
		
	}

	// Practically endless so the pictures can loop; positions wrap around the data size. Empty when there is no data
	@Override
	public int getCount() {
		return datas.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position boxed as an Integer, not the LooppicInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = inflater.inflate(R.layout.near_advertising, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.ad_image);
		// Folds the huge virtual position onto the real data: with 3 items, position 7 gives 7 % 3
		// = 1. getCount reports 0 for an empty list, so this division by size does not run on
		// empty data.
		LooppicInfo info = datas.get(position%datas.size());
		
		// Each load gets its own callback bound to this ImageView, so the finished bitmap or
		// failure colour goes to the view that asked for it.
		bitmapUtils.display(img, info.picurl,new CustomBitmapLoadCallBack(img));
		// The item is stored on the view because convertView is reused, and the click handler must
		// act on the item bound at the time of the tap, not when the listener was made.
		img.setTag(info);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LooppicInfo info = (LooppicInfo) v.getTag();
				// The type constant is compared first, so a null type just fails each test. A type
				// that matches none of the three does nothing on click.
				if (LooppicInfo.TYPE_WEB.equals(info.type)) {
					ZttWebActivity.show(context, info.weburl);
				}else if (LooppicInfo.TYPE_CLASS.equals(info.type)) {
					Intent intent = new Intent(context, ClassRoomDetailMediayActivity.class);
					// The class screen is told which chapter to open through the "chapterid"
					// extra.
					intent.putExtra("chapterid", info.chapterid);
					context.startActivity(intent);
				}else if (LooppicInfo.TYPE_SERVICE.equals(info.type)) {
					Intent intent = new Intent(context, CenterPersonalMyService.class);
					context.startActivity(intent);
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Wraps the default xUtils callback so the image set on success or failure is applied to the
	 * ImageView captured at construction.
	 */
	class CustomBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		private ImageView img;
		
		public CustomBitmapLoadCallBack(ImageView img) {
			this.img = img;
		}
	    @Override
	    public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
	                                BitmapDisplayConfig config, BitmapLoadFrom from) {
	    	super.onLoadCompleted(container, uri, bitmap, config, from);
	    	img.setImageBitmap(bitmap);
	    }

	    @Override
	    public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
	    	super.onLoadFailed(container, uri, drawable);
	    	// A failed load leaves the slot filled with solid black rather than empty.
	    	img.setImageResource(R.color.black);
	    }
	    @Override
	    public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
	    	super.onLoading(container, uri, config, total, current);
	    }
	    
	}
	
	private void downloadFile(final ImageView img, final String url) {
		String sdcard = Util.getSDCardMemoryPath(context);
		if (!TextUtils.isEmpty(sdcard)) {
			String fileName = Util.md5(url);
			HttpUtils http = new HttpUtils();
			String filePath = sdcard.concat("/").concat(fileName);
			final File f = new File(filePath);
			if (f.exists()) {
				bitmapUtils.display(img, filePath);
				imageFile.put(url, f);
			} else {
				http.download(url, filePath, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> response) {
						File f = response.result;
						bitmapUtils.display(img, f.getAbsolutePath());
						imageFile.put(url, f);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}

				});
			}
		}
	}
}
