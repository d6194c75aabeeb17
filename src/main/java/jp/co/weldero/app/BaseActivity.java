/*
 * Hosts the game: a full-screen GL surface, a banner ad pinned to the bottom, and a hidden WebView
 * panel for recommendations stacked above. Static fields and Global hold state shared with the
 * rest of the game. Player name, install UUID and volume are kept in this activity's own
 * preferences. Medals and the rating counter are kept in the default shared preferences. Medals
 * are loaded on resume and saved on pause. Name entry and the ranking screen come back through
 * onActivityResult, told apart by request code.
 */
package jp.co.weldero.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.UUID;

import jp.co.weldero.app.glscene.GLSCeneTopMenu;
import jp.co.weldero.app.http.HttpRanking;
import jp.co.weldero.app.ranking.RankingActivity;
import jp.co.weldero.app.score.GameScore;
import jp.co.weldero.app.sqlite.ScoreHelper;

public class BaseActivity extends FragmentActivity {
	private static final String TAG = "BaseActivity";
	/**
	 * Static and replaced on every onCreate, so it refers to the banner of the latest instance.
	 */
	public static AdView adView;

    protected MyRenderer mRenderer;
    public static GoogleAnalyticsTracker m_tracker;
    public static String m_name;
    public static String m_uuid;
	public static ScoreHelper m_scoreHelper;
	
	
	/**
	 * Created during class initialisation, so it binds to the looper of the thread that first
	 * loads this class.
	 */
	public static final Handler handler = new Handler(); 
	// ランキング用クエリ結果配列
	public static String[] m_result_total_array;
	public static String[] m_result_daily_array;
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	Log.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, which is called at the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Set early because startRanking and Global.getMedal reach the activity through this
        // field.
        Global.baseActivity = this;

        m_tracker = GoogleAnalyticsTracker.getInstance();
        // The middle argument is the dispatch period in seconds.
        m_tracker.startNewSession(Global.trackingID, 120, this);
        m_tracker.trackPageView("/onCreate");
        
        mRenderer = new MyRenderer(this);
        MyGLSurfaceView glSurfaceView;
        glSurfaceView = new MyGLSurfaceView(this);
        mRenderer.setGLSurfaceView(glSurfaceView);
        glSurfaceView.setRenderer(mRenderer);
        FrameLayout f = new FrameLayout(this);

        adView = new AdView(this, AdSize.BANNER, Global.AdMobKey);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);
        final float scale = getResources().getDisplayMetrics().density;
        // Converts 50 dp to pixels with rounding: density 1.5 gives 75, and density 1.33 gives 67.
        int pixels = (int) (50 * scale + 0.5f);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        		FrameLayout.LayoutParams.FILL_PARENT,
                pixels);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Children are stacked in add order, so the GL surface is at the bottom and the
        // recommendation WebView, added last, is on top.
        f.addView(glSurfaceView, p);
        LinearLayout l = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,
        		LinearLayout.LayoutParams.FILL_PARENT);
        l.addView(adView, lp);
        f.addView(l, params);
        
        int w = ViewGroup.LayoutParams.FILL_PARENT;
        // Raw pixels, not scaled by density like the banner height.
        int h = 118;
        Global.osusume = new WebView(this);
        Global.osusume.setBackgroundColor(1);
		FrameLayout.LayoutParams wp = new FrameLayout.LayoutParams(w, h);
        wp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wp.bottomMargin = adView.getHeight();
		// Marked loaded before the request starts. Only onReceivedError clears it.
		Global.osusume_loaded = true;

		// The millisecond timestamp makes each request URL different.
		String url = "http://games.example/app/ad.php?g="+Global.m_game_id + "&t="+System.currentTimeMillis();
		Global.osusume.loadUrl(url);
        m_tracker.trackEvent("osusume", "load", url, Global.m_game_id);
	    Global.osusume.setWebViewClient(new WebViewClient() { 
	        @Override
	        public void onPageStarted(WebView view, String url,
	              Bitmap favicon) {
	        }
	        @Override
	        public void onPageFinished(WebView view, String url) {
	        	}
	        @Override
	        public void onReceivedError(WebView view, int errorCode,
	              String description, String failingUrl) {
	            // ページの読み込みが失敗したことを通知する 
	        	view.loadDataWithBaseURL(null, 
	        			"<html><head>"
	        			+"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
	        			+"</head><body style='background-color: #99cc00;margin:0;padding:0;'>"
	        			+"読み込みに失敗しました。"
	        			+"</body></html>" 
	        			, "text/html", "utf-8", null); 
	        	// Lets other code know the panel is showing the fallback page.
	        	Global.osusume_loaded = false;
	        }
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	try {
		            // 指定のURLをデフォルトのブラウザを起動して読み込む。
	                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                // NEW_TASK opens the browser as its own task.
	                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	             
	                BaseActivity.this.startActivity(i); 
	                m_tracker.trackEvent("osusume", "click", url, Global.m_game_id);
	            } catch (Exception ex) {
	            }
	            // Always true, so the WebView never navigates by itself, even when the intent
	            // fails.
	            return true; 
	        }
	      });
	    Global.osusume.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    Global.osusume.setVerticalScrollbarOverlay(true);
	    Global.osusume.setHorizontalScrollBarEnabled(false);
	    Global.osusume.setVerticalScrollBarEnabled(false);
	    Global.osusume.setOnTouchListener(new View.OnTouchListener() {

	                @Override
					public boolean onTouch(View v, MotionEvent event) {

	                    // Consuming MOVE stops the page from scrolling, while taps still reach the
	                    // links.
	                    return (event.getAction() == MotionEvent.ACTION_MOVE);

	                }

	            });

	    Global.osusume.setOnLongClickListener(new View.OnLongClickListener() {

	                @Override
					public boolean onLongClick(View v) {

	                    // Consuming long clicks suppresses the WebView's own long-press handling.
	                    return true;

	                }

	            });

	    Global.osusume.setLongClickable(false);
	    // Starts hidden. This class never makes it visible.
	    Global.osusume.setVisibility(View.INVISIBLE);
        f.addView(Global.osusume,  wp); 

        setContentView(f);
        
        String s;
        s = get_name();
        // The first launch stores a default name, so later reads are never null.
        if (s == null) {
        	s = "PlayerName";
        	put_name(s);
        }
        m_name = s;
        

        s = get_uuid();
        // Generated once and persisted, so this ID stays the same across launches until app data
        // is cleared.
        if (s == null) {
        	s = UUID.randomUUID().toString();
        	Log.v(TAG, "uuid gen "+s);
        	put_uuid(s);
        }
        m_uuid = s;
        Log.v(TAG, "m_uuid " + m_uuid);
        
        Global.m_vol = get_volume();
        // -1 means never stored. The volume then defaults to 1, which is saved.
        if (Global.m_vol == -1) {
        	Global.m_vol = 1;
        	put_volume(Global.m_vol);
        }
        m_scoreHelper = new ScoreHelper(this);
        
        // A counter starting at 4 steps up each launch and wraps from 10 to 0. The dialog flag is
        // set only on a launch that reads 0. Reads run 4, 5, 6, 7, 8, 9, 0, so the seventh launch
        // shows it, then every tenth launch after that.
        if(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("rateNeverShow", false)){
            int cnt = PreferenceManager.getDefaultSharedPreferences(this).getInt("rateCount", 4);
            if(cnt == 0){
                Global.showRateFlag = true;
            } else {
            	Global.showRateFlag = false;
            }
            if (++cnt >= 10) {
            	cnt = 0;
            }
            Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putInt("rateCount", cnt);
            editor.commit();
        }

        Log.v(TAG, "onCreate end");
    }
    
    /**
     * ポーズ時呼び出しメソッド
     */
    @Override
    protected void onPause() {
        // 現在の状態を保存
        saveMedal();
        // Medals are saved before the activity is paused, so they are not lost if the process
        // ends.
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    
    	// メダル所持状態を取得
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
    	// Keys match saveMedal. Missing keys read as not owned.
    	for(int i = 0 ; i < Global.medals.length ; i++){
    		Global.medals[i] = pref.getBoolean("medal"+i,false);
    	}
    }
    
    public void showRageDialog(){
    	// Shown only on launches where onCreate set the flag.
    	if(Global.showRateFlag){
        	RateFragmentDialog dialog1 = new RateFragmentDialog();
            dialog1.show(this.getSupportFragmentManager(), "dialog1");
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Request 0 returns from name entry. Request 1 is the ranking screen started by
    	// startRanking.
    	if (requestCode == 0) {
    		if (resultCode == RESULT_OK) {
    			Log.v(TAG, "RESULT_OK");
    			
    			// With RESULT_OK the returned intent is expected to carry the "name" extra. The
    			// new name is saved and the current score is posted with it.
    			String name = data.getStringExtra("name");
    			Log.v(TAG, "name = "+name);
    			m_name = name;
    			put_name(m_name);
    			
    	    	HttpRanking.postResultInBackground(m_name, GameScore.score, m_uuid, Global.m_game_id);
    		} else {
    			Log.v(TAG, "not RESULT_OK");	
    		}
    	} else if (requestCode == 1) {
    		// 重複起動フラグを落とす
    		GLSCeneTopMenu.ranking_busy_flag = false;
    	}
	}

    protected void put_uuid(String uuid) {
    	Log.v(TAG, "put_uuid "+uuid);
    	
    	// getPreferences uses a file private to this activity, separate from the default
    	// preferences holding medals and the rating counter.
    	SharedPreferences pref = getPreferences(MODE_PRIVATE);
    	Editor e = pref.edit();
    	e.putString("jp.co.weldero.app.uuid", uuid);
    	e.commit();
	}
    
    protected String get_uuid() {
    	SharedPreferences pref = getPreferences(MODE_PRIVATE);
    	String str = pref.getString("jp.co.weldero.app.uuid", null);
    	if (str == null) {
    		Log.v(TAG, "get_uuid null");
    	} else {
    		Log.v(TAG, "get_uuid "+str);
    	}
    	return str;
    }
    
    protected void put_name(String name) {
    	Log.v(TAG, "put_name "+name);
    	
    	SharedPreferences pref = getPreferences(MODE_PRIVATE);
    	Editor e = pref.edit();
    	e.putString("jp.co.weldero.app.name", name);
    	e.commit();
	}
    
    protected String get_name() {
    	SharedPreferences pref = getPreferences(MODE_PRIVATE);
    	String str = pref.getString("jp.co.weldero.app.name", null);
    	if (str == null) {
    		Log.v(TAG, "get_name null");
    	} else {
    		Log.v(TAG, "get_name "+str);
    	}
    	return str;
    }

    protected void put_volume(int flag) {
		Log.v(TAG, "put_volume "+flag);
		
		SharedPreferences pref = getPreferences(MODE_PRIVATE);
    	Editor e = pref.edit();
    	e.putInt("jp.co.weldero.app.volume", flag);
    	e.commit();
	}
    
	protected int get_volume() {
    	SharedPreferences pref = getPreferences(MODE_PRIVATE);
    	// -1 signals no stored value, and onCreate checks for it.
    	int flag = pref.getInt("jp.co.weldero.app.volume", -1);
   		Log.v(TAG, "get_volume "+flag);
    	return flag ;
    }
    
	public static void startRanking(){
		// 生ログクエリ発行
		m_scoreHelper.quary_score();
		// Empty results become one "no data" row, so every extra passed on is non-null.
		if (m_scoreHelper.m_result_array == null) {
			m_scoreHelper.m_result_array = new String[1];
			m_scoreHelper.m_result_array[0] = "no data"; 
			
		}
		if (m_result_total_array == null) {
			m_result_total_array = new String[1];
			m_result_total_array[0] = "no data"; 
		}
		if (m_result_daily_array == null) {
			m_result_daily_array = new String[1];
			m_result_daily_array[0] = "no data"; 
		}
		Intent i = new Intent(Global.baseActivity, RankingActivity.class);
		
		i.putExtra("private", m_scoreHelper.m_result_array);
		i.putExtra("total", m_result_total_array);
		i.putExtra("daily", m_result_daily_array);
		// Request code 1 makes onActivityResult clear the ranking busy flag on return.
		Global.baseActivity.startActivityForResult(i, 1);
	    m_tracker.trackEvent("ui_action","GLSCeneTopMenu","ranking",1);
	}
	
	protected void saveMedal(){
    	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
    	for(int i = 0 ; i < Global.medals.length ; i++){
    		// Writes every slot, owned or not, under "medal" plus its index.
    		editor.putBoolean("medal"+i, Global.medals[i]);
    	}
    	editor.commit();
	}

}
