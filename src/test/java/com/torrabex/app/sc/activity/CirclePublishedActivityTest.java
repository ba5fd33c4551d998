/*
 * Exercises CirclePublishedActivity and the picture screens around it under Robolectric with
 * native graphics, so real JPEG files can be written and resized. Pictures pass through two static
 * lists in ZttPhotoUtil: drr holds the chosen source paths, and circleuploadimgs holds the resized
 * copies the activity makes in the background. Tests wait for those copies with copies(n). setUp
 * calls DeleCacheImage and logs in, and tests fill drr before building the activity so the copies
 * are made during setup. After publishing, the test finds the post through the backend list
 * endpoint.
 */
package com.torrabex.app.sc.activity;

import static com.torrabex.app.BackendSession.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Publishing a post with pictures: upload to the file server, then 4176. Graphics as the start runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CirclePublishedActivityTest {
	private Context ctx;
	private LoginUserInfo me;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Called before each test because the picture lists are static and shared by all tests in
		// the process.
		ZttPhotoUtil.DeleCacheImage();
		me = BackendSession.login(ctx, "13800000002");
	}

	/**
	 * Writes a 64 by 48 blank JPEG at quality 80 into the cache dir and returns its absolute path,
	 * the form drr entries take.
	 */
	private String picture(String name) throws Exception {
		File f = new File(ctx.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		// The class's native graphics mode is what lets this write real JPEG bytes for the
		// resizing step to decode.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		return f.getAbsolutePath();
	}

	/**
	 * Builds a wait condition on the count of resized copies; the match is exact, so extra copies
	 * keep it waiting.
	 */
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
		// Built after the picture is in drr, so the activity makes its resized copy while
		// starting.
		ActivityController<CirclePublishedActivity> c = Robolectric.buildActivity(CirclePublishedActivity.class).setup();
		final CirclePublishedActivity a = c.get();
		idleUntil("resized copy", copies(1));
		EditText text = (EditText) a.findViewById(R.id.ztt_circle_publishfeed_eet_content);
		text.setText("带图的动态");
		// Calls the send handler directly with no view, as the send button would.
		a.sendbtn(null);
		// Finishing marks the end of the upload and publish steps.
		idleUntil("published", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		// Result 100 is what the feed activity reloads on.
		assertEquals(100, shadowOf(a).getResultCode());
		JSONArray rows = BackendSession.post("/m/sc/bbs/list", "{\"token\":\"" + me.token + "\",\"index\":\"0\"}")
				.getJSONArray("rows");
		JSONObject post = null;
		for (int i = rows.size() - 1; i >= 0; i--) // the newest of this text (others post meanwhile)
			if ("带图的动态".equals(Base64.decode(rows.getJSONObject(i).getString("content"))))
				post = rows.getJSONObject(i);
		// Exactly one attachment, with an absolute http URL, so it points at the uploaded file
		// rather than a local path.
		assertEquals(1, post.getJSONArray("attachs").size());
		assertTrue(post.getJSONArray("attachs").getJSONObject(0).getString("url").startsWith("http://"));
	}

	/** The media scanner a file:// camera intent goes through (Robolectric has none): answers the file's URI. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any call by turning the path in arg into a file URI under EXTRA_STREAM. The
		 * other overrides return null or 0.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		/**
		 * Returning true lets the provider be created and registered.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void cameraShotFromThePickerJoinsThePost() throws Exception {
		// Registered under the media store authority, so calls made there during the camera flow
		// get an answer.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ActivityController<CirclePublishedActivity> c = Robolectric.buildActivity(CirclePublishedActivity.class).setup();
		GridView grid = (GridView) c.get().findViewById(R.id.ztt_circle_noScrollgridview);
		// While drr is empty, position 0 is the add cell; clicking it starts the picture picker.
		grid.performItemClick(null, 0, 0); // the add cell
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		// Robolectric only records the start, so the picker is built from the recorded intent.
		CircleEditPublishImageActivity picker = Robolectric.buildActivity(CircleEditPublishImageActivity.class, next).setup().get();
		GridView photos = (GridView) picker.findViewById(R.id.ztt_circle_photo_gridview);
		// The first tile is the camera; clicking it starts image capture for a result.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.ztt_circle_image).performClick(); // camera tile
		ShadowActivity.IntentForResult cam = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		// Writes the shot where the capture intent asked, as a camera would, before the result is
		// delivered.
		File shot = new File(((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(shot);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		// RESULT_OK comes with no data, as when EXTRA_OUTPUT is given; the picker then adds the
		// path and finishes.
		shadowOf(picker).receiveResult(cam.intent, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		// Cycles the publisher back to the front, as when the picker closes, so it picks up the
		// new drr entry and makes its resized copy.
		c.pause().stop().restart().start().resume();
		idleUntil("resized copy", copies(1));
		assertEquals(shot.getPath(), ZttPhotoUtil.drr.get(0));
		// Two cells: the picture and the add cell.
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void textIsCutAt500Characters() {
		CirclePublishedActivity a = Robolectric.buildActivity(CirclePublishedActivity.class).setup().get();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 520; i++)
			sb.append('字');
		EditText text = (EditText) a.findViewById(R.id.ztt_circle_publishfeed_eet_content);
		text.setText(sb);
		// Of the 520 characters typed, 500 are kept, and the counter shows the cap.
		assertEquals(500, text.getText().length());
		assertEquals("500/500字", ((TextView) a.findViewById(R.id.ztt_circle_publish_htv_textcount)).getText().toString());
	}

	@Test
	public void backWithTypedTextAsksFirst() {
		CirclePublishedActivity a = Robolectric.buildActivity(CirclePublishedActivity.class).setup().get();
		((EditText) a.findViewById(R.id.ztt_circle_publishfeed_eet_content)).setText("草稿");
		// Back is sent as a down and up pair, like a real key press.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// the confirm dialog decides; the screen stays under it
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void nineChosenPicturesHideTheAddCell() throws Exception {
		for (int i = 0; i < 9; i++)
			ZttPhotoUtil.drr.add(picture("n" + i + ".jpg"));
		CirclePublishedActivity a = Robolectric.buildActivity(CirclePublishedActivity.class).setup().get();
		idleUntil("resized copies", copies(9));
		GridView grid = (GridView) a.findViewById(R.id.ztt_circle_noScrollgridview);
		// Nine pictures plus the add cell give ten items; the add cell stays in the adapter, but
		// its image is hidden.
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
		// Kept to check that deleting index 0 leaves this particular copy, not just any single
		// copy.
		String second = ZttPhotoUtil.circleuploadimgs.get(1);
		Intent i = new Intent(ctx, CircleShowImageDescActivity.class);
		i.putExtra("type", ZttPhotoUtil.ShowImageType.SHOW_IMG.name());
		// ID 0 selects the first picture for the preview.
		i.putExtra("ID", 0);
		CircleShowImageDescActivity preview = Robolectric.buildActivity(CircleShowImageDescActivity.class, i).setup().get();
		// The delete removes the entry at that index from both lists, which keeps them aligned.
		preview.findViewById(R.id.circle_delimgbtn).performClick();
		assertEquals(1, ZttPhotoUtil.drr.size());
		assertEquals(1, ZttPhotoUtil.circleuploadimgs.size());
		assertEquals(second, ZttPhotoUtil.circleuploadimgs.get(0));
	}
}
