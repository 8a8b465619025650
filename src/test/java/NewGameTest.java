/*
 * Checks that fire on the first entry passes through the level start screen into level 1 with its
 * objects, one cat, the hero as the only kind 1 sprite and a limit of 30.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest extends GameHarness {
	@Test
	public void levelOneStartsWithItsObjectsAndOneCat() {
		game.keyPressed(FIRE);
		// The key is held until the start screen shows, so that the press is not missed.
		waitFor("the level start screen", () -> game.state == GameCanvas.LEVEL_START);
		game.keyReleased(FIRE);
		waitFor("level 1 to run", () -> game.state == GameCanvas.RUNNING);
		assertEquals(1, game.level);
		assertEquals(2, count(TREE));
		assertEquals(1, count(HOUSE));
		assertEquals(1, count(24));
		assertEquals(5, count(FISH));
		assertEquals(1, count(DOG));
		assertEquals(1, count(CAT));
		assertEquals(1, count(1));
		assertSame(hero(), find(1));
		assertEquals(30, game.timeLimit);
		waitForPixel("the item slots", 21, 195, 0x606060);
	}
}
