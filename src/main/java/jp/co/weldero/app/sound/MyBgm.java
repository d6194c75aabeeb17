/*
 * Wraps one looping MediaPlayer for background music: start restarts playback from the beginning,
 * stop halts it and prepares it again for the next start, and release frees it.
 */
package jp.co.weldero.app.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * BGM制御用クラス<br>
 * BGMの開始・停止・リリースメソッドを用意
 */
public class MyBgm {

	private MediaPlayer mBgm; 

	//debug
	private static final String TAG = "MyBgm";

	
	public MyBgm( Context context, int re_id ) {
		// MediaPlayer.create returns null when it fails, so every method checks mBgm before use.
		mBgm = MediaPlayer.create(context, re_id);
		if( mBgm != null ) {
			mBgm.setLooping(true);
			mBgm.setVolume(1.0f, 1.0f);
		}
	}
	
	public void start(){
		Log.v(TAG, "start1");
		if( mBgm != null && mBgm.isPlaying() == false ) {
			Log.v(TAG, "start2");
			mBgm.seekTo(0);
			mBgm.start();
		}
	}
	
	public void stop(){
		Log.v(TAG, "stop1");
		if( mBgm != null && mBgm.isPlaying() ) {
			Log.v(TAG, "stop2");
			mBgm.stop();
			try {
				// 次回の start() に備えて再準備する
				mBgm.prepareAsync();
			} catch (Exception e) {
			}
			
		}
	}
	
	public void release(){
		if( mBgm != null ) {
			mBgm.stop();
			mBgm.reset();
			mBgm.release();
		}
	}

}
