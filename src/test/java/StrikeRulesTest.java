import static org.junit.Assert.*;

import org.junit.Test;

public class StrikeRulesTest extends GameHarness {
	@Test
	public void theChargeDecidesWhetherACatFlinchesIsStunnedOrFliesOff() {
		newGame();
		// the dog rests, as after its sixth catch, so that it leaves the cat to the hero
		find(DOG).state = 10;
		waitFor("a cat", () -> walkingCat() != null);
		Sprite cat = walkingCat();
		assertEquals(5, strike(cat, 1));
		assertEquals(2, cat.state);
		int interrupted = cat.counter;
		waitFor("the cat to go on", () -> cat.state != 2);
		assertEquals(interrupted, cat.state);
		assertEquals(10, strike(cat, 12));
		assertEquals(4, cat.state);
		assertEquals(20, strike(cat, 28));
		assertEquals(8, cat.state);
		waitFor("the cat to fly off", () -> cat.kind != CAT || cat.state != 8);
	}
}
