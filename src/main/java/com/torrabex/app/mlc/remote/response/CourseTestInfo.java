/*
 * Holds a test's title, time, course id and questions, and builds a summary line for each section
 * from them.
 */
package com.torrabex.app.mlc.remote.response;

import android.content.Context;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.RankingListAdapter;

import java.util.ArrayList;

public class CourseTestInfo {
	public String title;
	public String time;
	public String courseid;// 课程ID
	public ArrayList<TestInfo> questions;

	// 获取指定大题取的总分及小题数
	public String getTestTip(Context context, String type,
			ArrayList<String> tips) {
		if (questions == null || questions.isEmpty()) {
			return "";
		}
		String[] arrStrings = context.getResources().getStringArray(
				R.array.course_test_sections);
		int num = 0;
		int score = 0;
		TestInfo data;
		// Counts the questions whose type equals the given type and sums their scores. Each score
		// must parse as an integer, or Integer.valueOf throws NumberFormatException. For example,
		// two type "2" questions scoring 5 and 10 give num 2 and score 15.
		for (int j = 0; j < questions.size(); j++) {
			data = questions.get(j);
			if (data.type.equals(type)) {
				num++;
				score += Integer.valueOf(data.score);
			}
		}
		// Uses the index of type within tips to pick the ordinal label. If type is not found,
		// position stays 0.
		int position = 0;
		for (int j = 0; j < tips.size(); j++) {
			if (type.equals(tips.get(j))) {
				position = j;
				break;
			}
		}
		// type is read as a 1-based index into course_test_sections, so type "2" selects the
		// second entry.
		String title = RankingListAdapter.POSTION[position] + "、"
				+ arrStrings[Integer.valueOf(type) - 1];
		return String.format(context.getString(R.string.course_test_tips),
				title, num, score);
	}

}
