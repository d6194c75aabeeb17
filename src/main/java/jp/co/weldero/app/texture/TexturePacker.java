package jp.co.weldero.app.texture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture made of a drawable: a texture atlas described by a TexturePacker plist in
 * assets/, or a single image (plist null) that is one frame named after the drawable.
 */
public class TexturePacker {

	// frames of the plist: name, then {{x,y},{w,h}} in pixels of the atlas
	private static final Pattern FRAME = Pattern.compile(
			"<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{(\\d+),(\\d+)\\},\\{(\\d+),(\\d+)\\}\\}</string>");

	// GLのテクスチャ名
	public int m_id;
	// フレーム名の一覧
	public ArrayList<String> file_nameList = new ArrayList<String>();
	// フレーム名 -> テクスチャ座標 (左上, 右上, 左下, 右下)
	private HashMap<String, FloatBuffer> frames = new HashMap<String, FloatBuffer>();

	public TexturePacker(GL10 gl, Resources r, int resid, String plist) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		Bitmap bmp = BitmapFactory.decodeResource(r, resid, opt);
		float w = bmp.getWidth();
		float h = bmp.getHeight();
		if (plist == null) {
			addFrame(r.getResourceEntryName(resid), 0, 0, 1, 1);
		} else {
			Matcher m = FRAME.matcher(readAsset(r, plist));
			while (m.find()) {
				float x = Integer.parseInt(m.group(2));
				float y = Integer.parseInt(m.group(3));
				addFrame(m.group(1), x / w, y / h,
						(x + Integer.parseInt(m.group(4))) / w, (y + Integer.parseInt(m.group(5))) / h);
			}
		}

		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		m_id = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, m_id);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		bmp.recycle();
	}

	/**
	 * Texture coordinates of a frame, corners in the order top left, top right, bottom left,
	 * bottom right; null for a name the texture does not hold.
	 */
	public FloatBuffer getTexCoords(String name) {
		return frames.get(name);
	}

	private void addFrame(String name, float u0, float v0, float u1, float v1) {
		file_nameList.add(name);
		frames.put(name, buffer(new float[] { u0, v0, u1, v0, u0, v1, u1, v1 }));
	}

	public static FloatBuffer buffer(float[] f) {
		FloatBuffer fb = ByteBuffer.allocateDirect(f.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(f);
		fb.position(0);
		return fb;
	}

	private static String readAsset(Resources r, String name) {
		try {
			Scanner s = new Scanner(r.getAssets().open(name), "UTF-8");
			String text = s.useDelimiter("\\A").next();
			s.close();
			return text;
		} catch (IOException e) {
			throw new RuntimeException(name, e);
		}
	}
}
