import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It only shows the game screen; GameCanvas runs the game, pauses
 * itself in hideNotify and destroys the MIDlet when its loop ends.
 */
public class ElfForever extends MIDlet {

	public static ElfForever instance;

	public ElfForever() {
		instance = this;
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(GameCanvas.getInstance());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// The host closes the MIDlet: the music stops and the game loop ends.
		if (GameCanvas.instance != null) {
			GameCanvas.instance.stopMusic();
			GameCanvas.instance.running = false;
		}
	}
}
