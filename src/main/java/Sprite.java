/**
 * One slot of the game's sprite pool. GameCanvas reuses 80 of them; kind 0 marks a free slot.
 */
public class Sprite {
	public int kind;
	public int state;
	public int pose;
	public int stage;
	public int mode;
	public int x;
	public int y;
	public int lastX;
	public int lastY;
	public int homeX;
	public int homeY;
	public int width;
	public int height;
	public int timer;
	public int speed;
	public int counter;
	public Sprite target;
}
