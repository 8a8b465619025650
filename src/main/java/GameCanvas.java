/*
 * Runs the whole game as one full-screen MIDP canvas. A thread started by the constructor loops at
 * most once per 25 ms: it forces a repaint and then calls updateFrame. paint and updateFrame
 * branch on the same state value, so each screen needs a draw method and an update method that
 * agree. Key callbacks only set held flags, which the update methods read and usually clear so one
 * press acts once. During play an 80-slot Sprite pool holds every object, with kind 0 marking a
 * free slot. The five best scores live in record 1 of a record store, read at construction and
 * rewritten by insertScore.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public class GameCanvas extends Canvas implements Runnable {
	
	
	/**
	 * Set by getInstance on its first call. The constructor does not assign it, so a GameCanvas
	 * made directly with new is not reachable through this field.
	 */
	public static GameCanvas instance;
	public static ElfForever midlet;//midlet
	/**
	 * Read once in the constructor, after full-screen mode is set. Spawn points, off-screen tests
	 * and most layout use these values rather than calling getWidth or getHeight again.
	 */
	public int screenHeight;//屏幕大小
	public int screenWidth;
	//切换画面时间
	public int transitionTimer;
	//绘制刷新
	private boolean repaintNeeded;
	//游戏暂停
	public boolean paused;
	//音乐
	public static Player player;
	/**
	 * Index of the track now playing, or -1 for none. playMusic does nothing when asked for this
	 * same group, so stopMusic must reset it before the track can be started again.
	 */
	private int currentMusic = -1;
	// key states
	public boolean upHeld;
	/**
	 * Each held flag is set by keyPressed and cleared by keyReleased. Menus, pause, pickup and
	 * item selection also clear a flag when they use it, so a key kept down acts only once until
	 * it is pressed again. Movement reads the direction flags without clearing them, so holding a
	 * direction keeps the hero moving.
	 */
	public boolean downHeld;
	public boolean leftHeld;
	public boolean rightHeld;
	public boolean fireHeld;
	public boolean softLeftHeld;
	public boolean softRightHeld;
	public boolean zeroKeyHeld;
	//音乐
	public boolean musicOn;
	//游戏状态
	public int state;
	/**
	 * Selected main-menu entry. It wraps within 0–5, or within 0–6 while hasExtraMenu adds the
	 * entry that returns to the running game. drawMenu and updateTitle must use the same
	 * numbering.
	 */
	public int menuIndex;//绘制菜单的数字选中
	/**
	 * Set when the player leaves a running game with the left soft key. It adds menu entry 0,
	 * which sets state back to RUNNING without reloading anything. It is cleared when a game is
	 * lost or finished.
	 */
	public boolean hasExtraMenu = false;
	//帧
	private int frameTicks;
	/**
	 * run adds to pauseTicks instead of frameTicks while a running game is paused or story mode is
	 * on. Every animation is indexed by frameTicks, so those frames freeze.
	 */
	private int pauseTicks;
	/**
	 * Number of fish placed this level, five for each fish object. checkLevelEnd compares it with
	 * the number of fish carried home, and spawnCat sizes its candidate array with it.
	 */
	private int fishTotal;
	private int spawnDelay;
	//移动精灵的管理类
	private Sprite[] sprites;
	/**
	 * The pool is created once by newGame and reused for every level. drawSprites re-sorts it in
	 * place every frame, so slot positions change. Code therefore keeps direct references, such as
	 * hero and Sprite.target, instead of indexes.
	 */
	private Sprite[] fishSprites;
	public int catCount;
	public int[] unusedSlots;
	public String[] labels;
	public int score;
	/**
	 * Labels for the five ranking rows, parallel to scores.
	 */
	private String[] rankNames={"第一名","第二名","第三名","第四名","第五名"};
	public int combo;
	/**
	 * Best scores, highest first. insertScore keeps this order, and saveScores writes the five
	 * ints in this order as record 1.
	 */
	private int[] scores = new int[5];
	// The place in scores that this game's score holds, -1 while it holds none.
	private int scoreIndex = -1;
	/**
	 * State values dispatched by both paint and updateFrame. LEVEL_GOAL and LEVEL_GAMEOVER are
	 * also stored in hero.state by checkLevelEnd. They do not clash with the hero's own states 0,
	 * 1, -1 and 2.
	 */
	public static final int LOGO = -1;
	public static final int MENU = 0;
	public static final int SETTINGS = 1;
	public static final int HELP = 2;
	public static final int ABOUT = 3;
	public static final int RUNNING = 4;
	public static final int LEVEL_START = 5;
	public static final int LEVEL_FINISHED = 6;
	public static final int LEVEL_GOAL = 7;
	public static final int RANKING = 201;
	public static final int LEVEL_GAMEOVER = 8;		
	public static final int LOAD_LEVEL = 9;
	public static final int LEVEL_START_AGAIN = 10;
	/**
	 * Copied from the top score whenever the ranking screen is entered from the menu.
	 */
	public int savedScore;
	/**
	 * Cleared by the menu's exit entry. run then leaves its loop and asks the MIDlet to be
	 * destroyed.
	 */
	public boolean running;//是否运行标志
	
	//猫咪游戏状态
	private static final int CAT_HERO_HIT = 2;//被轻击，短暂停顿
	private static final int CAT_GOTARGET = 3;//向目标移动
	private static final int CAT_GOHOME = 5;//带着目标回家
	private static final int CAT_WAITING_BITE = 7;//到达目标，停住
	private static final int CAT_DIE = 8;//被击飞
	private static final int CAT_SPELLED = 12;
	private static final int CAT_HERO_HIT_ME = 15;	
//游戏画面	
	
	public boolean attackHeld;
	/**
	 * Current level, from 1 to 14. It picks the map file name (level 3 loads "3.map") and the time
	 * limit in initLevel.
	 */
	public int level;
	
	/**
	 * How many of each of the three tools the hero holds. A tool is used by selecting it in mode
	 * 13, and each selection costs one. drawHud also uses each count as an index into
	 * numberImages.
	 */
	public int[] itemCounts;
	//地图
	private TileMap map;
	/**
	 * A pool sprite of kind 1, created by initLevel. mode 0 is bare hands, 1–3 means holding tool
	 * 1–3, and 13 means choosing a tool. state 0 is idle, 1 is the first frame fire is pressed, -1
	 * is fire held, 2 is a bare-hand release, and 7 or 8 means the level is over.
	 */
	private Sprite hero;
	private Random random;
	public String[] introLines;
	public String[] storyLines;
	/**
	 * Elapsed time in units of 20 game updates. It is recomputed only in drawHud, so checkLevelEnd
	 * sees the value from the last painted frame.
	 */
	public int startTick;
	/**
	 * Level length in the same units as startTick. For example, 30 on level 1 ends the level after
	 * 600 unpaused updates.
	 */
	public int timeLimit;
	/**
	 * Counts unpaused updates during play. newGame resets it, and so does moving on to the next
	 * level.
	 */
	public int elapsedTicks;
	/**
	 * Only ever 0 or 100. loadLevel does all its loading in one tick and sets 100; the next tick
	 * sees 100, switches to RUNNING and resets it to 0.
	 */
	public int loadProgress;
	public int warmupTicks;
	/**
	 * While set, updateHero only pages through storyLines, and run counts pauseTicks instead of
	 * frameTicks.
	 */
	public boolean storyMode;
	public boolean storyDone;
	public int storyLine;
	/**
	 * Starts true so the first showNotify after construction is ignored, and does not pause the
	 * game or restart music.
	 */
	public boolean skipNextShow;
	//创建font
	public Font font;
	//画面本身参数
	private Image logoImage;
	private Image splashImage;
	private Image splashImage2;
	private Image loadBarImage;
	private Image helpImage;
	private Image[] titleFrames;
	private Image menuImage;
	private Image arrowImage;
	private Image powerImage;
	//地图和游戏
	private Image[] tileImages;
	/**
	 * Two walk sets indexed [set][frame]. Set 0 has 26 frames and covers walking, stunned, hit and
	 * flying away. Set 1 has 16 frames and is drawn while a cat carries a fish home.
	 */
	private Image[][] catImages;
	public Image[] dogImages;
	private Image[] handImages;
	private Image[] treeImages;
	private Image[] fishImages;
	private Image[] houseImages;
	private Image hillImage;
	private Image[] itemImages;
	private Image[] numberImages;
	private Image resultImage;
	private Image statusImage;

	public int spareCounter = 0;
	public boolean helpPage;
	//RMS
	public RecordStore recordStore;
	public GameCanvas() {
		font = Font.getDefaultFont();
		//屏幕大小
		setFullScreenMode(true);
		// Full-screen mode is requested before the size is read, so these values cover the area
		// the canvas gets in that mode.
		screenWidth = getWidth();
		screenHeight = getHeight();
		menuIndex = 0;
		//数值
		frameTicks = 0;
		state = LOGO;
		level = 1;
		transitionTimer = -10;
		hero = null;
		skipNextShow = true;
		// The game starts paused. newGame clears this flag when play begins.
		paused = true;
		//开机状态
		running = true;
		musicOn = false;
		hasExtraMenu=false;
		helpPage=false;
		storyLine=0;
		spawnDelay = 180;
		random = new Random(System.currentTimeMillis());
		unusedSlots = new int[3];
		itemCounts = new int[3];
		// The file name is built left to right. At level 1, 1 / 3 + 1 gives 1, and appending
		// ".map" gives "1.map". newGame later replaces this map with level + ".map".
		map = new TileMap(level / 3 + 1 + ".map");
		labels = new String[] { "", "" };
	
		storyLines = new String[] { 
				"考验我的时候", 		//1
				"到了。", 		//2
				"首先，我要到",          //3
				"眼镜那里得到",          //4
				"考卷。",                //5
				"然后，再把着",          //6
				"份卷子送到需",          //7
				"要帮助的伙伴",          //8
				"手上。",                //9
				"最后，还要回",          //10
				"到自己的座位",          //11
				"上，让老师以",          //12
				"为什么事都没",          //13
				"有发生。",             //14
				"中途不能让老",         //15
				"师看见。",             //16
				"好了，让我们",         //17
				"行动起来!",            //18
		};
		//初始化
		titleFrames = new Image[4];
		
		// One try covers all the start-up images. The first failure is printed and every image
		// after it stays null.
		try {
			logoImage = Image.createImage("/net.png");
			splashImage = Image.createImage("/sp.png");
			splashImage2 = Image.createImage("/sp2.png");
			loadBarImage = Image.createImage("/cp.png");
			for (int i = 0; i < titleFrames.length; i++)
				titleFrames[i] = Image.createImage("/title" + i + ".png");
		
			menuImage = Image.createImage("/menu.png");
			arrowImage = Image.createImage("/arrow.png");
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		introLines = new String[] { 
				"经过高中三年", 	//1
				"的努力，终于",          //2
				"等到高考这天",          //3
				".....",   //4
			};
		// Scores are loaded before the game thread starts, so the ranking screen and the first
		// insertScore see stored values.
		loadScores();
		System.out.println(""+scores[0]);
		// Started last, so run only ever sees fields the constructor has already set.
		gameThread = new Thread(this);
		gameThread.start();
		
	}
	
	/**
	 * Lazily creates the single canvas. The method is synchronized, so two threads calling at once
	 * cannot build two canvases.
	 */
	public static synchronized GameCanvas getInstance(){
		if(instance == null)
			instance = new GameCanvas();
		return instance;
		
	}

	private Thread gameThread;
	//run
	public void run() {
		long startTime;
		// One iteration is one tick. The repaint comes first, so each frame shows the state before
		// this tick's update changes it.
		while (running == true) {
			startTime = System.currentTimeMillis();
			// The && binds first, so this reads (paused and RUNNING) or storyMode. A paused game
			// or story mode freezes frameTicks; every other state keeps animating.
			if (paused && state == RUNNING || storyMode) {
				pauseTicks++;
			} else {
				frameTicks++;
			}
			//刷新
			repaint();
			// paint runs on the system's event thread. serviceRepaints blocks this thread until
			// the pending paint has finished, so painting and updateFrame never run at the same
			// time.
			serviceRepaints();
			updateFrame();		
			long elp = System.currentTimeMillis() - startTime;
			// Sleeps only for what is left of 25 ms. If a tick took 30 ms, the next one starts at
			// once, so the game slows down rather than skipping frames.
			if (elp < 25) {
				try {
					Thread.sleep(25 - elp);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}

		}
		//退出midlet
		ElfForever.instance.notifyDestroyed();
	}

	//绘制部分
	protected void paint(Graphics g) {
		// Must match updateFrame branch for branch. LEVEL_FINISHED and LOAD_LEVEL paint nothing,
		// and a state outside this list leaves the screen as it was.
		if (state == MENU) {
			drawTitle(g);
			drawMenu(g);
		} else if (state == SETTINGS) {
			drawSettings(g);
		} else if (state == HELP) {
			drawHelp(g);
		} else if (state == ABOUT) {
			drawAbout(g);
		} else if (state == RUNNING) {			
			drawGame(g);
		} else if (state == LOGO) {
			drawLoading(g);
		} else if (state == LEVEL_START) {
			drawLevelStart(g);
		} else if (state == LEVEL_FINISHED) {
			drawBlank(g);
		} else if (state == RANKING) {
			drawRanking(g);
		} else if (state == LOAD_LEVEL) {
			drawPlaceholder(g);
		} else if (state == LEVEL_GOAL) {
			drawWin(g);
		} else if (state == LEVEL_GAMEOVER) {
			drawLose(g);
		} else if (state == LEVEL_START_AGAIN) {
			drawLevelStart(g);
		}
	
	}

	/**
	 * Draws frame 0 as the background and animates frames 1–3, changing every 4 ticks. For
	 * example, frameTicks 9 gives 9 % 12 = 9, and 9 / 4 = 2, so titleFrames[3] is drawn.
	 */
	private void drawTitle(Graphics g) {

		g.drawImage(titleFrames[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		//标题animate
		g.drawImage(titleFrames[1 + (frameTicks % 12) / 4], screenWidth / 2,
				100, Graphics.TOP | Graphics.HCENTER);
	
	}

	/**
	 * Redraws the whole screen with the title background and five rows of rank label and score,
	 * plus the right-soft-key "back" label.
	 */
	private void drawRanking(Graphics g) {
		//排行榜
		g.setClip(0, 0, getWidth(), getHeight());	
		g.drawImage(titleFrames[0], 0, 0, 0);
		int rankY=20;
		int scoreY=rankY+30;
		int scoreX=10;
		int scoreTextX=scoreX+35;
		int h = 30;
		g.setColor(0, 255, 255);
		g.drawString("排行榜", scoreX+20,rankY ,Graphics.TOP|Graphics.LEFT);
		// Each text is drawn twice, in two colours one pixel apart, to give a shadowed look.
		g.setColor(0, 128, 255);
		g.drawString("排行榜", scoreX+20+1,rankY +1,Graphics.TOP|Graphics.LEFT);
		
       // Rows are 30 pixels apart, and the score sits 15 pixels under its label. For row i = 2,
       // the label is at y 110 and the score at y 125.
       for(int i=0;i<rankNames.length;i++)
       {
    		g.setColor(0, 255, 255);
      		g.drawString(rankNames[i],scoreX, scoreY+i*h,Graphics.TOP|Graphics.LEFT);
    		g.drawString(Integer.toString(scores[i]),scoreTextX+1,scoreY+15+i*h+1, Graphics.TOP | Graphics.LEFT);	
    		g.setColor(0, 128, 255);
    		g.drawString(rankNames[i],scoreX+1,scoreY+i*h+1,Graphics.TOP|Graphics.LEFT);
    		g.drawString(Integer.toString(scores[i]),scoreTextX,scoreY+15+i*h, Graphics.TOP | Graphics.LEFT);
    	
       }
		g.setColor(255,255,255);
		g.drawString("返回", screenWidth - 30, screenHeight - 20,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * menuImage is one tall strip of entry labels. The 13-pixel clip at y 190 shows only one row,
	 * and the image's y decides which row lands in that window.
	 */
	private void drawMenu(Graphics g) {
		// The clip must be set before the strip is drawn, or the whole strip would appear.
		g.setClip(0, 190, screenWidth, 13);	
		if(hasExtraMenu)
		{
		//response to MenuIndex
		switch (menuIndex) {
		case 0:
			g.drawImage(menuImage, screenWidth / 2, 112, Graphics.TOP | Graphics.HCENTER);
			break;
		case 1:
			g.drawImage(menuImage, screenWidth / 2, 190, Graphics.TOP | Graphics.HCENTER);
			break;
		case 2://help
			g.drawImage(menuImage, screenWidth / 2, 177, Graphics.TOP | Graphics.HCENTER);
			break;
		case 3://about
			g.drawImage(menuImage, screenWidth / 2, 164, Graphics.TOP | Graphics.HCENTER);
			break;
		case 4://settings
			if (musicOn)
				g.drawImage(menuImage, screenWidth / 2, 151, Graphics.TOP | Graphics.HCENTER);
			else
				g.drawImage(menuImage, screenWidth / 2, 138, Graphics.TOP | Graphics.HCENTER);
			break;
		case 5://ranking
			g.drawImage(menuImage, screenWidth / 2, 99, Graphics.TOP | Graphics.HCENTER);
			break;
		case 6:
			g.drawImage(menuImage, screenWidth / 2, 125, Graphics.TOP | Graphics.HCENTER);
			break;
		
		}
		}
		else
		{
			// Each index moves the strip up 13 pixels. Index 0 draws it at 190, showing row 0;
			// index 1 draws it at 177, showing the row 13 pixels down. The settings entry shows
			// one of two rows depending on musicOn.
			if (menuIndex < 3)
				g.drawImage(menuImage, screenWidth / 2, 170 - menuIndex * 13+13+7, Graphics.TOP | Graphics.HCENTER);
			else if (menuIndex == 3 && musicOn)
				g.drawImage(menuImage, screenWidth / 2, 151, Graphics.TOP | Graphics.HCENTER);
			else if (menuIndex == 3 && !musicOn)
				g.drawImage(menuImage, screenWidth / 2, 138, Graphics.TOP | Graphics.HCENTER);
			else if (menuIndex == 4)
				g.drawImage(menuImage, screenWidth / 2, 99, Graphics.TOP | Graphics.HCENTER);
			else if (menuIndex == 5)
				g.drawImage(menuImage, screenWidth / 2, 125, Graphics.TOP | Graphics.HCENTER);
	
		}	
		//位置，动画
		g.setClip(119 + 2 * ((frameTicks % 8) / 4), 190, 8, 13);
		// Both arrows are drawn from one image. The right arrow is drawn 8 pixels left of its
		// 8-pixel clip, so it shows columns 8–15; the left arrow shows columns 0–7. Every 4 ticks
		// the two arrows move 2 pixels further apart and then back.
		g.drawImage(arrowImage, 119 + 2 * ((frameTicks % 8) / 4) - 8, 190, 0);
		g.setClip(50 - 2 * ((frameTicks % 8) / 4), 190, 8, 13);
		g.drawImage(arrowImage, 50 - 2 * ((frameTicks % 8) / 4), 190, 0);
		//clip 状态the end
		g.setClip(0, 0, screenWidth, screenHeight);

	}

	private void drawSettings(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(255, 255, 255);
		g.drawString("游戏设置", screenWidth / 2, 20, Graphics.TOP
				| Graphics.HCENTER);
		// Picks the on or off label from musicOn. updateSettings flips the flag and starts or
		// stops the music.
		String toggle = "";
		if (musicOn)
			toggle = "开";
		else
			toggle = "关";
		g.drawString("音乐" +"  " + toggle, screenWidth / 2,
				screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
		g.drawString("开/关", 2, (screenHeight - 20), Graphics.TOP
				| Graphics.LEFT);
		
		g.drawString("返回", screenWidth - 30, screenHeight - 20, Graphics.TOP
				| Graphics.LEFT);
	}

	//帮助
	private void drawHelp(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(255, 255, 255);
		// helpPage selects between the text page and helpImage. updateTitle loads helpImage when
		// entering HELP and updateHelp releases it on the way out. The left soft key switches
		// pages.
		if (helpPage) {
			g.drawString("帮助", screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);
			g.drawString("怎样才能阻止猫", 4, 24, Graphics.TOP | Graphics.LEFT);
			g.drawString("的掠夺？", 4, 44, Graphics.TOP | Graphics.LEFT);
			g.drawString("合理的运用道具", 4, 64, Graphics.TOP | Graphics.LEFT);
			g.drawString("才是致胜之道……", 4, 84, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 84, Graphics.TOP | Graphics.LEFT);
			
			
			g.drawString("", 4, 100, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 116, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 132, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 148, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 164, Graphics.TOP | Graphics.LEFT);
			g.drawString("", 4, 180, Graphics.TOP | Graphics.LEFT);
			
			g.drawString("返回", screenWidth - 30, screenHeight - 20, Graphics.TOP
					| Graphics.LEFT);
			g.drawString("翻页", 4, screenHeight - 20, Graphics.TOP
					| Graphics.LEFT);
		
		} else {
			g.drawImage(helpImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setColor(255, 255, 255);
			g.drawString("返回", screenWidth - 30, screenHeight - 20, Graphics.TOP
					| Graphics.LEFT);
			g.drawString("翻页", 4, screenHeight - 20, Graphics.TOP
					| Graphics.LEFT);
		}
	}

	/**
	 * A fixed text page. updateAbout returns to the menu on the right soft key.
	 */
	private void drawAbout(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(255, 255, 255);
		g.drawString("关于", screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);
		g.drawString("示例软件开发", 4, 26, Graphics.TOP | Graphics.LEFT);
		g.drawString("工作室", 4, 48, Graphics.TOP | Graphics.LEFT);
		g.drawString("客服电话：", 4, 70, Graphics.TOP | Graphics.LEFT);
		g.drawString("000-00000000", 4, 92, Graphics.TOP | Graphics.LEFT);
		g.drawString("客服E-MAIL：", 4, 116, Graphics.TOP | Graphics.LEFT);
		g.drawString("support@studio.example", 4, 140, Graphics.TOP | Graphics.LEFT);
		g.drawString("", 4, 116, Graphics.TOP | Graphics.LEFT);
		
		g.drawString("返回", screenWidth - 30, screenHeight - 20, Graphics.TOP
				| Graphics.LEFT);
	}
	
	//加载部分
	
	private void drawLoading(Graphics g) {
		// Timeline keyed on frameTicks: 0–29 shows the logo, 30–59 the splash pair, and 60–80 a
		// filling progress bar. updateLoading switches to the menu once frameTicks passes 79.
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (frameTicks < 30)
			g.drawImage(
					logoImage,
					(getWidth() - logoImage.getWidth()) / 2,
					(getHeight() - logoImage.getHeight()) / 2,
					Graphics.TOP | Graphics.LEFT);
		else if (frameTicks < 60) {
			g.drawImage(
					splashImage,
					(getWidth() - splashImage.getWidth()) / 2,
					(getHeight() - splashImage.getHeight()) / 2 + 20,
					Graphics.TOP | Graphics.LEFT);
			g.drawImage(splashImage2, 20, 20, Graphics.TOP | Graphics.LEFT);
		} else if (frameTicks < 60 + 21) {
			g.setColor(0x0000ff);
			g.drawString("载入中...", screenWidth / 2, screenHeight / 2 - 16,
					Graphics.TOP | Graphics.HCENTER);
			g.setColor(0x00ff00); // 绘制进度测外框
			g.drawRect((getWidth() - loadBarImage.getWidth()) / 2,
					(getHeight() - loadBarImage.getHeight()) / 2
							+ loadBarImage.getHeight() + 10,
					loadBarImage.getWidth(), 8);
			g.setColor(0xff0000);
			// The fill width grows with frameTicks. With a 100-pixel bar image and frameTicks 70,
			// the width is 98 * 10 / 20 = 49 pixels; at 80 it reaches the full inner width of 98.
			g.fillRect((getWidth() - loadBarImage.getWidth()) / 2 + 1,
					(getHeight() - loadBarImage.getHeight()) / 2
							+ loadBarImage.getHeight() + 10 + 1,
					(loadBarImage.getWidth() - 2) * (frameTicks - 60) / 20, 6);
		} else {
			// finished loading,clean resource
			logoImage = null;
			splashImage = null;
			splashImage2 = null;
			loadBarImage = null;
			System.gc();
		}
	}

	/**
	 * Draws in back-to-front order: map, depth-sorted sprites, hero, then HUD. The pause case
	 * draws the same frame and adds a banner.
	 */
	public void drawGame(Graphics g) {
		
		if (paused) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			drawMap(g);
			drawSprites(g);
			drawHero(g);
			drawHud(g);
			//暂停状态
			g.setColor(0xffffff);
			g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
			g.setColor(0);
			g.drawString("暂 停 游 戏", screenWidth / 2, screenHeight / 2 - 8, Graphics.TOP | Graphics.HCENTER);
		} else {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			drawMap(g);
			drawSprites(g);
			drawHero(g);
			drawHud(g);
		}
		if (repaintNeeded) {
			repaintNeeded = false;
		}
	}

	/**
	 * Shared by LEVEL_START and LEVEL_START_AGAIN. Loading happens in the update of the same tick,
	 * so this screen stays up while loadLevel works.
	 */
	private void drawLevelStart(Graphics g) {
	
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0xff0000);
		g.drawString("第 " + level + " 关", screenWidth / 2, screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);
		g.drawString("准 备", screenWidth / 2, screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
	
	}

	
	/**
	 * LEVEL_FINISHED draws nothing, so the last frame stays on screen.
	 */
	private void drawBlank(Graphics g) {
		
	}

	/**
	 * Draws only the tiles the offsets bring into view.
	 */
	private void drawMap(Graphics g) {
		
		// The first visible column is -offsetX / 16, and screenWidth / 16 + 1 columns cover a tile
		// cut by the edge. With offsetX -40 and a 176-pixel screen, 12 columns are drawn from
		// column 2, and the first lands at x -8.
		for (int j = -map.offsetY / 16; j < -map.offsetY / 16 + screenHeight / 16 + 1; j++)
			for (int i = -map.offsetX / 16; i < -map.offsetX / 16 + screenWidth / 16 + 1; i++) {
				if (i >= 0 && i < map.width && j >= 0 && j< map.height)
					drawTile(g, i, j);
			}
	}

	/**
	 * Draws the image for a tile value's absolute value. A negative value looks the same as its
	 * positive one, and 0 draws nothing. tileImages slots 1–60 are loaded, and slot 0 is left
	 * empty.
	 */
	private void drawTile(Graphics g, int i, int j) {
		try{
			// Any exception from a bad index is caught and printed together with the tile value,
			// so one bad tile does not end the paint.
			if (map.tiles[i][j] > 0)
				g.drawImage(tileImages[map.tiles[i][j]], 16 * i + map.offsetX, 16 * j + map.offsetY, Graphics.TOP | Graphics.LEFT);
			else if (map.tiles[i][j] < 0)
				g.drawImage(tileImages[-map.tiles[i][j]], 16 * i + map.offsetX, 16 * j + map.offsetY, Graphics.TOP | Graphics.LEFT);
		}catch(Exception ex)
		{
			System.out.println(ex.toString()+"  "+map.tiles[i][j]);
		}		
	}

	/**
	 * Picks the hero image from mode and state. Tools 1–3 use item image pairs (0,1), (2,3) and
	 * (4,5); state 0 gets the first image of the pair. In mode 13 no hero image is drawn.
	 */
	private void drawHero(Graphics g) {
		if (hero.mode == 0) {
			if (hero.state == 0)
				g.drawImage(handImages[2], hero.x, hero.y, Graphics.TOP
						| Graphics.LEFT);
			else if (hero.state == 1 || hero.state == -1) {
				g.drawImage(handImages[0], hero.x, hero.y + 5, Graphics.TOP
						| Graphics.LEFT);
				// The power bar is clipped to hero.timer pixels, so it grows one pixel per held
				// tick up to 31. The clip is reset straight after so later drawing is not cut off.
				g.setClip(hero.x - 5, hero.y + 20, hero.timer, 5);
				g.drawImage(powerImage, hero.x - 5, hero.y + 20,
						Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, screenWidth, screenHeight);
			} else if (hero.state == 2)
				g.drawImage(handImages[1], hero.x, hero.y, Graphics.TOP
						| Graphics.LEFT);
		} else if (hero.mode == 1) {
			if (hero.state == 0)
				g.drawImage(itemImages[0], hero.x, hero.y, Graphics.TOP
						| Graphics.LEFT);
			else
				g.drawImage(itemImages[1], hero.x, hero.y, Graphics.TOP
						| Graphics.LEFT);
		} else if (hero.mode == 2) {
			if (hero.state == 0)
				g.drawImage(itemImages[2], hero.x + 5, hero.y + 13,
						Graphics.TOP | Graphics.LEFT);
			else
				g.drawImage(itemImages[3], hero.x, hero.y, Graphics.TOP
						| Graphics.LEFT);
		} else if (hero.mode == 3) {
			if (hero.state == 0)
				g.drawImage(itemImages[4], hero.x, hero.y, Graphics.TOP
						| Graphics.LEFT);
			else
				g.drawImage(itemImages[5], hero.x, hero.y, Graphics.TOP
						| Graphics.LEFT);
		}
		// checkLevelEnd sets hero.state to LEVEL_GOAL or LEVEL_GAMEOVER.
		if (hero.state == LEVEL_GOAL) {
			g.setColor(0xffffff);
			g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
			g.setColor(0);
			g.drawString("胜利！", screenWidth / 2, screenHeight / 2 - 8,
					Graphics.TOP | Graphics.HCENTER);
		} else if (hero.state == LEVEL_GAMEOVER) {
			g.setColor(0xffffff);
			g.fillRect(0, screenHeight / 2 - 10, screenWidth, 20);
			g.setColor(0);
			g.drawString("失败！", screenWidth / 2, screenHeight / 2 - 8,
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Draws every pool slot by kind and state. Free slots of kind 0 and the hero's kind 1 match no
	 * branch and draw nothing here.
	 */
	private void drawSprites(Graphics g) {
		
		// A bubble sort in place by lastY, so sprites whose lastY is lower on screen are drawn
		// later and overlap those behind them. Moving sprites set lastY to y + 20, and map objects
		// set it to their cell's top edge.
		for (int i = 0; i < sprites.length - 2; i++)
			for (int j = 0; j < sprites.length - 1; j++)
				if (sprites[j].lastY > sprites[j + 1].lastY) {
					Sprite tmp = sprites[j];
					sprites[j] = sprites[j + 1];
					sprites[j + 1] = tmp;
				}

		for (int i = 0; i < sprites.length; i++) {
			Sprite xSprite = sprites[i];
			// stage 0–2 picks the tree image as hits accumulate. state 1 is a shake that moves the
			// tree one pixel left or right on alternate frames.
			if (xSprite.kind == 30) {
				switch (xSprite.state) {
				case 0: // 普通状态
					g.drawImage(treeImages[xSprite.stage], xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
					break;
				case 1: // 树晃动
					if ((frameTicks % 2) == 0)
						g.drawImage(treeImages[xSprite.stage], xSprite.x - 1,
								xSprite.y, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(treeImages[xSprite.stage], xSprite.x + 1,
								xSprite.y, Graphics.TOP | Graphics.LEFT);
					break;
				}
				
			} else if (xSprite.kind == 35) {
				// Only fish in state 1, lying on the ground, are drawn. Each fish flashes
				// fishImages[1] on ticks where its timer is a multiple of 25; timers start 10
				// apart, so the flashes are staggered. The image is drawn 8 pixels up and left of
				// the fish's 1×1 hit point.
				if (xSprite.state == 1) {
									if (xSprite.timer % 25 == 0)
						g.drawImage(fishImages[1], xSprite.x - 8, xSprite.y - 8, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(fishImages[0], xSprite.x - 8, xSprite.y - 8, Graphics.TOP | Graphics.LEFT);
				}
			} else if (xSprite.kind == 17) {
				g.drawImage(tileImages[17], xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
			} else if (xSprite.kind == 18) { // draw house
				
				if (xSprite.state == 1) {
					if ((frameTicks % 2) == 0)
						g.drawImage(houseImages[xSprite.stage], xSprite.x - 1,
								xSprite.y, Graphics.TOP | Graphics.LEFT);
					else
						g.drawImage(houseImages[xSprite.stage], xSprite.x + 1,
								xSprite.y, Graphics.TOP | Graphics.LEFT);

				} else if (xSprite.state == 0) {
					g.drawImage(houseImages[xSprite.stage], xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
				}
			} else if (xSprite.kind == 2) {
				// Poses follow a clock face set by updateSprites: 12 is up, 3 right, 6 down and 9
				// left, with 1, 4, 7 and 10 for the diagonals. Each pose maps to a two-frame pair
				// that alternates every 4 ticks. For example, pose 4 uses frames 10 and 11.
				if (xSprite.state == CAT_GOTARGET) { // move to target
					switch (xSprite.pose) {
					case 1:
					case 2:
						g.drawImage(catImages[0][6 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 3:
						g.drawImage(catImages[0][8 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 4:
					case 5:
						g.drawImage(catImages[0][10 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 6:
						g.drawImage(catImages[0][12 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 7:
					case 8:
						g.drawImage(catImages[0][14 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 9:
						g.drawImage(catImages[0][0 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 10:
					case 11:
						g.drawImage(catImages[0][2 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 12:
						g.drawImage(catImages[0][4 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					}// switch
				} else if (xSprite.state == CAT_WAITING_BITE) { // standing at target
					g.drawImage(catImages[0][20],
							xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
				} else if (xSprite.state == CAT_GOHOME) { // carrying target home
					// Same pose table as walking, but taken from set 1, the images drawn while a
					// fish is carried.
					switch (xSprite.pose) {
					case 1:
					case 2:
						g.drawImage(catImages[1][6 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 3:
						g.drawImage(catImages[1][8 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 4:
					case 5:
						g.drawImage(catImages[1][10 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 6:
						g.drawImage(catImages[1][12 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 7:
					case 8:
						g.drawImage(catImages[1][14 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 9:
						g.drawImage(catImages[1][0 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 10:
					case 11:
						g.drawImage(catImages[1][2 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 12:
						g.drawImage(catImages[1][4 + (frameTicks % 8) / 4],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					}// switch
				} else if (xSprite.state == CAT_HERO_HIT) { // lightly hit
					// A lightly hit cat is frozen on the first frame of its walking pair.
					switch (xSprite.pose) {
					case 1:
					case 2:
						g.drawImage(catImages[0][6], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						break;
					case 3:
						g.drawImage(catImages[0][8], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						
						break;
					case 4:
					case 5:
						g.drawImage(catImages[0][10], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						
						break;
					case 6:
						g.drawImage(catImages[0][12], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						break;
					case 7:
					case 8:
						g.drawImage(catImages[0][14], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						break;
					case 9:
						g.drawImage(catImages[0][0], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						
						break;
					case 10:
					case 11:	
						g.drawImage(catImages[0][2], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						break;
					case 12:
						g.drawImage(catImages[0][4], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						break;
					}
					
				} else if (xSprite.state == 4) { // stunned
					// Stunned cats alternate frames 16 and 17.
					g.drawImage(catImages[0][16 + (frameTicks % 8) / 4],
							xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
				} else if (xSprite.state == 6) { // running home
					// Running home uses the walking pairs at double speed, changing every 2 ticks
					// instead of 4.
					switch (xSprite.pose) {
					case 1:
					case 2:
						g.drawImage(catImages[0][6 + (frameTicks % 4) / 2],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 3:
						g.drawImage(catImages[0][8 + (frameTicks % 4) / 2],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 4:
					case 5:
						g.drawImage(catImages[0][10 + (frameTicks % 4) / 2],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 6:
						g.drawImage(catImages[0][12 + (frameTicks % 4) / 2],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 7:
					case 8:
						g.drawImage(catImages[0][14 + (frameTicks % 4) / 2],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 9:
						g.drawImage(catImages[0][0 + (frameTicks % 4) / 2],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 10:
					case 11:
						g.drawImage(catImages[0][2 + (frameTicks % 4) / 2],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					case 12:
						g.drawImage(catImages[0][4 + (frameTicks % 4) / 2],
								xSprite.x, xSprite.y, Graphics.TOP
										| Graphics.LEFT);
						break;
					}// switch
		
				} else if (xSprite.state == CAT_DIE) { // knocked away
					// A knocked-away cat cycles frames 21–24, one per tick.
					g.drawImage(catImages[0][21 + (frameTicks % 4)],  xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
				
				} else if (xSprite.state == CAT_SPELLED) { 
					g.drawImage(catImages[0][25],xSprite.x,xSprite.y,Graphics.TOP | Graphics.LEFT);
						
				} else if (xSprite.state == CAT_HERO_HIT_ME){
					// stage holds the step of the tool-1 hit: frame 19 first, then frame 18 for
					// the second pause and the flight.
					if (xSprite.stage == 0){
						g.drawImage(catImages[0][19],xSprite.x,xSprite.y,Graphics.TOP | Graphics.LEFT);
					}else if (xSprite.stage == 1){
						g.drawImage(catImages[0][18],xSprite.x,xSprite.y,Graphics.TOP | Graphics.LEFT);
			
					}else if (xSprite.stage == 2){
						g.drawImage(catImages[0][18],xSprite.x,xSprite.y,Graphics.TOP | Graphics.LEFT);
						
					}	
				}
			} else if (xSprite.kind == 36) {
				// Dog
				// state == 9, normal state
				
				if (xSprite.state == 9) {	

					// Dog pose 0 faces down, 1 up, 2 right and 3 left, as updateSprites sets them
					// from where the target cat is. The idle image is the first frame of that
					// direction's pair.
					switch (xSprite.pose) {
					case 0:
						g.drawImage(dogImages[4], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						break;
					case 1:
						g.drawImage(dogImages[0], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
						g.drawImage(dogImages[2], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						break;
					case 3:
						g.drawImage(dogImages[6], xSprite.x, xSprite.y,
								Graphics.TOP | Graphics.LEFT);
						break;
					}
				} else if (xSprite.state == 10) { // dog catch cat
					// A resting dog alternates images 10 and 11 every 4 ticks.
					g.drawImage(dogImages[10 + (frameTicks % 8)/4], xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
				} else if (xSprite.state == 3) { 
					// dog run
					switch (xSprite.pose) {
					case 0:
						// A running dog alternates the direction pair every 2 ticks.
						g.drawImage(dogImages[4 + (frameTicks % 4)/2], xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
						break;
					case 1:
						g.drawImage(dogImages[0 + (frameTicks % 4)/2], xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
						break;
					case 2:
						g.drawImage(dogImages[2 + (frameTicks % 4)/2], xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
						break;
					case 3:
						g.drawImage(dogImages[6 + (frameTicks % 4)/2], xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
						break;
					}
				} else if (xSprite.state == 4) { // dog stunned
					g.drawImage(dogImages[8 + (frameTicks % 2)], xSprite.x,
							xSprite.y, Graphics.TOP | Graphics.LEFT);
				}
				
			

			
			} else if (xSprite.kind == 24) {
				// Hill
				g.drawImage(hillImage, xSprite.x, xSprite.y, Graphics.TOP | Graphics.LEFT);
			} else if (xSprite.kind >= 101 && xSprite.kind <= 106) {
				// Items 101–103 use the same images the hero shows while holding tools 1–3. Items
				// 104–106 add score when picked up.
				switch (xSprite.kind) {
				case 101:
					g.drawImage(itemImages[0], xSprite.x, xSprite.y,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 102:
					g.drawImage(itemImages[2], xSprite.x, xSprite.y,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 103:
					g.drawImage(itemImages[4], xSprite.x, xSprite.y,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 104: // 200
					g.drawImage(itemImages[6], xSprite.x, xSprite.y,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 105: // 100
					g.drawImage(itemImages[7], xSprite.x, xSprite.y,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 106: // 50
					g.drawImage(itemImages[8], xSprite.x, xSprite.y,
							Graphics.TOP | Graphics.LEFT);
					break;
				}
			}
		}
	}
	
	// HUD
	private void drawHud(Graphics g) {
		// Elapsed time is derived here, during paint, as one unit per 20 updates. For example,
		// elapsedTicks 250 gives startTick 12.
		startTick = (elapsedTicks / 20);
		// Three tool slots sit at x 20, 70 and 120. Outside mode 0, the slot matching hero.pose
		// blinks, shown for 4 ticks and hidden for 4. A pose outside 1–3 draws no slot at all.
		if (hero.mode == 0) {
			g.drawImage(statusImage, 20, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
			g.drawImage(statusImage, 70, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
			g.drawImage(statusImage, 120, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
		} else {
			// blink the selected item slot
			switch (hero.pose) {
			case 1:
				if ((frameTicks % 8) / 4 == 0)
					g.drawImage(statusImage, 20, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
				g.drawImage(statusImage, 70, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
				g.drawImage(statusImage, 120, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
				break;
			case 2:
				g.drawImage(statusImage, 20, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
				if ((frameTicks % 8) / 4 == 0)
					g.drawImage(statusImage, 70, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
				g.drawImage(statusImage, 120, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
				break;
			case 3:
				g.drawImage(statusImage, 20, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
				g.drawImage(statusImage, 70, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
				if ((frameTicks % 8) / 4 == 0)
					g.drawImage(statusImage, 120, screenHeight - 26, Graphics.TOP | Graphics.LEFT);
				break;
			}
		}
		// Item counts
		g.setColor(0x0000ff);
		g.drawImage(itemImages[0], 23, screenHeight - 26 + 3, Graphics.TOP | Graphics.LEFT);
		g.drawString("x", 46, screenHeight - 26 + 3, Graphics.TOP | Graphics.LEFT);
		// Each count selects a digit image directly, so count 3 draws numberImages[3].
		g.drawImage(numberImages[itemCounts[0]], 54, screenHeight - 26 + 6, Graphics.TOP | Graphics.LEFT);
		g.drawImage(itemImages[2], 73, screenHeight - 26 + 3, Graphics.TOP | Graphics.LEFT);
		g.drawString("x", 96, screenHeight - 26 + 3, Graphics.TOP | Graphics.LEFT);
		g.drawImage(numberImages[itemCounts[1]], 104, screenHeight - 26 + 6, Graphics.TOP | Graphics.LEFT);
		g.drawImage(itemImages[4], 123, screenHeight - 26 + 3, Graphics.TOP | Graphics.LEFT);
		g.drawString("x", 146, screenHeight - 26 + 3, Graphics.TOP | Graphics.LEFT);
		g.drawImage(numberImages[itemCounts[2]], 154, screenHeight - 26 + 6, Graphics.TOP | Graphics.LEFT);

		// Time
		if (timeLimit - startTick >= 0) {
			g.drawImage(numberImages[12], 32, 0, Graphics.TOP| Graphics.LEFT);
			// Remaining time r is shown as mm:ss: r / 600, then r / 60 % 10, the separator image
			// 11, then r / 10 % 6 and r % 10. For r = 125 the digits are 0, 2, 0, 5, giving 02:05.
			// Nothing is drawn once r goes below zero.
			g.drawImage(numberImages[(timeLimit - startTick) / 600], 60, 2, Graphics.TOP | Graphics.LEFT);
			g.drawImage(numberImages[(timeLimit - startTick) / 60 % 10], 67, 2, Graphics.TOP | Graphics.LEFT);
			g.drawImage(numberImages[11], 75, 2, Graphics.TOP | Graphics.LEFT);
			g.drawImage(numberImages[(timeLimit - startTick) / 10 % 6], 80, 2, Graphics.TOP | Graphics.LEFT);
			g.drawImage(numberImages[(timeLimit - startTick) % 10], 87, 2, Graphics.TOP | Graphics.LEFT);
		}
		// Score
		g.drawImage(numberImages[score / 100000 % 10], 120, 2, Graphics.TOP | Graphics.LEFT);
		// Six digits taken by division and % 10, so only the last six digits of a larger score
		// show.
		g.drawImage(numberImages[score / 10000 % 10], 128, 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(numberImages[score / 1000 % 10], 136, 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(numberImages[score / 100 % 10], 144, 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(numberImages[score / 10 % 10], 152, 2, Graphics.TOP | Graphics.LEFT);
		g.drawImage(numberImages[score % 10], 160, 2, Graphics.TOP | Graphics.LEFT);

	}

	
	/**
	 * LOAD_LEVEL lasts one tick and draws nothing.
	 */
	public void drawPlaceholder(Graphics g) {
		
	}

	/**
	 * White screen with resultImage centred when it is loaded, and a prompt for the left soft key,
	 * which updateWin handles.
	 */
	public void drawWin(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (resultImage != null)
			g.drawImage(resultImage, screenWidth / 2 - resultImage.getWidth() / 2, 40, 0);
		g.setColor(0xff0000);
		g.drawString("恭喜您过关了!", screenWidth / 2, screenHeight / 2 + 20,Graphics.TOP | Graphics.HCENTER);
		g.drawString("按左软键继续!", screenWidth / 2, screenHeight / 2 + 40,Graphics.TOP | Graphics.HCENTER);
		
	}

	public void drawLose(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (resultImage != null)
			g.drawImage(resultImage, screenWidth / 2 - resultImage.getWidth() / 2, 40, 0);
		g.setColor(0xff0000);
		g.drawString("你失败了!", screenWidth / 2, screenHeight / 2 + 20,Graphics.TOP | Graphics.HCENTER);
		g.drawString("按左软键继续!", screenWidth / 2, screenHeight / 2 + 40,Graphics.TOP | Graphics.HCENTER);
		

	}
	
	//更新
	public void updateFrame() {
		// Runs the update paired with each state drawn by paint. A new game passes through
		// LOAD_LEVEL (startLevel), then LEVEL_START (loadLevel), then RUNNING, each step one tick
		// apart, with a paint between them.
		if (state == MENU) {
			updateTitle();
		} else if (state == SETTINGS) {
			updateSettings();
		} else if (state == HELP) {
			updateHelp();
		} else if (state == ABOUT) {
			updateAbout();
		} else if (state == RUNNING) {
			updateGame();
		} else if (state == LOGO) {
			updateLoading();
		} else if (state == LEVEL_START) {
			loadLevel();
		} else if (state == LEVEL_FINISHED) {
			
			updateNone();
		} else if (state == RANKING) {
			// The right soft key returns to the menu.
			updateRanking();
		} else if (state == LOAD_LEVEL) {
			startLevel();
		} else if (state == LEVEL_GOAL) {
			updateWin();
		} else if (state == LEVEL_GAMEOVER) {
			updateLose();
		} else if (state == LEVEL_START_AGAIN) {
			loadLevelAgain();
		}
	}

	//从新游戏
	private void newGame() {
		// Resets everything one game carries. scoreIndex -1 makes the next insertScore claim a new
		// ranking place instead of replacing an earlier one.
		level = 1;
		catCount = 5;
		elapsedTicks = 0;
		startTick = 0;
		score = 0;
		scoreIndex = -1;
		combo = 0;
		fishTotal = 0;
		warmupTicks = 0;
		attackHeld = false;
		storyMode = false;
		storyDone = false;
		// Creates 80 fresh Sprite objects. All later spawning only reuses these slots, so at most
		// 80 objects can exist at once.
		sprites = new Sprite[80];
		fishSprites = new Sprite[5];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = new Sprite();
		}
		// Level 1's map is loaded and populated here. loadLevel loads the map again, clears the
		// pool and reruns initLevel on the LEVEL_START tick, so the level built here is replaced
		// then.
		map = new TileMap(level + ".map");
		clearSprites();
		initLevel();	
	}
	//更新标题
	private void updateTitle() {
		// Fire and the left soft key both select, and both are cleared so one press selects once.
		if (softLeftHeld || fireHeld) {
			softLeftHeld = false;
			fireHeld = false;
			//选择游戏
			if(hasExtraMenu)
			{
			// With the extra entry, every index is one higher than in the plain menu, and index 0
			// resumes the game as it was left.
			switch (menuIndex) {
			case 0:
				// Resumes without reloading or unpausing. paused keeps whatever value it had when
				// the player left.
				state=RUNNING;
				break;
			case 1:
				newGame();
				state = LOAD_LEVEL;
				transitionTimer = -10;
				paused = false;
				break;
			case 2:
				// Help form
				try {
					// The help image is loaded only when help is opened, and updateHelp sets it to
					// null on leaving. A load failure is printed and the help screen then has no
					// image.
					helpImage = Image.createImage("/help.png");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				state = HELP;
				
				break;
			case 3:// about
				state = ABOUT;
				break;
			case 4:// settings
				state = SETTINGS;
				break;
			case 5://ranking
				state = RANKING;
				savedScore=scores[0];
				break;
			case 6:// exit
				if (musicOn)
					stopMusic();
				// Ends run's loop after this tick, and run then destroys the MIDlet.
				running = false;
				break;
			
			}//end switch
			}
			else
			{	
			switch (menuIndex) {
			case 0:
				newGame();
				state = LOAD_LEVEL;
				transitionTimer = -10;
				paused = false;
				break;
			case 1:
				// Help form
				try {
					helpImage = Image.createImage("/help.png");
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				state = HELP;
				
				break;
			case 2:// about
				state = ABOUT;
				break;
			case 3:// settings
				state = SETTINGS;
				break;
			case 4://排行榜
				
				state = RANKING;
				savedScore=scores[0];
				break;
			case 5:// exit
				if (musicOn)
					stopMusic();
				running = false;
				break;
			
			}//end switch

		}}
		//左右键
		else if (leftHeld) {
			leftHeld = false;
			if(hasExtraMenu)
			{
			menuIndex--;
			// Steps back and wraps. From 0, the value -1 + 7 = 6, and 6 % 7 = 6, which is the last
			// entry. The +7 keeps the % from seeing a negative number.
			menuIndex = (menuIndex + 7) % 7;
			}
			else
			{
			menuIndex--;
			menuIndex = (menuIndex + 6) % 6;
			}
		} else if (rightHeld) {
			rightHeld = false;
			if(hasExtraMenu)
			{
			menuIndex++;
			menuIndex = (menuIndex + 7) % 7;
			}
			else
			{
			menuIndex++;
			menuIndex = (menuIndex + 6) % 6;
			}
		}
	}

	/**
	 * Fire or the left soft key toggles music and starts track 0 or stops playback at once. The
	 * right soft key goes back to the menu.
	 */
	private void updateSettings() {
		if (softLeftHeld || fireHeld) {
			softLeftHeld = false;
			fireHeld = false;
			musicOn = !musicOn;
			if (musicOn)
				playMusic(0, true);
			else
				stopMusic();
		} else if (softRightHeld) {
			softRightHeld = false;
			state = MENU;
		}
	}

	/**
	 * Leaving resets helpPage, so help always opens on the image page, and releases helpImage.
	 */
	private void updateHelp() {
		if (softRightHeld) {
			softRightHeld = false;
			helpPage=false;
			helpImage = null;
			state = MENU;
		
		} else if (softLeftHeld) {
			softLeftHeld = false;
			helpPage = !helpPage;
		}
	}

	private void updateAbout() {
		if (softRightHeld) {
			softRightHeld = false;
			state = MENU;
		}
	}

	/**
	 * After the 80-tick loading timeline, music is switched on if it is off and track 0 starts,
	 * before the menu appears.
	 */
	private void updateLoading() {
		if (frameTicks > 79) {
			// finished,goto main menu
			if (!musicOn) {
				musicOn = !musicOn;
				playMusic(0, true);
			}
			//title menu
			state = MENU;		
		}
	}

	//游戏更新
	public void updateGame() {
		// The right soft key toggles pause. The left soft key records the score, turns on the
		// menu's resume entry and goes to the menu.
		if (softRightHeld) {
			softRightHeld = false;
			paused = !paused;
		} else if (softLeftHeld) {
			softLeftHeld = false;
			hasExtraMenu=true;
			insertScore();
			state = MENU;
		}

		// When paused, nothing in play advances, including elapsedTicks, so the timer stops too.
		if (paused) {
			return;
		}
		// The hero acts before the sprites move, and the level-end check runs last, so it sees
		// this tick's results.
		elapsedTicks++;
		updateHero();
		updateSprites();
		checkLevelEnd();
		// Every 500 updates an extra cat arrives. nextInt() % 12 lies in -11..11; adding 1 and
		// taking abs gives 0..12. For example, -5 becomes -4, then 4, a bottom-right spawn.
		if (elapsedTicks % 500 == 0) {
			// spawn Cat
			spawnCat(Math.abs(random.nextInt() % 12 + 1));
		}
	}

	private void updateHero() {
		// In story mode fire only advances storyLine once storyDone is set. Going past the last
		// line leaves story mode. Nothing else in the hero moves.
		if (storyMode) {
			if (storyMode && storyDone && fireHeld) {
				fireHeld = false;
				//story
				storyLine++;
				if (storyLine >= storyLines.length) {
					storyMode = false;
					storyDone = false;
					storyLine = 0;
				}
			}
			return;
		}
		// Mode 13 is tool selection. There, left, right and fire pick a slot instead of moving or
		// attacking.
		if (hero.mode != 13) {
			// Moves 3 pixels a tick. Up takes priority over down and left over right, and the two
			// axes combine into diagonal moves.
			if (upHeld)
				hero.y -= 3;
			else if (downHeld)
				hero.y += 3;
			if (leftHeld)
				hero.x -= 3;
			else if (rightHeld)
				hero.x += 3;
			// attack released
			if (hero.state == 2) {

				// A bare-hand release is resolved on the tick after fire was let go. Its strength
				// is hero.timer, the number of ticks fire was held, capped at 31. The hit applies
				// to every overlapping sprite.
				for (int i = 0; i < sprites.length; i++) {
					Sprite xSprite = sprites[i];
					if (collides(hero, xSprite)) {

						// Cat thresholds: 25 or more knocks the cat away for 20 points, 8–24 stuns
						// it for 10, and less is a light hit worth 5. A cat already being knocked
						// away is skipped.
						if (xSprite.kind == 2) {// hit cat
							if (xSprite.state == CAT_DIE) {
								continue;
							} else if (hero.timer >= 25) { // knock cat away
								// A cat that is biting or carrying a fish drops it where the cat
								// stands. The fish goes back to state 1 so it is drawn again and
								// can be grabbed.
								if (xSprite.state == CAT_GOHOME || xSprite.state == CAT_WAITING_BITE ){
									// drop the target where the cat is
									xSprite.target.state = 1;
									xSprite.target.x = xSprite.x;
									xSprite.target.y = xSprite.y;
									xSprite.target.lastX = xSprite.x;
									xSprite.target.lastY = xSprite.y;
								}
								// The horizontal gap becomes the cat's x speed while knocked away.
								// With the hero at x 100 and the cat at x 90, the cat moves 10
								// pixels right each tick.
								xSprite.speed = hero.x - xSprite.x;				
								xSprite.state = CAT_DIE;
								score = score + 20;						

							} else if (hero.timer >= 8) { // stun cat
								if (xSprite.state == CAT_GOHOME || xSprite.state == CAT_WAITING_BITE ){
									xSprite.target.state = 1;
									xSprite.target.x = xSprite.x;
									xSprite.target.y = xSprite.y;
									xSprite.target.lastX = xSprite.x;
									xSprite.target.lastY = xSprite.y;
								}
								// Stunning leaves the cat in place for 100 ticks; see
								// updateSprites.
								if (xSprite.state != 4) {
									xSprite.state = 4;
								}
								score = score + 10;						
							} else {
								// Hit cat 
								if (xSprite.state != CAT_HERO_HIT) {
									
									// The cat's current state is saved in counter, and
									// updateSprites restores it after the 5-tick pause. The guard
									// stops repeated light hits from saving CAT_HERO_HIT itself.
									xSprite.counter = xSprite.state;
									xSprite.state = CAT_HERO_HIT;
									score = score + 5;
									
								}
							}
						} else if (xSprite.kind == 30) {
												
							// Only a hit held 20 ticks or more shakes a tree. The state 1 guard
							// lets one hit count per shake, until updateSprites ends the shake
							// after about 10 ticks.
							if (hero.timer >= 20) {// tree波动
								if (xSprite.state != 1) {
									xSprite.state = 1;
									if (xSprite.stage != 2) {
										// abs(nextInt() % 7) gives 0–6. 0 drops nothing, and 1–6
										// drops item kind 101–106 at the tree's position.
										int itemN = Math.abs(random.nextInt() % 7);
										if (itemN != 0)
											spawnItem(itemN + 100, xSprite.x,
													xSprite.y);
									}
									// mode counts strong hits. On the fourth, stage rises by one
									// and mode resets, so a tree reaches stage 2 after eight
									// strong hits. From then on it drops no items.
									xSprite.mode++;
									if (xSprite.mode > 3) {
										xSprite.stage++;
										xSprite.mode = 0;
										if (xSprite.stage >= 2) {
											xSprite.stage = 2;
										}
									}
								}
							}
						
						} else if (xSprite.kind == 36) {// dog

							// More than 25 stuns a dog and drops its target. A weaker hit only
							// wakes a resting dog (state 10) back to idle.
							if (hero.timer > 25) {
								//hit dog 
							
								if (xSprite.state != 4) {
									xSprite.state = 4;
									xSprite.target = null;
								}
							} else {
								if (xSprite.state == 10)
									xSprite.state = 9;
							}
							
						} else if (xSprite.kind == 18) {
							
							// hit house
							
							if (hero.timer >= 20) {// 波动
								
								// Same shake, drop and hit count as trees. A house's stage stops
								// at 1, so its stage != 2 test keeps letting it drop items.
								if (xSprite.state != 1) {
									xSprite.state = 1;								
									if (xSprite.stage != 2) {
										int itemN = Math.abs(random.nextInt() % 7);
										if (itemN != 0)
											spawnItem(itemN + 100, xSprite.x,xSprite.y);
									}
									xSprite.mode++;
									if (xSprite.mode > 3) {
										xSprite.stage++;
										xSprite.mode = 0;
										if (xSprite.stage >= 1) {
											xSprite.stage = 1;
										}
									}
								}
							}
						}
					}
				}
				// After the release is resolved, the charge is emptied and the hero goes back to
				// idle.
				hero.timer = 0;
				hero.state = 0;
			} 
			// attack pressed: pick up items
			else if (hero.state == 1) {
				// Pickup happens only bare-handed, on the first held frame. Setting kind to 0
				// frees the item's slot. A tool count stops at 12, the most drawHud can show.
				if (hero.mode == 0) {
					for (int i = 0; i < sprites.length; i++) {
						Sprite xSprite = sprites[i];
						if (collides(hero, xSprite)&& xSprite.kind > 100 && xSprite.kind < 110) {
	
							switch (xSprite.kind) {
							case 101:
								if (itemCounts[0] < 12)
									itemCounts[0]++;
							
								break;
							case 102:
								if (itemCounts[1] < 12)
									itemCounts[1]++;
							
								break;
							case 103:
								if (itemCounts[2] < 12)
									itemCounts[2]++;
								
								break;
							case 104: // 200
								score = score + 200;
								
								break;
							case 105: // 100
								score = score + 100;
								
								break;
							case 106: // 50
								score = score + 50;
								
								break;
							}
							xSprite.kind = 0;
						}
					}
				}
				// The first held frame moves to state -1. For a tool holder, state -1 is where the
				// tool takes effect.
				hero.state = -1;
			} else if (hero.state == -1) {
				// Tools act once per press. After acting the state goes to 0, and because
				// attackHeld is still true, holding fire does not set state 1 again.
				if (hero.mode != 0) {
					for (int i = 0; i < sprites.length; i++) {
						Sprite xSprite = sprites[i];
						if (collides(hero, xSprite)) {
							
							if (hero.mode == 1) { // attack with item 1
								if (xSprite.kind == 2) {
									if (xSprite.state == CAT_WAITING_BITE || xSprite.state == CAT_GOHOME ){
										xSprite.target.state = 1;
										xSprite.target.x = xSprite.x;
										xSprite.target.y = xSprite.y;
										xSprite.target.lastX = xSprite.x;
										xSprite.target.lastY = xSprite.y;
									}
									if (xSprite.state != CAT_HERO_HIT_ME) {
										xSprite.state = CAT_HERO_HIT_ME;
									}
									// The cat flies off using this gap. It is made 4 when the hero
									// is level with the cat, so the cat still moves.
									xSprite.speed = hero.x - xSprite.x;
									if (xSprite.speed == 0)
										xSprite.speed = 4;
									score = score + 20;
								}
							} else if (hero.mode == 2) { // attack with item 2
								if (xSprite.kind == 2) {
									if (xSprite.state == CAT_WAITING_BITE || xSprite.state == CAT_GOHOME ){
										xSprite.target.state = 1;
										xSprite.target.x = xSprite.x;
										xSprite.target.y = xSprite.y;
										xSprite.target.lastX = xSprite.x;
										xSprite.target.lastY = xSprite.y;
									}
									xSprite.speed = hero.x - xSprite.x;
									// A tool-2 hit freezes the cat for 4 ticks, after which it
									// runs home empty-handed.
									if (xSprite.state != CAT_SPELLED) {
										xSprite.state = CAT_SPELLED;
									}
									score = score + 20;
								}
							} else if (hero.mode == 3) { // attack with item 3
								if (xSprite.kind == 2) {
									if (xSprite.state == CAT_WAITING_BITE || xSprite.state == CAT_GOHOME ){
										xSprite.target.state = 1;
										xSprite.target.x = xSprite.x;
										xSprite.target.y = xSprite.y;
										xSprite.target.lastX = xSprite.x;
										xSprite.target.lastY = xSprite.y;
									}
									// A tool-3 hit stuns, exactly as a medium bare-hand hit does.
									if (xSprite.state != 4) {
										xSprite.state = 4;
									}
									score = score + 20;
								}
							}
						}
					}
					// counter counts uses of the current tool. The use that takes it past 10 puts
					// the hero back to bare hands. Entering selection resets it.
					hero.counter++;
					if (hero.counter > 10) {
						hero.state = 0;
						hero.mode = 0;
						hero.counter = 0;
					}
					hero.state = 0;
					hero.timer = 0;
				}
			} else if (hero.state == LEVEL_GAMEOVER) {
				// After a loss, fire or the left soft key records the score and returns to a menu
				// without the resume entry.
				if (fireHeld || softLeftHeld) {
					fireHeld = false;
					softLeftHeld = false;
					insertScore();
					state = MENU;
					hasExtraMenu=false;		
					menuIndex = 0;
				}
			} else if (hero.state == LEVEL_GOAL) {
				if (fireHeld || softLeftHeld) {
					fireHeld = false;
					softLeftHeld = false;
					// After a win, levels below 14 reset the timer and go on through LEVEL_START.
					// A win on level 14 records the score and ends the game.
					if (level < 14) {
						startTick = 0;
						elapsedTicks = 0;
						level++;
						state = LEVEL_START;
					
					}else{
						insertScore();
						state = MENU;
						hasExtraMenu=false;
						menuIndex = 0;
					}
				}
			}

			// attackHeld remembers whether fire was down on the previous tick. Its change from
			// false to true marks a press, and from true to false a release.
			if (fireHeld) {
				if (attackHeld == false) {			
					hero.state = 1;
				}
				attackHeld = true;
			
				hero.timer++;
				// The charge caps at 31, which is also the widest the power bar can be clipped.
				if (hero.timer > 31)
					hero.timer = 31;
			} else if (attackHeld){
						
				// Only bare hands turn a release into an attack. A tool already acted on the
				// press.
				attackHeld = false;
				if (hero.mode == 0) {
					hero.state = 2;
				}
			}

			// The zero key opens tool selection on slot 1. counter is reset, so the next tool
			// starts with a full set of uses.
			if (zeroKeyHeld) {
				zeroKeyHeld = false;
				hero.mode = 13;
				hero.pose = 1;
				hero.counter = 0;
			} 
			} else if (hero.mode == 13) {
			
			// Left and right step through slots 1–3 and wrap around. Each press is cleared, so one
			// press moves one slot.
			if (leftHeld) {
				leftHeld = false;
				hero.pose--;
				if (hero.pose < 1)
					hero.pose = 3;
			} else if (rightHeld) {
				rightHeld = false;
				hero.pose++;
				if (hero.pose > 3)
					hero.pose = 1;
			} else if (fireHeld) {
				fireHeld = false;
				// Equips only if a tool of that kind is left, and uses one up. pose goes to 0,
				// which stops the HUD blinking.
				if (itemCounts[hero.pose - 1] > 0) {
					hero.mode = hero.pose;
					itemCounts[hero.pose - 1]--;
					hero.pose = 0;
				}
			} 
				else if (zeroKeyHeld) {
				// The zero key again leaves selection with bare hands.
				zeroKeyHeld = false;
				hero.mode = 0;
				hero.pose = 0;
			}
		}
	}
	
	private void updateSprites() {
		// Once the level is won or lost, every sprite stops where it is.
		if (hero.state == LEVEL_GOAL || hero.state == LEVEL_GAMEOVER)
			return;
		for (int i = 0; i < sprites.length; i++) {
			Sprite xSprite = sprites[i];
			//update sprite
			if (xSprite.kind == 30) {
				//树
				if (xSprite.state == 1) {
					// A shake lasts 11 updates, then the tree settles and can be shaken again.
					xSprite.timer++;
					if (xSprite.timer > 10) {
						xSprite.state = 0;
						xSprite.timer = 0;
					}
				}
			} 
			else if (xSprite.kind == 17) {
				
			} 
			else if (xSprite.kind == 35) {
				//鱼
				xSprite.timer++;
				// The fish timer cycles 0–100 and drives the flash in drawSprites.
				if (xSprite.timer > 100)
					xSprite.timer = 0;
				
			} else if (xSprite.kind == 2) {//猫		
				// Walks one pixel a tick on each axis toward the target fish. pose follows the
				// clock-face scheme used by drawSprites.
				if (xSprite.state == CAT_GOTARGET) {//向目标移动
					if (xSprite.x < xSprite.target.x) {
						xSprite.x += xSprite.speed;
						xSprite.pose = 3;
					} else if (xSprite.x > xSprite.target.x) {
						xSprite.x -= xSprite.speed;
						xSprite.pose = 9;
					}
					if (xSprite.y < xSprite.target.y) {
						xSprite.y += xSprite.speed;
						xSprite.pose = 6;
					} else if (xSprite.y > xSprite.target.y) {
						xSprite.y -= xSprite.speed;
						xSprite.pose = 12;
					}
					// The diagonal tests run after the move and override the single-axis pose.
					// Moving right and down gives pose 3, then 6, then finally 4.
					if (xSprite.x > xSprite.target.x
							&& xSprite.y > xSprite.target.y)
						xSprite.pose = 10;
					else if (xSprite.x > xSprite.target.x
							&& xSprite.y < xSprite.target.y)
						xSprite.pose = 7;
					else if (xSprite.x < xSprite.target.x
							&& xSprite.y > xSprite.target.y)
						xSprite.pose = 1;
					else if (xSprite.x < xSprite.target.x
							&& xSprite.y < xSprite.target.y)
						xSprite.pose = 4;
					// lastY is the cat's feet line, y + 20, used by the depth sort.
					xSprite.lastX = xSprite.x;
					xSprite.lastY = xSprite.y + 20;
					// On reaching the fish, the cat stops and the fish goes to state 2, which
					// hides it.
					if (collides(xSprite, xSprite.target)) {
						xSprite.state = CAT_WAITING_BITE;
						xSprite.target.state = 2;
					}

				} else if (xSprite.state == CAT_WAITING_BITE) {
					// The cat bites for 21 updates, then carries the fish home. The fish's state
					// is set to the CAT_GOHOME value.
					xSprite.timer++;
					if (xSprite.timer > 20) {
						xSprite.timer = 0;
						xSprite.state = CAT_GOHOME;
						xSprite.target.state = CAT_GOHOME;
					}
				} else if (xSprite.state == CAT_GOHOME) {//带着目标回家
					// Carrying cats move only on even frameTicks, at half walking speed.
					if ((frameTicks % 2) == 0) {
						if (xSprite.x < xSprite.homeX) {
							xSprite.x += xSprite.speed;
						xSprite.pose = 3;
					} else if (xSprite.x > xSprite.homeX) {
						xSprite.x -= xSprite.speed;
						xSprite.pose = 9;
					}
					if (xSprite.y < xSprite.homeY) {
						xSprite.y += xSprite.speed;
						xSprite.pose = 6;
					} else if (xSprite.y > xSprite.homeY) {
						xSprite.y -= xSprite.speed;
						xSprite.pose = 12;
					}
					if (xSprite.x > xSprite.homeX
							&& xSprite.y > xSprite.homeY)
						xSprite.pose = 10;
					else if (xSprite.x > xSprite.homeX
							&& xSprite.y < xSprite.homeY)
						xSprite.pose = 7;
					else if (xSprite.x < xSprite.homeX
							&& xSprite.y > xSprite.homeY)
						xSprite.pose = 1;
					else if (xSprite.x < xSprite.homeX
							&& xSprite.y < xSprite.homeY)
						xSprite.pose = 4;
				

					xSprite.lastX = xSprite.x;
					xSprite.lastY = xSprite.y + 20;
					}
					// A cat's home is its spawn point off-screen, so it leaves once it walks back
					// past an edge. The test runs every tick, outside the half-speed check.
					if (xSprite.x >= screenWidth || xSprite.x <= -24
							|| xSprite.y >= screenHeight || xSprite.y <= -24) {
						xSprite.kind = 0;
						// Raising the fish's stage from 1 to 2 marks it as taken. checkLevelEnd
						// counts fish at stage 2. A new cat is sent in to replace this one.
						xSprite.target.stage++;
					 xSprite.target = null;
						System.out.println("Cat clear");
						spawnCat(Math.abs(random.nextInt() % 12 + 1));
					}
				
				} else if (xSprite.state == CAT_HERO_HIT) {
					// Waits 6 updates, then returns to the state saved in counter.
					xSprite.timer++;
					if (xSprite.timer > 5) {
						xSprite.timer = 0;
						xSprite.state = xSprite.counter;
					}
				}else if (xSprite.state == 4) {// stunned
					// After 100 updates, frame parity picks whether the cat goes back for its fish
					// or runs home.
					xSprite.timer++;
					if (xSprite.timer > 100) {
						if ((frameTicks % 2) == 0)
							xSprite.state = CAT_GOTARGET;						
						else
							xSprite.state = 6;
						xSprite.timer = 0;
					}
				
				} else if (xSprite.state == 6) {// running home
					// Runs at 3 pixels a tick. The <= and >= tests move it even when already level
					// with home on an axis.
					if (xSprite.x <= xSprite.homeX) {
						xSprite.x += 3;
						xSprite.pose = 3;
					} else if (xSprite.x >= xSprite.homeX) {
						xSprite.x -= 3;
						xSprite.pose = 9;
					}
					if (xSprite.y <= xSprite.homeY) {
						xSprite.y += 3;
						xSprite.pose = 6;
					} else if (xSprite.y >= xSprite.homeY) {
						xSprite.y -= 3;
						xSprite.pose = 12;
					}
					if (xSprite.x > xSprite.homeX
							&& xSprite.y > xSprite.homeY)
						xSprite.pose = 10;
					else if (xSprite.x > xSprite.homeX
							&& xSprite.y < xSprite.homeY)
						xSprite.pose = 7;
					else if (xSprite.x < xSprite.homeX
							&& xSprite.y > xSprite.homeY)
						xSprite.pose = 1;
					else if (xSprite.x < xSprite.homeX
							&& xSprite.y < xSprite.homeY)
						xSprite.pose = 4;
				
					xSprite.lastX = xSprite.x;
					xSprite.lastY = xSprite.y + 20;
					if (xSprite.x >= screenWidth || xSprite.x <= -24
							|| xSprite.y >= screenHeight || xSprite.y <= -24){
						xSprite.kind = 0;
						// Leaving empty-handed lowers the fish's stage, freeing the claim so
						// spawnCat can choose that fish again.
						xSprite.target.stage--;
						System.out.println("Cat clear");
						spawnCat(Math.abs(random.nextInt() % 12 + 1));
					}
				
				} else if (xSprite.state == CAT_DIE) {
					// timer's parity sets the vertical direction: even moves up 6 pixels a tick
					// and odd moves down 6. timer is not reset when this state begins, so the
					// starting direction depends on what it held before.
					if ((xSprite.timer % 2) == 0)
						xSprite.y -= 6;
					else
						xSprite.y += 6;
					xSprite.x += xSprite.speed;
				
					xSprite.lastX = xSprite.x;
					xSprite.lastY = xSprite.y + 20;
					// While timer is 1 or less, leaving the screen makes the cat bounce. Leaving
					// through the top or bottom adds 1 to timer, which flips its vertical
					// direction. Leaving through a side flips speed and adds 2. Once timer is
					// above 1, leaving frees the slot and sends in a new cat.
					if (xSprite.x < screenWidth && xSprite.x > -24) {
						if (xSprite.y >= screenHeight || xSprite.y <= -24) {
							if (xSprite.timer > 1) {
								xSprite.kind = 0;
								xSprite.target.stage--;
								
								System.out.println("Cat clear");
								spawnCat(Math.abs(random.nextInt() % 12 + 1));
							} else {
								xSprite.timer++;
							}
						}
					}
					else if (xSprite.timer > 1) {
						xSprite.kind = 0;
						xSprite.target.stage--;
						
						System.out.println("Cat clear");
						spawnCat(Math.abs(random.nextInt() % 12 + 1));
					} 
					else { // turn
						xSprite.speed = -xSprite.speed;
						xSprite.timer += 2;
					}
					
				} else if (xSprite.state == CAT_HERO_HIT_ME){
					// stage counts two pauses of 6 updates each before the cat flies away.
					if (xSprite.stage == 0){
						xSprite.timer++;
						if (xSprite.timer > 5){
							xSprite.timer = 0;
							xSprite.stage+=1;
						}
					}else if (xSprite.stage == 1){
						xSprite.timer++;
						if (xSprite.timer > 5){
							xSprite.timer = 0;
							xSprite.stage+=1;
						}
					}else if (xSprite.stage == 2){
						// Flies up and away from the hero's side: x moves against speed and y
						// rises by |speed| each tick, until the cat is off-screen.
						xSprite.x-=xSprite.speed;
						xSprite.y-=Math.abs(xSprite.speed);
						xSprite.lastX = xSprite.x;
						xSprite.lastY = xSprite.y + 20;
						if (xSprite.x >= screenWidth || xSprite.x <= -24
								|| xSprite.y >= screenHeight || xSprite.y <= -24) {
							xSprite.kind = 0;
							xSprite.target.stage--;
							
							System.out.println("Cat clear");
							spawnCat(Math.abs(random.nextInt() % 12 + 1));
							
						} 		
					}			
				} else if (xSprite.state == CAT_SPELLED){
					// Freezes for 4 updates, then runs home.
					xSprite.timer++;
					if (xSprite.timer > 3){
						xSprite.timer = 0;
						xSprite.state = 6;
					}				
				}
			} else if (xSprite.kind == 36) {
				// Dog 
				
				if (xSprite.state == 9) {
					
					// A dog only picks a cat in state 3, 5 or 7 whose stage is 0: the first one it
					// finds, whose stage it raises.
					if (xSprite.target == null) {// look for a cat
						for (int ci = 0; ci < sprites.length; ci++) {
							if (sprites[ci].kind == 2) {
								if ((sprites[ci].state == CAT_GOTARGET || sprites[ci].state ==CAT_GOHOME || sprites[ci].state ==CAT_WAITING_BITE ) && sprites[ci].stage == 0) {
									xSprite.target = sprites[ci];
									xSprite.target.stage++;
									break;
								}
							}
						}
					} else {
						// A dog with a target waits 11 updates before chasing it.
						xSprite.timer++;
						if (xSprite.timer > 10) {
							xSprite.state = 3;
							xSprite.timer = 0;
						}
					}
				} else if (xSprite.state == 10) {// dog catch cat
		
					// A resting dog keeps its catch count at 0. Only a weak hit from the hero
					// returns it to idle.
					xSprite.stage = 0;
				} else if (xSprite.state == 3) { // dog run
				
					// The target is checked by kind, because a cat that is freed leaves its slot
					// at kind 0.
					if (xSprite.target.kind == 2) {
						// If the cat stops heading for, biting or carrying a fish, the dog goes
						// back to idle. It still finishes this tick's move.
						if (xSprite.target.state != CAT_GOTARGET && xSprite.target.state !=CAT_GOHOME && xSprite.target.state !=CAT_WAITING_BITE )
							xSprite.state = 9;
						if (xSprite.x > xSprite.target.x)
							xSprite.x -= xSprite.speed;
						else if (xSprite.x < xSprite.target.x)
							xSprite.x += xSprite.speed;
						if (xSprite.y > xSprite.target.y)
							xSprite.y -= xSprite.speed;
						else if (xSprite.y < xSprite.target.y)
							xSprite.y += xSprite.speed;
					
						xSprite.lastX = xSprite.x;
						xSprite.lastY = xSprite.y + 20;
						// The dog faces along whichever axis has the larger gap: left or right if
						// horizontal, up or down if vertical.
						if (Math.abs(xSprite.x - xSprite.target.x) > Math
								.abs(xSprite.y - xSprite.target.y)) { // left/right
							if ((xSprite.x - xSprite.target.x) > 0) {
								xSprite.pose = 3;
							} else
								xSprite.pose = 2;
						} else { // up/down
							if ((xSprite.y - xSprite.target.y) > 0) {
								xSprite.pose = 1;
							} else
								xSprite.pose = 0;
						}
						
						
						// A caught cat drops any fish it holds where it stands, then gets
						// CAT_SPELLED, so it freezes and runs home.
						if (collides(xSprite, xSprite.target)) {
							if ( xSprite.target.state ==CAT_GOHOME || xSprite.target.state ==CAT_WAITING_BITE ){
								xSprite.target.target.state = 1;
								xSprite.target.target.x = xSprite.target.x;
								xSprite.target.target.y = xSprite.target.y;
								xSprite.target.target.lastX = xSprite.target.x;
								xSprite.target.target.lastY = xSprite.target.y;
							}
							xSprite.target.state = CAT_SPELLED;
							// stage counts catches. The sixth catch sends the dog to rest in state
							// 10.
							xSprite.stage++;
							// dog hit cat
							if (xSprite.stage < 6)
								xSprite.state = 9;
							else
								xSprite.state = 10;
						}
					} else {
						// Target are gone
						xSprite.target = null;
						// The target's slot is no longer a cat, so the dog forgets it and looks
						// again next time it is idle.
						xSprite.state = 9;
					}
				} else if (xSprite.state == 4) { // dog stunned
					// A stunned dog recovers after 101 updates.
					xSprite.timer++;
					if (xSprite.timer > 100) {
						xSprite.timer = 0;
						xSprite.state = 9;
					}
				} 
			} else if (xSprite.kind == 18) { // house
				// The timer runs whatever the state, so a shake ends at the next multiple of 11
				// updates and may last less than 10.
				xSprite.timer++;
				if (xSprite.timer > 10) {
					xSprite.state = 0;
					xSprite.timer = 0;
				}
			} else if (xSprite.kind >= 101 && xSprite.kind <= 106) {
				//Item Slot
				if (xSprite.state == 8) {
					// Pop-out motion: homeX is a horizontal push that shrinks by 1 toward 0 each
					// tick. homeY is an upward push that drops by 1 to -5, so the item rises, then
					// falls 5 pixels a tick. For homeX 3 and homeY 2, motion ends after 7 ticks.
					xSprite.x += xSprite.homeX;
					xSprite.y -= xSprite.homeY;
					if (xSprite.homeX > 0)
						xSprite.homeX--;
					else if (xSprite.homeX < 0)
						xSprite.homeX++;
					else
						xSprite.homeX = 0;
					xSprite.homeY--;
					if (xSprite.homeY <= -5)
						xSprite.homeY = -5;
					if (xSprite.homeX == 0 && xSprite.homeY == -5)
						xSprite.state = 0;
				}
				// stage is the item's age. After 201 updates the item disappears whether or not it
				// was picked up.
				xSprite.stage++;
			
				xSprite.lastX =xSprite.x;
				xSprite.lastY= xSprite.y;
				if (xSprite.stage > 200)
					xSprite.kind = 0;
			} 
		}
	}

	/**
	 * Runs over two ticks so that drawLevelStart is painted before play starts.
	 */
	private void loadLevel() {
		if (loadProgress >= 100) {
			state = RUNNING;
			loadProgress = 0;
		} else {
			// The array sizes fix how many files loadImages reads: tiles 1–60, 26 and 16 cat
			// frames, 13 number images, 12 dog frames and 9 items.
			tileImages = new Image[61];
			catImages = new Image[2][];
			catImages[0] = new Image[26];
			catImages[1] = new Image[16];
			handImages = new Image[3];
			fishImages = new Image[2];	
			treeImages = new Image[3];
			numberImages = new Image[13];
			dogImages = new Image[12];
			houseImages = new Image[2];
			itemImages = new Image[9];
			
			loadImages();
			map = new TileMap(level + ".map");
			clearSprites();
			initLevel();
			// The next tick sees 100 and enters RUNNING.
			loadProgress = 100;
		}
	}

	/**
	 * Reloads only the tile images. The other image arrays must already be filled by an earlier
	 * loadLevel, because loadImages fills them again in place.
	 */
	private void loadLevelAgain() {
		if (loadProgress >= 100) {
			state = RUNNING;
			loadProgress = 0;
		} else {
			tileImages = new Image[61];
			loadImages();
			System.out.println("load1"+level
			+ ".map");
			map = new TileMap(level + ".map");
			clearSprites();
			initLevel();
			loadProgress = 100;
		}
	}

	private void updateRanking() {
		if (softRightHeld) {
			softRightHeld = false;
			state = MENU;
		}
	}

	
	
	private void updateNone() {
		
	}
	/**
	 * Sets state to LEVEL_START, so loading begins on the next tick.
	 */
	public void startLevel() {
		transitionTimer = 0;
		state = LEVEL_START;
	}

	
	public void updateWin() {
		if (softLeftHeld) {
			softLeftHeld = false;
			resultImage = null;
			System.gc();
			// Advances only while level is 6 or lower, recording the score first. On level 7 or
			// higher the key is taken and the state stays.
			if (level + 1 < 8) {
				insertScore();
				level++;
				state = LEVEL_START;
			}

		}
	}

	
	/**
	 * Releases the result image and returns to the plain menu, with no resume entry.
	 */
	public void updateLose() {
		if (softLeftHeld) {
			softLeftHeld = false;
			resultImage = null;
			System.gc();
			state = MENU;
			hasExtraMenu=false;
		}

	}

	private void loadImages() {
		try {
			// Tile files are numbered from 1 into slots 1–60, and slot 0 stays empty because tile
			// value 0 means no tile. A single try covers every load, so the first failure leaves
			// all later images null.
			for (int i = 0; i < tileImages.length - 1; i++)
				tileImages[i + 1] = Image.createImage("/map" + (i + 1) + ".png");
			
			System.out.println("map OK");
			
			for (int i = 0; i < handImages.length; i++)
				handImages[i] = Image.createImage("/hand" + (i + 1) + ".png");
			
			System.out.println("imgHead OK");
			
			powerImage = Image.createImage("/power.png");
			
			System.out.println("imgPower OK");
		
			for (int i = 0; i < treeImages.length; i++)
				treeImages[i] = Image.createImage("/tree" + (i + 1) + ".png");
			
			System.out.println("imgTrees OK");
			
			for (int i = 0; i < fishImages.length; i++)
				fishImages[i] = Image.createImage("/fish" + (i + 1) + ".png");
			
			System.out.println("imgFish OK");
			
			for (int i = 0; i < catImages[0].length; i++)
				catImages[0][i] = Image.createImage("/cata" + (i + 1) + ".png");
			System.out.println("imgCats[0] OK");

			for (int i = 0; i < catImages[1].length; i++)
				catImages[1][i] = Image.createImage("/catb" + (i + 1) + ".png");
			System.out.println("imgCats[1] OK");
			
			// Number files are numbered from 0, so n0–n9 land at the index of their digit.
			for (int i = 0; i < numberImages.length; i++)
				numberImages[i] = Image.createImage("/n" + i + ".png");
			
			System.out.println("imgNum OK");
			
			for (int i = 0; i < dogImages.length; i++)
				dogImages[i] = Image.createImage("/dog" + (i + 1) + ".png");
			
			System.out.println("imgDogs OK");
		
			for (int i = 0; i < houseImages.length; i++)
				houseImages[i] = Image.createImage("/house" + (i + 1) + ".png");
			
			System.out.println("imgHouse OK");
			
			hillImage = Image.createImage("/hill.png");
			
			System.out.println("imgHill OK");
			
			for (int i = 0; i < itemImages.length; i++)
				itemImages[i] = Image.createImage("/item" + (i + 1) + ".png");
			
			System.out.println("imgItem OK");
			
			statusImage = Image.createImage("/status.png");
			System.out.println("imgStutas OK");
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Spawns every object marked in the map, places the hero, sets the time limit and sends in the
	 * first cat. sprites must already exist.
	 */
	private void initLevel() {
		fishTotal = 0;
		for (int j = 0; j < map.height; j++) {
			for (int i = 0; i < map.width; i++) {
				
				System.out.print(map.objects[i][j]+",");
				// Each object is cleared from the map after spawning, so scanning the same map
				// again spawns nothing twice.
				if (map.objects[i][j] != 0) {
					spawnObject(map.objects[i][j], i, j);
					map.objects[i][j] = 0;
				}
			}
			System.out.println();
		}
		// One hero a level, after the objects, whether the map has any or not.
		hero = allocSprite();
		if (hero != null) {
			hero.kind = 1; // hero
			hero.state = 0;
			// The hero starts at the map's centre cell. A 15×20 map puts the hero at (112, 160).
			hero.x = (map.width / 2) * 16;
			hero.y = (map.height / 2) * 16;
			// lastY 1000 sorts the hero's slot to the end of the depth sort. drawHero draws the
			// hero separately from the sprite list.
			hero.lastX = 1000;
			hero.lastY = 1000;
			hero.width = 15;
			hero.height = 20;
			hero.mode = 0;
			hero.pose = 0;
		} else
			System.out.println("fuck");
		// The limit is 30 for level 1, 60 for levels 2–5, 120 for 6–12 and 240 for 13–14. Any
		// other level keeps the previous value.
		switch (level) {
		case 1:
			timeLimit = 30;
			break;
		case 2:
			timeLimit = 60;
			break;
		case 3:
			timeLimit = 60;
			break;
		case 4:
			timeLimit = 60;
			break;
		case 5:
			timeLimit = 60;
			break;
		case 6:
			timeLimit = 120;
			break;
		case 7:
			timeLimit = 120;
			break;
		case 8:
			timeLimit = 120;
			break;
		case 9:
			timeLimit = 120;
			break;
		case 10:
			timeLimit = 120;
			break;
		case 11:
			timeLimit = 120;
			break;
		case 12:
			timeLimit = 120;
			break;
		case 13:
			timeLimit = 240;
			break;
		case 14:
			timeLimit = 240;
			break;
		}
		spawnCat(Math.abs(random.nextInt() % 12+1));

	}

	/**
	 * Turns a map object code at cell (x, y) into sprites, using pixel position x * 16, y * 16. An
	 * unknown code leaves the slot at kind 0, so it stays free.
	 */
	private void spawnObject(int prop, int x, int y) {
		Sprite xSprite = allocSprite();
		if (xSprite != null) {
			switch (prop) {
			
			case 17:
				xSprite.kind = prop;
				xSprite.width = 16;
				xSprite.height = 16;
				xSprite.lastX = x * 16;
				xSprite.lastY = y * 16;
				xSprite.x = xSprite.lastX;
				xSprite.y = xSprite.lastY;
				break;
		
			case 18: // House
				xSprite.kind = prop;
				xSprite.width = 36;
				xSprite.height = 40;
				xSprite.lastX = x * 16;
				xSprite.lastY = y * 16;
				xSprite.x = xSprite.lastX;
				// Tall objects are raised so their base sits on the cell. lastY stays at the
				// cell's top edge for depth sorting.
				xSprite.y = xSprite.lastY - 40;
				xSprite.stage = 0;
				break;
		
			case 24: // Hill
				xSprite.kind = 24;
				xSprite.lastX = x * 16;
				xSprite.lastY = y * 16;
				xSprite.x = xSprite.lastX;
				xSprite.y = xSprite.lastY - 55;
				xSprite.width = 48;
				xSprite.height = 55;
				xSprite.state = 0;
				xSprite.timer = 0;
				break;
		
			case 30: // Trees
				xSprite.kind = prop;
				xSprite.width = 28;
				xSprite.height = 24;
				xSprite.lastX = x * 16;
				xSprite.lastY = y * 16;
				xSprite.x = xSprite.lastX;
				xSprite.y = xSprite.lastY - 28;
				xSprite.stage = 0;
				break;
		
			case 35: // a row of five fish
				// The slot taken above is given back. allocSprite returns the first free slot, so
				// the first fish reuses it.
				xSprite.kind = 0;
			
				for (int fi = 0; fi < fishSprites.length; fi++) {
					fishSprites[fi] = allocSprite();
					fishSprites[fi].kind = prop;
					fishSprites[fi].state = 1;
					fishSprites[fi].width = 1;
					fishSprites[fi].height = 1;
				
					// Five fish, 10 pixels apart, centred on the cell. For cell x 3, they sit at x
					// 36, 46, 56, 66 and 76.
					fishSprites[fi].lastX = x * 16 + (fi - 2) * 10 + 8;
					fishSprites[fi].lastY = y * 16;
					fishSprites[fi].x = fishSprites[fi].lastX;
					fishSprites[fi].y = fishSprites[fi].lastY;
					// Staggered start timers so the fish flash at different moments.
					fishSprites[fi].timer = fi * 10;
					fishSprites[fi].stage = 0;
				}
			
				fishTotal = fishTotal + 5;
				break;
		
			case 36: // Dog
				xSprite.kind = 36;
				xSprite.x = x * 16;
				xSprite.y = y * 16;
				xSprite.width = 12;
				xSprite.height = 18;
				xSprite.lastX = xSprite.x;
				xSprite.lastY = xSprite.y + 20;
				xSprite.state = 9;
				xSprite.pose = 3;
				xSprite.speed = 3;
				xSprite.stage = 0;
				xSprite.target = null;
				break;
			}
		} else
			System.out.println("fuck");
	}

	/**
	 * Returns 1 after sending a cat from the edge point toward a random unclaimed fish. Returns 0
	 * when no slot is free or no fish is unclaimed; in the second case the cat's slot is freed
	 * again.
	 */
	private int spawnCat(int spawnPoint) {
	
		Sprite xSprite = allocSprite();
	
		if (xSprite != null) {
		
			xSprite.kind = 2;
			xSprite.state = CAT_GOTARGET;
			xSprite.pose = 4;
		
			// spawnPoint picks an edge point going round clockwise: 1–2 top right, 3 right
			// middle, 4–5 bottom right, 6 bottom middle, 7–8 bottom left, 9 left middle, 10–11 top
			// left, 12 and any other value top middle.
			switch (spawnPoint) {
			case 1:
			case 2:
				xSprite.x = screenWidth;
				xSprite.y = -24;
				xSprite.lastX = xSprite.x;
				xSprite.lastY = xSprite.y + 20;
				break;
			case 3:
				xSprite.x = screenWidth;
				xSprite.y = screenHeight / 2 - 12;
				xSprite.lastX = xSprite.x;
				xSprite.lastY = xSprite.y + 20;
				break;
			case 4:
			case 5:
				xSprite.x = screenWidth;
				xSprite.y = screenHeight;
				xSprite.lastX = xSprite.x;
				xSprite.lastY = xSprite.y + 20;
				break;
			case 6:
				xSprite.x = screenWidth / 2 - 12;
				xSprite.y = screenHeight;
				xSprite.lastX = xSprite.x;
				xSprite.lastY = xSprite.y + 20;
				break;
			case 7:
			case 8:
				xSprite.x = -24;
				xSprite.y = screenHeight;
				xSprite.lastX = xSprite.x;
				xSprite.lastY = xSprite.y + 20;
				break;
			case 9:
				xSprite.x = -24;
				xSprite.y = screenHeight / 2 - 12;
				xSprite.lastX = xSprite.x;
				xSprite.lastY = xSprite.y + 20;
				break;
			case 10:
			case 11:
				xSprite.x = -30;
				xSprite.y = -30;
				xSprite.lastX = xSprite.x;
				xSprite.lastY = xSprite.y + 20;
				break;
			case 12:
				xSprite.x = screenWidth / 2 - 12;
				xSprite.y = -24;
				xSprite.lastX = xSprite.x;
				xSprite.lastY = xSprite.y + 20;
				break;
			default:
				xSprite.x = screenWidth / 2 - 12;
				xSprite.y = -24;
				xSprite.lastX = xSprite.x;
				xSprite.lastY = xSprite.y + 20;
				break;
			}
		
			// The spawn point is remembered as home, so the cat leaves the way it came.
			xSprite.homeX = xSprite.x;
			xSprite.homeY = xSprite.y;
			xSprite.speed = 1;
			xSprite.timer = 0;
			xSprite.width = 22;
			xSprite.height = 24;
		
			// Candidates are fish whose stage is 0, meaning no cat has claimed them and none has
			// been taken. The array is sized by fishTotal, the number of fish placed.
			Sprite[] tmpfish = new Sprite[fishTotal];
			int count = 0;
			for (int ri = 0; ri < sprites.length; ri++) {
				if ((sprites[ri].kind == 35) && sprites[ri].stage == 0){
					tmpfish[count] = sprites[ri];
					count++;
				}
			}
		
			// abs(nextInt() % count) picks an index in 0..count-1. Raising the fish's stage claims
			// it, so no other new cat picks it.
			if (count != 0) {
			
		
				xSprite.target = tmpfish[Math.abs(random.nextInt() % count)];
			
				xSprite.target.stage++;
				return 1;
		
			} else {
					System.out.println("fuck fish! counters = 0");
					xSprite.kind = 0;
					return 0;
		
			}
		}
			System.out.println("fuck cat!");
			return 0;

	
	}

	/**
	 * Creates an item popping out of a tree or house. Its motion is driven by homeX and homeY, as
	 * updateSprites shows.
	 */
	private void spawnItem(int prop, int x, int y) {
		Sprite xSprite = allocSprite();
		if (xSprite != null) {
			xSprite.kind = prop;
			xSprite.state = 8;
			xSprite.homeX = random.nextInt() % 10;
			xSprite.homeY = Math.abs(random.nextInt() % 10);
			xSprite.width = 16;
			xSprite.height = 16;
			xSprite.x = x;
			xSprite.y = y;
			xSprite.lastX = xSprite.x;
			xSprite.lastY = xSprite.y;
			// These later values are the ones kept. Each is nextInt() % 10, so -9 to 9. A negative
			// homeY makes the item fall from the start.
			xSprite.homeX = random.nextInt() % 10;
			xSprite.homeY = random.nextInt() % 10;
		} else
			System.out.println("fuck item");
	}

	/**
	 * Returns the first slot with kind 0, or null when all 80 are in use. The caller must set
	 * kind, or the slot stays free. speed and counter keep their old values, so callers that use
	 * them set them.
	 */
	private Sprite allocSprite() {
		Sprite xSprite;
		for (int i = 0; i < sprites.length; i++) {
			xSprite = sprites[i];
			if (xSprite.kind == 0) {
				xSprite.x = 0;
				xSprite.y = 0;
				xSprite.lastX = 0;
				xSprite.lastY = 0;
				xSprite.timer = 0;
				xSprite.width = 0;
				xSprite.height = 0;
				xSprite.pose = 0;
				xSprite.state = 0;
				xSprite.stage = 0;
				xSprite.homeX = 0;
				xSprite.homeY = 0;
				xSprite.mode = 0;
				xSprite.target = null;
				return xSprite;
			}
		}
		return null;
	}

	/**
	 * Frees every slot at once. speed and counter are not reset here either.
	 */
	private void clearSprites() {
		Sprite xSprite;
		for (int i = 0; i < sprites.length; i++) {
			xSprite = sprites[i];
			xSprite.kind = 0;
			xSprite.x = 0;
			xSprite.y = 0;
			xSprite.lastX = 0;
			xSprite.lastY = 0;
			xSprite.timer = 0;
			xSprite.width = 0;
			xSprite.height = 0;
			xSprite.pose = 0;
			xSprite.state = 0;
			xSprite.stage = 0;
			xSprite.homeX = 0;
			xSprite.homeY = 0;
			xSprite.mode = 0;
			xSprite.target = null;
		}
	}

	/**
	 * Axis-aligned box overlap on x, y, width and height. The tests are strict, so boxes that only
	 * touch do not collide. For example, a box at x 0 with width 10 does not touch one at x 10.
	 */
	private boolean collides(Sprite xs1, Sprite xs2) {
		if ((xs1.x + xs1.width > xs2.x) && (xs1.x < xs2.x + xs2.width)
				&& (xs1.y + xs1.height > xs2.y)
				&& (xs1.y < xs2.y + xs2.height))
			return true;
		else
			return false;
	}

	/**
	 * Runs once per unpaused update. It may rewrite hero.state every tick once the end is reached.
	 */
	public void checkLevelEnd() {
		int fc = 0;
		for (int i = 0; i < sprites.length; i++) {
			// A fish at stage 2 has been carried home. When every placed fish has been, the level
			// is lost; with fishTotal 0 this holds at once.
			if (sprites[i].kind == 35 && sprites[i].stage == 2)
				fc++;
		}
		// every fish taken: fail
		if (fc == fishTotal)
			hero.state = LEVEL_GAMEOVER;
		// A timeout wins the level unless the fish check above already set a loss this frame.
		if ((timeLimit - startTick) <= 0) {
			System.out.println(timeLimit +", "+ startTick);
			if (hero.state == LEVEL_GAMEOVER)
				return;
			hero.state = LEVEL_GOAL;
		}
	}


	//keyborad to us
	public void keyPressed(int keyCode) {
		// Key codes -6 and -7 set the soft-key flags. Every other code goes through the switch,
		// where each game key is matched both by a negative code and by its digit character.
		if(keyCode==-6)
		softLeftHeld=true;
		else if(keyCode==-7)
		softRightHeld=true;
		else
		
		
		switch (keyCode) {
		//上方向键
		case -1:
		case '2':
			upHeld = true;
			break;
		//下方向键
		case -2:
		case '8':
			downHeld = true;
			break;
		    //左方向键
		case -3:
		case '4':
			leftHeld = true;
			break;
			//右方向键
		case -4:
		case '6':
			rightHeld = true;
			break;
		//击键
		case -5:
		case '5':
			fireHeld = true;
			break;
		case '0':
			zeroKeyHeld = true;
			break;
		}
	}

	public void keyReleased(int keyCode) {
		if(keyCode==-6)
			softLeftHeld=false;
			else if(keyCode==-7)
			softRightHeld=false;
		// The soft-key release is tested first. The switch runs for every code, but -6 and -7
		// match none of its cases.
		switch (keyCode) {
		case -1:
		case '2':
			upHeld = false;
			break;
		case -2:
		case '8':
			downHeld = false;
			break;
		case -3:
		case '4':
			leftHeld = false;
			break;
		case -4:
		case '6':
			rightHeld = false;
			break;
		case -5:
		case '5':
			fireHeld = false;
			break;
		case '0':
			zeroKeyHeld = false;
			break;
		}
	}

	//midlet 开关
	public void hideNotify() {
		// Hiding forces a pause and stops the player, but musicOn stays set so showNotify can
		// restart the music. Held flags are cleared so that keys released while hidden do not stay
		// down.
		if (!paused)
			paused = !paused;
		if (musicOn)
			stopMusic();
		
		upHeld = false;
		downHeld = false;
		leftHeld = false;
		rightHeld = false;
		fireHeld = false;
		softLeftHeld = false;
		softRightHeld = false;
		
	}

	public void showNotify() {

		// Every show after the first forces a pause and restarts track 0 when music is on.
		if (skipNextShow) {
			skipNextShow = false;
			return;
		}
		if (!paused)
			paused = !paused;

		if (musicOn)
			playMusic(0, true);

	}

	//音乐处理
	public  void playMusic(int group, boolean loop) {
		
		// Does nothing when music is off or the group is already playing. Groups 0–2 pick one of
		// three MIDI resources; any other group leaves the stream null, and the failure is caught
		// and printed.
		if (currentMusic != group && musicOn == true) {
			try {
				if (player != null) {
					player.stop();
					player.close();
					player = null;
				}
				InputStream is = null;
				switch (group) {
				case 0:
					is = getClass().getResourceAsStream("/1.mid");
					break;
				case 1:
					is = getClass().getResourceAsStream("/2.mid");
					break;
				case 2:
					is = getClass().getResourceAsStream("/3.mid");
					break;
				}
				// Any previous player was closed above, so only one player exists at a time.
				player = Manager.createPlayer(is, "audio/midi");
				player.prefetch();
				// A loop count of -1 repeats the track until it is stopped.
				player.setLoopCount(loop ? -1 : 1);
				player.start();
				currentMusic = group;
			} catch (Exception ex) {
				System.out.println("PlaySound Error " + ex.toString());
			}
		}

	}

	/**
	 * Clears currentMusic so a later playMusic call with the same group starts it again.
	 */
	public void stopMusic() {
	
		try {
			if (player != null) {
				player.stop();
				player.close();
				player = null;
				currentMusic = -1;
			}
		} catch (Exception ex) {
			System.out.println("StopSound Error " + ex.toString());
		}
	}

	//RMS
	public void openStore() {
		// Opens the store, creating it if it is missing. A failure is ignored, and recordStore
		// keeps its old value.
		try {
			recordStore = RecordStore.openRecordStore("Pheny", true);
		} catch (Exception ex) {
		}
	}

	public void closeStore() {
		try {
			recordStore.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	/**
	 * Makes sure record 1 exists, writing the in-memory scores if it does not; these are zeros on
	 * a first run. It then reads the five ints back. Any failure leaves scores unchanged.
	 */
	public void loadScores() {
		if (!hasSave())
			saveScores();
		openStore();
		try {
			byte[] data = recordStore.getRecord(1);
			closeStore();
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			for (int i = 0; i < scores.length; i++) {
				scores[i] = dis.readInt();
				
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes the five scores as 20 bytes. An existing record 1 is replaced; otherwise a new record
	 * is added, and in an empty store that record gets id 1.
	 */
	public void saveScores() {
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// hasSave closes the store it opens, so it is asked before the store is opened here.
		boolean saved = hasSave();
		openStore();
	
		try {
			for (int i = 0; i < scores.length; i++) {
				dos.writeInt(scores[i]);
						
			}		
			if (saved) {
				recordStore.setRecord(1, baos.toByteArray(), 0, baos.toByteArray().length);	
			} else {
				recordStore.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
			}
			baos.close();
		} catch (Exception ex) {
		} finally {
			closeStore();
		}
	}

	/**
	 * Returns false if the store does not exist, because opening it without creation throws, or if
	 * it holds no records.
	 */
	public boolean hasSave() {
		
		boolean result = false;
		try {
			recordStore = RecordStore.openRecordStore("Pheny", false);
			if (recordStore.getNumRecords() > 0) 
				result = true;

			recordStore.closeRecordStore();
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}
	
	private void insertScore()
	{
		// insertIndex is the first place this score beats. It stays 10 when the score beats none,
		// which places nothing. For example, 350 against 500, 400, 300, 200, 100 gives index 2.
		int insertIndex=10;
		for(int i=0;i<scores.length;i++)
		{
			if(score>scores[i])
			{
				insertIndex=i;
				break;
			}
		}
		// A game holds one place. A score it recorded before, never higher, gives way instead of
		// the last place, and an unchanged score stays where it is.
		int lastIndex=scores.length-1;
		// Shifts only down to this game's earlier place, which overwrites that entry. In the
		// example, a later 450 with scoreIndex 2 gives 500, 450, 400, 300, 200.
		if(scoreIndex>=0)
			lastIndex=scoreIndex;
		if(insertIndex<=lastIndex)
		{
			// shift lower scores down one place
			for(int i=lastIndex;i>insertIndex;i--)
			{
				scores[i]=scores[i-1];
			}
			scores[insertIndex]=score;
			scoreIndex=insertIndex;
		}
		saveScores();
		
	}
}
