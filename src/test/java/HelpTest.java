/*
 * Checks that help opens from entry 1, that the left soft key flips between the picture page and
 * the text page, and that the right soft key returns.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HelpTest extends GameHarness {
	@Test
	public void leftSoftKeyTurnsThePageAndRightSoftKeyReturns() {
		choose(1);
		assertEquals(GameCanvas.HELP, game.state);
		waitForPixel("the help picture", 5, 5, 0x303050);
		tap(LEFT_SOFT);
		assertTrue(game.helpPage);
		waitForPixel("the text page", 5, 5, 0);
		tap(LEFT_SOFT);
		assertFalse(game.helpPage);
		tap(RIGHT_SOFT);
		assertEquals(GameCanvas.MENU, game.state);
	}
}
