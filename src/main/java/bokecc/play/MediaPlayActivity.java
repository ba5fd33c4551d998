/*
 * Plays one lesson video at a time and keeps track of how far the learner got. onCreate reads the
 * intent extras, and startPlay builds a player for the chosen source and prepares it
 * asynchronously. onPrepared seeks to the start position and starts a once-a-second handler loop
 * that refreshes the progress views and raises maxPosition. The prepared flag gates that loop, the
 * play button and seeking. On completion a next-lesson overlay appears; playNext and onBackPressed
 * both report maxPosition through postStudy before switching lessons or leaving.
 */
package bokecc.play;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.listener.DialogListListener;
import com.torrabex.app.mlc.remote.response.ClassInfo;
import com.torrabex.app.mlc.util.DialogUtil;
import com.torrabex.app.mlc.util.PostUserStudyRannable;
import com.torrabex.video.ZttMediaPlayer;

import java.util.ArrayList;
import java.util.Map;

/**
 * 视频播放：format 0 为CC视频，format 2 为直链视频，isLocalPlay 时videoId为本地文件路径。
 * 退出时上报学习时长并返回 result_time（秒）与 playInfo。
 */
public class MediaPlayActivity extends Activity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, SurfaceHolder.Callback {
	private static final String USERID = "YOUR_CC_USER_ID";
	private static final String API_KEY = "YOUR_CC_API_KEY";
	/**
	 * What identifies the self-reposting progress message; releasePlayer and the definition switch
	 * remove it by this code.
	 */
	private static final int UPDATE_PROGRESS = 1;

	private DWMediaPlayer player;
	private SurfaceHolder surfaceHolder;
	private View topLayout, bottomLayout, nextLayout;
	private Button btnPlay;
	private TextView titleText, playDuration, videoDuration, nextTitle;
	private Button definitionBtn;
	private SeekBar skbProgress;
	private ProgressBar bufferProgressBar;

	private String videoId;
	private String chapterid;
	private String title;
	private boolean isLocalPlay;
	private int format;
	private ClassInfo playInfo;
	private ArrayList<ClassInfo> playInfoList;
	/**
	 * When true, the seek bar is enabled. It comes from the intent at first and is recomputed for
	 * each lesson in playNext.
	 */
	private boolean speedProgress;
	private int startPosition; // 秒
	private int maxPosition; // 本节看到的最远位置，秒
	/**
	 * True only between onPrepared and the next startPlay, definition switch, error or release.
	 * While it is false, the progress loop stops and the play button and seek bar do nothing.
	 */
	private boolean prepared;

	/**
	 * Each UPDATE_PROGRESS refreshes the progress views and posts itself again after 1000 ms. The
	 * loop ends on the first message that arrives while prepared is false.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_PROGRESS && prepared) {
				showProgress();
				sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.media_play);
		Intent intent = getIntent();
		videoId = intent.getStringExtra("videoId");
		isLocalPlay = intent.getBooleanExtra("isLocalPlay", false);
		title = intent.getStringExtra("video_title");
		chapterid = intent.getStringExtra("chapterid");
		playInfo = (ClassInfo) intent.getSerializableExtra("playInfo");
		@SuppressWarnings("unchecked")
		ArrayList<ClassInfo> list = (ArrayList<ClassInfo>) intent.getSerializableExtra("playInfoList");
		// A missing list becomes empty, so nextLesson and playNext never iterate over null.
		playInfoList = list != null ? list : new ArrayList<ClassInfo>();
		speedProgress = intent.getBooleanExtra("video_speed_progress", false);
		startPosition = intent.getIntExtra("video_prostion", 0);
		// A local play takes format from its own extra. A remote play takes it from playInfo,
		// falling back to 0 when no playInfo was passed.
		format = isLocalPlay ? intent.getIntExtra("format", 0) : playInfo != null ? playInfo.format : 0;
		initViews();
		startPlay();
	}

	private void initViews() {
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
		surfaceView.getHolder().addCallback(this);
		surfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both bars follow the top bar's current state, so they always show and hide
				// together.
				int vis = topLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
				topLayout.setVisibility(vis);
				bottomLayout.setVisibility(vis);
			}
		});
		topLayout = findViewById(R.id.playerTopLayout);
		bottomLayout = findViewById(R.id.playerBottomLayout);
		nextLayout = findViewById(R.id.next_playerbg);
		nextTitle = (TextView) findViewById(R.id.textView1);
		titleText = (TextView) findViewById(R.id.videoIdText);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		playDuration = (TextView) findViewById(R.id.playDuration);
		videoDuration = (TextView) findViewById(R.id.videoDuration);
		definitionBtn = (Button) findViewById(R.id.definitionBtn);
		definitionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Definitions are read at click time. The dialog index maps back through names,
				// which is in the keySet iteration order.
				final Map<String, Integer> definitions = player.getDefinitions();
				final String[] names = definitions.keySet().toArray(new String[definitions.size()]);
				new DialogUtil(MediaPlayActivity.this).showDownLoadDefinitionDialog(names, new DialogListListener() {
					@Override
					public void slelect(int index) {
						// 从当前位置以所选清晰度重新准备播放
						prepared = false;
						handler.removeMessages(UPDATE_PROGRESS);
						// Converts milliseconds to whole seconds so that onPrepared can seek back
						// here. For example, 83500 ms becomes 83, and playback resumes at 83000
						// ms.
						startPosition = player.getCurrentPosition() / 1000;
						definitionBtn.setText(names[index]);
						bufferProgressBar.setVisibility(View.VISIBLE);
						try {
							player.setDefinition(getApplicationContext(), definitions.get(names[index]));
						} catch (Exception e) {
							// A failed switch goes through the normal error path: the spinner is
							// hidden, a toast is shown, and prepared stays false.
							onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
						}
					}
				});
			}
		});
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
		findViewById(R.id.backPlayList).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before preparation finishes are ignored, because the player may not be
				// ready to start or pause.
				if (!prepared) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
					showPlaying(false);
				} else {
					player.start();
					showPlaying(true);
				}
			}
		});
		findViewById(R.id.nextbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playNext();
			}
		});
		// 已学完的课程才允许拖动进度
		skbProgress.setEnabled(speedProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser && prepared) {
					// The seek bar's max is the duration in ms, so progress is passed straight
					// through as milliseconds. The fromUser check keeps showProgress's own updates
					// from triggering seeks.
					player.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	private void startPlay() {
		prepared = false;
		// The reported position starts at the resume point. A lesson resumed at 120 s therefore
		// reports at least 120 even if little more is watched.
		maxPosition = startPosition;
		titleText.setText(title);
		// Hiding the definition button here lets onPrepared label it with the new video's first
		// definition instead of keeping the old lesson's label.
		nextLayout.setVisibility(View.GONE);
		definitionBtn.setVisibility(View.GONE);
		bufferProgressBar.setVisibility(View.VISIBLE);
		try {
			// Local playback wins regardless of format. Format 2 uses ZttMediaPlayer, and every
			// other format goes through the CC player with the account constants.
			if (isLocalPlay) {
				player = new DWMediaPlayer();
				player.setDataSource(videoId);
			} else if (format == 2) {
				ZttMediaPlayer zttPlayer = new ZttMediaPlayer();
				zttPlayer.setZttVideoPlayInfo(videoId, this);
				player = zttPlayer;
			} else {
				player = new DWMediaPlayer();
				player.setVideoPlayInfo(videoId, USERID, API_KEY, this);
			}
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			// The surface may not exist yet. In that case surfaceCreated attaches it when it
			// arrives.
			if (surfaceHolder != null) {
				player.setDisplay(surfaceHolder);
			}
			player.prepareAsync();
		} catch (Exception e) {
			// player may be null or only half configured here. onError does not touch its mp
			// argument, so that is harmless.
			onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		bufferProgressBar.setVisibility(View.GONE);
		// The seek bar range is in milliseconds, matching getCurrentPosition in showProgress.
		skbProgress.setMax(mp.getDuration());
		videoDuration.setText(formatTime(mp.getDuration() / 1000));
		Map<String, Integer> definitions = player.getDefinitions();
		// 切换清晰度后按钮已显示，保留所选清晰度
		if (definitions != null && !definitions.isEmpty() && definitionBtn.getVisibility() != View.VISIBLE) {
			definitionBtn.setText(definitions.keySet().iterator().next());
			definitionBtn.setVisibility(View.VISIBLE);
		}
		// The seek happens only if the saved second lies inside the video. For example,
		// startPosition 90 with duration 60000 gives 90000, which is not below 60000, so playback
		// starts from 0.
		if (startPosition > 0 && startPosition * 1000 < mp.getDuration()) {
			mp.seekTo(startPosition * 1000);
		}
		mp.start();
		showPlaying(true);
		// Starts the progress loop, which keeps reposting while prepared stays true.
		handler.sendEmptyMessage(UPDATE_PROGRESS);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Completion that arrives after an error or release is ignored.
		if (!prepared) {
			return;
		}
		// Credits the whole length in seconds on completion, e.g. 59999 ms gives 59, even if part
		// was skipped by seeking.
		maxPosition = Math.max(maxPosition, mp.getDuration() / 1000);
		showProgress();
		showPlaying(false);
		// Only shows the overlay; the next lesson starts when nextbtn calls playNext.
		ClassInfo next = nextLesson();
		if (next != null) {
			nextTitle.setText(getString(R.string.startplay_next_title, next.title));
			nextLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		prepared = false;
		bufferProgressBar.setVisibility(View.GONE);
		Toast.makeText(this, R.string.media_error, Toast.LENGTH_SHORT).show();
		// Returning true tells MediaPlayer the error is handled, so it does not call onCompletion
		// afterwards.
		return true;
	}

	private void showPlaying(boolean playing) {
		btnPlay.setBackgroundResource(playing ? R.drawable.play : R.drawable.btn_play);
		btnPlay.setText(playing ? "暂停" : "播放");
	}

	private void showProgress() {
		int pos = player.getCurrentPosition();
		skbProgress.setProgress(pos);
		playDuration.setText(formatTime(pos / 1000));
		// maxPosition never decreases, so seeking backwards does not lower the reported time.
		maxPosition = Math.max(maxPosition, pos / 1000);
	}

	private ClassInfo nextLesson() {
		for (ClassInfo info : playInfoList) {
			// Takes the first entry in list order whose format is 0 or 2. Entries with other
			// formats are skipped but stay in the list.
			if (info.format == 0 || info.format == 2) {
				return info;
			}
		}
		return null;
	}

	/** 上报本节学习时长后播放下一节 */
	private void playNext() {
		ClassInfo next = nextLesson();
		if (next == null) {
			return;
		}
		// Reporting must come first: startPlay below resets maxPosition, and the fields set after
		// this point overwrite chapterid.
		postStudy();
		releasePlayer();
		// Removing the chosen lesson makes the next call to nextLesson pick the one after it.
		playInfoList.remove(next);
		playInfo = next;
		videoId = next.ccid;
		title = next.title;
		chapterid = next.chapterid;
		format = next.format;
		// A finished lesson restarts with seeking allowed, e.g. curdurtion 300 and durtion 300
		// give start 0. An unfinished one resumes at curdurtion, e.g. 120, used as seconds, with
		// seeking disabled.
		startPosition = next.curdurtion == next.durtion ? 0 : next.curdurtion;
		speedProgress = next.curdurtion == next.durtion;
		skbProgress.setEnabled(speedProgress);
		startPlay();
	}

	private void postStudy() {
		// Nothing is reported without a chapter id or when no time was recorded.
		if (chapterid != null && maxPosition > 0) {
			new PostUserStudyRannable(this, chapterid, 0, maxPosition, new Handler()).run();
		}
	}

	private void releasePlayer() {
		// Cleared first so that late progress messages and callbacks do nothing. Nulling player
		// makes the surface callbacks skip it.
		prepared = false;
		handler.removeMessages(UPDATE_PROGRESS);
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Takes one last reading of the current position into maxPosition before it is reported
		// and returned.
		if (prepared) {
			showProgress();
		}
		postStudy();
		Intent data = new Intent();
		data.putExtra("result_time", maxPosition);
		// After playNext this is the lesson currently loaded, not the one passed in the intent.
		data.putExtra("playInfo", playInfo);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is paused when leaving the screen and is not resumed automatically on return.
		if (prepared && player.isPlaying()) {
			player.pause();
			showPlaying(false);
		}
	}

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Kept so that a player created later by startPlay can attach to this surface.
		surfaceHolder = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaching from the destroyed surface stops the player from drawing into it.
		surfaceHolder = null;
		if (player != null) {
			player.setDisplay(null);
		}
	}

	private static String formatTime(int seconds) {
		// Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}
