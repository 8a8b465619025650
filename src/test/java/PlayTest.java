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
		assertTrue(hero.x >= x + 9);

		Sprite dog = find(DOG);
		waitFor("the dog to spell a cat", () -> dog.stage == 1);
		waitFor("a new cat", () -> walkingCat() != null);
		game.keyPressed(FIRE);
		waitFor("the power bar to fill", () -> hero.timer == 31);
		assertEquals(-1, hero.state);
		game.keyReleased(FIRE);
		strike(dog, 31);
		assertEquals(4, dog.state);
		assertNull(dog.target);

		// struck again as it wakes, the dog forgets the cats it has just picked for good
		walkTo(dog);
		game.keyPressed(FIRE);
		waitFor("the dog to wake", () -> steer(dog) && dog.state == 9);
		game.keyReleased(FIRE);
		stopWalking();
		waitFor("the strike", () -> hero.state == 0);
		assertEquals(4, dog.state);
		Sprite cat = walkingCat();
		assertEquals(1, cat.stage);
		Sprite fish = cat.target;
		assertEquals(1, fish.stage);
		waitFor("the cat to carry its fish home", () -> cat.state == 5 && fish.state == 5, 60);
		waitFor("the fish carried off", () -> fish.stage == 2, 60);
		waitFor("a new cat", () -> walkingCat() != null && walkingCat().stage == 0);
	}
}
