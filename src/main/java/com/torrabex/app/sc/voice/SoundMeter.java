package com.torrabex.app.sc.voice;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.IOException;

/**
 * 录音（AMR）到外部存储根目录下的文件，并给出音量
 */
public class SoundMeter {
	private MediaRecorder mRecorder = null;

	public void start(String name) {
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(Environment.getExternalStorageDirectory() + "/" + name);
			try {
				mRecorder.prepare();
				mRecorder.start();
			} catch (RuntimeException e) {
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
			} catch (IOException e) {
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** 音量，0..约15 */
	public double getAmplitude() {
		if (mRecorder != null) {
			return mRecorder.getMaxAmplitude() / 2700.0;
		}
		return 0;
	}
}
