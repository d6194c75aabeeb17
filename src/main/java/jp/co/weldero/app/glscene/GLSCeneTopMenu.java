/*
 * The top menu builds background, title effect and logo sprites and five buttons from the first
 * texture pack. It draws them in that order and hands every touch to all of the buttons. Button
 * releases post events to MainProc or open the ranking on the UI thread, and CallBack turns the
 * posted events into the next state. Help, info and a first-run start also post a newly built
 * TexturePacker for the page to show. The static button() helper is shared with the result scene.
 */
package jp.co.weldero.app.glscene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.ButtonListener.ButtonListenerInterface;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLButton;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.opengl.GLScene;
import jp.co.weldero.app.state.EventData;
import jp.co.weldero.app.state.GLEvent;
import jp.co.weldero.app.state.MainProc;
import jp.co.weldero.app.state.StateData;
import jp.co.weldero.app.texture.TexturePacker;

/**
 * The top menu: Start, Ranking, Help, Info and the sound switch.
 */
public class GLSCeneTopMenu extends GLScene {

	private static final String TAG = "GLSCeneTopMenu";

	// ランキング画面の重複起動防止フラグ (BaseActivity.onActivityResult が落とす)
	public static boolean ranking_busy_flag = false;

	public int BG[] = {320, 480, 0, 640, 960};
	public int LOGO[] = {320, 260, 0, 560, 280};
	private GLFixObj fob_bg;
	private GLFixObj fob_eff;
	private GLFixObj fob_logo;
	private GLButton[] buttons;
	private GLButton sound;

	/**
	 * A button listener that acts on the release alone.
	 */
	abstract static class OnUp implements ButtonListenerInterface {
		public void DownButton() {
		}

		public void MoveButton() {
		}
	}

	public GLSCeneTopMenu() {
		TexturePacker tp = MyRenderer.tp1;
		fob_bg = GLHelper.CreateMyFixObjINT(tp, Global.tx_bg, BG[0], BG[1], BG[2], BG[3], BG[4]);
		fob_eff = GLHelper.CreateMyFixObjINT(tp, Global.tx_title_eff, LOGO[0], LOGO[1], LOGO[2], LOGO[3], LOGO[4]);
		fob_logo = GLHelper.CreateMyFixObjINT(tp, Global.tx_title_logo, LOGO[0], LOGO[1], LOGO[2], LOGO[3], LOGO[4]);

		// sound is built before the array so the array can hold the same object, and its listener
		// refers to the field.
		sound = button(ObjData.B3, soundFile(), new OnUp() {
			public void UpButton() {
				Log.v(TAG, "sound UpButton");
				// Flips m_vol between 1 and 0, then starts or stops the BGM to match.
				Global.m_vol = 1 - Global.m_vol;
				if (Global.m_vol == 1) {
					Global.myBgm.start();
				} else {
					Global.myBgm.stop();
				}
				// Both the normal and pressed textures get the new file, so this button has no
				// separate pressed look. soundFile reads the updated m_vol.
				sound.setTexture(soundFile(), soundFile());
			}
		});
		buttons = new GLButton[] {
			button(ObjData.ST, "button_start.png", new OnUp() {
				public void UpButton() {
					Log.v(TAG, "start UpButton");
					MainProc.post1(EventData.Event.EV_StartButton);
					// 初回起動の最初のスタートではヘルプを先に見せる
					if (Global.first) {
						Global.first = false;
						// packer creates GL textures with Global.gl. That works here because scene
						// touches are delivered from onDrawFrame on the GL thread.
						MainProc.post1(EventData.Event.EV_HelpFromStart, packer(Global.resid_help));
					}
				}
			}),
			button(ObjData.R, "button_ranking.png", new OnUp() {
				public void UpButton() {
					Log.v(TAG, "ranking UpButton");
					// The flag is set here on the GL side, before the post to the UI thread, so a
					// second tap is dropped until BaseActivity clears it.
					if (!ranking_busy_flag) {
						ranking_busy_flag = true;
						Global.baseActivity.runOnUiThread(new Runnable() {
							public void run() {
								BaseActivity.startRanking();
							}
						});
					}
				}
			}),
			button(ObjData.B1, "button_help.png", new OnUp() {
				public void UpButton() {
					Log.v(TAG, "help UpButton");
					MainProc.post1(EventData.Event.EV_HelpButton);
					// Each press builds a new TexturePacker for the page.
					MainProc.post1(EventData.Event.EV_SCeneStart, packer(Global.resid_help));
				}
			}),
			button(ObjData.B2, "button_info.png", new OnUp() {
				public void UpButton() {
					Log.v(TAG, "info UpButton");
					MainProc.post1(EventData.Event.EV_InfoButton);
					MainProc.post1(EventData.Event.EV_SCeneStart, packer(Global.resid_info));
				}
			}),
			sound,
		};
	}

	/**
	 * Reads d as centre x, centre y, z, width and height.
	 */
	static GLButton button(int[] d, String file, ButtonListenerInterface listener) {
		GLButton b = GLHelper.CreateGLButton(MyRenderer.tp1, file, d[0], d[1], d[2], d[3], d[4]);
		b.setListener(listener);
		return b;
	}

	private static String soundFile() {
		// Picks the on texture when m_vol is 1 and the off texture for any other value.
		return Global.m_vol == 1 ? "button_sound_on.png" : "button_sound_off.png";
	}

	private static TexturePacker packer(int resid) {
		return new TexturePacker(Global.gl, Global.baseActivity.getResources(), resid, null);
	}

	@Override
	public void draw(GL10 gl, long ctime) {
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		fob_bg.draw(gl, ctime);
		// The order sets the layering: the background first, then the effect and the logo on the
		// same rectangle, then the buttons on top.
		fob_eff.draw(gl, ctime);
		fob_logo.draw(gl, ctime);
		for (GLButton b : buttons) {
			b.draw(gl, ctime);
		}
	}

	@Override
	public void touch(MotionEvent event, float x, float y) {
		for (GLButton b : buttons) {
			b.touch(event, x, y);
		}
	}

	@Override
	public StateData.State CallBack(GLEvent e) {
		Log.v(TAG, "CallBack " + e.event);
		switch (e.event) {
		case EV_StartButton:
			Global.game.start();
			// 初回はヘルプ (情報シーン) を経てプレイへ
			return Global.first ? StateData.State.INFO_SCENE : StateData.State.PLAY_SCENE;
		case EV_HelpButton:
			return StateData.State.HELP_SCENE;
		case EV_InfoButton:
			return StateData.State.INFO_SCENE;
		// Any other event keeps the menu.
		default:
			return StateData.State.TOPMENU_SCENE;
		}
	}

	@Override
	public boolean key(KeyEvent e) {
		// 戻るキーはアクティビティに任せてアプリを閉じる
		return true;
	}
}
