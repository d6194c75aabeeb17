/*
 * Runs a 25-second two-button round in which each press is checked against the direction from
 * eYajirushi.isRight(). A correct press raises the combo, adds a tiered score and starts the
 * effects. A wrong press resets the combo and locks input until a 500 ms miss display ends. draw()
 * is the clock: it stores the frame time in m_ctime, which the button handlers, the miss timer and
 * the countdown all read. start() must run before the first draw(), because it builds every object
 * through init(). When the time-up animation ends, end() posts the result events.
 */
package net.elbedex.sphinx.game;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.ButtonListener.ButtonListenerInterface;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.game.Game;
import jp.co.weldero.app.glscene.ObjData;
import jp.co.weldero.app.opengl.AnimationListenerInterface;
import jp.co.weldero.app.opengl.GLButton;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.score.GameScore;
import jp.co.weldero.app.state.EventData;
import jp.co.weldero.app.state.MainProc;

import net.elbedex.sphinx.effect.EAngry;
import net.elbedex.sphinx.effect.EHumans;
import net.elbedex.sphinx.effect.ESandStorm;
import net.elbedex.sphinx.effect.ESphinx;
import net.elbedex.sphinx.effect.ETimeUp;
import net.elbedex.sphinx.effect.EYajirushi;
import net.elbedex.sphinx.score.SphinxCombo;

public class Sphinx extends Game {
	private static final String TAG = "Sphinx";

	public int[] BG = { 320, 480, 0, 640, 960 };
	public int[] F_MISS = { 320, 480, 0, 454, 227 };

	private GLFixObj fob_bg;
	private GLFixObj fob_miss;
	
	// 左パネルボタン
	private GLButton icon01;
	// 右パネルボタン
	private GLButton icon02;

	private ESphinx eSphinx;
	private ETimeUp eTimeUp;
	private SphinxCombo sphinxCombo;
	private GameScore sphinxScore;
	
	// 変数定義
	private EYajirushi eYajirushi;
	private EAngry eAngry;
	private EHumans eHumansFromLeft;
	private EHumans eHumansFromRight;
	private ESandStorm eSand;
	private long d_ctime;//ディレイタイム
	
	// ゲーム時間
	private long m_start_time;
	private long m_ctime;
	private int m_end_time;
	private final int TIME = 25;

	/**
	 * Static, so the input lock is shared by every instance; draw() clears it once a miss delay
	 * expires.
	 */
	public static boolean isTouched;
	private boolean startFlag = false;
	
	/**
	 * Reused across the factory calls, so each object is built from the file name assigned most
	 * recently.
	 */
	String filename;
	public void init() {
		filename = "bg.jpg";
		fob_bg = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename, BG[0],
				BG[1], BG[2], BG[3], BG[4]);
		filename = "miss.png";
		// The miss image is drawn 120 units above the F_MISS record's index-1 value.
		fob_miss = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename,
				F_MISS[0], F_MISS[1] - 120, F_MISS[2], F_MISS[3], F_MISS[4]);
		icon01 = GLHelper.CreateGLButton(MyRenderer.tp1, filename,
				ObjData.S_B0[0], ObjData.S_B0[1], ObjData.S_B0[2], ObjData.S_B0[3],ObjData.S_B0[4]);
		
		// Replaces the textures, so the "miss.png" name passed when the button was created is not
		// what it displays.
		icon01.setTexture("button01.png", "button03.png");
		icon01.setListener(new ButtonListenerInterface() {
			public void DownButton() {
				Log.v(TAG, "icon01 DownButton");
			}

			public void UpButton() {
				Log.v(TAG, "icon01 UpButton");
				// Locks input before judging. A hit clears the lock again within this call. A miss
				// keeps it set until draw() passes d_ctime.
				if(isTouched==false){
					isTouched = true;

					if (eYajirushi.isRight()) {
						// Checked before add(1), so sound 2 plays for the first three hits of a
						// chain (count 0–2 before the increment) and sound 0 after that.
						if(sphinxCombo.count < 3){
							Global.mySe.se_play(2);
						}else{
							Global.mySe.se_play(0);
						}
						eSphinx.start(ESphinx.Hand_State.RIGHT);
						Log.v(TAG, "HIT!!");

						sphinxCombo.add(1);
						addScore();
						// Checked after the increment, so the storm starts on the 15th, 30th and
						// 45th hits in a row.
						if(sphinxCombo.count==15||sphinxCombo.count==30||sphinxCombo.count==45){
							startSandStorm();
						}
						eYajirushi.start(sphinxCombo.count);
						isTouched = false;
						startEffect(0);
					} else {
						Global.mySe.se_play(1);
						eAngry.start();
						// Uses the time of the last drawn frame. For example, m_ctime 12000 shows
						// the miss image until ctime reaches 12500.
						d_ctime = m_ctime + 500;
						eSphinx.start();
						Log.v(TAG, "MISS!!!");

						sphinxCombo.init();
					}
				}
			}

			public void MoveButton() {
				Log.v(TAG, "icon01 MoveButton");
			}
		});
		icon02 = GLHelper.CreateGLButton(MyRenderer.tp1, filename,
				ObjData.S_B1[0], ObjData.S_B1[1], ObjData.S_B1[2], ObjData.S_B1[3],ObjData.S_B1[4]);
		icon02.setTexture("button01.png", "button02.png");
		icon02.setListener(new ButtonListenerInterface() {
			public void DownButton() {
				Log.v(TAG, "icon02 DownButton");
			}

			public void UpButton() {
				Log.v(TAG, "icon02 UpButton");
				// Unlike icon01, this handler sets the lock only on a miss, so a hit here never
				// blocks the other button.
				if (isTouched == false) {
					if (!eYajirushi.isRight()) {
						if(sphinxCombo.count < 3){
							Global.mySe.se_play(2);
						}else{
							Global.mySe.se_play(0);
						}
						eSphinx.start(ESphinx.Hand_State.LEFT);
						Log.v(TAG, "HIT!!");

						sphinxCombo.add(1);
						addScore();
						if(sphinxCombo.count==15||sphinxCombo.count==30||sphinxCombo.count==45){
							startSandStorm();
						}
						eYajirushi.start(sphinxCombo.count);
						startEffect(1);
					} else {
						Global.mySe.se_play(1);
						isTouched = true;
						eAngry.start();
						d_ctime = m_ctime + 500;
						eSphinx.start();
						Log.v(TAG, "MISS!!!");

						sphinxCombo.init();
					}
				}
			}

			public void MoveButton() {
				Log.v(TAG, "icon02 MoveButton");

			}
		});

		eSphinx = new ESphinx();
		eSphinx.setAnimationListener(new AnimationListenerInterface() {
			public void onAnimationStart() {
				Log.v(TAG, "eSphinx onAnimationStart");
			}

			public void onAnimationEnd() {
				Log.v(TAG, "eSphinx onAnimationEnd");
			}

			public void onAnimationRepeat() {
				Log.v(TAG, "eSphinx onAnimationRepeat");
				// Each repeat of the sphinx animation resets it through next().
				next();
			}
		});

		eTimeUp = new ETimeUp();
		eTimeUp.getAt().setAnimationListener(new AnimationListenerInterface() {
			public void onAnimationStart() {
				Log.v(TAG, "eTimeUp onAnimationStart");
			}

			public void onAnimationEnd() {
				Log.v(TAG, "eTimeUp onAnimationEnd");
				end();
			}

			public void onAnimationRepeat() {
				Log.v(TAG, "eTimeUp onAnimationRepeat");
			}
		});
		
		eYajirushi = new EYajirushi();
		eAngry = new EAngry();
		eHumansFromLeft = new EHumans(true);
		eHumansFromRight = new EHumans(false);
		eSand = new ESandStorm();
		sphinxCombo = new SphinxCombo();
		sphinxScore = new GameScore();
	}
	
	/**
	 * Sets the same two fields that start() sets inline, which restarts the 25-second countdown
	 * from now.
	 */
	public void initTime(){
		m_start_time = System.currentTimeMillis();
		m_end_time = TIME * 1000;
	}
	
	public void start() {
		Log.v(TAG, "start");
		init();
		d_ctime = -1;
		sphinxCombo.init();
		sphinxScore.init();
		isTouched = false;
		startFlag = true;

		m_start_time = System.currentTimeMillis();
		m_end_time = TIME * 1000;
		// Resets the sphinx animation and logs the elapsed time; m_ctime still holds the last
		// frame's value here.
		next();
	}

	public void next() {
		Log.v(TAG, "next");
		eSphinx.init();
		Log.v("SPHINX:NEXT", "start_time:" + m_start_time);
		Log.v("SPHINX:NEXT", "m_time:" + m_ctime);
		Log.v("SPHINX:NEXT", "time:" + (int) (m_ctime - m_start_time));

	}
	
	public void end() {
		// Re-enables the touch forwarding and the countdown display that touch() and draw() gate
		// on can_interrupt.
		eTimeUp.allow_interrupting();
		startFlag = false;
		// Fresh effect and combo objects keep the old round's arrows, humans and storm from being
		// drawn. sphinxScore is not replaced.
		eYajirushi = new EYajirushi();
		eAngry = new EAngry();
		eHumansFromLeft = new EHumans(true);
		eHumansFromRight = new EHumans(false);
		eSand = new ESandStorm();
		sphinxCombo = new SphinxCombo();
		MainProc.post1(EventData.Event.EV_PlayEnd);
		MainProc.post1(EventData.Event.EV_ResultStart);
	}

	public void startEffect(int level) {
		// 0 sends humans from the left (icon01 hits); any other value sends them from the right.
		if (level == 0) {
			eHumansFromLeft.start();
			eHumansFromLeft.addHuman();
		} else {
			eHumansFromRight.start();
			eHumansFromRight.addHuman();
		}
	}
	
	public void startSandStorm() {
		eSand.start();
	}

	public void startCOMB(int level) {
	}

	public void updateScore(int score) {
	}

	public void draw(GL10 gl, long ctime) {
		m_ctime = ctime;
		fob_bg.draw(gl, ctime);
		icon01.draw(gl, ctime);
		icon02.draw(gl, ctime);
		eYajirushi.draw(gl, ctime);
		eSphinx.draw(gl, ctime);
		sphinxCombo.draw(gl, ctime);
		sphinxScore.draw(gl, ctime);
		eAngry.draw(gl, ctime);
		eHumansFromLeft.draw(gl, ctime);
		eHumansFromRight.draw(gl, ctime);
		eSand.draw(gl, ctime);
		eTimeUp.draw(gl, ctime);

		// d_ctime is -1 when no miss is pending. Once a pending delay has passed, this branch runs
		// a single time to unlock input and reset the sphinx.
		if (ctime < d_ctime) {
			fob_miss.draw(gl, ctime);
		} else if(d_ctime!=-1) {
			d_ctime = -1;
			isTouched = false;
			eSphinx.init();
		}
		
		// Whole seconds elapsed. For example, a start at 1000 and a frame at 8500 give sc 7 and
		// rest 25 − 7 = 18.
		int sc = (int)((m_ctime - m_start_time)/1000);
		int rest = (m_end_time/1000 - sc);
		
		if (!eTimeUp.can_interrupt) {
			rest = 0;
		}
		sphinxScore.setRest(rest);
		// Starts the time-up animation on every frame after 25000 ms of elapsed time, as long as
		// startFlag is set; only end() or the back key clears startFlag.
		if(m_ctime-m_start_time>m_end_time&&startFlag){
			eTimeUp.start();
		}
	}

	public void addScore() {
		// Uses the count after this hit's increment. For example, hits 1–4 add 50 and hit 12 adds
		// 200.
		int add_scr = 0;
		if (sphinxCombo.count < 5)
			add_scr = 50;
		else if (sphinxCombo.count < 10)
			add_scr = 100;
		else if (sphinxCombo.count < 15)
			add_scr = 200;
		else if (sphinxCombo.count < 20)
			add_scr = 400;
		else if (sphinxCombo.count < 30)
			add_scr = 800;
		else
			add_scr = 1500;
		sphinxScore.add(add_scr);
		sphinxScore.update();
	}

	public void touch(MotionEvent event, float x, float y) {
		Log.i(TAG, "TOUCH y = " + y);
		// Presses are ignored while the time-up animation disallows interruption.
		if (eTimeUp.can_interrupt) {
			icon01.touch(event, x, y);
			icon02.touch(event, x, y);
		}
	}
	
	public boolean key(KeyEvent event) {
		boolean ret = true;
		// Only the release of the back key is handled; it abandons the round with the same resets
		// as end() but posts EV_MenuButton instead of EV_ResultStart. Any other key returns true.
		if(event.getAction() == KeyEvent.ACTION_UP){
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				startFlag = false;
				eYajirushi = new EYajirushi();
				eAngry = new EAngry();
				eHumansFromLeft = new EHumans(true);
				eHumansFromRight = new EHumans(false);
				eSand = new ESandStorm();
				sphinxCombo = new SphinxCombo();
				MainProc.post1(EventData.Event.EV_PlayEnd);
				MainProc.post1(EventData.Event.EV_MenuButton);
				ret = false;
				break;
			}
		}
		return ret;
	}
}
