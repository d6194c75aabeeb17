/*
 * Each GLFixObj keeps a texture pack, a frame name and a centre and size. drawAt binds the pack's
 * texture, looks up the frame's texture coordinates by name and draws one shared unit quad, moved,
 * turned and scaled. draw uses the stored values at full alpha, and subclasses change the name or
 * call drawAt with other values.
 */
package jp.co.weldero.app.opengl;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.weldero.app.texture.TexturePacker;

/**
 * A sprite: one frame of a texture drawn at its centre and size, rotated by mInitRotate degrees.
 */
public class GLFixObj {

	// 中心を原点とする 1x1 の四角形 (左上, 右上, 左下, 右下)
	private static final FloatBuffer QUAD = TexturePacker.buffer(new float[] {
			-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f });

	protected TexturePacker tp;
	protected String file;
	protected float x, y, w, h;
	public float mInitRotate;

	public GLFixObj(TexturePacker tp, String file, float x, float y, float w, float h) {
		this.tp = tp;
		this.file = file;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void setTextureFile(String file) {
		this.file = file;
	}

	public void draw(GL10 gl, long ctime) {
		drawAt(gl, x, y, w, h, mInitRotate, 1.0f);
	}

	protected void drawAt(GL10 gl, float x, float y, float w, float h, float deg, float alpha) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, tp.m_id);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, QUAD);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, tp.getTexCoords(file));
		// Alpha comes from the vertex colour, and white leaves the texture's own colours
		// unchanged.
		gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);
		// Push and pop keep one sprite's transforms from adding to the next. With translate,
		// rotate and scale in this order, the quad is first sized to w x h, then turned about its
		// centre, then moved to x, y.
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glRotatef(deg, 0, 0, 1);
		gl.glScalef(w, h, 1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
}
