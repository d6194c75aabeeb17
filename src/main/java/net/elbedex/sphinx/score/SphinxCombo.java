/*
 * Shows a two-digit combo counter that slides in when the count reaches 3 and slides out when it
 * falls to 0. init and add change count, then update splits it into digits, swaps the digit
 * textures and advances the state. draw picks by state between the show slide in at[0], four fixed
 * sprites, and the hide slide in at[1]. Listeners on the slide ends set SHOWING or NOT_SHOWN and
 * start the opposite slide.
 */
package net.elbedex.sphinx.score;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.AnimationListenerInterface;
import jp.co.weldero.app.opengl.GLAnimationTarget;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;
import jp.co.weldero.app.texture.TexturePacker;

public class SphinxCombo extends Score {
	/**
	 * Horizontal distance between each resting position and the off-side point the slides start or
	 * end at; the ones digit, for example, moves between x=823 and x=523.
	 */
	private final int hidden_space=300;

	//各桁の数字画像ファイル名
	private String[] num;
	private int[] digit;
	/**
	 * Fixed sprites drawn in SHOWING: fob1 is the ones digit, fob2 the tens digit 50 units to its
	 * left, fob3 the caption image and fob_bg the backing image.
	 */
	private GLFixObj fob1;
	private GLFixObj fob2;
	private GLFixObj fob3;
	private GLFixObj fob_bg;

	//コンボ数
	public int count;

	public enum State{
		NOT_SHOWN, SHOW_ANIME, SHOWING, HIDE_ANIME
	};

	//スコアの状態を表す
	public State state;

	private static final String TAG="SphinxScore";

	/**
	 * Row 0 holds the show slide and row 1 the hide slide; within a row, index 0 is the ones
	 * digit, 1 the tens digit, 2 the caption and 3 the background.
	 */
	private GLAnimationTarget[][] at;

	/**
	 * Each array is x, y, 0, width, height and repeats the ORG_ and S_ Point values below; the
	 * arrays feed the fixed sprites and the Points feed the slides, so a position change must be
	 * made in both.
	 */
	public int[] F_COMBO1   = {523,114,0,56,113};
	public int[] F_COMBO2   = {473,114,0,56,113};
	public int[] F_COMBOT  = {531,170,0,113,56};
	public int[] F_COMBO_BG = {525,125,0,227,113};

	public Point ORG_NUM1 = new Point(523,114);
	public Point ORG_NUM2 = new Point(473,114);
	public Point S_NUM = new Point(56,113);

	public Point ORG_T = new Point(531,170);
	public Point S_T = new Point(113,56);
	public Point ORG_BG = new Point(525,125);
	public Point S_BG = new Point(227,113);

	public SphinxCombo(){
		Log.v(TAG, TAG);
		num=new String[] { "combo_0.png","combo_1.png",
				"combo_2.png", "combo_3.png", "combo_4.png",
				"combo_5.png", "combo_6.png", "combo_7.png",
				"combo_8.png", "combo_9.png" };

		digit=new int[2];

		//コンボの状態を表す
		state=State.NOT_SHOWN;

		TexturePacker nt=MyRenderer.tp1;

		fob1=GLHelper.CreateMyFixObjINT(nt, num[0], F_COMBO1[0],F_COMBO1[1],F_COMBO1[2],F_COMBO1[3],F_COMBO1[4]);
		fob2=GLHelper.CreateMyFixObjINT(nt,num[0], F_COMBO2[0],F_COMBO2[1],F_COMBO2[2],F_COMBO2[3],F_COMBO2[4]);
		fob3=GLHelper.CreateMyFixObjINT(nt,"combo_moji.png", F_COMBOT[0],F_COMBOT[1],F_COMBOT[2],F_COMBOT[3],F_COMBOT[4]);
		fob_bg=GLHelper.CreateMyFixObjINT(nt,"combo.png", F_COMBO_BG[0],F_COMBO_BG[1],F_COMBO_BG[2],F_COMBO_BG[3],F_COMBO_BG[4]);

		float time=1.0f;

		at=new GLAnimationTarget[2][4];
		int[] s_num={(int) (S_NUM.x*1.0),(int) (S_NUM.x*1.0),(int) (S_NUM.y*1.0),(int) (S_NUM.y*1.0)};
		int[] s_combot={(int) (S_T.x*1.0),(int) (S_T.x*1.0),(int) (S_T.y*1.0),(int) (S_T.y*1.0)};
		int[] s_combobg={(int) (S_BG.x*1.0),(int) (S_BG.x*1.0),(int) (S_BG.y*1.0),(int) (S_BG.y*1.0)};


		//STATEがSHOW_ANIMEの時に扱う at の中身
		at[0][0]=GLHelper.CreateGLAnimationTarget(nt, num[0], time,
				new Rect(ORG_NUM1.x+hidden_space,ORG_NUM1.y,ORG_NUM1.x,ORG_NUM1.y), s_num, 0.0f, 0.0f, 1.0f, 1.0f);
		// Each show Rect pairs a point hidden_space to the right of the resting position with the
		// resting position itself; the hide Rects below list the same two points in the opposite
		// order.
		at[0][1]=GLHelper.CreateGLAnimationTarget(nt, num[0], time,
				new Rect(ORG_NUM2.x+hidden_space,ORG_NUM2.y,ORG_NUM2.x,ORG_NUM2.y), s_num, 0.0f, 0.0f, 1.0f, 1.0f);
		at[0][2]=GLHelper.CreateGLAnimationTarget(nt, "combo_moji.png", time,
				new Rect(ORG_T.x+hidden_space,ORG_T.y,ORG_T.x,ORG_T.y), s_combot, 0.0f, 0.0f, 1.0f, 1.0f);
		at[0][3]=GLHelper.CreateGLAnimationTarget(nt, "combo.png", time,
				new Rect(ORG_BG.x+hidden_space,ORG_BG.y,ORG_BG.x,ORG_BG.y), s_combobg, 0.0f, 0.0f, 1.0f, 1.0f);

		//STATEがHIDE_ANIMEの時に扱う at の中身
		at[1][0]=GLHelper.CreateGLAnimationTarget(nt, num[0], time,
			new Rect(ORG_NUM1.x,ORG_NUM1.y,ORG_NUM1.x+hidden_space,ORG_NUM1.y),s_num, 0.0f, 0.0f, 1.0f, 1.0f);
		at[1][1]=GLHelper.CreateGLAnimationTarget(nt, num[0], time,
			new Rect(ORG_NUM2.x,ORG_NUM2.y,ORG_NUM2.x+hidden_space,ORG_NUM2.y),s_num, 0.0f, 0.0f, 1.0f, 1.0f);
		at[1][2]=GLHelper.CreateGLAnimationTarget(nt, "combo_moji.png", time,
			new Rect(ORG_T.x,ORG_T.y,ORG_T.x+hidden_space,ORG_T.y),s_combot, 0.0f, 0.0f, 1.0f, 1.0f);
		at[1][3]=GLHelper.CreateGLAnimationTarget(nt, "combo.png", time,
			new Rect(ORG_BG.x,ORG_BG.y,ORG_BG.x+hidden_space,ORG_BG.y),s_combobg, 0.0f, 0.0f, 1.0f, 1.0f);

		for (int i = 0; i < at.length; i++) {
			for (int k = 0; k < at[0].length; k++) {
				at[i][k].setStartDrawFlag(false);
				at[i][k].setEndDrawFlag(false);
				if (i == 0) {
					at[0][k].setAnimationListener(new ShowAnimationListener());
				} else {
					at[1][k].setAnimationListener(new HideAnimationListener());
				}

			}
		}
	}

	@Override
	public void init(){
		count=0;
		//出現アニメーション（STATEがSHOW_ANIMEのとき）を開始
		for (int i=0;i<at[0].length;i++){
			at[0][i].StartAnimation();
		}
		//スコアを更新（count=0)
		update();
	}

	//スコアの加算
	@Override
	public void add(int add) {
		// The show trigger in update needs count to equal 3 exactly, so add(2) from 2 reaches 4
		// without showing the combo.
		count+=add;
		//スコアを更新
		update();
	}

	//スコアの更新
	@Override
	public void update(){
		//現在のコンボ数を格納
		int cp = count;
		// Splits count into two decimal digits, ones first: count 27 gives digit[0]=7 and
		// digit[1]=2, and count 123 gives 3 and 2, so only the last two digits appear.
		for (int i = 0; i < 2; i++) {
			//数字を抽出 (2桁)
			int d = cp % 10;
			cp /= 10;
			Log.v(TAG,"update numberToDraw = "+d);
			digit[i]=d;
		}

		//STATE更新
		//count=3,STATE=NOT_SHOWN のとき→SHOW_ANIMEに変移
		if(	count==3 && state==State.NOT_SHOWN)
			{
			state=State.SHOW_ANIME;
		}

		//count=0,STATE=SHOW_ANIME のとき→NOT_SHOWNに変移
		else if(count==0 && state==State.SHOW_ANIME){
			// A reset during the show slide drops straight back to hidden without playing the hide
			// slide.
			state=State.NOT_SHOWN;

		}

		//count=0,STATE=SHOWING　のとき→HIDE_ANIMEに変移
		else if(count==0&&state==State.SHOWING){
			state=State.HIDE_ANIME;
		}

		// At count 0 the textures keep the last nonzero digits, so the hide slide carries out the
		// final combo number rather than zeros.
		if(count!=0){
			fob1.setTextureFile(num[digit[0]]);
			at[0][0].setTextureFile(num[digit[0]]);
			at[1][0].setTextureFile(num[digit[0]]);

			fob2.setTextureFile(num[digit[1]]);
			at[0][1].setTextureFile(num[digit[1]]);
			at[1][1].setTextureFile(num[digit[1]]);
		}
	}

	//描画
	@Override
	public void draw(final GL10 gl,long ctime) {
		//STATEに基づく描画
		switch (state) {

		case SHOW_ANIME:
			//出現アニメーション
			for(int j=at[0].length-1; j>-1 ;j--){
				// Counting down from index 3 draws the background first and the digits last, on
				// top.
				at[0][j].draw(gl, ctime);
			}
			break;
		case SHOWING:
			fob_bg.draw(gl, ctime);
			fob1.draw(gl, ctime);
			fob2.draw(gl, ctime);
			fob3.draw(gl, ctime);
			break;
		case HIDE_ANIME:
			//退出アニメーション
			for(int j=at[1].length-1; j>-1 ;j--){
				at[1][j].draw(gl, ctime);
			}
			break;
		default:
			break;
		}
	}

	//アニメーションが終了した時、STATEをNOT_SHOWNに変更
	class HideAnimationListener implements AnimationListenerInterface{

		@Override
		public void onAnimationStart() {
		}

		@Override
		public void onAnimationEnd() {
			state=State.NOT_SHOWN;
			for (int i=0;i<at[0].length;i++){
				at[0][i].StartAnimation();
			}
		}

		@Override
		public void onAnimationRepeat() {
		}
	}

	//出現アニメーションが終了した時、STATEをSHOWINGに変更
	class ShowAnimationListener implements AnimationListenerInterface{

		@Override
		public void onAnimationStart() {
		}

		@Override
		public void onAnimationEnd() {
			// Starting the hide targets here only primes them; draw shows them once update moves
			// the state to HIDE_ANIME.
			state=State.SHOWING;
			//at事前準備
			for (int i=0;i<at[0].length;i++){
				at[1][i].StartAnimation();
			}
		}

		@Override
		public void onAnimationRepeat() {
		}
	}
}
