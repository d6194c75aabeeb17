/*
 * Lists the event codes passed to scenes through MainProc; the trailing numbers note ordinals.
 */
package jp.co.weldero.app.state;

public class EventData {

	public enum Event {
		EV_NON,					//0
		EV_InitEnd,				//1
		EV_InitEnd2,
		EV_StartButton,
		EV_Splash_end,
		EV_PlayStart,			//5
		EV_PlayEnd,
		EV_HelpButton,
		EV_InfoButton,
		EV_SCeneStart,			//9
		EV_ReturnButton,
		EV_MenuButton,
		EV_ResultStart,
		EV_StartButton2,
		EV_MedalButton,
		EV_HelpFromStart,
		
		EV_XXX;
	}
}
