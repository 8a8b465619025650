/*
 * Launches without waiting for the menu, checks that the logo, the splash and the half-full
 * loading bar show while the state is still LOGO, then that the menu opens with music playing.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

public class StartTest extends GameHarness {
	@Before
	@Override
	public void startMidlet() {
		launch();
	}

	@Test
	public void logoSplashAndLoadingBarLeadToTheMenuWithMusic() {
		assertEquals(GameCanvas.LOGO, game.state);
		waitForPixel("the logo", 88, 110, 0x3060c0);
		waitForPixel("the splash", 88, 120, 0xf0a030);
		waitForPixel("the loading bar half full", 90, 133, 0xff0000);
		assertEquals(GameCanvas.LOGO, game.state);
		waitFor("the menu", () -> game.state == GameCanvas.MENU);
		assertTrue(game.musicOn);
		assertEquals(Player.STARTED, GameCanvas.player.getState());
		waitForPixel("the title backdrop", 5, 5, 0x204080);
	}
}
