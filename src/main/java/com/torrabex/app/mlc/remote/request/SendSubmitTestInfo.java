/*
 * Request carrying a finished test; it extends SendSubmitTest rather than Send and sets no action
 * here. It holds the course, the total score, the pass status and one UserAnswerEntity per
 * answered question.
 */
package com.torrabex.app.mlc.remote.request;

import java.util.ArrayList;

/**
 * 提交考试成绩和答案 (4120，DES 加密发送)；status 1 通过, 0 未通过
 * 
 */
public class SendSubmitTestInfo extends SendSubmitTest {
	private String courseid;
	/**
	 * The total score is a String while each answer's score is an int, so the caller converts when
	 * summing, for example answers scored 5 and 10 give "15".
	 */
	private String score;
	/**
	 * status defaults to 0, the not-passed value, so an unset status reports a fail.
	 */
	private int status;
	private ArrayList<UserAnswerEntity> useranswer;

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<UserAnswerEntity> getUseranswer() {
		return useranswer;
	}

	public void setUseranswer(ArrayList<UserAnswerEntity> useranswer) {
		this.useranswer = useranswer;
	}

	/**
	 * 一道题的答案：题目 id、所选答案 (如 "A,C")、得分
	 */
	public static class UserAnswerEntity {
		/**
		 * answer holds all chosen options in one String; id and score default to 0 when unset.
		 */
		private String answer;
		private int id;
		private int score;

		public String getAnswer() {
			return answer;
		}

		public void setAnswer(String answer) {
			this.answer = answer;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}
	}
}
