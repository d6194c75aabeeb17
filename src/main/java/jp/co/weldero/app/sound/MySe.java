package jp.co.weldero.app.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import jp.co.weldero.app.Global;

/**
 * 効果音制御用クラス<br>
 * 渡されたリソースを SoundPool に読み込み、番号で鳴らす
 */
public class MySe {

	private SoundPool mPool;
	private int[] mIds;

	public MySe( Context context, int[] res_ids ) {
		mPool = new SoundPool( res_ids.length, AudioManager.STREAM_MUSIC, 0 );
		mIds = new int[res_ids.length];
		for( int i=0; i<res_ids.length; i++ ) {
			mIds[i] = mPool.load( context, res_ids[i], 1 );
		}
	}

	/**
	 * Plays sound i of the array given to the constructor; silent while Global.m_vol is 0.
	 */
	public void se_play( int i ){
		if( Global.m_vol != 0 ) {
			mPool.play( mIds[i], 1.0f, 1.0f, 0, 0, 1.0f );
		}
	}
}
