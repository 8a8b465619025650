/*
 * Checks the item picker: key 0 opens it in mode 13, the arrows cycle poses 1 to 3, and fire takes
 * tool 1 for one from its count.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ItemsTest extends GameHarness {
	@Test
	public void pickerTakesAHeldToolThatElevenSwingsWearOut() {
		newGame();
		game.itemCounts[0] = 1;
		Sprite hero = hero();
		tap(ITEM);
		assertEquals(13, hero.mode);
		assertEquals(1, hero.pose);
		// Left from pose 1 wraps to 3; two rights from 3 go to 1 and then 2.
		tap(LEFT);
		assertEquals(3, hero.pose);
		tap(RIGHT);
		tap(RIGHT);
		assertEquals(2, hero.pose);
		tap(LEFT);
		tap(FIRE);
		assertEquals(1, hero.mode);
		assertEquals(0, game.itemCounts[0]);
		// Ten more swings leave counter at 10; the eleventh wears the tool out and returns the
		// hero to mode 0.
		for (int i = 1; i <= 10; i++)
			tap(FIRE);
		assertEquals(10, hero.counter);
		assertEquals(1, hero.mode);
		tap(FIRE);
		assertEquals(0, hero.mode);

		tap(ITEM);
		assertEquals(13, hero.mode);
		tap(ITEM);
		assertEquals(0, hero.mode);
	}
}
