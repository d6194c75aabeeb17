/*
 * Configures the game for the BaseActivity framework and ties background music to the activity
 * lifecycle. onCreate records whether this is the first launch, fills Global with the game object,
 * assets, sounds, share texts, store URIs, dialog ids and hitokoto images, and only then calls
 * super.onCreate. onResume builds a fresh music player and starts it when volume is on. onPause
 * and onStop stop the music, and onStop also saves the volume.
 */
package net.elbedex.sphinx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.sound.MyBgm;
import jp.co.weldero.app.sound.MySe;

import net.elbedex.sphinx.game.Sphinx;

public class MainActivity extends BaseActivity {

	//debug
	private static final String TAG = "MainActivity";

	// ヒトコト
	private String[] hitokoto_a =  {"hitokoto1.png","hitokoto2.png","hitokoto3.png","hitokoto4.png","hitokoto5.png"};
	
	private int		INIT=0;
	
	//--------------------

	@Override
	public void onCreate( Bundle bundle ) {
		
		Log.v( TAG, "onCreate" );
		
		SharedPreferences sp;
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		int ii;
		// On the first launch the key is absent, so the default INIT (0) comes back and 1 is
		// stored; on every later launch 1 is read and Global.first is cleared.
		ii = sp.getInt("InitState",INIT);
		if( ii == INIT ){
			sp.edit().putInt("InitState",INIT+1).commit();
		}
		else{
			Global.first = false;
		}
		
		// All Global settings are assigned before super.onCreate, so they are already set while
		// BaseActivity.onCreate runs.
		Global.game = new Sphinx();
		Global.m_game_id = 0x0A;
		Global.AdMobKey = "YOUR_ADMOB_KEY";
		Global.trackingID = "YOUR_TRACKING_ID";
		Global.txlogo = "round_soft_out.png";
		Global.useMedal = false;
		Global.useEndless = false;
		Global.resid1 = R.drawable.sphinx_all;
		Global.resid2 = R.drawable.sphinx_all;
		Global.resid_info = R.drawable.info;
		Global.resid_help = R.drawable.help;
		Global.plist1 = "sphinx_all.plist";
		Global.plist2 = "sphinx_all.plist";
		
		// サウンドロード
		int[] se_b = {R.raw.se_combo,R.raw.se_miss3,R.raw.se_seikai1,R.raw.se_seikai2,};
		Global.mySe = new MySe( this, se_b );
		
		// Each share text carries one %d placeholder for an integer.
		Global.t_hiscore = "私のハイスコア「%d」です！みんなも挑戦してね→Androidアプリ『マカロン職人』http://links.example/app #examplegames";
		Global.t_score = "今回のスコアは「%d」でした！みんなもやってみてね→Androidアプリ『マカロン職人』http://links.example/app #examplegames";
		
		// タイトル画面の画像
		Global.tx_bg = "bg.jpg";
		Global.tx_title_logo = "title_logo.png";
		Global.tx_title_eff = "title_eff.png";
		Global.gameBland = Global.GameBland.ROUND;
		
		Global.uri_osusume = Uri.parse( "market://search?q=pub:EXAMPLE+GAMES" );
		// Built from this class's package name, so the store entry follows the app's package.
		Global.uri_market = Uri.parse("market://details?id="+getClass().getPackage().getName());
		Global.dialog = R.layout.rate_dialog;
		Global.b1 = R.id.button1;
		Global.b2 = R.id.button2;
		Global.b3 = R.id.button3;
		
		Global.hitokoto_div = 0;
		Global.hitokoto_a = new String[5];
		// Copies the image names one by one into a new array sized to the local list.
		int sz = hitokoto_a.length;
		Global.hitokoto_a = new String[sz];
		for( int i=0; i<sz; i++ ) {
			Global.hitokoto_a[i] = hitokoto_a[i];
		}
		// 点数の桁数
		Global.score_degit = 6;

		
		super.onCreate( bundle );
		
		Log.v( TAG, "onCreate end" );
	}
	
	
	
	@Override
	public void onResume() {
		
		Log.v( TAG, "onResume" );

		super.onResume();
		
		// BGM: the player of the previous resume is released first
		if( Global.myBgm != null ) Global.myBgm.release();
		// A new player is built on every resume; it starts playing only when the volume setting is
		// exactly 1.
		Global.myBgm = new MyBgm( this, R.raw.sphinx_bgm );
		if( Global.m_vol == 1 ) Global.myBgm.start();
	}
	
	@Override
	public void onPause() {

		Log.v( TAG,  "onPause" );
		
        super.onPause();
        
        // MyBgm.stop acts only while music is playing, so calling it from both onPause and onStop
        // does no harm.
        Global.myBgm.stop();
	}
	
	
	@Override
	public void onStart() {
		Log.v( TAG,  "onStart" );
		super.onStart();
	}
	

	
	
	
	@Override
	public void onStop() {

		Log.v( TAG,  "onStop" );

		super.onStop();
		
		// Passes the current volume setting to put_volume each time the activity stops.
		put_volume( Global.m_vol );
		Global.myBgm.stop();

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		Log.v( TAG,  "onSaveInstanceState" );
		
		super.onSaveInstanceState(outState);
	}
	
	
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		Log.v( TAG, "dispatchKeyEvent" );
        // The key event reaches the default handling only when the renderer's dispatchKeyEvent
        // returns true.
        boolean processed = mRenderer.dispatchKeyEvent( event );
        // レンダラーが通した場合のみ既定の処理へ渡す
        return processed ? super.dispatchKeyEvent(event) : false;
    }
	
	
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {

		Log.v( TAG,  "onActivityResult " );

		super.onActivityResult( requestCode, resultCode, data );
	}
	

}
