/*
 * Checks that the right soft key stops and restarts the level clock, and that covering the canvas
 * with another screen pauses the game and drops the music, which returns while the game stays
 * paused.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class PauseTest extends GameHarness {
	@Test
	public void rightSoftKeyAndHidingPauseAndShowingBringsTheMusicBack() {
		// The clock is left running so its advance can be measured.
		clockHeld = false;
		newGame();
		tap(RIGHT_SOFT);
		assertTrue(game.paused);
		int ticks = game.elapsedTicks;
		frames(5);
		assertEquals(ticks, game.elapsedTicks);
		waitForPixel("the pause banner", 2, 105, 0xffffff);
		tap(RIGHT_SOFT);
		assertFalse(game.paused);
		frames(3);
		assertTrue(game.elapsedTicks > ticks);

		Display display = Display.getDisplay(ElfForever.instance);
		display.setCurrent(new Form("call"));
		// Hiding the canvas must both pause the game and release the player.
		waitFor("the game to pause", () -> game.paused && GameCanvas.player == null);
		display.setCurrent(game);
		waitFor("the music", () -> GameCanvas.player != null && GameCanvas.player.getState() == Player.STARTED);
		assertTrue(game.paused);
	}
}
