/*
 * Runs a static scene state machine. Scenes are registered per state in scene_map, and set_state
 * picks the current one and hands it to MyRenderer. Each posted event goes to the current scene's
 * CallBack, and the state it returns becomes the new current scene. Events are queued and then
 * taken straight back off, so each one is handled synchronously on the posting thread.
 */
package jp.co.weldero.app.state;

import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.LinkedList;

import jp.co.weldero.app.BaseActivity;
import jp.co.weldero.app.Global;
import jp.co.weldero.app.Log;
import jp.co.weldero.app.MyRenderer;
import jp.co.weldero.app.glscene.ObjData;
import jp.co.weldero.app.opengl.GLScene;

public class MainProc {

	public static final String TAG = "MainProc";
	
	/**
	 * Starts at NON_SCENE, so set_state must select a state that has a registered scene before any
	 * event is posted, because next looks the scene up without a null check.
	 */
	private static StateData.State state = StateData.State.NON_SCENE;
	public static HashMap<StateData.State,GLScene>		scene_map = new HashMap<StateData.State,GLScene>();
	public static LinkedList<GLEvent>		event_array = new LinkedList<GLEvent>();
	
	private MainProc(){}
	
	public static void set_state( StateData.State S ){
		state = S;
		MyRenderer.m_Scene = scene_map.get( state );
		Log.v( TAG, "set_state" );
	}
	
	
	public static void addGLScene( StateData.State state, GLScene scene ){
		scene_map.put( state, scene );
		Log.v( TAG, "addGLScene" );
	}
	
	
	public static void post1(EventData.Event e){
		GLEvent evt = new GLEvent();
		evt.event = e;
		evt.o = null;
		post2( evt );
	}
	

	public static void post2( GLEvent g ){
		event_array.offer( g );
		GLEvent ev = event_array.poll();
		if( ev != null ){ next(ev); }
	}
	
	public static void post1(EventData.Event e, Object o ){
		Log.v( TAG, "post1B "+e );
		GLEvent evt = new GLEvent();
		evt.event = e;
		evt.o = o;
		if( evt.o == null ) Log.v( TAG, "glevent.o==null" );
		post2( evt );
	}
	
	
	static void next( GLEvent e ){
		state = scene_map.get(state).CallBack(e);
		MyRenderer.m_Scene = scene_map.get( state );
		if( Global.useOsusume ) {
			Global.osusume.getHandler().post( new Runnable()
				{
					@Override
					public void run() 
					{
						// The runnable reads state when it runs on the handler's thread, not when
						// it was posted.
						if( state == StateData.State.TOPMENU_SCENE ) {
							// The width keeps a 640:960 ratio to the screen height, so m_h 1920
							// gives w 1280, and ObjData.O[4] is scaled by the same factor for the
							// height.
							int h = (int)( ObjData.O[4] * MyRenderer.m_h / 960.0F );
							int w = (int)( MyRenderer.m_h * 640 / 960.0F );
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) Global.osusume.getLayoutParams();
							params.bottomMargin = BaseActivity.adView.getHeight();
							params.height = h+4;
							params.width = w;
							Global.osusume.setLayoutParams( params );
						}
						// The view stays hidden in every other state, and also until loading has
						// finished.
						int gone_visible = View.INVISIBLE;
						if (state == StateData.State.TOPMENU_SCENE && Global.osusume_loaded) gone_visible = View.VISIBLE;
						Global.osusume.setVisibility(gone_visible);
					}
	            } );
		}
	}
	
}
