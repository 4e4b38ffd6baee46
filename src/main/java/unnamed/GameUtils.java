package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import game.GameCanvas;
import game.Painter;

/**
 * Device profile, key codes, image loading, text drawing, menu model and sound of the game.
 */
public class GameUtils {
	public static int screenWidth;
	public static int screenHeight;
	/** Name of the device profile, e.g. N40_128_160. */
	public static String platform;
	public static String gameName;

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static int textColor = 0xffffff;
	/** Draws text through the frame's Graphics; GameCanvas.paint hands it the Graphics. */
	public static Painter painter = new Painter();
	public static Painter smallFont = painter;

	/** Raw key codes of the profile; each check also accepts the mapped code. */
	public int fireKey, fireKeyAlt, upKey, upKeyAlt, downKey, downKeyAlt, leftKey, leftKeyAlt;
	public int rightKey, rightKeyAlt, starKey, starKeyAlt, poundKey, poundKeyAlt, backKey, backKeyAlt;

	/** Rows of the current menu page. */
	public String[] menuItems;
	/** Layout of the current page: x is the top edge, y the x position or line height. */
	public int x, y;
	public int linesPerPage, visibleRows, itemCount, softKeyOffset;

	/** 1 sound on, 2 sound off. */
	public int soundMode;
	public Image volumeFrame, volumeBar;
	private Player player;

	public static void setGameName(String name) {
		gameName = name;
	}

	/**
	 * Sets the screen size from the profile name (<platform>_<width>_<height>) and the key codes of
	 * the keypad: 5 fire, 2 up, 8 down, 4 left, 6 right, the soft keys for * and #.
	 */
	public void setDeviceProfile(String profile) {
		platform = profile;
		int last = profile.lastIndexOf('_');
		int first = profile.lastIndexOf('_', last - 1);
		screenWidth = Integer.parseInt(profile.substring(first + 1, last));
		screenHeight = Integer.parseInt(profile.substring(last + 1));

		fireKey = Canvas.KEY_NUM5; fireKeyAlt = -5;
		upKey = Canvas.KEY_NUM2; upKeyAlt = -1;
		downKey = Canvas.KEY_NUM8; downKeyAlt = -2;
		leftKey = Canvas.KEY_NUM4; leftKeyAlt = -3;
		rightKey = Canvas.KEY_NUM6; rightKeyAlt = -4;
		starKey = -6; starKeyAlt = Canvas.KEY_STAR;
		poundKey = -7; poundKeyAlt = Canvas.KEY_POUND;
		backKey = -7; backKeyAlt = Canvas.KEY_POUND;
		softKeyOffset = 15;

		volumeFrame = loadImage("/vol");
		volumeBar = loadImage("/volbar");
	}

	/**
	 * Maps the arrow, select and soft keys to the game's codes: the game actions UP, DOWN, LEFT,
	 * RIGHT and FIRE, KEY_STAR (left soft key) and KEY_POUND (right soft key). Other codes pass
	 * unchanged.
	 */
	public static int mapKeyCode(int keyCode) {
		switch (keyCode) {
			case -1:
				return Canvas.UP;
			case -2:
				return Canvas.DOWN;
			case -3:
				return Canvas.LEFT;
			case -4:
				return Canvas.RIGHT;
			case -5:
				return Canvas.FIRE;
			case -6:
				return Canvas.KEY_STAR;
			case -7:
				return Canvas.KEY_POUND;
			default:
				return keyCode;
		}
	}

	/** Loads /path.png; a missing image is printed and gives null. */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path + ".png");
		} catch (Exception e) {
			System.out.println("no image " + path);
			return null;
		}
	}

	/** Fills menuItems for menu page 0 (main menu) or 99 (pause menu). */
	public void reset(int page) {
		if (page == 0)
			menuItems = new String[] {"New Game", "Instructions", "Sound", "Top Score", "Global Scorecard", "About", "Exit"};
		else if (page == 99)
			menuItems = new String[] {"Resume", "Restart", "Main Menu", "Exit"};
	}

	public void setLayout(int x, int visibleRows, int y) {
		this.x = x;
		this.visibleRows = visibleRows;
		this.y = y;
	}

	/** The volume is GameCanvas.stepWidth steps of 0..5; the bar shows 5 px a step. */
	public static void volumeUp() {
		if (GameCanvas.stepWidth < 5)
			GameCanvas.stepWidth++;
	}

	public static void volumeDown() {
		if (GameCanvas.stepWidth > 0)
			GameCanvas.stepWidth--;
	}

	/** Drops the player of an earlier start. */
	public void initSound() {
		stopSound();
		if (player != null)
			player.close();
		player = null;
	}

	/** Creates the music player from /music.mid once. */
	public void loadSound() {
		if (player != null)
			return;
		try {
			InputStream in = getClass().getResourceAsStream("/music.mid");
			player = Manager.createPlayer(in, "audio/midi");
			player.realize();
			player.prefetch();
			player.setLoopCount(-1);
		} catch (Exception e) {
			System.out.println("sound: " + e);
			player = null;
		}
	}

	/** Starts the music when sound is on. */
	public void playSound() {
		if (soundMode != 1 || player == null)
			return;
		try {
			player.start();
			applyVolume();
		} catch (Exception e) {
			System.out.println("sound: " + e);
		}
	}

	public void stopSound() {
		if (player == null)
			return;
		try {
			player.stop();
		} catch (Exception e) {
			System.out.println("sound: " + e);
		}
	}

	public void toggleSound() {
		if (soundMode == 1) {
			soundMode = 2;
			stopSound();
		} else {
			soundMode = 1;
			loadSound();
			playSound();
		}
	}

	/** Sets the player's level to 20 per volume step. */
	public void applyVolume() {
		if (player == null)
			return;
		VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
		if (control != null)
			control.setLevel(GameCanvas.stepWidth * 20);
	}
}
