/*
 * Checks the menu's animated title and strip, that right moves the cursor, and that fire and the
 * left soft key both open the chosen entry.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest extends GameHarness {
	@Test
	public void arrowsCycleTheEntriesAndFireOrLeftSoftKeyChooses() {
		waitForPixel("the title", 88, 110, 0xffd040);
		waitForPixel("the title's next frame", 88, 110, 0xffc030);
		waitForPixel("the menu strip", 88, 196, 0xffffff);
		waitForPixel("an arrow", 53, 196, 0xff4040);
		tap(RIGHT);
		assertEquals(1, game.menuIndex);
		tap(FIRE);
		assertEquals(GameCanvas.HELP, game.state);
		// Leaving help keeps the cursor on entry 1, so one more right lands on entry 2.
		tap(RIGHT_SOFT);
		tap(RIGHT);
		assertEquals(2, game.menuIndex);
		tap(LEFT_SOFT);
		assertEquals(GameCanvas.ABOUT, game.state);
	}
}
