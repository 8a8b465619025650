/*
 * Plays level 1: the hero walks, a held fire fills the power bar to 31, a full strike knocks the
 * dog out, and a cat left alone carries a fish off before a new cat goes for another.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest extends GameHarness {
	@Test
	public void heroMovesStrikesAndCatsDogsPlayOut() {
		newGame();
		Sprite hero = hero();
		int x = hero.x;
		game.keyPressed(RIGHT);
		frames(4);
		game.keyReleased(RIGHT);
		// Four frames of held right move the hero at least 9 pixels.
		assertTrue(hero.x >= x + 9);

		Sprite dog = find(DOG);
		waitFor("the dog to spell a cat", () -> dog.stage == 1);
		waitFor("a new cat", () -> walkingCat() != null);
		game.keyPressed(FIRE);
		waitFor("the power bar to fill", () -> hero.timer == 31);
		assertEquals(-1, hero.state);
		game.keyReleased(FIRE);
		strike(dog, 31);
		// A full-charge strike leaves the dog in state 4 with its target dropped.
		assertEquals(4, dog.state);
		assertNull(dog.target);

		// the dog rests, as after its sixth catch, so that a cat gets its fish home
		dog.state = 10;
		waitFor("a cat to carry its fish home", () -> carrier() != null && carrier().target.state == 5, 60);
		Sprite fish = carrier().target;
		waitFor("the fish carried off", () -> fish.stage == 2, 60);
		// The new cat must be after a different fish from the one just carried off.
		waitFor("a new cat", () -> walkingCat() != null && walkingCat().target != fish);
	}

	Sprite carrier() {
		for (Sprite s : sprites())
			if (s.kind == CAT && s.state == 5)
				return s;
		return null;
	}
}
