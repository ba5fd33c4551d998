/*
 * Runs a timed course quiz. onCreate reads the course id, chapter id and title from the Intent,
 * initData fetches the questions, and createView builds one CourseTestItemFragment per question in
 * the pager. A Handler ticks the countdown once a second, using msg.what as the remaining seconds.
 * The isStopCountdown flag pauses that countdown across onStop, onStart and submission.
 * Submitting, by button or when time runs out, sums the per-question scores and posts them with
 * each answer; on success it switches to the score view and calls setCannotEdit on every fragment,
 * and the same buttons then page through the questions for review.
 */
package com.torrabex.app.mlc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.CourseTestViewPagerAdapter;
import com.torrabex.app.mlc.fragment.CourseTestItemFragment;
import com.torrabex.app.mlc.listener.DialogTestListener;
import com.torrabex.app.mlc.remote.XUtilsCallBackListener;
import com.torrabex.app.mlc.remote.XUtilsHttpUtil;
import com.torrabex.app.mlc.remote.request.SendCourseTest;
import com.torrabex.app.mlc.remote.request.SendSubmitTestInfo;
import com.torrabex.app.mlc.remote.response.ResultCourseTest;
import com.torrabex.app.mlc.remote.response.ResultSubmitTest;
import com.torrabex.app.mlc.remote.response.ResultSubmitTestInfo;
import com.torrabex.app.mlc.remote.response.TestInfo;
import com.torrabex.app.mlc.util.ActivityManager;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.LocalStore;
import com.torrabex.app.mlc.util.Util;
import com.torrabex.app.mlc.view.UnScrollViewPage;
import com.torrabex.app.widget.WindowView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class CourseTestActivity extends FragmentActivity {

	public static final String COURSEID = "courseid";
	public static final String COURSE_CHAPTERID = "course_chapterid";
	public static final String COURSE_TITLE = "course_title";

	// 单选
	public static final String TYPE_RADIO = "1";
	// 多选
	public static final String TYPE_CHECKBOX = "2";
	// 判断
	public static final String TYPE_JUDGE = "3";

	private TextView countdownViw;
	private TextView tipView;
	private UnScrollViewPage mPager;
	private ProgressBar progressBar;
	private Button previousButton;
	private Button nextButton;
	private Button submitButton; // 交卷（查看成绩）

	private ArrayList<Fragment> mContentList;
	private CourseTestViewPagerAdapter mContentAdapter;

	private String courseid;
	private String courseChapterId;
	private ResultCourseTest testData;
	private LinearLayout testView;
	private LinearLayout submitView;

	/**
	 * Index of the question on screen; the pager is moved only through setCurrentItem(mark), so
	 * the two stay in step by hand.
	 */
	private int mark = 0;
	/**
	 * Set once the server accepts the submission; afterwards the submit button only reveals the
	 * score view, and a countdown reaching zero no longer submits.
	 */
	private boolean isSubmit = false;
	/**
	 * While true, the handler reposts the current second unchanged, so time does not run down
	 * while hidden or during submission.
	 */
	private boolean isStopCountdown = false;
	/**
	 * Distinct question types in order of first appearance, handed to getTestTip.
	 */
	private ArrayList<String> tips = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coures_test);
		ActivityManager.getInstance().pushActivity(this);

		Intent intent = getIntent();
		progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		courseid = intent.getStringExtra(COURSEID);
		courseChapterId = intent.getStringExtra(COURSE_CHAPTERID);
		String title = intent.getStringExtra(COURSE_TITLE);

		WindowView windowView = (WindowView) this.findViewById(R.id.windowView);
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		windowView.setTitle(title);
		windowView.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});

		submitView = (LinearLayout) this.findViewById(R.id.course_test_submit_view);
		submitView.setVisibility(View.GONE);
		testView = (LinearLayout) this.findViewById(R.id.course_test_test_view);
		testView.setVisibility(View.INVISIBLE);

		tipView = (TextView) this.findViewById(R.id.course_tip);

		mPager = (UnScrollViewPage) this.findViewById(R.id.pager);
		previousButton = (Button) this.findViewById(R.id.pager_previous);
		countdownViw = (TextView) this.findViewById(R.id.countdown);
		nextButton = (Button) this.findViewById(R.id.pager_next);
		previousButton.setOnClickListener(clickListener);
		previousButton.setVisibility(View.GONE);

		nextButton.setOnClickListener(clickListener);

		submitButton = (Button) this.findViewById(R.id.pager_submit);
		submitButton.setOnClickListener(clickListener);
		submitButton.setVisibility(View.GONE);

		initData();
	}

	/**
	 * Fetches the test with the stored user token. A non-null result with questions shows the test
	 * view, starts the countdown and builds the pages; an empty list only toasts, and a null
	 * result leaves the test view invisible.
	 */
	private void initData() {
		SendCourseTest send = new SendCourseTest();
		send.setToken(LocalStore.getInstance().getUserInfo(this).token);
		send.setCourseid(courseid);
		XUtilsCallBackListener listener = new XUtilsCallBackListener(send.action) {
			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					testData = (ResultCourseTest) object;
					if (!testData.data.questions.isEmpty() && testData.data.questions.size() > 0) {
						testView.setVisibility(View.VISIBLE);
						// The time field is in minutes, so times 60 it becomes the first msg.what
						// in seconds, e.g. 30 gives 1800, shown as 30:00.
						handler.sendEmptyMessage(Integer.valueOf(String.valueOf(testData.data.time)) * 60);// 开始倒记时
						createView();
					} else {
						Util.showToast(CourseTestActivity.this, "没有试题");
					}
				}
			}
		};
		XUtilsHttpUtil.doPostHttpRequest(this, send, listener);
	}

	private void createView() {
		changeTip();
		mContentList = new ArrayList<Fragment>();
		ArrayList<TestInfo> questions = testData.data.questions;
		for (int i = 0; i < questions.size(); i++) {
			CourseTestItemFragment fragment = new CourseTestItemFragment(i, questions.get(i));
			if (!tips.contains(questions.get(i).type)) {
				tips.add(questions.get(i).type);
			}
			mContentList.add(fragment);
		}

		// Progress runs from 0 to the last index, so with 10 questions the max is 9 and reaching
		// question 10 fills the bar.
		progressBar.setMax(mContentList.size() - 1);
		mContentAdapter = new CourseTestViewPagerAdapter(getSupportFragmentManager());
		mContentAdapter.setmContentList(mContentList);
		mPager.setAdapter(mContentAdapter);
		// A limit equal to the question count keeps every question page attached instead of
		// destroying pages that are off screen.
		mPager.setOffscreenPageLimit(mContentList.size());
	}

	/**
	 * Asks for confirmation; confirming returns result code 1002 and finishes, cancelling changes
	 * nothing.
	 */
	private void exit() {
		DialogTestListener listener = new DialogTestListener() {
			@Override
			public void doSure() {
				setResult(1002, new Intent());
				finish();
			}

			@Override
			public void doCancel() {
			}
		};
		new DialogUtil(this).showTestDialog(listener, DialogUtil.TEST_EXIT);
	}

	/**
	 * Handles the buttons of both the test view and the score view by id; the score-view buttons
	 * are wired in showSubmitView.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.pager_previous) { // 上一题
				// 最后一题时候点击上一题
				if (mark == mContentList.size() - 1) {
					submitButton.setVisibility(View.GONE);
					nextButton.setVisibility(View.VISIBLE);
				}

				// Stepping back from 0 would give -1, which is clamped to 0 without moving the
				// pager.
				mark = mark - 1;
				if (mark > -1) {
					mPager.setCurrentItem(mark);
				} else {
					mark = 0;
				}

				if (mark == 0) {
					previousButton.setVisibility(View.GONE);
				}
				changeTip();
			} else if (v.getId() == R.id.pager_next) { // 下一题
				// 判断题目是否已回答
				CourseTestItemFragment item = (CourseTestItemFragment) mContentAdapter.getItem(mark);
				// Moving forward needs an answer on the current question; going back does not, so
				// earlier answers can still change until submission.
				if (!item.hasAnswer()) {
					Util.showToast(CourseTestActivity.this, R.string.course_test_no_answar);
				} else {
					if (mark == 0) {
						previousButton.setVisibility(View.VISIBLE);
					}
					mark = mark + 1;
					mPager.setCurrentItem(mark);
					// On the last question next is swapped for submit; the previous branch undoes
					// this swap.
					if (mark == mContentList.size() - 1) {
						nextButton.setVisibility(View.GONE);
						submitButton.setVisibility(View.VISIBLE);
					}
					if (isSubmit) {
						submitButton.setText("查看分数");
					} else if (progressBar.getProgress() != mContentList.size() - 1) {
						// Progress follows mark only until it first reaches the last index, then
						// stays full, so stepping back and forward again leaves it unchanged.
						progressBar.setProgress(mark);
					}
					changeTip();
				}
			} else if (v.getId() == R.id.pager_submit) { // 交卷（查看成绩）
				// Once submitted the button only switches back to the score view, and no request
				// is sent again.
				if (isSubmit) {
					testView.setVisibility(View.GONE);
					submitView.setVisibility(View.VISIBLE);
				} else {
					DialogTestListener listener = new DialogTestListener() {
						@Override
						public void doSure() {
							// Only the question on screen is checked, because submit is visible
							// only on the last question and next already required answers on the
							// earlier ones.
							CourseTestItemFragment item = (CourseTestItemFragment) mContentAdapter.getItem(mark);
							if (!item.hasAnswer()) {
								Util.showToast(CourseTestActivity.this, R.string.course_test_no_answar);
							} else if (isSubmit) {
								// If the countdown submitted the test while this dialog was open,
								// confirming just returns 1001 and finishes.
								setResult(1001, new Intent());
								finish();
							} else {
								submit();
							}
						}

						@Override
						public void doCancel() {
						}
					};
					new DialogUtil(CourseTestActivity.this).showTestDialog(listener, DialogUtil.TEST_SUBMIT);
				}
			} else if (v.getId() == R.id.show_finish) { // 查看成绩界面点击返回
				// Leaves the score view with result code 1001.
				setResult(1001, new Intent());
				finish();
			} else if (v.getId() == R.id.show_test) { // 查看试题
				// Review mode calls showErroeTip on every fragment, then resets pager, mark and
				// buttons to the first question and returns to the test view; isSubmit stays true,
				// so reaching the last question again offers the score view.
				for (int i = 0; i < mContentList.size(); i++) {
					((CourseTestItemFragment) mContentList.get(i)).showErroeTip();
				}

				mPager.setCurrentItem(0);
				mark = 0;
				previousButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.VISIBLE);
				submitButton.setVisibility(View.GONE);
				submitView.setVisibility(View.GONE);
				testView.setVisibility(View.VISIBLE);

			}
		}
	};

	/**
	 * msg.what is the remaining seconds: each message shows it and posts what minus 1 one second
	 * later, e.g. 2, 1, 0. At 0 posting stops and, unless already submitted, the test is submitted
	 * automatically.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (isStopCountdown) { // 如果正在做其他事情，先停止一秒钟，再继续倒计时
				// While paused the same value is reposted, so the chain keeps running but the
				// shown time does not drop; onDestroy clears it.
				handler.sendEmptyMessageDelayed(msg.what, 1000);
			} else {
				countdownViw.setText(getTimeFromInt(msg.what * 1000));
				if (msg.what != 0) {
					handler.sendEmptyMessageDelayed(msg.what - 1, 1000);
				} else if (!isSubmit) {
					Util.showToast(CourseTestActivity.this, R.string.course_countdown_stop);
					submit();
				}
			}
		};
	};

	/**
	 * Pauses the countdown first so it cannot auto-submit during the request, then builds the
	 * payload from the course id, the score total, the pass status and every answer, and sends it
	 * via submitScore.
	 */
	private void submit() {
		stopCountdown();
		SendSubmitTestInfo info = new SendSubmitTestInfo();
		info.setCourseid(courseid);
		int totalScore = getTotalScore();
		info.setScore("" + totalScore);
		info.setStatus(isPassTest(totalScore));
		setUserAnswer(info);
		submitScore(info);
	}

	/**
	 * Adds one UserAnswerEntity per question, in question order, with the user's answer, numeric
	 * id and score; Integer.valueOf throws NumberFormatException if an id is not a decimal
	 * integer.
	 */
	private void setUserAnswer(SendSubmitTestInfo info) {
		ArrayList<TestInfo> datas = testData.data.questions;
		ArrayList<SendSubmitTestInfo.UserAnswerEntity> userAnswers = new ArrayList<SendSubmitTestInfo.UserAnswerEntity>();
		for (int i = 0; i < datas.size(); i++) {
			TestInfo testInfo = datas.get(i);
			SendSubmitTestInfo.UserAnswerEntity userAnswerEntity = new SendSubmitTestInfo.UserAnswerEntity();
			userAnswerEntity.setAnswer(testInfo.getUserAnswer());
			userAnswerEntity.setId(Integer.valueOf(testInfo.id));
			userAnswerEntity.setScore(testInfo.getScore());
			userAnswers.add(userAnswerEntity);
		}
		info.setUseranswer(userAnswers);
	}

	/**
	 * 更换tip显示
	 */
	private void changeTip() {
		// Builds the tip from the type of the question at mark together with the collected type
		// list.
		String tip = testData.data.getTestTip(this, testData.data.questions.get(mark).type, tips);
		tipView.setText(tip);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resumes the countdown whenever the activity becomes visible, paired with onStop pausing
		// it.
		beiginCountdown();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopCountdown();
	}

	private void stopCountdown() {
		isStopCountdown = true;
	}

	private void beiginCountdown() {
		isStopCountdown = false;
	}

	/**
	 * 毫秒转换成mm:ss或HH:mm:ss格式
	 */
	public String getTimeFromInt(int time) {
		// Formats the milliseconds as an instant after the epoch in UTC, so the clock fields read
		// as a duration: 90000 gives 01:30, and from 3600000 on hours are added, e.g. 3723000
		// gives 01:02:03.
		SimpleDateFormat formatter = new SimpleDateFormat(time >= 3600 * 1000 ? "HH:mm:ss" : "mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		String hms = formatter.format(Integer.valueOf(time));
		return hms;
	}

	/**
	 * Adds each question's getScore string as an integer; an empty list gives 0.
	 */
	private int getTotalScore() {
		ArrayList<TestInfo> datas = testData.data.questions;
		int totalScore = 0;
		for (int i = 0; i < datas.size(); i++) {
			totalScore += Integer.valueOf(datas.get(i).getScore());
		}
		return totalScore;
	}

	private int isPassTest(int score) {
		// 60 or more counts as a pass (1), anything lower as 0; e.g. 60 gives 1 and 59 gives 0.
		return Integer.valueOf(score) >= 60 ? 1 : 0;
	}
	
	/**
	 * Sends the payload as a fastjson string. On failure it resumes the countdown and shows
	 * previous again. On a non-null result it keeps the countdown paused, stores star, level and
	 * the changed user info when the response carries data, then shows the locally computed score.
	 */
	private void submitScore(final SendSubmitTestInfo info) {
		XUtilsCallBackListener listener = new XUtilsCallBackListener(info.action) {

			@Override
			public void doFaild(int resCode) {
				super.doFaild(resCode);
				beiginCountdown();
				previousButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void refreshUI(Object object) {
				if (object != null) {
					stopCountdown();
					ResultSubmitTest result = (ResultSubmitTest) object;
					ResultSubmitTestInfo data = result.data;
					if (data != null) {
						LocalStore.getInstance().setSartAndLv(CourseTestActivity.this, data.star, data.level);
						Util.saveUserinfoChange(CourseTestActivity.this, data);
					}
					showSubmitView(info);
				}
			}

		};
		String msg = JSONObject.toJSONString(info);
		XUtilsHttpUtil.doPostHttpRequestByString(this, info, msg, listener);
	}

	/**
	 * Marks the test submitted and shows the score view with the local total and the pass or fail
	 * text from status. It also wires the score view's two buttons to clickListener and calls
	 * setCannotEdit on every fragment.
	 */
	private void showSubmitView(SendSubmitTestInfo info) {
		isSubmit = true;
		testView.setVisibility(View.GONE);
		submitView.setVisibility(View.VISIBLE);

		TextView topSubmit = (TextView) this.findViewById(R.id.course_test_top_submit);
		topSubmit.setTextColor(this.getResources().getColor(R.color.orange));

		Button showTestView = (Button) this.findViewById(R.id.show_test);
		showTestView.setOnClickListener(clickListener);
		Button finish = (Button) this.findViewById(R.id.show_finish);
		finish.setOnClickListener(clickListener);

		TextView totalScoreText = (TextView) this.findViewById(R.id.course_score);
		totalScoreText.setText(info.getScore());

		TextView tip = (TextView) this.findViewById(R.id.course_score_result_tip);
		if (info.getStatus() == 1) {
			tip.setText(this.getString(R.string.course_test_pass_yes));
		} else {
			tip.setText(this.getString(R.string.course_test_pass_no));
		}

		for (int i = 0; i < mContentList.size(); i++) {
			((CourseTestItemFragment) mContentList.get(i)).setCannotEdit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key event opens the exit dialog and is consumed; repeats from a held
		// key get the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().popActivity(this);
		// Removes the pending countdown message so the tick chain does not outlive the activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
