/*
 * A static list of medals, as integers, shared across the app.
 */
package jp.co.weldero.app.glscene;

import java.util.LinkedList;

/**
 * 獲得したメダル (Global.getMedal が積む)
 */
public class GLSCeneMedalGet {
	public static LinkedList<Integer> medal = new LinkedList<Integer>();
}
