package jp.co.weldero.app.opengl;

/**
 * Callbacks of an animation: start and end come once per run.
 */
public interface AnimationListenerInterface {
	public void onAnimationStart();
	public void onAnimationEnd();
	public void onAnimationRepeat();
}
