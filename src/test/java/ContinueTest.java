/*
 * Checks that the left soft key leaves a running game for the menu, records its score and adds the
 * extra entry, and that Continue brings back the same hero and score.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ContinueTest extends GameHarness {
	@Test
	public void leftSoftKeyRecordsTheScoreAndContinueResumesTheGame() {
		newGame();
		Sprite hero = hero();
		game.score = 120;
		tap(LEFT_SOFT);
		assertEquals(GameCanvas.MENU, game.state);
		assertTrue(game.hasExtraMenu);
		assertEquals(120, ((int[]) get("scores"))[0]);
		// With the extra entry, the cursor starts on entry 0, which is Continue, so fire resumes
		// the game.
		assertEquals(0, game.menuIndex);
		tap(FIRE);
		assertEquals(GameCanvas.RUNNING, game.state);
		assertSame(hero, hero());
		assertEquals(120, game.score);
	}
}
