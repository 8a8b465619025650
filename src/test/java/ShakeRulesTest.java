/*
 * Checks that a weak strike does not shake a tree, that strong strikes count shakes in mode modulo
 * 4 and raise stage every fourth shake, and that a worn tree drops nothing.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ShakeRulesTest extends GameHarness {
	@Test
	public void strongStrikesShakeTreesAndHousesWhichDropItemsUntilWornOut() {
		newGame();
		Sprite tree = find(TREE);
		strike(tree, 10);
		assertEquals(0, tree.mode);
		int drops = 0;
		for (int shake = 1; shake <= 8; shake++) {
			drops += shake(tree);
			// After shake n, stage is n / 4 and mode is n % 4; shake 5, for example, gives stage 1
			// and mode 1.
			assertEquals(shake / 4, tree.stage);
			assertEquals(shake % 4, tree.mode);
			if (shake == 4)
				assertTrue(drops > 0);
		}
		assertEquals(0, shake(tree));

		Sprite house = find(HOUSE);
		drops = 0;
		for (int shake = 1; shake <= 8; shake++) {
			drops += shake(house);
			// A house wears only to stage 1 and still drops items after its fourth shake.
			assertEquals(Math.min(shake / 4, 1), house.stage);
			if (shake == 4)
				drops = 0;
		}
		assertTrue(drops > 0);
	}

	/** One shaking strike, once the last shake is over; the number of items it dropped. */
	int shake(Sprite target) {
		waitFor("the shake to end", () -> target.state == 0);
		int shakes = target.mode;
		strike(target, 21);
		assertEquals((shakes + 1) % 4, target.mode);
		int dropped = 0;
		Sprite[] sprites = sprites();
		for (int i = 0; i < sprites.length; i++)
			if (sprites[i].kind > 100 && sprites[i].stage < 5)
				dropped++;
		return dropped;
	}
}
