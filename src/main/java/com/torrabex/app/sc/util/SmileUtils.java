package com.torrabex.app.sc.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.torrabex.app.mlc.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字码与图片的对应。字段名即表情图片名（反射读取），字段值为消息里的文字码。
 */
public class SmileUtils {
	public static final String ztt_ee_451 = "[ee_451]";
	public static final String ztt_ee_452 = "[ee_452]";
	public static final String ztt_ee_453 = "[ee_453]";
	public static final String ztt_ee_454 = "[ee_454]";
	public static final String ztt_ee_455 = "[ee_455]";
	public static final String ztt_ee_456 = "[ee_456]";
	public static final String ztt_ee_457 = "[ee_457]";
	public static final String ztt_ee_458 = "[ee_458]";
	public static final String ztt_ee_459 = "[ee_459]";
	public static final String ztt_ee_460 = "[ee_460]";
	public static final String ztt_ee_461 = "[ee_461]";
	public static final String ztt_ee_462 = "[ee_462]";
	public static final String ztt_ee_463 = "[ee_463]";
	public static final String ztt_ee_464 = "[ee_464]";
	public static final String ztt_ee_465 = "[ee_465]";
	public static final String ztt_ee_466 = "[ee_466]";
	public static final String ztt_ee_467 = "[ee_467]";
	public static final String ztt_ee_468 = "[ee_468]";
	public static final String ztt_ee_469 = "[ee_469]";
	public static final String ztt_ee_470 = "[ee_470]";
	public static final String ztt_ee_471 = "[ee_471]";
	public static final String ztt_ee_472 = "[ee_472]";
	public static final String ztt_ee_473 = "[ee_473]";
	public static final String ztt_ee_474 = "[ee_474]";
	public static final String ztt_ee_475 = "[ee_475]";
	public static final String ztt_ee_476 = "[ee_476]";
	public static final String ztt_ee_477 = "[ee_477]";
	public static final String ztt_ee_478 = "[ee_478]";
	public static final String ztt_ee_479 = "[ee_479]";
	public static final String ztt_ee_480 = "[ee_480]";
	public static final String ztt_ee_481 = "[ee_481]";
	public static final String ztt_ee_482 = "[ee_482]";
	public static final String ztt_ee_483 = "[ee_483]";
	public static final String ztt_ee_484 = "[ee_484]";
	public static final String ztt_ee_485 = "[ee_485]";
	public static final String ztt_ee_486 = "[ee_486]";
	public static final String ztt_ee_487 = "[ee_487]";
	public static final String ztt_ee_488 = "[ee_488]";
	public static final String ztt_ee_489 = "[ee_489]";
	public static final String ztt_ee_490 = "[ee_490]";

	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

	/** 文字码 -> 图片资源id */
	private static final Map<String, Integer> emoticons = new HashMap<String, Integer>();

	static {
		for (Field f : SmileUtils.class.getFields()) {
			if (f.getName().startsWith("ztt_ee_")) {
				try {
					emoticons.put((String) f.get(null), R.drawable.class.getField(f.getName()).getInt(null));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 把文字码替换成表情图片 */
	private static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		Matcher m = Pattern.compile("\\[[^\\[\\]]+\\]").matcher(spannable);
		while (m.find()) {
			Integer res = emoticons.get(m.group());
			if (res == null) {
				continue;
			}
			for (ImageSpan span : spannable.getSpans(m.start(), m.end(), ImageSpan.class)) {
				spannable.removeSpan(span);
			}
			spannable.setSpan(new ImageSpan(context, res), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			hasChanges = true;
		}
		return hasChanges;
	}

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
		addSmiles(context, spannable);
		return spannable;
	}

	public static boolean containsKey(String key) {
		return emoticons.containsKey(key);
	}
}
