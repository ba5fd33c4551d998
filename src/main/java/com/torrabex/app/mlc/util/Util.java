/*
 * Collects stateless static helpers used across the app: toasts, the update check, version
 * comparison, external-storage paths, MD5 hashing, date trimming, bitmap shaping and encoding,
 * size and unit conversion, network state and recursive deletion. update is the only asynchronous
 * path: it posts a SendUpdate through XUtilsHttpUtil and decides in the callback whether to show
 * the update dialog or a toast. getHeadImagePath ties two helpers together, joining the external
 * files directory with an MD5 of the avatar URL. No fields are kept, so each method depends only
 * on its arguments and the Context it is given.
 */
package com.torrabex.app.mlc.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.ClassRoomDetailMediayActivity;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendUpdate;
import com.torrabex.app.mlc.remote.response.ResultSubmitTestInfo;
import com.torrabex.app.mlc.remote.response.ResultUpdate;
import com.torrabex.app.mlc.remote.response.UpdateInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 公共工具
 */
public class Util {

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检查更新：有新版本时弹出更新对话框
	 * 
	 * @param showTip 没有新版本或没有存储卡时是否提示（设置页手动检查）
	 * @param showDialog 请求时是否显示等待框
	 */
	public static void update(final Activity activity, final boolean showTip, boolean showDialog) {
		// The installed versionName is both sent to the server and kept for the comparison in the
		// callback; it is "" when the package lookup fails.
		final String current = getVersionName(activity);
		SendUpdate send = new SendUpdate();
		send.setAppver(current);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
			@Override
			public void refreshUI(Object result) {
				// A null result or a response without data counts as no update.
				UpdateInfo info = result == null ? null : ((ResultUpdate) result).data;
				// Only a strictly newer server version shows anything; an equal or older one falls
				// to the no-update branch.
				if (info != null && compareVersion(info.ver, current) > 0) {
					// The dialog is skipped when there is no external files directory, since
					// getSDCardMemoryPath returns "" in that case; the toast appears only for
					// manual checks.
					if (TextUtils.isEmpty(getSDCardMemoryPath(activity))) {
						if (showTip) {
							showToast(activity, R.string.update_no_sdcard);
						}
					} else {
						new DialogUtil(activity).showUpdateDialog(info, info.isMUpdate());
					}
				} else if (showTip) {
					showToast(activity, R.string.update_no_update);
				}
			}
		};
		listener.setShowDialog(showDialog);
		// showTip is passed on to the listener's toast setting as well as guarding the toasts
		// above.
		listener.setShowToast(showTip);
		XUtilsHttpUtil.doPostHttpRequest(activity, send, listener);
	}

	private static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty name makes compareVersion read every installed part as 0, so any server
			// version with a positive part counts as newer.
			return "";
		}
	}

	// "1.10.2" > "1.9"; parts that are not numbers count as 0
	private static int compareVersion(String a, String b) {
		// Parts are compared numerically left to right, padding the shorter one with zeros:
		// "1.10.2" vs "1.9" gives 1-1=0, then 10-9=1, so the result is positive; "1.0" vs "1"
		// gives 0 at every step. Null becomes "", which splits to one empty part worth 0.
		String[] pa = (a == null ? "" : a).split("\\.");
		String[] pb = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int d = toInt(i < pa.length ? pa[i] : "") - toInt(i < pb.length ? pb[i] : "");
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int toInt(String s) {
		try {
			// Trims before parsing; empty or non-numeric text such as "2b" yields 0.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 应用的外部存储目录，没有存储卡时返回 ""
	 */
	public static String getSDCardMemoryPath(Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable, which callers see
		// as "".
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			return "";
		}
		// Creates the directory if missing; the result of mkdirs is not checked.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 32 位小写十六进制 MD5（UTF-8）
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// The signum 1 keeps the digest positive, and toString(16) drops leading zero digits,
			// so a digest starting with byte 0x0f yields 31 characters and the loop prepends one
			// "0".
			String hex = new BigInteger(1, digest).toString(16);
			while (hex.length() < 32) {
				hex = "0" + hex;
			}
			return hex;
		} catch (Exception e) {
			// Checked exceptions from the algorithm lookup and the charset are rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * "2015-03-01 10:00:00" -> "2015-03-01"
	 */
	public static String formatTime(String time) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Parsing with the date-only pattern reads the leading date and ignores the rest of the
		// string; text that does not start with a date throws ParseException.
		return format.format(format.parse(time));
	}

	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// Crops the centred square of the source: for 200x100, size is 100, left 50, top 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		// ARGB_8888 keeps the transparency outside the circle.
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps bitmap pixels only where the opaque circle was already drawn, so the circle
		// must be drawn first.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 保存提交后返回的等级、星级、经验、积分，升级或晋级时提示
	 */
	public static void saveUserinfoChange(Context context, ResultSubmitTestInfo info) {
		if (info == null) {
			return;
		}
		LocalStore store = LocalStore.getInstance();
		// Star, level, experience and coin are written before any toast; when both level and star
		// rose, only the combined message is shown.
		store.setSartAndLv(context, info.star, info.level);
		store.setEXP(context, info.exp);
		store.setCoin(context, info.coin);
		if (info.isUpLevel && info.isUpStar) {
			showToast(context, context.getString(R.string.course_test_up_star_and_lv, info.level, info.star));
		} else if (info.isUpLevel) {
			showToast(context, context.getString(R.string.course_test_up_lv, info.level));
		} else if (info.isUpStar) {
			showToast(context, context.getString(R.string.course_test_up_star, info.star));
		}
	}

	public static void startClassRoomDetailIntent(Context context, String chapterid) {
		ClassRoomDetailMediayActivity.show(context, chapterid);
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value has no effect; the bitmap is recycled only after
		// compress has read its pixels.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * 头像的本地保存路径
	 */
	public static String getHeadImagePath(Context context, String url) {
		// Each URL maps to one fixed file name, head_ plus its 32-character MD5, inside the
		// external files directory.
		return getSDCardMemoryPath(context) + "/head_" + md5(url);
	}

	public static String getDataSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		// Units step by 1024 with two decimals: 500 gives "500B", 1536 gives "1.50KB", 1048576
		// gives "1.00MB"; everything from 1024^3 up is shown in GB.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024f) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / 1024f / 1024f) + "MB";
		}
		return format.format(size / 1024f / 1024f / 1024f) + "GB";
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: at density
		// 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, then 21.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		// Uses scaledDensity so the user's font scale applies.
		return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int getScreenWith(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 删除目录（或文件）及其内容
	 */
	public static boolean deleteDirectory(Context context, String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		// listFiles returns null for plain files and unreadable directories, which ends the
		// recursion; children go first because a directory must be empty for File.delete to
		// succeed. A failure inside leaves the parent non-empty, so the returned value is then
		// false.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}
}
