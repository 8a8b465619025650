/*
 * Checks that menu entry 2 opens the about page and that the right soft key returns to the menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class AboutTest extends GameHarness {
	@Test
	public void aboutPageReturnsOnRightSoftKey() {
		choose(2);
		assertEquals(GameCanvas.ABOUT, game.state);
		waitForPixel("the about page", 5, 5, 0);
		tap(RIGHT_SOFT);
		assertEquals(GameCanvas.MENU, game.state);
	}
}
