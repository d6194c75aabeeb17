/*
 * Draws a six-digit score, a two-digit remaining count and one fixed icon as textured sprites,
 * switching each digit sprite to one of the ten digit images. add raises the shared static score
 * and caps it. update splits the score into digits and retextures the sprites, and draw renders
 * them, so a score change shows on screen only after update has been called. setRest retextures
 * the two count sprites directly.
 */
package jp.co.weldero.app.score;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;

import net.elbedex.sphinx.score.Score;

public class GameScore extends Score {

	
	private static final String TAG = "GameScore";

	/**
	 * The six digit slots share y 31 and a 46x54 size and step 46 to the right from x 20, so
	 * F_NUM6 starts at x 250.
	 */
	public int[] F_NUM1 = {20, 31,0,46,54 };			//テンキーの表示位置	
	public int[] F_NUM2 = {20+46, 31,0,46,54 };			//テンキーの表示位置	
	public int[] F_NUM3 = {20+46*2, 31,0,46,54 };			//テンキーの表示位置	
	
	public int[] F_NUM4 = {20+46*3, 31,0,46,54 };			//テンキーの表示位置	
	public int[] F_NUM5 = {20+46*4, 31,0,46,54 };			//テンキーの表示位置	
	public int[] F_NUM6 = {20+46*5, 31,0,46,54 };			//テンキーの表示位置	
	
	
	/**
	 * F_REST1 at x 608 sits right of F_REST2 at 562, so it carries the ones digit of the remaining
	 * count.
	 */
	public int[] F_REST1 = {608, 31,0,46,54 };
	public int[] F_REST2 = {562, 31,0,46,54 };			//テンキーの表示位置
	public int[] F_SUIKA = {506, 31,0,58,58 };		//suika


    /**
     * Static, so every GameScore instance reads and writes the same value.
     */
    public  static int	score;
	
	/**
	 * Indexed by a digit value 0 to 9 to pick its texture file.
	 */
	private String[] num = {"0.png","1.png","2.png","3.png","4.png","5.png","6.png","7.png","8.png","9.png"};
	private GLFixObj	fob1,fob2,fob3,fob4,fob5,fob6,fob_rest1,fob_rest2,fob_suika;
	private int		digit[] = new int[6];

	
	
	
	public GameScore() {
		Log.v(TAG, "SuikaScore");
		String file;
	    // Every digit and count sprite starts on 0.png until update or setRest retextures it; only
	    // the icon gets a different image.
	    file = num[0];
	    
	    // fob1 is the ones digit and sits at the rightmost position
	    fob6 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, file, F_NUM1[0],F_NUM1[1],F_NUM1[2],F_NUM1[3],F_NUM1[4]);
	    fob5 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, file, F_NUM2[0],F_NUM2[1],F_NUM2[2],F_NUM2[3],F_NUM2[4]);
	    fob4 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, file, F_NUM3[0],F_NUM3[1],F_NUM3[2],F_NUM3[3],F_NUM3[4]);
	    fob3 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, file, F_NUM4[0],F_NUM4[1],F_NUM4[2],F_NUM4[3],F_NUM4[4]);
	    fob2 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, file, F_NUM5[0],F_NUM5[1],F_NUM5[2],F_NUM5[3],F_NUM5[4]);
	    fob1 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, file, F_NUM6[0],F_NUM6[1],F_NUM6[2],F_NUM6[3],F_NUM6[4]);

	    fob_rest1 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, file, F_REST1[0],F_REST1[1],F_REST1[2],F_REST1[3],F_REST1[4]);
	    fob_rest2 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, file, F_REST2[0],F_REST2[1],F_REST2[2],F_REST2[3],F_REST2[4]);
	    
	    //suika
	    file = "time.png";
	    fob_suika = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, file, F_SUIKA[0],F_SUIKA[1],F_SUIKA[2],F_SUIKA[3],F_SUIKA[4]);

		}
	 
	 
	 /**
	  * Shows only the last two decimal digits of rest: 37 gives 7 to fob_rest1 and 3 to fob_rest2,
	  * and 137 also shows 37.
	  */
	 public void setRest(int rest){
		 int ii;

		 ii=rest;
		 for(int i=0; i<2; i++){
			 int z;
			 z=ii % 10;
			 ii /=10;
			 digit[i]=z;
		 }
		 
		 
		 	int ii2,ii1;
			ii2=rest;
			ii1= ii2 % 10;
			ii2/=10;
			ii2= ii2 % 10;

			fob_rest1.setTextureFile(ii1+".png");
			fob_rest2.setTextureFile(ii2+".png");
		 
	 }
	 
	@Override
	public void init() {
		score = 0;
		// Calling update right after the reset makes all six digit sprites show 0.
		update();
	}

	@Override
	public void add(int add) {
		score += add;
		// Keeps the score within six digits: 999990 plus 50 gives 1000040, which is stored as
		// 999999.
		if ( 1000000 <= score ) {
			score = 999999;
		}
	}

	@Override
	public void update() {

		// スコア値分岐
		int ii = score;
		// Takes digits from the ones place upward, so 1234 yields 4,3,2,1,0,0 in digit[0..5].
		for( int i=0; i<6; i++ ){
			int z;
			z = ii % 10;
			ii /= 10;
			Log.v(TAG, "update numberToDraw = "+z);
			digit[i] = z;
		}
		
		// digit[0] goes to fob1, which the constructor placed in the rightmost slot.
		fob1.setTextureFile(num[digit[0]]);
		fob2.setTextureFile(num[digit[1]]);
		fob3.setTextureFile(num[digit[2]]);
		fob4.setTextureFile(num[digit[3]]);
		fob5.setTextureFile(num[digit[4]]);
		fob6.setTextureFile(num[digit[5]]);
		
	}

	@Override
	public void draw(GL10 gl, long ctime) {
		
	    fob1.draw(gl,ctime);
	    fob2.draw(gl,ctime);
	    fob3.draw(gl,ctime);
	    fob4.draw(gl,ctime);
	    fob5.draw(gl,ctime);
	    fob6.draw(gl,ctime);
	    
	    // The count and icon are drawn after the score digits.
	    fob_rest1.draw(gl,ctime);
	    fob_rest2.draw(gl,ctime);
	    
	    fob_suika.draw(gl,ctime);

	}
	
}
