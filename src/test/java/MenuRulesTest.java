/*
 * Checks that the menu arrows wrap over six entries, or over seven once a game has been left, and
 * that entry 1 then starts a fresh game from zero.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuRulesTest extends GameHarness {
	@Test
	public void entriesWrapAtSixOrAtSevenWithContinueBeforeNewGame() {
		tap(LEFT);
		assertEquals(5, game.menuIndex);
		tap(RIGHT);
		assertEquals(0, game.menuIndex);
		newGame();
		Sprite hero = hero();
		game.score = 40;
		tap(LEFT_SOFT);
		tap(LEFT);
		assertEquals(6, game.menuIndex);
		tap(RIGHT);
		assertEquals(0, game.menuIndex);
		tap(RIGHT);
		tap(FIRE);
		waitFor("a new game", () -> game.state == GameCanvas.RUNNING);
		// A new game builds a new hero rather than reusing the old one.
		assertNotSame(hero, hero());
		assertEquals(0, game.score);
	}
}
