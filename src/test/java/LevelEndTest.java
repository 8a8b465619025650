/*
 * Lets level 1's clock run out for a win, then sets every fish of level 2 to stage 2 to force a
 * loss, which ends the game on the menu with its score ranked first.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class LevelEndTest extends GameHarness {
	@Test
	public void theClockRunningOutWinsAndLosingEveryFishLoses() {
		clockHeld = false;
		newGame();
		waitFor("the clock to run out", () -> hero().state == GameCanvas.LEVEL_GOAL, 120);
		waitForPixel("the win banner", 2, 105, 0xffffff);
		tap(FIRE);
		waitFor("level 2", () -> game.level == 2 && game.state == GameCanvas.RUNNING && hero().state == 0);

		game.score = 70;
		Sprite[] sprites = sprites();
		for (int i = 0; i < sprites.length; i++)
			if (sprites[i].kind == FISH)
				sprites[i].stage = 2;
		waitFor("the loss", () -> hero().state == GameCanvas.LEVEL_GAMEOVER);
		waitForPixel("the loss banner", 2, 105, 0xffffff);
		tap(FIRE);
		assertEquals(GameCanvas.MENU, game.state);
		assertFalse(game.hasExtraMenu);
		// Points may still come in before the loss lands, so only a lower bound on the set 70
		// holds.
		assertTrue(game.score >= 70);
		assertEquals(game.score, ((int[]) get("scores"))[0]);
	}
}
