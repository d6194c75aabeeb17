/*
 * Holds a grid of 46 figures built in the constructor, of which only the first humanNumb are
 * drawn. start() starts the figure in the next undrawn slot, and addHuman() then adds one slot to
 * drawing, up to 46.
 */
package net.elbedex.sphinx.effect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.effect.Effect;

public class EHumans extends Effect
{
	private EHuman[] eHuman;

	private final int humanMAX = 46;
	private int humanNumb = 0;

	public EHumans(boolean right)
	{
		eHuman = new EHuman[humanMAX];
		setPosition(right);
	}

	public void addHuman()
	{
		if (humanNumb < humanMAX)
			humanNumb++;
	}

	private void setPosition(boolean right)
	{
		// The row counts sum to 46, exactly humanMAX, so every slot is filled. Each new row starts
		// 58 lower in y, beginning at 284.
		int[] row = {8,6,5,6,8,7,6};
		int pivotXleft = 35;
		int pivotXright = 605;
		int pivotX;
		// When right is true, rows start at x 35 and step +20 using human.png. When false, they
		// start at 605 and step -20 using human2.png.
		if(right)
		 pivotX =  pivotXleft;
		else
			pivotX = pivotXright;
		int pivotY = 284;
		int initIndex = 0;

		for (int j=0;j<row.length;j++)
		{
			for (int i = initIndex; i < row[j]+initIndex; i++)
			{


				if(right)
				{
					eHuman[i] = new EHuman("human.png",pivotX,pivotY,right);
					pivotX+=20;
				}
				else
				{
					eHuman[i] = new EHuman("human2.png",pivotX,pivotY,right);
					pivotX-=20;
				}

			}
			if(right)
				pivotX = pivotXleft;
			else
				pivotX = pivotXright;
			pivotY += 58;
			initIndex+= row[j];
		}
	}

	/**
	 * アニメーションを開始する
	 */
	public void start()
	{
		// Once humanNumb reaches 46 this does nothing, which also keeps the index inside the
		// array.
		if (humanNumb < humanMAX)
			eHuman[humanNumb].start();
	}

	/**
	 * 指定された時刻でアニメーションを実行する
	 *
	 * @param gl
	 * @param ctime 経過時刻(ミリ秒), 起動からの時間
	 */
	public void draw(GL10 gl, long ctime)
	{
		for (int i = 0; i < humanNumb; i++)
		{
			eHuman[i].draw(gl, ctime);
		}
	}
}
