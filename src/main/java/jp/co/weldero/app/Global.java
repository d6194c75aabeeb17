/*
 * Holds process-wide static state shared by the activity, the scenes and the game: game type and
 * ID, shared objects, text and texture names, feature switches, the volume, dialog flags and the
 * medal table. Most fields are plain slots filled by other classes. getMedal is the only logic: it
 * awards a medal once, queues it for the medal scene and saves all medals through the base
 * activity.
 */
package jp.co.weldero.app;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.game.Game;
import jp.co.weldero.app.glscene.GLSCeneMedalGet;
import jp.co.weldero.app.opengl.GLBase;
import jp.co.weldero.app.sound.MyBgm;
import jp.co.weldero.app.sound.MySe;

public class Global {
	
	// ゲーム種別
	public static enum GameBland {
		KOBATO,
		ROUND,
		OTHER   // それ以外
	}
	public static GameBland gameBland = GameBland.OTHER;
	
	// 汎用乱数ジェネレータ
	public static Random rand = new Random(System.currentTimeMillis()); // 基準時間で初期化

	// グローバルなGLBase派生オブジェクト
	public static GLBase bk;
	
	// グローバルなGameオブジェクト
	public static Game game;
	public static Game game2;
	public static boolean postFlag;
	
	// ゲーム識別用グローバル変数
	public static int m_game_id = 0;
	public static boolean use_asc_score = false; // 昇順を使うかどうかのフラグ
	
	// ベースアクティビティ
	public static BaseActivity baseActivity;
	public static FragmentActivity activity;
	
	// グローバルなレベル表示用文字列配列
	public static String[] level_str;

	// グローバルな音楽 sound pool
	public static MySe mySe;
	public static MyBgm myBgm;
	
	// グローバルなGL10
	public static GL10 gl;
	
	// グローバルな音量
	public static int m_vol;
	
	// GAトラッキングID
	public static String trackingID = "UA-00000000-0";
	
	// AdMobキー
	public static String AdMobKey = "ADMOB_PUBLISHER_ID";
	
	public static Uri uri_osusume;
	public static Uri uri_market;
	public static WebView osusume;
	
	// 一言
	public static int hitokoto_div;
	public static String[] hitokoto_a;
	
	// 獲得スコア
	public static int score;
	
	// スコア桁数
	public static int score_degit = 6;
	
	// メダル
	public static final int G_CHAMPAGNE = 3;
	public static final int G_CAKE = 5;
	public static final int G_GOHAN = 2;
	public static final int G_SUIKA = 1;
	public static final int G_ICHIGO = 7;
	public static final int G_TAMAGO = 6;
	public static final int G_MACAROON = 4;
	public static final int G_GREENPEASE = 8;
	public static final int G_IMOHORI = 9;
	public static final int G_SPHINX = 10;
	public static final int G_SOFTCREAM = 11;
	/**
	 * Twelve slots, loaded on resume and saved on pause by BaseActivity.
	 */
	public static boolean[] medals = new boolean[12];
	
	// テクスチャリソースID
	public static String plist1;
	public static int resid1;
	public static String plist2;
	public static int resid2;
	
	/**
	 * Set true by BaseActivity before the recommendation page loads, and false if loading fails.
	 */
	public static boolean osusume_loaded = false;
	public static boolean useOsusume = true;
	// メダル機能を使うか
	public static boolean useMedal = true;
	// エンドレスモードを使うか
	public static boolean useEndless = true;
	
	// ヘルプ、会社情報表示リソースID
	public static int resid_help;
	public static int resid_info;
	
	public static boolean first = true;
	
	public static int b1,b2,b3;
	
	public static String txlogo;
	public static String t_hiscore;
	public static String t_score;
	public static String t_level;
	
	// その他テクスチャ名
	public static String tx_bg;
	public static String tx_title_logo;
	public static String tx_title_eff;
	
	// 評価ダイアログ表示フラグ
	public static boolean showRateFlag;
	
	// どのダイアログを表示するのかを決めるフラグ
	public static int dialog;
	
	/**
	 * Repeat awards are ignored. The first award of index m queues it for the medal scene and
	 * saves all medals at once. baseActivity must already be set, and m must be 0 to 11.
	 */
	public static void getMedal(int m){
		if(medals[m] == false){
			medals[m] = true;
			// メダルを獲得しました
			GLSCeneMedalGet.medal.push(m);
			baseActivity.saveMedal();
		}
	}
}
