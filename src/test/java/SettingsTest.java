/*
 * Checks that on the settings page, entry 3, fire turns the music off and drops the player, the
 * left soft key starts it again, and the right soft key returns.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsTest extends GameHarness {
	@Test
	public void fireAndLeftSoftKeyTurnTheMusicOffAndOn() {
		choose(3);
		assertEquals(GameCanvas.SETTINGS, game.state);
		tap(FIRE);
		assertFalse(game.musicOn);
		assertNull(GameCanvas.player);
		tap(LEFT_SOFT);
		assertTrue(game.musicOn);
		assertEquals(Player.STARTED, GameCanvas.player.getState());
		tap(RIGHT_SOFT);
		assertEquals(GameCanvas.MENU, game.state);
	}
}
