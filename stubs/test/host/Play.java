package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game on the stand-in device and plays the actions of the system property
 * "play", separated by ";", printing what the user sees after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		Device d = new Device();
		System.out.println("start\n  " + d.show());
		for (String action : System.getProperty("play", "").split(";")) {
			if (action.isBlank()) continue;
			d.act(action);
			System.out.println("> " + action.trim() + "\n  " + d.show());
		}
	}
}
