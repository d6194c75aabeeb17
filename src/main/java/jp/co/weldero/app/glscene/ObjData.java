/*
 * Fixed five-int layout records, each passed element by element to the GLHelper factories in the
 * order [0] through [4], as Sphinx does with S_B0 and S_B1. By the shape of those factory calls,
 * the first three values position an object and the last two size it. BACK_L has the same contents
 * as BACK with indices 0/1 and 3/4 swapped.
 */
package jp.co.weldero.app.glscene;

public class ObjData {
	public static int[] BACK = { 320, 480, 0, 640, 960 };
	public static int[] BACK_L = { 480, 320, 0, 960, 640 };
	public static int[] BACK_KUSA = { 320, 564, 0, 640, 876};
	public static int[] BACK_JIMEN = { 320, 800, 0, 640, 329};
	public static int[] OBAKE = { 320, 480, 0, 490, 623};
	
	public static int[] BUTTON01 = { 0, 0, 0, 32, 32 };
	public static int[] BUTTON02 = { 640, 0, 0, 32, 32 };
	public static int[] BUTTON03 = { 0, 960, 0, 32, 32 };
	public static int[] BUTTON04 = { 640, 960, 0, 32, 32 };

	public static int[] B1 = { 110, 100, 0, 100, 100 };
	public static int[] B2 = { 250, 100, 0, 100, 100 };
	public static int[] B3 = { 390, 100, 0, 100, 100 };
	public static int[] B4 = { 530, 100, 0, 100, 100 };

	public static int[] S_B0 = { 99, 769, 0, 227, 227 };
	public static int[] S_B1 = { 544, 769, 0, 227, 227 };
	
	public static int[] ST = { 320, 580, 0,  350, 81};
	public static int[] R = { 320, 680, 0,   350, 81};
	public static int[] O = { 320, 800, 0,   474, 81};
	public static int[] A = { 320, 920, 0,   640, 80};
	
	
	public static int[] CHA01 = { 320, 480, 0,   320, 800};
	public static int[] SP1 = { 320, 480, 0,   200, 200};
}
