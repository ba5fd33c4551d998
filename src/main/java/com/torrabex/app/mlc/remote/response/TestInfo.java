/*
 * Holds one exam question with up to eight option texts in item_a to item_h and turns them into
 * labelled ItemInfo entries for display. After the user checks entries, getUserAnswer rebuilds a
 * comma-joined letter string, which isAnswerRight compares with anwser and getScore turns into
 * points.
 */
package com.torrabex.app.mlc.remote.response;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 获取  课程   考试  考题
 * 
 */
public class TestInfo {
	/**
	 * Letters for indexes 0 to 7, matching item_a to item_h; a larger index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final static String[] OPTIONS = new String[] { "A", "B", "C", "D", "E", "F", "G", "H"};
	
	public String id = "";
	public String title = "";
	public String score = "";
	public String anwser = "";
	public String type = "";
	public String item_a = "";
	public String item_b = "";
	public String item_c = "";
	public String item_d = "";
	public String item_e = "";
	public String item_f = "";
	public String item_g = "";
	public String item_h = "";
	
	private boolean isAnswer = false;//判断是否已经答过
	
	private ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private ArrayList<String> userAnswer = new ArrayList<String>();
	
	/**
	 * Adds one labelled entry per non-empty field in a-to-h order, so with item_b empty the labels
	 * run A, C, D and each letter keeps its field.
	 */
	public ArrayList<ItemInfo> getItemOption() {
		if (!TextUtils.isEmpty(item_a)) {
			items.add(new ItemInfo(mosaic(0, item_a)));
		}
		
		if (!TextUtils.isEmpty(item_b)) {
			items.add(new ItemInfo(mosaic(1, item_b)));
		}
		
		if (!TextUtils.isEmpty(item_c)) {
			items.add(new ItemInfo(mosaic(2, item_c)));
		}

		if (!TextUtils.isEmpty(item_d)) {
			items.add(new ItemInfo(mosaic(3, item_d)));
		}
		
		if (!TextUtils.isEmpty(item_e)) {
			items.add(new ItemInfo(mosaic(4, item_e)));
		}
		
		if (!TextUtils.isEmpty(item_f)) {
			items.add(new ItemInfo(mosaic(5, item_f)));
		}
		
		if (!TextUtils.isEmpty(item_g)) {
			items.add(new ItemInfo(mosaic(6, item_g)));
		}
		
		if (!TextUtils.isEmpty(item_h)) {
			items.add(new ItemInfo(mosaic(7, item_h)));
		}
		
		return items;
	}

	/**
	 * Points come only from an exact match, and score must then parse as an int: Integer.valueOf
	 * throws NumberFormatException on the empty default.
	 */
	public int getScore() {
		if (isAnswerRight()) {
			return Integer.valueOf(score);
		} else {
			return 0;
		}
	}
	
	/**
	 * Plain string equality: "A,C" does not match "C,A" or "A, C", and no selection gives "".
	 */
	public boolean isAnswerRight() {
		String userAnswerStr = getUserAnswer(); 
		return userAnswerStr.equals(anwser);
	}
	
	public String getUserAnswer() {
		StringBuffer buff = new StringBuffer("");
		// The letter comes from the field that supplied the option, matching the shown label.
		ArrayList<Integer> filled = filledOptionIndexes();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isCheck()) {
				// Entry i maps to the i-th non-empty field: with item_a empty, filled is [1, 2,
				// ...], so the first entry yields B.
				buff.append(OPTIONS[filled.get(i % filled.size())]).append(",");
			}
		}
		
		// 未选择任何选项
		if (buff.length() == 0) {
			return "";
		}
		
		// Drops the trailing comma, so B and C checked give "B,C".
		return buff.substring(0, buff.length() - 1);
	}
	
	private ArrayList<Integer> filledOptionIndexes() {
		String[] fields = new String[] { item_a, item_b, item_c, item_d, item_e, item_f, item_g, item_h };
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		for (int i = 0; i < fields.length; i++) {
			if (!TextUtils.isEmpty(fields[i])) {
				indexes.add(i);
			}
		}
		return indexes;
	}
	
	/**
	 * For index 1 this gives "B、  " followed by the option text.
	 */
	public static String mosaic(int index, String str) {
		return new StringBuilder(String.valueOf(OPTIONS[index])).append("、  ").append(str).toString();
	}

	public boolean isAnswer() {
		return isAnswer;
	}

	public void setAnswer(boolean isAnswer) {
		this.isAnswer = isAnswer;
	}
}
