/*
 * Shows three arrows in fixed slots, each a file name plus a 0 or 180 rotation, kept in
 * yajirushi_array and copied into three GLFixObj instances. start(combo) shifts the array one slot
 * along and drops the last arrow. It chooses a new front arrow from a pool that widens as combo
 * grows, passes old and new arrows to EScrollYajirushi and sets the static isMoving flag. While
 * isMoving is true, draw() shows the scroll animation; otherwise it shows the three fixed objects.
 */
package net.elbedex.sphinx.effect;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.effect.Effect;
import jp.co.weldero.app.opengl.GLFixObj;
import jp.co.weldero.app.opengl.GLHelper;

public class EYajirushi extends Effect {
    /**
     * Slot layout; index 2 is never read, because the constructor passes 0 in its place.
     */
    public static int[]F_YAJIRUSHI1 = {
            319,
            546,
            0,
            227,
            56,
    };
    public static int[]F_YAJIRUSHI2 = {
            319,
            639,
            0,
            318,
            79,
    };
    public static int[]F_YAJIRUSHI3 = {
            319,
            774,
            0,
            454,
            113
    };

    /**
     * Static, so every EYajirushi shares it, and each constructor resets it to false.
     */
    public static boolean isMoving = false;

    public enum State{
        S1,
        S2,
        S3,
    }

    /**
     * Only the first two entries are used below combo 10, the first seven from 10 to 19, and all
     * fifteen above that.
     */
    private String yajirushi_filename[] = {
            "yajirushi_aka.png",
            "yajirushi_ao.png",
            "yajirushi_cha.png",
            "yajirushi_midori.png",
            "yajirushi_mizu.png",
            "yajirushi_murasaki.png",
            "yajirushi_pink.png",
            "left_aka.png",
            "left_ao.png",
            "migi_aka.png",
            "migi_ao.png",
            "right_aka.png",
            "right_ao.png",
            "hidari_aka.png",
            "hidari_ao.png",
    };

    public class Yajirushi{
        public String filename;
        public float rotate;

        public Yajirushi(String filename, float rotate) {
            this.filename = filename;
            this.rotate = rotate;
        }
    }

    /**
     * Slot 0 holds the newest arrow and slot 2 the oldest; start(int) moves each arrow one slot
     * toward index 2.
     */
    private Yajirushi[] yajirushi_array = new Yajirushi[3];

    private static final double RATE = 0.888;
    private GLFixObj fob_yajirushi1;
    private GLFixObj fob_yajirushi2;
    private GLFixObj fob_yajirushi3;
    private EScrollYajirushi eScrollYajirushi;

    public EYajirushi() {
        isMoving = false;
        // 最初の矢印を決定
        String filename1;
        String filename2;
        String filename3;
        float rotate;
        // Picks 0 or 1: file 0 is drawn rotated 180 and file 1 unrotated, the same pairing that
        // start(int) uses for low combos.
        int i = (int) (Math.random() * 2);
        rotate = i == 0 ? 180 : 0;
        filename1 = yajirushi_filename[i];
        fob_yajirushi1 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename1,
                F_YAJIRUSHI1[0], F_YAJIRUSHI1[1], 0, F_YAJIRUSHI1[3], F_YAJIRUSHI1[4]);
        fob_yajirushi1.mInitRotate = rotate;
        yajirushi_array[0] = new Yajirushi(yajirushi_filename[i], rotate);

        // 2 番目の矢印を決定
        i = (int) (Math.random() * 2);
        rotate = i == 0 ? 180 : 0;
        filename2 = yajirushi_filename[i];
        fob_yajirushi2 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename2,
                F_YAJIRUSHI2[0], F_YAJIRUSHI2[1], 0, F_YAJIRUSHI2[3], F_YAJIRUSHI2[4]);
        fob_yajirushi2.mInitRotate = rotate;
        yajirushi_array[1] = new Yajirushi(yajirushi_filename[i], rotate);

        // 3 番目の矢印を決定
        i = (int) (Math.random() * 2);
        rotate = i == 0 ? 180 : 0;
        filename3 = yajirushi_filename[i];
        fob_yajirushi3 = GLHelper.CreateMyFixObjINT(MyRenderer.tp1, filename3,
                F_YAJIRUSHI3[0], F_YAJIRUSHI3[1], 0, F_YAJIRUSHI3[3], F_YAJIRUSHI3[4]);
        fob_yajirushi3.mInitRotate = rotate;
        yajirushi_array[2] = new Yajirushi(yajirushi_filename[i], rotate);

        eScrollYajirushi = new EScrollYajirushi(filename1, filename2, filename3);
    }

    public void start(int combo) {
        // 横並びが無いように矢印を更新
        String sameYajirushi = null;
        // If the two newest arrows share a file, the low-combo branch below avoids that file, so
        // three identical arrows in a row cannot appear; the higher branches ignore this.
        if (
                yajirushi_array[0].filename.equals(yajirushi_array[1].filename)
                ) {
            sameYajirushi = yajirushi_array[0].filename;
        }

        // Dropped from the array and kept only to pass to eScrollYajirushi along with the three
        // new slots.
        Yajirushi deleteArrow = yajirushi_array[2];

        //ひとつ右に矢印を詰める
        yajirushi_array[2] = yajirushi_array[1];
        yajirushi_array[1] = yajirushi_array[0];

        // コンボ数に応じて新しい矢印を選ぶ
        if (combo > 19) {
            int numb = (int) (Math.random() * yajirushi_filename.length);
            yajirushi_array[0] = new Yajirushi(yajirushi_filename[numb],
                    numb < 7 ? getRotation() : 0);
        } else if (combo > 9) {
            int numb = (int) (Math.random() * 7);
            yajirushi_array[0] = new Yajirushi(yajirushi_filename[numb], getRotation());
        } else {
            int numb = (int) (Math.random() * 2);
            // Example: with file 0 in both slots 1 and 2, a draw of 0 becomes file 1 at rotation
            // 0.
            if (yajirushi_filename[numb].equals(sameYajirushi)) {
                yajirushi_array[0] = new Yajirushi(yajirushi_filename[1 - numb], 1 - numb == 0 ? 180 : 0);
            } else {
                yajirushi_array[0] = new Yajirushi(yajirushi_filename[numb], numb == 0 ? 180 : 0);
            }

        }

        // 矢印の切り替えアニメーション開始
        eScrollYajirushi.start(yajirushi_array[0], yajirushi_array[1], yajirushi_array[2], deleteArrow);
        isMoving = true;
        // Copies the new order into the fixed objects now, so they already match when isMoving is
        // false again.
        start();
    }

    @Override
    public void start() {
        fob_yajirushi1.setTextureFile(yajirushi_array[0].filename);
        fob_yajirushi1.mInitRotate = yajirushi_array[0].rotate;
        fob_yajirushi2.setTextureFile(yajirushi_array[1].filename);
        fob_yajirushi2.mInitRotate = yajirushi_array[1].rotate;
        fob_yajirushi3.setTextureFile(yajirushi_array[2].filename);
        fob_yajirushi3.mInitRotate = yajirushi_array[2].rotate;
    }

    @Override
    public void draw(GL10 gl, long ctime) {
        if (isMoving) {
            eScrollYajirushi.draw(gl, ctime);
        } else {
            fob_yajirushi1.draw(gl, ctime);
            fob_yajirushi2.draw(gl, ctime);
            fob_yajirushi3.draw(gl, ctime);
        }
    }

    private float getRotation() {
        // Values above 0.5 give 0 and the rest give 180, so each comes up about half the time.
        return Math.random() > 0.5 ? 0 : 180;
    }

    // 矢印の方向が右向きの場合true
    public boolean isRight() {
        // Looks only at slot 2: true for any arrow rotated 180 or whose file name contains left or
        // hidari, so an unrotated right or migi file gives false.
        return yajirushi_array[2].rotate == 180 ||
                yajirushi_array[2].filename.contains("left") ||
                yajirushi_array[2].filename.contains("hidari");
    }
}
