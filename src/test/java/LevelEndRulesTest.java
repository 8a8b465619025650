/*
 * Checks how a level ends: losing every fish on the frame the clock runs out still loses, and
 * running out the clock on each of the 14 levels wins through to the menu with the score ranked.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class LevelEndRulesTest extends GameHarness {
	@Test
	public void losingEveryFishOnTheFrameTheClockRunsOutLoses() {
		clockHeld = false;
		newGame();
		// Pausing first lets the fish and the clock be set without the loop acting between the two
		// changes.
		tap(RIGHT_SOFT);
		Sprite[] sprites = sprites();
		for (int i = 0; i < sprites.length; i++)
			if (sprites[i].kind == FISH)
				sprites[i].stage = 2;
		// timeLimit * 20 ticks is the clock's end, which is 600 ticks for level 1's limit of 30.
		game.elapsedTicks = game.timeLimit * 20;
		frames(2);
		tap(RIGHT_SOFT);
		waitFor("the level's end", () -> hero().state != 0);
		assertEquals(GameCanvas.LEVEL_GAMEOVER, hero().state);
	}

	@Test
	public void everyLevelStartsInPlayAndWinningTheLastOpensTheMenu() {
		clockHeld = false;
		newGame();
		game.score = 90;
		// Gathers every sprite kind seen over the levels, so the end can check that kinds 17, 18,
		// 24, 30, 35 and 36 each turn up somewhere.
		Set<Integer> kinds = new HashSet<Integer>();
		for (int level = 1; level <= 14; level++) {
			int number = level;
			waitFor("level " + number, () -> game.level == number && game.state == GameCanvas.RUNNING);
			frames(2);
			assertEquals(0, hero().state);
			assertTrue(count(FISH) >= 5);
			assertTrue(count(TREE) + count(HOUSE) > 0);
			Sprite[] sprites = sprites();
			for (int i = 0; i < sprites.length; i++)
				kinds.add(sprites[i].kind);
			game.elapsedTicks = game.timeLimit * 20;
			waitFor("the win", () -> hero().state == GameCanvas.LEVEL_GOAL);
			// Fire on the win banner moves on; after level 14 it leads to the menu, with no
			// Continue entry.
			tap(FIRE);
		}
		assertEquals(GameCanvas.MENU, game.state);
		assertFalse(game.hasExtraMenu);
		assertEquals(game.score, ((int[]) get("scores"))[0]);
		assertTrue(kinds.containsAll(Arrays.asList(17, 18, 24, 30, 35, 36)));
	}
}
