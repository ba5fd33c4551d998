package com.torrabex.app.sc.activity;

import static com.torrabex.app.BackendSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torrabex.app.BackendSession;
import com.torrabex.app.encript.Base64;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.remote.response.LoginUserInfo;
import com.torrabex.app.sc.util.ZttPhotoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Publishing a post with pictures: upload to the file server, then 4176. */
@RunWith(RobolectricTestRunner.class)
public class CirclePublishedActivityTest {
	private Context ctx;
	private LoginUserInfo me;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		ZttPhotoUtil.DeleCacheImage();
		me = BackendSession.login(ctx, "13800000002");
	}

	private String picture(String name) throws Exception {
		File f = new File(ctx.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		return f.getAbsolutePath();
	}

	private static Callable<Boolean> copies(final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ZttPhotoUtil.circleuploadimgs.size() == n;
			}
		};
	}

	@Test
	public void postWithAPictureIsUploadedAndPublished() throws Exception {
		ZttPhotoUtil.drr.add(picture("p1.jpg"));
		ActivityController<CirclePublishedActivity> c = Robolectric.buildActivity(CirclePublishedActivity.class).setup();
		final CirclePublishedActivity a = c.get();
		idleUntil("resized copy", copies(1));
		EditText text = (EditText) a.findViewById(R.id.ztt_circle_publishfeed_eet_content);
		text.setText("带图的动态");
		a.sendbtn(null);
		idleUntil("published", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals(100, shadowOf(a).getResultCode());
		JSONObject post = BackendSession.post("/m/sc/bbs/list", "{\"token\":\"" + me.token + "\",\"index\":\"0\"}")
				.getJSONArray("rows").getJSONObject(0);
		assertEquals("带图的动态", Base64.decode(post.getString("content")));
		assertEquals(1, post.getJSONArray("attachs").size());
		assertTrue(post.getJSONArray("attachs").getJSONObject(0).getString("url").startsWith("http://"));
	}

	@Test
	public void textIsCutAt500Characters() {
		CirclePublishedActivity a = Robolectric.buildActivity(CirclePublishedActivity.class).setup().get();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 520; i++)
			sb.append('字');
		EditText text = (EditText) a.findViewById(R.id.ztt_circle_publishfeed_eet_content);
		text.setText(sb);
		assertEquals(500, text.getText().length());
		assertEquals("500/500字", ((TextView) a.findViewById(R.id.ztt_circle_publish_htv_textcount)).getText().toString());
	}

	@Test
	public void nineChosenPicturesHideTheAddCell() throws Exception {
		for (int i = 0; i < 9; i++)
			ZttPhotoUtil.drr.add(picture("n" + i + ".jpg"));
		CirclePublishedActivity a = Robolectric.buildActivity(CirclePublishedActivity.class).setup().get();
		idleUntil("resized copies", copies(9));
		GridView grid = (GridView) a.findViewById(R.id.ztt_circle_noScrollgridview);
		assertEquals(10, grid.getAdapter().getCount());
		View add = grid.getAdapter().getView(9, null, grid);
		assertEquals(View.GONE, add.findViewById(R.id.ztt_circle_item_grida_image).getVisibility());
	}

	@Test
	public void pictureDeletedInPreviewIsNotUploaded() throws Exception {
		ZttPhotoUtil.drr.add(picture("a.jpg"));
		ZttPhotoUtil.drr.add(picture("b.jpg"));
		Robolectric.buildActivity(CirclePublishedActivity.class).setup();
		idleUntil("resized copies", copies(2));
		String second = ZttPhotoUtil.circleuploadimgs.get(1);
		Intent i = new Intent(ctx, CircleShowImageDescActivity.class);
		i.putExtra("type", ZttPhotoUtil.ShowImageType.SHOW_IMG.name());
		i.putExtra("ID", 0);
		CircleShowImageDescActivity preview = Robolectric.buildActivity(CircleShowImageDescActivity.class, i).setup().get();
		preview.findViewById(R.id.circle_delimgbtn).performClick();
		assertEquals(1, ZttPhotoUtil.drr.size());
		assertEquals(1, ZttPhotoUtil.circleuploadimgs.size());
		assertEquals(second, ZttPhotoUtil.circleuploadimgs.get(0));
	}
}
