/*
 * Checks that menu entry 5 ends the game loop, drops the music player and hands the emulator back
 * to its launcher.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

public class ExitTest extends GameHarness {
	@Test
	public void exitStopsMusicAndLoopAndDestroysTheMidlet() {
		choose(5);
		assertFalse(game.running);
		assertNull(GameCanvas.player);
		waitFor("the launcher", () -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		// The loop thread must have finished, not merely been told to stop.
		assertFalse(((Thread) get("gameThread")).isAlive());
	}
}
