/*
 * Shows a swipeable pager of the chat images stored for one jid, opened at the image whose URL
 * matches the "img_url" extra, with a "current/total" counter. onCreate builds one view per URL up
 * front and tags each ImageView with its URL. The adapter loads the image only when a page is
 * instantiated.
 */
package com.torrabex.app.sc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrabex.app.imageloader.ImageLoader;
import com.torrabex.app.mlc.R;
import com.torrabex.app.sc.db.ChatDb;

import java.util.ArrayList;

/**
 * 用户查看每一张图片的界面
 *
 */
public class ShowImageActivity extends Activity{
	
	private TextView pageIndex;
	private ViewPager viewPager;
	private int totalPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ztt_show_image_layout);
		this.pageIndex = (TextView)this.findViewById(R.id.pageIndex);
		this.viewPager = (ViewPager)this.findViewById(R.id.viewPager);
		
		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Positions are 0-based, so position 0 shows "1/total".
				pageIndex.setText((position+1)+"/"+totalPage);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		String imgUrl = getIntent().getStringExtra("img_url");
		String jid = getIntent().getStringExtra("jid");
		// Reads the type 2 records for the jid from ChatDb; each entry is used as an image URL.
		ArrayList<String> imgUrlList = new ChatDb().getChatRecordByJid(2, jid);
		ArrayList<View> viewList = new ArrayList<View>();
		totalPage = imgUrlList.size();
		int currIndex = 0;
		int index = 0;
		// If a URL appears more than once the last match wins, and with no match the pager starts
		// at page 0. E.g. URLs [a, b, c] with img_url b give index 1 and the counter "2/3".
		for(String imgUrlStr : imgUrlList){
			if(imgUrl.equals(imgUrlStr)){
				currIndex = index;
			}
			index++;
			View view= View.inflate(this, R.layout.ztt_img_layout, null);
			ImageView img = (ImageView) view.findViewById(R.id.imgView);
			img.setTag(imgUrlStr);
			viewList.add(view);
		}
		viewPager.setAdapter(new ImageAdapter(viewList));
		pageIndex.setText((currIndex+1)+"/"+totalPage);
		viewPager.setCurrentItem(currIndex);
	}
	
	/**
	 * The pages are the prebuilt views themselves, so isViewFromObject compares by identity and
	 * destroyItem only detaches a view, which can be added again later.
	 */
	private class ImageAdapter extends PagerAdapter {
		private ArrayList<View> viewList;

		public ImageAdapter(ArrayList<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return this.viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			ImageView imgView = (ImageView)viewList.get(position).findViewById(R.id.imgView);
			// The URL comes from the tag set in onCreate, and the load repeats each time a page is
			// instantiated.
			ImageLoader.loadIcon(ShowImageActivity.this, imgView, (String)imgView.getTag(), R.drawable.ztt_default_image);
			return viewList.get(position);
		}
	}
}
