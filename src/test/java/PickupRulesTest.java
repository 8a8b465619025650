/*
 * Checks fire over a dropped item: kinds 101 to 103 add to tool counts 0 to 2, kinds 104 to 106
 * score 200, 100 or 50, and a count stays at 12.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PickupRulesTest extends GameHarness {
	@Test
	public void fireOverAnItemCountsAToolOrScoresABonus() {
		newGame();
		Sprite tree = find(TREE);
		Sprite item;
		// Strikes the tree until an item it drops has settled, waiting out each shake first.
		while ((item = settledItem()) == null) {
			waitFor("the shake to end", () -> tree.state == 0);
			strike(tree, 21);
			frames(20);
		}
		walkTo(item);
		int[] counts = game.itemCounts.clone();
		int score = game.score;
		Sprite[] sprites = sprites();
		// Every item under the hero is taken at once, so each one's effect goes into the expected
		// totals; kind 105, for example, adds 100 points.
		for (int i = 0; i < sprites.length; i++)
			if (sprites[i].kind > 100 && collides(hero(), sprites[i])) {
				if (sprites[i].kind <= 103)
					counts[sprites[i].kind - 101]++;
				else
					score += new int[] { 200, 100, 50 }[sprites[i].kind - 104];
			}
		game.keyPressed(FIRE);
		// By the time the press has put the hero into state -1, the pickup has happened.
		waitFor("the pickup", () -> hero().state == -1);
		assertEquals(0, item.kind);
		assertArrayEquals(counts, game.itemCounts);
		assertEquals(score, game.score);
		game.keyReleased(FIRE);
	}

	@Test
	public void aToolCountStopsAtTheTwelveTheHudCanShow() {
		newGame();
		game.itemCounts[0] = 12;
		// A free slot, kind 0, becomes a 16 px tool item placed on the hero.
		Sprite item = find(0);
		item.kind = 101;
		item.x = item.lastX = hero().x;
		item.y = item.lastY = hero().y;
		item.width = item.height = 16;
		tap(FIRE);
		assertEquals(0, item.kind);
		assertEquals(12, game.itemCounts[0]);
	}

	Sprite settledItem() {
		Sprite[] sprites = sprites();
		for (int i = 0; i < sprites.length; i++)
			if (sprites[i].kind > 100 && sprites[i].state == 0 && sprites[i].stage < 150)
				return sprites[i];
		return null;
	}
}
