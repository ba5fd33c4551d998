/*
 * Shows images full screen in a ViewPager, in one of two modes picked from the intent's "type"
 * extra. In SHOW_IMG mode it pages through the paths in ZttPhotoUtil.drr and the delete button
 * removes the current one. In SELECT_IMG mode it pages through a serialized ZttCirclePhotoPic
 * list, and each page's checkbox toggles selection. State is shared through ZttPhotoUtil's static
 * fields (drr, bmp, circleuploadimgs, selectImgs, selectedMaps, selectTotal, max). The right
 * button copies the selected paths into drr.
 */
package com.torrabex.app.sc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.BaseActivity;
import com.torrabex.app.sc.model.ZttCirclePhotoPic;
import com.torrabex.app.sc.util.NativeImageLoader;
import com.torrabex.app.sc.util.ZttPhotoUtil;
import com.torrabex.app.sc.util.ZttPhotoUtil.ShowImageType;
import com.torrabex.app.widget.MyImageView;
import com.torrabex.app.widget.MyImageView.OnMeasureListener;

import java.util.ArrayList;

public class CircleShowImageDescActivity extends BaseActivity implements OnClickListener {
	private TextView mImageMsgTv;
	private RelativeLayout photo_relativeLayout;
	private ViewPager pager;
	private MyPageAdapter adapter;
	private MySelectPageAdapter selectedImageAdapter;

	private Button rightBtn; // 已选 选择
	private Button delBtn; // 删除图片
	private static final int SHOWIMG_CODE = 5001;
	private static final int SELECTIMG_CODE = 5002;
	/**
	 * Position of the page on screen, kept current by pageChangeListener; in show mode it is the
	 * index deleted from every parallel list.
	 */
	private int Index;

	/**
	 * Set in initViews and cleared in onDestroy; click handlers use it as the Context for toasts.
	 */
	private static CircleShowImageDescActivity instance;
	private NativeImageLoader Instance;
	protected int mScreenWidth;
	protected int mScreenHeight;

	private ArrayList<View> listViews = new ArrayList<View>();// 图片
	private int CurType = 0; // 0、默认初始，5001、显示图片，5002、选择图片

	@Override
	public int loadLayout() {
		return R.layout.ztt_circle_image_desc;
	}

	@Override
	public void initViews() {
		instance = this;
		Instance = new NativeImageLoader(instance);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;

		mImageMsgTv = (TextView) findViewById(R.id.ztt_cercle_photo_selectTv);
		mImageMsgTv.setText(R.string.ztt_circle_showpulishimg);

		photo_relativeLayout = (RelativeLayout) findViewById(R.id.ztt_cercle_photo_relativeLayout);
		photo_relativeLayout.setBackgroundColor(0x70000000);
		rightBtn = (Button) findViewById(R.id.circle_showimagedesc_right_btn1);
		pager = (ViewPager) findViewById(R.id.ztt_cercle_viewpager);
		delBtn = (Button) findViewById(R.id.circle_delimgbtn);
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		// Must run after the buttons are found, because it sets their visibility and text.
		// Enum.valueOf throws if "type" is missing or names no ShowImageType constant.
		ObtainDataType(type, intent);
		ShowImageType currentType = ShowImageType.valueOf(type);

		rightBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		pager.setOnPageChangeListener(pageChangeListener);

		// In select mode, an existing selection count replaces the plain "select" label, e.g.
		// "已选(2)".
		if (ZttPhotoUtil.selectTotal > 0 && currentType != ShowImageType.SHOW_IMG) {
			rightBtn.setText("已选(" + ZttPhotoUtil.selectTotal + ")");
		}
	}

	private void ObtainDataType(String type, Intent intent) {
		int currentID;
		// 对数据进行解析
		ShowImageType currentType = ShowImageType.valueOf(type);
		switch (currentType) {
		case SHOW_IMG:
			rightBtn.setVisibility(View.GONE);
			delBtn.setVisibility(View.VISIBLE);
			CurType = SHOWIMG_CODE;
			currentID = intent.getIntExtra("ID", 0);
			ObtainData(currentID);
			break;
		case SELECT_IMG:
			rightBtn.setText(R.string.ztt_circle_selectimg);
			rightBtn.setVisibility(View.VISIBLE);
			delBtn.setVisibility(View.GONE);
			CurType = SELECTIMG_CODE;
			// 去掉列表的第一项，位置随之减1
			currentID = intent.getIntExtra("ID", 0) - 1;
			@SuppressWarnings("unchecked")
			ArrayList<ZttCirclePhotoPic> listPics = (ArrayList<ZttCirclePhotoPic>) intent.getSerializableExtra("dataList");
			listPics.remove(0);
			ObtainImgData(currentID, listPics);
			break;
		default:
			break;
		}
	}

	private void ObtainImgData(int position, ArrayList<ZttCirclePhotoPic> mlists) {
		selectedImageAdapter = new MySelectPageAdapter(mlists);
		pager.setAdapter(selectedImageAdapter);
		pager.setCurrentItem(position);

	}

	/**
	 * Builds one view per path in drr order, so page i matches index i of drr, bmp and
	 * circleuploadimgs, which the delete handler relies on.
	 */
	private void ObtainData(int index) {

		for (int i = 0; i < ZttPhotoUtil.drr.size(); i++) {
			initListViews(ZttPhotoUtil.drr.get(i));
		}

		adapter = new MyPageAdapter(listViews);
		pager.setAdapter(adapter);

		Index = index;
		pager.setCurrentItem(Index);
	}

	@SuppressWarnings("deprecation")
	private void initListViews(String path) {
		if (listViews == null) {
			listViews = new ArrayList<View>();
		}

		ImageView img = new ImageView(this);
		img.setBackgroundColor(0xff000000);
		// A load is started only when cancelPotentialLoad returns true; no size point is passed
		// for these pages.
		if (Instance.cancelPotentialLoad(path, img)) {
			Instance.LoadingImage(path, img, null);
		}

		img.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		listViews.add(img);
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		public void onPageSelected(int arg0) {
			Index = arg0;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Each mode hides one button, so in show mode clicks come from delBtn and otherwise from
	 * rightBtn.
	 */
	@Override
	public void onClick(View v) {
		if (CurType == SHOWIMG_CODE) {
			// With one image left, the cache is cleared and the screen closes instead of showing
			// an empty pager; the static lists are not changed on this path.
			if (listViews.size() == 1) {
				ZttPhotoUtil.DeleCacheImage(); // 删除在SD中的缓存图
				finish();
			} else {
				// The same Index is removed from all three parallel lists so they stay aligned.
				// For example, with 3 images and Index 1, the second entry goes from each list,
				// and max and selectTotal each drop by one.
				synchronized (ZttPhotoUtil.class) {
					ZttPhotoUtil.bmp.remove(Index);
					ZttPhotoUtil.drr.remove(Index);
					ZttPhotoUtil.circleuploadimgs.remove(Index);
					ZttPhotoUtil.max -= 1;
				    ZttPhotoUtil.selectTotal-=1;
				}
				// The views are cleared and the list handed back to the adapter, whose
				// POSITION_NONE makes the pager rebuild every page.
				pager.removeAllViews();
				listViews.remove(Index);
				adapter.setListViews(listViews);
			}
		} else {
			// Paths are appended only while drr is under IMGCOUNT. If drr holds IMGCOUNT - 1 paths
			// and three are selected, only the first selected path is added.
			if (!ZttPhotoUtil.selectImgs.isEmpty()) {
				for (String string : ZttPhotoUtil.selectImgs) {
					if (ZttPhotoUtil.drr.size() < ZttPhotoUtil.IMGCOUNT) {
						ZttPhotoUtil.drr.add(string);
					}
				}
				String comeFrom=getIntent().getStringExtra("come_from");
				Intent intent =null;
				// When opened from the chat screen, result code 3000 goes back to the caller;
				// otherwise ZttPhotoUtil.exitActivity() is called before closing.
				if(comeFrom!=null&&comeFrom.equals("chat_screen")){
					intent = new Intent();
					setResult(3000, intent);
				}else{
					ZttPhotoUtil.exitActivity();
				}
				finish();
			} else {
				// Nothing is selected, so a short toast is shown and the screen stays open.
				Toast.makeText(instance, "请选择图片!", 0).show();
			}
		}
	}

	/**
	 * Pager adapter over prebuilt views; it caches the count, so a changed list must be passed
	 * through setListViews.
	 */
	class MyPageAdapter extends PagerAdapter {

		private int size;
		private ArrayList<View> listViews;

		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			// Adding to or removing from the list without calling setListViews leaves getCount
			// stale.
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
			notifyDataSetChanged();
		}

		public int getCount() {
			return size;
		}

		/**
		 * POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so pages after a
		 * deletion shift correctly.
		 */
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}

		/**
		 * Positions stay below size, so the modulo leaves them unchanged; a size of 0 would throw
		 * ArithmeticException.
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(listViews.get(arg1 % size));
		}

		public void finishUpdate(View arg0) {
		}

		/**
		 * Any exception from addView is swallowed, and the same view is still returned as the page
		 * key.
		 */
		public Object instantiateItem(View arg0, int arg1) {
			try {
				((ViewPager) arg0).addView(listViews.get(arg1 % size), 0);
			} catch (Exception e) {
			}
			return listViews.get(arg1 % size);
		}

		/**
		 * The page key is the view itself, so identity comparison is enough.
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * 当前在选择界面的适配器
	 */
	class MySelectPageAdapter extends PagerAdapter {

		private int size;
		private ArrayList<ZttCirclePhotoPic> mlists;
		/**
		 * One point shared by all pages: each image view's measure callback overwrites it, and it
		 * is passed to LoadingImage as the target size.
		 */
		private Point mPoint = new Point(0, 0);

		@SuppressLint("UseSparseArrays")
		public MySelectPageAdapter(ArrayList<ZttCirclePhotoPic> mlists) {
			this.mlists = mlists;
			size = mlists == null ? 0 : mlists.size();

		}

		public int getCount() {
			return size;
		}

		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Inflates a fresh layout for each page; destroyItem removes it again.
		 */
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageLayout = getLayoutflater().inflate(R.layout.ztt_circle_item_pager_image, container, false);
			final MyImageView imageView = (MyImageView) imageLayout.findViewById(R.id.ztt_circle_zoom_image_view);
			imageView.setBackgroundColor(0xff000000);
			imageView.setOnMeasureListener(new OnMeasureListener() {

				@Override
				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
				}
			});

			if (Instance.cancelPotentialLoad(mlists.get(position).imagePath, imageView)) {
				Instance.LoadingImage(mlists.get(position).imagePath, imageView, mPoint);
			}
			// 选择开关
			final ImageView checkBox = (ImageView) imageLayout.findViewById(R.id.ztt_circle_zoom_image_view_checkBox);
			// selectedMaps is keyed by position + 1 because the first dataList entry was dropped,
			// so keys follow the original list's indexes.
			if (ZttPhotoUtil.selectedMaps.get(position + 1)) {
				checkBox.setImageResource(R.drawable.ary);
			} else {
				checkBox.setImageResource(R.drawable.arx);
			}

			checkBox.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					// 当前选择图片地址
					String path = mlists.get(position).imagePath;
					// Below IMGCOUNT a tap toggles either way. At the limit it can only deselect,
					// and a tap on an unselected image only shows the limit toast.
					if (ZttPhotoUtil.selectTotal < ZttPhotoUtil.IMGCOUNT) {
						if (ZttPhotoUtil.selectedMaps.get(position + 1)) {
							// 如果已选中切换成未选中并且减1
							checkBox.setImageResource(R.drawable.arx);
							ZttPhotoUtil.selectTotal--;
							ZttPhotoUtil.selectImgs.remove(path);
							ZttPhotoUtil.selectedMaps.put(position + 1, false);
						} else {
							checkBox.setImageResource(R.drawable.ary);
							ZttPhotoUtil.selectTotal++;
							ZttPhotoUtil.selectImgs.add(path);
							ZttPhotoUtil.selectedMaps.put(position + 1, true);
						}
					} else {
						if (ZttPhotoUtil.selectedMaps.get(position + 1)) {
							checkBox.setImageResource(R.drawable.arx);
							ZttPhotoUtil.selectTotal--;
							ZttPhotoUtil.selectImgs.remove(path);
							ZttPhotoUtil.selectedMaps.put(position + 1, false);
						} else {
							Toast.makeText(instance, R.string.ztt_circle_selectimgmax_msg, Toast.LENGTH_SHORT).show();
						}
					}
					// Keeps the button label in step with the count, returning to "选择" when the
					// count reaches 0.
					if (ZttPhotoUtil.selectTotal > 0) {
						rightBtn.setText("已选(" + ZttPhotoUtil.selectTotal + ")");
					} else {
						rightBtn.setText("选择");
					}
				}
			});

			((ViewPager) container).addView(imageLayout, 0);
			return imageLayout;

		}

		public boolean isViewFromObject(View view, Object obj) {
			return view.equals(obj);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void Exit(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// In select mode selectImgs is kept after the screen closes; in every other mode it is
		// cleared here.
		if (CurType != SELECTIMG_CODE) {
			ZttPhotoUtil.selectImgs.clear();
		}
		instance = null;
	}

}
