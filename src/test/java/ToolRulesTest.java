import static org.junit.Assert.*;

import org.junit.Test;

public class ToolRulesTest extends GameHarness {
	@Test
	public void eachToolScoresOnACatInItsOwnWay() {
		newGame();
		// the dog rests, as after its sixth catch, so that it leaves the cats to the hero
		find(DOG).state = 10;
		Sprite hero = hero();
		tap(ITEM);
		tap(FIRE);
		assertEquals(13, hero.mode);
		assertEquals(0, game.itemCounts[0]);
		tap(ITEM);
		assertEquals(0, hero.mode);

		int[] struck = { 15, 12, 4 };
		for (int tool = 1; tool <= 3; tool++) {
			game.itemCounts[tool - 1] = 1;
			tap(ITEM);
			while (hero.pose != tool)
				tap(RIGHT);
			tap(FIRE);
			assertEquals(tool, hero.mode);
			waitFor("a walking cat", () -> walkingCat() != null && walkingCat().state != 7);
			Sprite cat = walkingCat();
			walkTo(cat);
			// the cat's timer is set back, so that the state the swing gives still holds when the test looks
			cat.timer = -100000;
			int score = game.score;
			int swings = hero.counter;
			game.keyPressed(FIRE);
			waitFor("the swing", () -> hero.counter > swings);
			game.keyReleased(FIRE);
			assertEquals(struck[tool - 1], cat.state);
			cat.timer = 0;
			assertEquals(score + 20, game.score);
			tap(ITEM);
			tap(ITEM);
		}
	}
}
