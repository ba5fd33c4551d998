// Stand-in for the CC (bokecc) video SDK's DWMediaPlayer: an android.media.MediaPlayer that, given
// a video id, plays that video's file from the stand-in cloud (CCVideoServer).
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.bokecc.sdk.mobile.download.CCVideoServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DWMediaPlayer extends MediaPlayer {
	private String videoId;
	private String playingId;
	private Context context;
	private Map<String, Integer> definitions;
	private OnErrorListener errorListener;

	public DWMediaPlayer() {
		super();
	}

	public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
		this.videoId = videoId;
		this.context = context;
	}

	/** Definition label to definition; null until the video is looked up. */
	public Map<String, Integer> getDefinitions() {
		return definitions;
	}

	/** Plays the video in the given definition: the stand-in cloud keeps one file per video, prepared anew. */
	public void setDefinition(Context context, int definition) throws IOException {
		reset();
		setDataSource(context, Uri.parse(CCVideoServer.fileUrl(playingId)));
		prepareAsync();
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
		super.setOnErrorListener(listener);
	}

	@Override
	public void prepareAsync() {
		if (videoId != null) {
			String id = videoId;
			videoId = null;
			playingId = id;
			try {
				setDataSource(context, Uri.parse(CCVideoServer.fileUrl(id)));
			} catch (Exception e) {
				if (errorListener != null)
					errorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
				return;
			}
			Map<String, Integer> m = new HashMap<String, Integer>();
			m.put("清晰", 1);
			definitions = m;
		}
		super.prepareAsync();
	}
}
