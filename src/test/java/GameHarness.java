import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts ElfForever in MicroEmulator's headless host before each test, as the phone starts it,
 * plays it with the keypad's codes and reads the sprites off the canvas.
 */
public abstract class GameHarness {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, ITEM = '0';
	static final int CAT = 2, HOUSE = 18, TREE = 30, FISH = 35, DOG = 36;

	GameCanvas game;
	/** While set, every wait also sets the level clock back, so that a level outlasts the test. */
	boolean clockHeld = true;

	@Before
	public void startMidlet() {
		launch();
		awaitMenu();
	}

	/** The host starts the MIDlet; returns once the game canvas exists. */
	void launch() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "ElfForever" });
		awaitCanvas();
	}

	@After
	public void stopMidlet() throws Exception {
		game.running = false;
		((Thread) get("gameThread")).join(10000);
		game.stopMusic();
		GameCanvas.instance = null;
	}

	/** The host starts the MIDlet again, keeping its record stores; the classes start anew. */
	void relaunch() throws Exception {
		stopMidlet();
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		awaitCanvas();
		awaitMenu();
	}

	void awaitCanvas() {
		waitFor("the game canvas", () -> GameCanvas.instance != null);
		game = GameCanvas.instance;
	}

	void awaitMenu() {
		waitFor("the main menu", () -> game.state == GameCanvas.MENU);
	}

	void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, condition, 30);
	}

	void waitFor(String what, BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (clockHeld && game != null && game.state == GameCanvas.RUNNING)
				game.elapsedTicks = 0;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(3);
			} catch (InterruptedException ex) {
				throw new RuntimeException(ex);
			}
		}
	}

	/** Waits for n more passes of the game loop, or for the loop's end. */
	void frames(int n) {
		int end = loops() + n;
		waitFor(n + " frames", () -> loops() >= end || !((Thread) get("gameThread")).isAlive());
	}

	int loops() {
		return (Integer) get("frameTicks") + (Integer) get("pauseTicks");
	}

	void tap(int key) {
		game.keyPressed(key);
		frames(3);
		game.keyReleased(key);
		frames(2);
	}

	void choose(int menuIndex) {
		while (game.menuIndex != menuIndex)
			tap(RIGHT);
		tap(FIRE);
	}

	void newGame() {
		choose(game.hasExtraMenu ? 1 : 0);
		waitFor("level 1 to run", () -> game.state == GameCanvas.RUNNING);
	}

	Object get(String field) {
		try {
			Field f = GameCanvas.class.getDeclaredField(field);
			f.setAccessible(true);
			return f.get(game);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	Sprite[] sprites() {
		return (Sprite[]) get("sprites");
	}

	Sprite hero() {
		return (Sprite) get("hero");
	}

	Sprite find(int kind) {
		Sprite[] sprites = sprites();
		for (int i = 0; i < sprites.length; i++)
			if (sprites[i].kind == kind)
				return sprites[i];
		return null;
	}

	int count(int kind) {
		int n = 0;
		Sprite[] sprites = sprites();
		for (int i = 0; i < sprites.length; i++)
			if (sprites[i].kind == kind)
				n++;
		return n;
	}

	/** A cat on its way to a fish, waiting at it or carrying it home. */
	Sprite walkingCat() {
		Sprite[] sprites = sprites();
		for (int i = 0; i < sprites.length; i++)
			if (sprites[i].kind == CAT && (sprites[i].state == 3 || sprites[i].state == 5 || sprites[i].state == 7))
				return sprites[i];
		return null;
	}

	boolean collides(Sprite a, Sprite b) {
		try {
			Method m = GameCanvas.class.getDeclaredMethod("collides", Sprite.class, Sprite.class);
			m.setAccessible(true);
			return (Boolean) m.invoke(game, a, b);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Holds the arrows that bring the hero's centre towards the target's; true once it is there. */
	boolean steer(Sprite target) {
		Sprite h = hero();
		int dx = target.x + target.width / 2 - h.x - h.width / 2;
		int dy = target.y + target.height / 2 - h.y - h.height / 2;
		hold(LEFT, dx < -2);
		hold(RIGHT, dx > 2);
		hold(UP, dy < -2);
		hold(DOWN, dy > 2);
		return Math.abs(dx) <= 2 && Math.abs(dy) <= 2;
	}

	void hold(int key, boolean down) {
		if (down)
			game.keyPressed(key);
		else
			game.keyReleased(key);
	}

	void walkTo(Sprite target) {
		waitFor("the hero to reach kind " + target.kind, () -> steer(target));
		stopWalking();
	}

	void stopWalking() {
		hold(LEFT, false);
		hold(RIGHT, false);
		hold(UP, false);
		hold(DOWN, false);
	}

	/**
	 * Walks to the target, holds fire over it until the power bar reaches charge, lets go and
	 * returns the points the strike scored.
	 */
	int strike(Sprite target, int charge) {
		walkTo(target);
		game.keyPressed(FIRE);
		waitFor("a charge of " + charge, () -> steer(target) && hero().state == -1 && hero().timer >= charge);
		int before = game.score;
		game.keyReleased(FIRE);
		stopWalking();
		waitFor("the strike", () -> hero().state == 0);
		return game.score - before;
	}

	/** Waits for the host's screen to show that colour there (a frame may be caught mid-paint). */
	void waitForPixel(String what, int x, int y, int rgb) {
		waitFor(what, () -> pixel(x, y) == rgb);
	}

	/** The colour of one pixel of the screen the host painted last. */
	int pixel(int x, int y) {
		Image screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
		if (screen == null)
			return -1;
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
