/*
 * Checks that a left game's score survives an exit and relaunch, and shows first on the ranking
 * page at entry 4.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class RankingTest extends GameHarness {
	@Test
	public void rankingShowsTheBestScoresKeptAcrossRestarts() throws Exception {
		newGame();
		game.score = 300;
		tap(LEFT_SOFT);
		// With the extra entry in the menu, exit is entry 6.
		choose(6);
		waitFor("the exit", () -> !((Thread) get("gameThread")).isAlive());
		relaunch();
		choose(4);
		assertEquals(GameCanvas.RANKING, game.state);
		assertEquals(300, game.savedScore);
		assertArrayEquals(new int[] { 300, 0, 0, 0, 0 }, (int[]) get("scores"));
		tap(RIGHT_SOFT);
		assertEquals(GameCanvas.MENU, game.state);
	}
}
