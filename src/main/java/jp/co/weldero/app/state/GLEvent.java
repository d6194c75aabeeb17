package jp.co.weldero.app.state;

/**
 * An event for MainProc with the object it carries, such as a TexturePacker.
 */
public class GLEvent {
	public EventData.Event event;
	public Object o;
}
