package jp.co.weldero.app.opengl;

import android.view.MotionEvent;

import jp.co.weldero.app.ButtonListener.ButtonListenerInterface;
import jp.co.weldero.app.texture.TexturePacker;

/**
 * A sprite that is a button: it shows its pressed frame while held, and a release counts only
 * inside the button after a press inside it.
 */
public class GLButton extends GLFixObj {

	private String normal;
	private String pressed;
	private ButtonListenerInterface listener;
	// 押下中
	private boolean down = false;

	public GLButton(TexturePacker tp, String file, float x, float y, float w, float h) {
		super(tp, file, x, y, w, h);
		normal = file;
		pressed = file;
	}

	public void setTexture(String normal, String pressed) {
		this.normal = normal;
		this.pressed = pressed;
		setTextureFile(normal);
	}

	public void setListener(ButtonListenerInterface listener) {
		this.listener = listener;
	}

	public void touch(MotionEvent event, float tx, float ty) {
		boolean inside = Math.abs(tx - x) <= w / 2 && Math.abs(ty - y) <= h / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (inside) {
				down = true;
				setTextureFile(pressed);
				listener.DownButton();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (down) {
				listener.MoveButton();
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean released = down && inside;
			down = false;
			setTextureFile(normal);
			if (released) {
				listener.UpButton();
			}
			break;
		}
	}
}
