/*
 * Runs a MIDP game's front end as a state machine. The integer state picks what paint draws and
 * how keyPressed reacts, and in state 1 the MenuScreen's state picks the page. The constructor
 * links GameState and GameRenderer to each other and to this canvas, loads images and fonts, and
 * schedules a TickTask. Control runs through the splash screens (-1, -2, -11), the intro (0) and
 * the menu (1) into play (3). From there it goes to results (11) and on to a GameSession screen or
 * back to the menu. The frame counter, the static currentPage and the renderer's two image slots
 * are shared by several states, so each transition resets or reloads them.
 */
package game;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameRenderer;
import unnamed.GameState;
import unnamed.GameUtils;

/**
 * The platform calls paint and the key methods on this Canvas. MenuScreen, LoaderThread and
 * CountryPicker each receive this canvas when they are created here.
 */
public final class GameCanvas extends Canvas {
    /**
     * Owning MIDlet; this class reads its display, scores and country, and calls exitApp on it.
     */
    public GameMIDlet midlet;
    /**
     * Current screen, which both paint and keyPressed switch on. It starts at -1, the first
     * splash. A value with no paint case, such as 6, gets only the black fill.
     */
    public int state;
    /**
     * Paint counter for the splash progress bars, the held black screen (-3) and the please-wait
     * dots; startGame and several transitions set it back to 0.
     */
    int frame;
    /**
     * Static page index for paged text: it counts from 1 in the paged views and is 0 or 1 on menu
     * pages 1 and 2. keyPressed also stores the score here just before passing it to
     * session.prepare.
     */
    public static int currentPage = 0;
    /**
     * Scales the clip width of the menu volume bar to 5 * stepWidth pixels, which is 25 with the
     * default of 5.
     */
    public static int stepWidth = 5;
    /**
     * Menu controller: its state is the current menu page and selectedRow is the highlighted row.
     * It is created when the intro or the results screen is left. drawBackground reads it, so it
     * must exist before any state that paints the background.
     */
    MenuScreen menu;
    /**
     * Menu backdrop loaded from "/mbg". startGame and leaving the intro release it; it is reloaded
     * on the way to results or back to the menu.
     */
    Image background;
    /**
     * Row image for unselected menu entries; its height is the row pitch in the page 0 and page 99
     * lists.
     */
    Image itemBackground;
    public Image titleImage;
    /**
     * Card drawn behind the level and the score on the results screen.
     */
    private Image scorecardImage;
    /**
     * Score session screen, created on first need; prepare receives a submit flag and the score.
     */
    GameSession session;
    /**
     * Popup shown in state -4. The please-wait screen switches to it once this field is set and
     * its fetchDone flag is true.
     */
    ScoreCanvas popup;
    /**
     * Country list for state 10; keyPressed moves its letterIndex and countryIndex.
     */
    CountryPicker countryPicker;
    /**
     * Shared GameUtils instance. It holds the menu rows, layout values (x, y, linesPerPage,
     * softKeyOffset), the extra key codes and the sound control.
     */
    public GameUtils menuModel;
    /**
     * Created on the first startGame and reset, not rebuilt, on later calls.
     */
    private LoadingScreen loadingScreen;
    /**
     * Static fonts loaded once in the constructor. titleFont draws headings, selected rows and
     * soft keys; textFont draws unselected rows and the please-wait text.
     */
    public static BitmapFont titleFont;
    public static BitmapFont textFont;
    GameState gameState;
    GameRenderer assets;
    /**
     * Cleared by startGame and by resuming from page 99; this class never reads it.
     */
    boolean ready;
    /**
     * Lets each please-wait visit start only one LoaderThread; it is cleared again when the popup
     * closes.
     */
    private boolean loaderStarted;
    /**
     * The scheduled task; the Timer that runs it is not stored anywhere.
     */
    private TickTask tickTask;
    /**
     * Rows of the in-game list that the renderer draws while the game state's menuState is -2.
     */
    public String[] menuItems;

    public GameCanvas(GameMIDlet midlet, GameUtils menuModel) {
        this.midlet = midlet;
        this.menuModel = menuModel;
        // GameState is built first so the renderer can be constructed on it. setRenderer and
        // setCanvas then link the game logic back to the renderer and to this canvas before any
        // paint runs.
        this.gameState = new GameState();
        this.gameState.utils = this.menuModel;
        this.assets = new GameRenderer(this.gameState);
        this.gameState.setRenderer(this.assets);
        this.gameState.setCanvas(this);
        // State -1 starts the first splash, which shows centerImage ("/loading") with a progress
        // bar.
        this.state = -1;
        this.assets.centerImage = GameUtils.loadImage("/loading");
        this.assets.extraImage = GameUtils.loadImage("/loading2");
        this.titleImage = GameUtils.loadImage("/menu_title");
        this.scorecardImage = GameUtils.loadImage("/scorecard/sc");
        // A font load failure is only printed, and construction carries on.
        try {
            this.titleFont = BitmapFont.load("/t/18w.fnt", 18);
            this.textFont = BitmapFont.load("/t/18y.fnt", 18);
        } catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
        this.tickTask = new TickTask(this, this);
        // java.util.Timer runs the task on its own thread, first after 1 ms and then every 60 ms.
        new Timer().schedule(this.tickTask, 1L, 60L);
    }

    /**
     * Enters play (state 3) with frame, ready and the page cleared. The background and the text
     * labels are released, since play paints only through the renderer.
     */
    public final void startGame() {
        this.frame = 0;
        this.state = 3;
        this.ready = false;
        this.currentPage = 0;
        if (this.loadingScreen == null)
            this.loadingScreen = new LoadingScreen(this);
        else
            this.loadingScreen.reset();
        this.background = null;
        this.assets.labels = null;
        System.out.println("publicGameInit...");
    }

    /**
     * Sets the canvas state; the renderer's in-game list resumes play through setMode(3).
     */
    public final void setMode(int mode) {
        this.state = mode;
    }

    /**
     * Drops the session and the country picker, then asks for garbage collection; the quit row of
     * page 99 calls this before returning to the menu.
     */
    public final void releaseSession() {
        this.session = null;
        this.countryPicker = null;
        System.gc();
    }

    /**
     * Draws the screen for the current state. Several cases also move the state on from here, so
     * the splash timing and the game-over delay are counted in paints.
     */
    public final void paint(Graphics graphics) {
        // The shared painter must hold this frame's Graphics before any menu text is drawn through
        // it.
        GameUtils.painter.graphics = graphics;

        // Every state except play first blacks out a fixed 320 by 320 area; play leaves the whole
        // frame to the renderer.
        if (this.state != 3) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 320, 320);
        }
        switch (this.state) {
            // Sound prompt: a white screen with the image loaded at the end of state -1.
            // keyPressed turns sound on with star and off with pound.
            case -11:
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                graphics.drawImage(this.assets.centerImage, GameUtils.screenWidth / 2, GameUtils.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                drawSoftKeys("Yes(*)", "No(#)", graphics);
                return;
            // Popup over the menu background; keyPressed routes keys to it.
            case -4:
                drawBackground(graphics);
                this.popup.paint(graphics);
                return;
            // Black hold screen, left by fire in keyPressed.
            case -3:
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                this.frame++;
                // frame climbs by one per paint until it reaches 21, is then pushed back to 20,
                // and stays there.
                switch (this.frame) {
                    case 21:
                        this.frame--;
                        return;
                }
                return;
            // Second splash: extraImage ("/loading2") on black with the same bar as state -1. At
            // frame 106 it releases that image and moves to the sound prompt without resetting
            // frame.
            case -2: {
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                graphics.drawImage(this.assets.extraImage, GameUtils.screenWidth / 2, GameUtils.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                this.frame++;
                // The bar shows on frames 5 to 105, filled frame - 5 pixels of a 100-pixel box.
                // Above 10 and up to 90, frame gains an extra step; above 15 and up to 60, it
                // loses that step again. From 10 the values run 12, 14, 15, 16 ... 60, 62 ... 90,
                // 91 ... 106. The fill grows 2 px per paint from 5 to 9 and from 55 to 85, and 1
                // px otherwise. The last step lands exactly on 106, which the switch below
                // requires.
                if (this.frame <= 105 && this.frame >= 5) {
                    if (this.frame > 10 && this.frame <= 90)
                        this.frame++;
                    if (this.frame > 15 && this.frame <= 60)
                        this.frame--;
                    int barX = (GameUtils.screenWidth - 100) / 2;
                    int barY = GameUtils.screenHeight - 20;
                    int barFill = this.frame - 5;
                    int barHeight = 6;
                    int barWidth = 100;
                    graphics.setColor(0xff0000);
                    graphics.fillRect(barX, barY, barFill, barHeight);
                    graphics.setColor(0);
                    graphics.drawRect(barX, barY, barWidth, barHeight);
                }
                switch (this.frame) {
                    case 106:
                        this.assets.extraImage = null;
                        this.state = -11;
                        break;
                }
                return;
            }
            // First splash: centerImage ("/loading") on white, with the same bar timing as state
            // -2.
            case -1: {
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                graphics.drawImage(this.assets.centerImage, GameUtils.screenWidth / 2, GameUtils.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                this.frame++;
                if (this.frame <= 105 && this.frame >= 5) {
                    if (this.frame > 10 && this.frame <= 90)
                        this.frame++;
                    if (this.frame > 15 && this.frame <= 60)
                        this.frame--;
                    int barX = (GameUtils.screenWidth - 100) / 2;
                    int barY = GameUtils.screenHeight - 20;
                    int barFill = this.frame - 5;
                    int barHeight = 6;
                    int barWidth = 100;
                    graphics.setColor(0xff0000);
                    graphics.fillRect(barX, barY, barFill, barHeight);
                    graphics.setColor(0);
                    graphics.drawRect(barX, barY, barWidth, barHeight);
                }
                // At 106, centerImage is swapped for "/sound", which the prompt in state -11 shows
                // later. frame restarts at 0 so state -2 runs its bar from the beginning.
                switch (this.frame) {
                    case 106:
                        this.assets.centerImage = null;
                        this.assets.centerImage = GameUtils.loadImage("/sound");
                        this.state = -2;
                        this.frame = 0;
                        break;
                }
                return;
            }
            // Intro image drawn from the top-left corner; fire in keyPressed opens the menu.
            case 0:
                graphics.drawImage(this.assets.centerImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                return;
            // Menu: a white fill and the background, then the page chosen by menu.state.
            case 1: {
                graphics.setColor(0xffffff);
                graphics.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                drawBackground(graphics);
                switch (menu.state) {
                    case 0:
                    case 99: {
                        // Pages 0 and 99 share one list layout. In keyPressed, page 99's rows
                        // resume, restart, quit to the menu or exit.
                        graphics.drawImage(titleImage, GameUtils.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                        String[] items = menuModel.menuItems;
                        // menuModel.x is the list's vertical start and menuModel.y is the
                        // horizontal text anchor. Row k's image sits at top + k*rowHeight - 12,
                        // with its text 2 px higher. For example, x 100 and a row height of 25 put
                        // row 2's image at 123 and its text at 121.
                        int top = menuModel.x - 15;
                        int left = menuModel.y;
                        int rowHeight = itemBackground.getHeight();
                        for (int k = 0; k < items.length; k++) {
                            int rowY = top + k * rowHeight - 5 - 7;
                            // The selected row uses centerImage as a highlight bar and titleFont;
                            // the other rows use itemBackground and textFont.
                            if (k == menu.selectedRow) {
                                graphics.drawImage(assets.centerImage, GameUtils.screenWidth / 2, rowY - 1, Graphics.HCENTER | Graphics.TOP);
                                titleFont.drawString(graphics, items[k], left, top + k * rowHeight - 5 - 9, Graphics.HCENTER | Graphics.TOP);
                            } else {
                                graphics.drawImage(itemBackground, GameUtils.screenWidth / 2, rowY, Graphics.HCENTER | Graphics.TOP);
                                textFont.drawString(graphics, items[k], left, top + k * rowHeight - 5 - 9, Graphics.HCENTER | Graphics.TOP);
                            }
                            // volume bar next to the sound entry
                            if (k == 2 && menuModel.soundMode == 1) {
                                graphics.drawImage(menuModel.volumeFrame, left + 40 - 15,
                                        top + k * rowHeight - 5 - 5 - 2, Graphics.LEFT | Graphics.TOP);
                                // The clip shows only the first 5 * stepWidth pixels of volumeBar,
                                // starting 9 px right of the frame's left edge. Restoring the
                                // full-screen clip afterwards stops the later rows from being cut.
                                graphics.setClip(left + 40 + 9 - 15, top + k * rowHeight - 5 - 5 - 2, 5 * stepWidth, 20);
                                graphics.drawImage(menuModel.volumeBar, left + 40 + 9 - 15,
                                        top + k * rowHeight - 5 - 5 + 1 - 2, Graphics.LEFT | Graphics.TOP);
                                graphics.setClip(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                            }
                        }
                        break;
                    }
                    case 1:
                    case 2:
                    case 6:
                    case 7:
                    case 30:
                        // Pages 1, 2, 6, 7 and 30 draw the title and then the labels through the
                        // shared painter; the inner cases add extras.
                        graphics.drawImage(titleImage, GameUtils.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                        switch (menu.state) {
                            case 1:
                            case 2:
                                GameUtils.painter.setFont(GameUtils.font);
                                GameUtils.painter.drawLines(assets.labels, GameUtils.screenWidth / 2,
                                        menuModel.x, menuModel.y);
                                // Pages 1 and 2 hold two text pages (currentPage 0 or 1, set by
                                // setPage), and currentPage itself is passed as the arrow's
                                // direction argument.
                                MenuScreen.drawArrow(graphics, currentPage, GameUtils.screenWidth / 2, 190);
                                break;
                            case 5:
                                GameUtils.painter.setFont(GameUtils.font);
                                GameUtils.painter.drawLines(assets.labels, GameUtils.screenWidth / 2, 70, 12);
                                break;
                            case 7:
                                GameUtils.painter.setFont(GameUtils.font);
                                GameUtils.painter.drawLines(assets.labels, GameUtils.screenWidth / 2,
                                        menuModel.x, menuModel.y);
                                // Page 7 adds its own Yes/No bar, placed by softKeyOffset. Star
                                // submits the score through the country picker; pound saves it and
                                // returns to the menu.
                                graphics.setColor(0);
                                graphics.fillRect(0, GameUtils.screenHeight - 15, GameUtils.screenWidth, 15);
                                GameUtils.painter.setFont(GameUtils.font);
                                GameUtils.painter.drawText("No(#)", GameUtils.screenWidth - 2,
                                        GameUtils.screenHeight - menuModel.softKeyOffset, Graphics.RIGHT | Graphics.TOP);
                                GameUtils.painter.drawText("Yes(*)", 2,
                                        GameUtils.screenHeight - menuModel.softKeyOffset, Graphics.LEFT | Graphics.TOP);
                                break;
                            default:
                                // Pages 6 and 30 show only the labels.
                                GameUtils.painter.setFont(GameUtils.font);
                                GameUtils.painter.drawLines(assets.labels, GameUtils.screenWidth / 2,
                                        menuModel.x, menuModel.y);
                                return;
                        }
                        break;
                    case 3: {
                        // Top-five score table. tableTop is a vertical offset chosen by
                        // GameUtils.platform and stays 0 for platforms not listed.
                        graphics.drawImage(titleImage, GameUtils.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                        int tableTop = 0;
                        if (GameUtils.platform.equals("N60") || GameUtils.platform.equals("M2")
                                || GameUtils.platform.equals("S4")) {
                            tableTop = 77;
                        } else if (GameUtils.platform.equals("N240_320") || GameUtils.platform.equals("M3")
                                || GameUtils.platform.equals("S3")) {
                            tableTop = 62;
                        } else if (!GameUtils.platform.equals("N40") && !GameUtils.platform.equals("S1")
                                && !GameUtils.platform.equals("S2") && !GameUtils.platform.equals("SE1")) {
                            if (GameUtils.platform.equals("N40_128_160")) {
                                tableTop = 45;
                            } else if (GameUtils.platform.equals("BB_320_240")
                                    || GameUtils.platform.equals("N320_240")
                                    || GameUtils.platform.equals("M320_240")
                                    || GameUtils.platform.equals("S320_240")) {
                                tableTop = 95;
                            } else {
                                GameUtils.platform.equals("BB_240_260");
                            }
                        }
                        int rowsTop = tableTop + 10;
                        // Three equal columns fill the screen width less 40 px and are centred.
                        // For example, width 240 gives 66-px columns and a 198-px table starting
                        // at x 21.
                        int columnWidth = (GameUtils.screenWidth - 40) / 3;
                        // Six 13-px stripes, a header plus five ranks: row 0 and the even rows
                        // take one colour, the odd rows the other.
                        for (int row = 0; row <= 5; row++) {
                            if (row != 0 && row % 2 == 1)
                                graphics.setColor(13042692);
                            else
                                graphics.setColor(347392);
                            graphics.fillRect((GameUtils.screenWidth - columnWidth * 3) / 2, row * 13 + rowsTop,
                                    columnWidth * 3, 13);
                        }
                        graphics.setColor(0xffffff);
                        // A 1-px divider after the first column, 78 px tall so it spans all six
                        // stripes.
                        graphics.fillRect((GameUtils.screenWidth - columnWidth * 3) / 2 + columnWidth, rowsTop, 1, 78);
                        titleFont.drawString(graphics, "Top Score", GameUtils.screenWidth / 2, rowsTop - 20 + 2, Graphics.HCENTER | Graphics.TOP);
                        titleFont.drawString(graphics, "Rank",
                                (GameUtils.screenWidth - columnWidth * 3) / 2 + columnWidth / 2, rowsTop + 2 - 5, Graphics.HCENTER | Graphics.TOP);
                        // "Score" is centred on the boundary between columns two and three, so it
                        // heads the right two-thirds of the table.
                        titleFont.drawString(graphics, "Score",
                                (GameUtils.screenWidth - columnWidth * 3) / 2 + columnWidth * 2, rowsTop + 2 - 5, Graphics.HCENTER | Graphics.TOP);
                        graphics.setColor(0xffffff);
                        // Reads midlet.scores[0] to [4], so that array needs at least five
                        // entries.
                        for (int row = 0; row < 5; row++) {
                            titleFont.drawString(graphics, String.valueOf(row + 1),
                                    (GameUtils.screenWidth - columnWidth * 3) / 2 + columnWidth / 2,
                                    row * 13 + rowsTop + 20 - 9, Graphics.HCENTER | Graphics.TOP);
                            titleFont.drawString(graphics,
                                    String.valueOf(midlet.scores[row]),
                                    (GameUtils.screenWidth - columnWidth * 3) / 2 + columnWidth * 2,
                                    row * 13 + rowsTop + 20 - 9, Graphics.HCENTER | Graphics.TOP);
                        }
                        drawSoftKeys("", "Back(#)", graphics);
                        break;
                    }
                    case 4:
                    case 5:
                    case 21: {
                        graphics.drawImage(titleImage, GameUtils.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                        // Paged text for pages 4, 5 and 21. The index starts at (currentPage - 1)
                        // * linesPerPage, so currentPage counts from 1 here.
                        int lineOffset = 0;
                        int lineHeight = 15;
                        // The line pitch is 15 px by default, 10 px for page 21 and 11 px for page
                        // 5.
                        if (menu.state == 21)
                            lineHeight = 10;
                        else if (menu.state == 5)
                            lineHeight = 11;
                        int index = (currentPage - 1) * menuModel.linesPerPage;
                        int line = 0;
                        for (; line < menuModel.linesPerPage && index < assets.labels.length;
                                index++, line++) {
                            if (line == 0) {
                                if (menu.state == 10)
                                    lineOffset = -25;
                                else
                                    lineOffset = 0;
                            } else {
                                lineOffset = 12;
                            }
                            lineOffset -= 15;
                            titleFont.drawString(graphics, assets.labels[index], GameUtils.screenWidth / 2,
                                    line * lineHeight + menuModel.x + lineOffset + 17 - 30, Graphics.HCENTER | Graphics.TOP);
                        }
                        // After the loop, lineOffset is set for the arrow position: 1 for page 21,
                        // 10 for page 5, and otherwise it keeps the last line's value.
                        if (menu.state == 21)
                            lineOffset = 1;
                        else if (menu.state == 5)
                            lineOffset = 10;
                        // Arrows appear only when the text is not exactly one page long. The first
                        // page gets direction 0, and the last page (currentPage - 1 == length /
                        // linesPerPage - 1) gets direction 1. Middle pages get both, with the
                        // second arrow 6 px lower. A 77-row text at 11 lines per page ends on page
                        // 7.
                        if (assets.labels.length != menuModel.linesPerPage) {
                            int arrowY = line * lineHeight + menuModel.x + lineOffset - 50;
                            if (currentPage - 1 == 0) {
                                MenuScreen.drawArrow(graphics, 0, GameUtils.screenWidth / 2, arrowY);
                            } else if (currentPage - 1 == assets.labels.length
                                    / menuModel.linesPerPage - 1) {
                                MenuScreen.drawArrow(graphics, 1, GameUtils.screenWidth / 2, arrowY);
                            } else {
                                MenuScreen.drawArrow(graphics, 1, GameUtils.screenWidth / 2, arrowY);
                                MenuScreen.drawArrow(graphics, 0, GameUtils.screenWidth / 2,
                                        line * lineHeight + menuModel.x + lineOffset + 6 - 50);
                            }
                        }
                        // The soft keys match keyPressed: on page 4, star opens the please-wait
                        // screen and pound returns to the menu.
                        if (menu.state == 4)
                            drawSoftKeys("Continue(*)", "Back(#)", graphics);
                        else if (menu.state == 7)
                            drawSoftKeys("Yes(*)", "No(#)", graphics);
                        else if (menu.state == 21)
                            drawSoftKeys("", "Back(#)", graphics);
                        else if (menu.state == 10)
                            drawSoftKeys("Back(*)", "Start(#)", graphics);
                        else if (menu.state == 5)
                            drawSoftKeys("", "Back(#)", graphics);
                        break;
                    }
                    case 9:
                        // List whose selected row becomes gameState.mode. Row images start at y 54
                        // and are 25 px apart. The selected row's text sits 3 px lower than an
                        // unselected row's.
                        graphics.drawImage(titleImage, GameUtils.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                        for (int k = 0; k < menuModel.menuItems.length; k++) {
                            int rowY = 70 + k * 25 + 28;
                            if (k == menu.selectedRow) {
                                graphics.drawImage(assets.centerImage, GameUtils.screenWidth / 2, rowY - 4 - 40, Graphics.HCENTER | Graphics.TOP);
                                titleFont.drawString(graphics, menuModel.menuItems[k],
                                        GameUtils.screenWidth / 2, rowY - 2 - 40, Graphics.HCENTER | Graphics.TOP);
                            } else {
                                graphics.drawImage(itemBackground, GameUtils.screenWidth / 2, rowY - 4 - 40, Graphics.HCENTER | Graphics.TOP);
                                textFont.drawString(graphics, menuModel.menuItems[k],
                                        GameUtils.screenWidth / 2, rowY - 2 - 43, Graphics.HCENTER | Graphics.TOP);
                            }
                        }
                        break;
                    case 10:
                        // Theme list under its heading, laid out like page 9 but 10 px lower.
                        // keyPressed turns the selected row into levelDomain (row + 1) and starts
                        // play.
                        graphics.drawImage(titleImage, GameUtils.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                        titleFont.drawString(graphics, "Select A Theme", GameUtils.screenWidth / 2, 40, Graphics.HCENTER | Graphics.TOP);
                        for (int k = 0; k < menuModel.menuItems.length; k++) {
                            int rowY = 70 + k * 25 + 28;
                            if (k == menu.selectedRow) {
                                graphics.drawImage(assets.centerImage, GameUtils.screenWidth / 2, rowY - 4 - 30, Graphics.HCENTER | Graphics.TOP);
                                titleFont.drawString(graphics, menuModel.menuItems[k],
                                        GameUtils.screenWidth / 2, rowY - 2 - 30, Graphics.HCENTER | Graphics.TOP);
                            } else {
                                graphics.drawImage(itemBackground, GameUtils.screenWidth / 2, rowY - 4 - 30, Graphics.HCENTER | Graphics.TOP);
                                textFont.drawString(graphics, menuModel.menuItems[k],
                                        GameUtils.screenWidth / 2, rowY - 2 - 30, Graphics.HCENTER | Graphics.TOP);
                            }
                        }
                        break;
                    case 11: {
                        // Image at y 65, then paged text at a fixed 15-px pitch. Unlike pages 4, 5
                        // and 21, the text is not moved up by 13 px. The Next hint is
                        // right-aligned flush with the screen edge.
                        graphics.drawImage(titleImage, GameUtils.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                        if (assets.centerImage != null)
                            graphics.drawImage(assets.centerImage, GameUtils.screenWidth / 2, 65, Graphics.HCENTER | Graphics.TOP);
                        else
                            System.out.println("gv.I_1==null");
                        int lineOffset = GameUtils.screenHeight / 2 + 55;
                        int index = (currentPage - 1) * menuModel.linesPerPage;
                        int line = 0;
                        for (; line < menuModel.linesPerPage && index < assets.labels.length;
                                index++, line++) {
                            if (line == 0) {
                                if (menu.state == 10)
                                    lineOffset = -25;
                                else
                                    lineOffset = 0;
                            } else {
                                lineOffset = 12;
                            }
                            lineOffset -= 15;
                            titleFont.drawString(graphics, assets.labels[index], GameUtils.screenWidth / 2,
                                    line * 15 + menuModel.x + lineOffset, Graphics.HCENTER | Graphics.TOP);
                        }
                        // Same arrow rule as the other paged view, with the second arrow 10 px
                        // lower.
                        if (assets.labels.length != menuModel.linesPerPage) {
                            int arrowY = line * 15 + menuModel.x + lineOffset + 5;
                            if (currentPage - 1 == 0) {
                                MenuScreen.drawArrow(graphics, 0, GameUtils.screenWidth / 2, arrowY);
                            } else if (currentPage - 1 == assets.labels.length
                                    / menuModel.linesPerPage - 1) {
                                MenuScreen.drawArrow(graphics, 1, GameUtils.screenWidth / 2, arrowY);
                            } else {
                                MenuScreen.drawArrow(graphics, 1, GameUtils.screenWidth / 2, arrowY);
                                MenuScreen.drawArrow(graphics, 0, GameUtils.screenWidth / 2,
                                        line * 15 + menuModel.x + lineOffset + 10 + 5);
                            }
                        }
                        graphics.setColor(0);
                        graphics.fillRect(0, GameUtils.screenHeight - 15, GameUtils.screenWidth, 15);
                        titleFont.drawString(graphics, "Next(#)", GameUtils.screenWidth, GameUtils.screenHeight - 15, Graphics.RIGHT | Graphics.TOP);
                        break;
                    }
                    default:
                        break;
                }
                return;
            }
            case 3: {
                // Play: the renderer draws on every paint, and while running is positive the game
                // logic advances one update per paint.
                assets.paint(graphics);
                if (gameState.running > 0) {
                    gameState.update();
                    return;
                }
                // Game over in mode 1: endTimer counts paints. At 2 the game-over image loads.
                // After 50, the results screen (state 11) gets its two images, the menu background
                // if it is missing, and the digit images (loadDigitImages).
                if (gameState.mode == 1) {
                    gameState.endTimer++;
                    if (gameState.endTimer == 2) {
                        assets.centerImage = null;
                        assets.centerImage = GameUtils.loadImage("/tgo");
                        return;
                    } else if (gameState.endTimer > 50) {
                        this.state = 11;
                        assets.centerImage = null;
                        assets.extraImage = null;
                        assets.centerImage = GameUtils.loadImage("/t_l");
                        assets.extraImage = GameUtils.loadImage("/t_s");
                        if (background == null)
                            background = GameUtils.loadImage("/mbg");
                        assets.loadDigitImages();
                        return;
                    } else {
                        return;
                    }
                } else if (gameState.mode == 0) {
                    // Mode 0 counts the same way and loads its own image, but a score of 0 or less
                    // restarts play at once instead of showing results. endTimer is reset here for
                    // the next game.
                    gameState.endTimer++;
                    if (gameState.endTimer == 2) {
                        assets.centerImage = null;
                        assets.centerImage = GameUtils.loadImage("/mgo");
                        return;
                    }
                    // endTimer passes 50 on the 51st paint after running stops being positive,
                    // which ends the wait.
                    if (gameState.endTimer > 50) {
                        if (gameState.score <= 0) {
                            startGame();
                        } else {
                            this.state = 11;
                            assets.centerImage = null;
                            assets.extraImage = null;
                            assets.centerImage = GameUtils.loadImage("/t_l");
                            assets.extraImage = GameUtils.loadImage("/t_s");
                            if (background == null)
                                background = GameUtils.loadImage("/mbg");
                            assets.loadDigitImages();
                        }
                        gameState.endTimer = 0;
                        return;
                    }
                }
                return;
            }
            case 8:
                // Background only; keyPressed ignores every key in this state.
                drawBackground(graphics);
                return;
            case 10:
                // Country picker over the menu background; keys move its letter and country
                // indexes.
                drawBackground(graphics);
                countryPicker.paint(graphics);
                return;
            // Results screen. The level is drawn over the image anchored BOTTOM|HCENTER at
            // mid-screen, and the score at y 125.
            case 11:
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
                drawBackground(graphics);
                graphics.drawImage(this.titleImage, GameUtils.screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
                graphics.drawImage(this.scorecardImage, GameUtils.screenWidth / 2, 49, Graphics.HCENTER | Graphics.TOP);
                graphics.drawImage(this.assets.centerImage, GameUtils.screenWidth / 2,
                        (GameUtils.screenHeight / 2 + 10) - 5, Graphics.HCENTER | Graphics.BOTTOM);
                // drawNumber uses digitImages, which loadDigitImages filled when play ended; the
                // level and the score come straight from gameState.
                this.assets.drawNumber(graphics, this.assets.digitImages, GameUtils.screenWidth / 2,
                        (GameUtils.screenHeight / 2 + 10) - 5, this.gameState.level, 9, 0, false);
                graphics.drawImage(this.assets.extraImage, GameUtils.screenWidth / 2, 105, Graphics.HCENTER | Graphics.TOP);
                this.assets.drawNumber(graphics, this.assets.digitImages, GameUtils.screenWidth / 2, 125,
                        this.gameState.score, 9, 0, false);
                // A score of 0 offers a replay. This matches keyPressed, where star with a score
                // of 0 or less calls startGame instead of submitting.
                if (this.gameState.score == 0)
                    drawSoftKeys("Play Again(*)", "Menu(#)", graphics);
                else
                    drawSoftKeys("Submit(*)", "Menu(#)", graphics);
                break;
            case 12:
                // Please-wait over the background; starting the loader and switching to the popup
                // both happen inside drawPleaseWait.
                drawBackground(graphics);
                drawPleaseWait(graphics);
                break;
            default:
                break;
        }
    }

    /**
     * frame cycles from 0 to 20, and frame / 4 dots (0 to 5) are drawn 5 px apart, so the row of
     * dots grows and then starts over.
     */
    private void drawPleaseWait(Graphics graphics) {
        textFont.drawString(graphics, "Please Wait", GameUtils.screenWidth / 2, GameUtils.screenHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
        this.frame++;
        if (this.frame > 20)
            this.frame = 0;
        for (int i = 0; i < this.frame / 4; i++)
            textFont.drawString(graphics, ".", GameUtils.screenWidth / 2 - 10 + i * 5, GameUtils.screenHeight / 2 + 10, Graphics.HCENTER | Graphics.BOTTOM);
        // frame passes through 1 once per cycle, and loaderStarted keeps later cycles from
        // starting a second loader.
        if ((this.frame == 1) && (!this.loaderStarted)) {
            new LoaderThread(this).start();
            this.loaderStarted = true;
        }
        // The popup switch needs both a non-null popup and its fetchDone flag; frame is cleared
        // for state -4.
        if ((this.popup != null) && (popup.fetchDone)) {
            this.state = -4;
            this.frame = 0;
        }
    }

    /**
     * The raw code is mapped once with GameUtils.mapKeyCode and then handled according to the
     * state. Each key test accepts three codes: the Canvas constant plus menuModel's primary and
     * alternate codes for that key.
     */
    public final void keyPressed(int keyCode) {
        getGameAction(keyCode);
        int key = GameUtils.mapKeyCode(keyCode);
        switch (this.state) {
            // Sound prompt: star sets sound mode 1 and starts the menu music; pound sets mode 2
            // and stops it. Both load the intro image and go to state 0.
            case -11:
                if (key == KEY_STAR || key == menuModel.starKey || key == menuModel.starKeyAlt) {
                    this.assets.centerImage = null;
                    this.assets.centerImage = GameUtils.loadImage("/intro");
                    this.state = 0;
                    menuModel.soundMode = 1;
                    menuModel.initSound();
                    menuModel.loadSound();
                    menuModel.playSound();
                    System.out.println("menu sound..");
                    return;
                }
                if (key == KEY_POUND || key == menuModel.poundKey || key == menuModel.poundKeyAlt) {
                    menuModel.soundMode = 2;
                    menuModel.stopSound();
                    this.assets.centerImage = null;
                    this.assets.centerImage = GameUtils.loadImage("/intro");
                    this.state = 0;
                    return;
                }
                break;
            case -10:
                // Fire enters the menu and releases centerImage.
                if (key == FIRE || key == menuModel.fireKey || key == menuModel.fireKeyAlt) {
                    this.state = 1;
                    this.assets.centerImage = null;
                    return;
                }
                break;
            case -4:
                // In the popup, every key except fire goes to the popup. Fire, or a key with which
                // the popup closed itself, closes it and clears loaderStarted so the next
                // please-wait screen can start a new loader.
                if (key != FIRE && key != menuModel.fireKey && key != menuModel.fireKeyAlt) {
                    this.popup.keyPressed(key);
                    if (this.state == -4)
                        return;
                }
                this.state = 1;
                this.menu.showPage(0);
                this.popup = null;
                this.loaderStarted = false;
                return;
            case -3:
                // Fire returns to menu page 0 when the menu is on page -99, and otherwise restarts
                // play.
                if (key == FIRE || key == menuModel.fireKey || key == menuModel.fireKeyAlt) {
                    if (this.menu.state == -99)
                        this.menu.showPage(0);
                    else
                        startGame();
                    return;
                }
                break;
            case 0:
                // Fire leaves the intro. Both large images are released and a new MenuScreen is
                // made before switching to state 1, then garbage collection is requested.
                if (key != FIRE && key != menuModel.fireKey && key != menuModel.fireKeyAlt)
                    break;
                this.assets.centerImage = null;
                this.background = null;
                this.menu = new MenuScreen(this, 0);
                this.state = 1;
                System.gc();
                return;
            case 1: {
                System.out.println(new StringBuffer("pageNo = ").append(menu.state).toString());
                switch (menu.state) {
                    // Page -200: fire goes to page -20.
                    case -200:
                        if (key == FIRE || key == menuModel.fireKey || key == menuModel.fireKeyAlt)
                            menu.showPage(-20);
                        break;
                    // Page 1 has two text pages. Through setPage, down moves from 0 to 1 and up
                    // from 1 to 0; for page type 1, setPage only resets linesPerPage and
                    // currentPage. Fire moves on to the theme list, page 10.
                    case 1:
                        if (key == FIRE || key == menuModel.fireKey || key == menuModel.fireKeyAlt) {
                            menu.showPage(10);
                            menu.preparePage(10);
                        } else if (key == DOWN || key == menuModel.downKey || key == menuModel.downKeyAlt) {
                            if (currentPage == 0)
                                setPage(menu.state, 1);
                        } else if ((key == UP || key == menuModel.upKey || key == menuModel.upKeyAlt) && currentPage == 1) {
                            setPage(menu.state, 0);
                        }
                        break;
                    // Page 2 pages the same way, but fire returns to the main menu.
                    case 2:
                        if (key == FIRE || key == menuModel.fireKey || key == menuModel.fireKeyAlt) {
                            menu.showPage(0);
                        } else if (key == DOWN || key == menuModel.downKey || key == menuModel.downKeyAlt) {
                            if (currentPage == 0)
                                setPage(menu.state, 1);
                        } else if ((key == UP || key == menuModel.upKey || key == menuModel.upKeyAlt) && currentPage == 1) {
                            setPage(menu.state, 0);
                        }
                        break;
                    // Score table: pound or fire returns to the menu.
                    case 3:
                        if (key == KEY_POUND || key == menuModel.poundKey || key == menuModel.poundKeyAlt)
                            menu.showPage(0);
                        else if (key == FIRE || key == menuModel.fireKey || key == menuModel.fireKeyAlt)
                            menu.showPage(0);
                        break;
                    // On page 4, star enters state 12, whose please-wait screen starts the loader.
                    case 4:
                        if (key == KEY_POUND || key == menuModel.poundKey || key == menuModel.poundKeyAlt)
                            menu.showPage(0);
                        else if (key == KEY_STAR || key == menuModel.starKey || key == menuModel.starKeyAlt)
                            this.state = 12;
                        break;
                    // Any key on page 6 switches to page 66 and canvas state 6.
                    case 6:
                        menu.showPage(66);
                        this.state = 6;
                        break;
                    // Page 7: currentPage carries the score into session.prepare. Star (true)
                    // opens the country picker in state 10 before the session screen; pound
                    // (false) saves and returns to the menu.
                    case 7:
                        if (key == KEY_STAR || key == menuModel.starKey || key == menuModel.starKeyAlt) {
                            if (countryPicker == null)
                                countryPicker = new CountryPicker(this);
                            if (session == null)
                                session = new GameSession(midlet);
                            currentPage = gameState.score;
                            session.prepare(true, currentPage);
                            this.state = 10;
                        } else if (key == KEY_POUND || key == menuModel.poundKey || key == menuModel.poundKeyAlt) {
                            if (session == null)
                                session = new GameSession(midlet);
                            currentPage = gameState.score;
                            session.prepare(false, currentPage);
                            session.save();
                            menu.showPage(0);
                            this.state = 1;
                        }
                        break;
                    default:
                        // On other pages, left and right first adjust the volume when row 2 of
                        // page 0 is selected and sound is on. Fire, down, up and pound are then
                        // handled per page. Star returns to the main menu from any of these pages.
                        if (menu.state == 0 && menu.selectedRow == 2 && menuModel.soundMode == 1) {
                            if (key == LEFT || key == menuModel.leftKey || key == menuModel.leftKeyAlt) {
                                GameUtils.volumeDown();
                                menuModel.applyVolume();
                            } else if (key == RIGHT || key == menuModel.rightKey || key == menuModel.rightKeyAlt) {
                                GameUtils.volumeUp();
                                menuModel.applyVolume();
                            }
                        }
                        if (key == FIRE || key == menuModel.fireKey || key == menuModel.fireKeyAlt) {
                            switch (menu.state) {
                                // Page -20: row 0 returns to the menu; any other row sets page
                                // -200 directly, with currentPage 1 and frame 0.
                                case -20:
                                    switch (menu.selectedRow) {
                                        case 0:
                                            menu.showPage(0);
                                            break;
                                        default:
                                            frame = 0;
                                            currentPage = 1;
                                            menu.state = -200;
                                            break;
                                    }
                                    break;
                                case 0:
                                    // Page 0 rows: 0 opens the list on page 9, 1 opens page 21, 2
                                    // toggles sound, 3 shows the score table, 4 opens page 4, 5
                                    // opens page 5, and 6 stops the sound and exits.
                                    switch (menu.selectedRow) {
                                        case 0:
                                            menu.showPage(9);
                                            menu.preparePage(9);
                                            break;
                                        case 1:
                                            menu.showPage(21);
                                            break;
                                        case 2:
                                            menuModel.toggleSound();
                                            break;
                                        case 3:
                                            menu.showPage(3);
                                            break;
                                        case 4:
                                            menu.showPage(4);
                                            break;
                                        case 5:
                                            menu.showPage(5);
                                            break;
                                        case 6:
                                            menuModel.stopSound();
                                            midlet.exitApp();
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 5:
                                case 21:
                                    menu.showPage(0);
                                    break;
                                case 9:
                                    // The chosen row becomes gameState.mode, which paint uses at
                                    // game over to pick the mode-0 or mode-1 ending.
                                    gameState.mode = menu.selectedRow;
                                    menu.showPage(10);
                                    menu.preparePage(10);
                                    break;
                                case 10:
                                    // Starting play: the counters are reset, running is set to 1
                                    // so paint updates the game, and the music stops. Level images
                                    // reload only when the theme changes: row 0 gives levelDomain
                                    // 1, and if it is already 1 the load is skipped.
                                    currentPage = 0;
                                    gameState.progress = 0;
                                    gameState.running = 1;
                                    gameState.swapSpeed = 2;
                                    menuModel.stopSound();
                                    assets.unloadOverlays();
                                    if (gameState.levelDomain != menu.selectedRow + 1) {
                                        gameState.levelDomain = menu.selectedRow + 1;
                                        assets.loadLevelImages();
                                    }
                                    startGame();
                                    menuModel.menuItems = null;
                                    System.out.println("game start...");
                                    System.out.println(new StringBuffer("selectIndex = ").append(menu.selectedRow).toString());
                                    System.out.println(new StringBuffer("gc.mode2 = ").append(gameState.mode)
                                            .append(",gametime=").append(gameState.gameTime).toString());
                                    break;
                                case 30:
                                    this.state = 3;
                                    currentPage = 0;
                                    break;
                                case 99:
                                    // Page 99 rows: 0 resumes play without resetting it, 1
                                    // restarts, 2 drops the session and overlays and returns to
                                    // the menu, and 3 exits.
                                    switch (menu.selectedRow) {
                                        case 0:
                                            this.state = 3;
                                            ready = false;
                                            break;
                                        case 1:
                                            startGame();
                                            break;
                                        case 2:
                                            releaseSession();
                                            assets.unloadOverlays();
                                            menu.showPage(0);
                                            this.state = 1;
                                            break;
                                        case 3:
                                            midlet.exitApp();
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                case 211:
                                // Pages 211 and 212 return to page 21.
                                case 212:
                                    menu.showPage(21);
                                    break;
                                default:
                                    break;
                            }
                        } else if (key == DOWN || key == menuModel.downKey || key == menuModel.downKeyAlt) {
                            switch (menu.state) {
                                case 0:
                                case 9:
                                case 10:
                                case 99:
                                    // Lists wrap: with 7 rows, down from row 6 gives row 0.
                                    menu.selectedRow = (menu.selectedRow + 1) % menuModel.menuItems.length;
                                    break;
                                case 5:
                                case 11:
                                case 21:
                                    // Paging stops at length / linesPerPage: with 77 rows at 11
                                    // lines each, currentPage rises no further than 7.
                                    if (currentPage <= assets.labels.length / menuModel.linesPerPage - 1)
                                        currentPage++;
                                    System.out.println("55----55");
                                    break;
                                case 30:
                                    // Page 30 has two fixed pages, chosen by down (2) and up (1).
                                    currentPage = 2;
                                    break;
                                default:
                                    break;
                            }
                        } else if (key == UP || key == menuModel.upKey || key == menuModel.upKeyAlt) {
                            switch (menu.state) {
                                case 0:
                                case 9:
                                case 10:
                                case 99:
                                    // Up from row 0 gives -1, which wraps to the last row when the
                                    // row count is added.
                                    if (--menu.selectedRow < 0)
                                        menu.selectedRow += menuModel.menuItems.length;
                                    break;
                                case 5:
                                case 11:
                                case 21:
                                    // Paged text never goes below page 1.
                                    if (currentPage > 1)
                                        currentPage--;
                                    System.out.println("5555");
                                    break;
                                case 30:
                                    currentPage = 1;
                                    break;
                                default:
                                    break;
                            }
                        } else if ((key == KEY_POUND || key == menuModel.poundKey || key == menuModel.poundKeyAlt)
                                && (menu.state == 5 || menu.state == 21 || menu.state == 3)) {
                            menu.showPage(0);
                        }
                        if (key == KEY_STAR || key == menuModel.starKey || key == menuModel.starKeyAlt)
                            menu.showPage(0);
                        break;
                }
                return;
            }
            case 3:
                // Play: keys go to the game state, and keyReleased clears the pressed key.
                gameState.handleKey(key);
                return;
            case 8:
                return;
            case 10: {
                // Left and right wrap the letter over 0 to 25, so left from 0 gives 25. Both reset
                // the country index, since each letter has its own list. Up and down wrap within
                // countries[letterIndex]. Fire stores the pick and opens the session screen.
                CountryPicker picker = this.countryPicker;
                if (key == LEFT || key == menuModel.leftKey || key == menuModel.leftKeyAlt) {
                    picker.letterIndex = picker.letterIndex <= 0 ? picker.letterIndex + 25 : picker.letterIndex - 1;
                    picker.countryIndex = 0;
                } else if (key == RIGHT || key == menuModel.rightKey
                        || key == menuModel.rightKeyAlt) {
                    picker.letterIndex = picker.letterIndex >= 25 ? 0 : picker.letterIndex + 1;
                    picker.countryIndex = 0;
                } else if (key == UP || key == menuModel.upKey || key == menuModel.upKeyAlt) {
                    picker.countryIndex = picker.countryIndex <= 0
                            ? picker.countryIndex + (picker.countries[picker.letterIndex].length - 1)
                            : picker.countryIndex - 1;
                } else if (key == DOWN || key == menuModel.downKey
                        || key == menuModel.downKeyAlt) {
                    picker.countryIndex = picker.countryIndex >= picker.countries[picker.letterIndex].length - 1
                            ? 0
                            : picker.countryIndex + 1;
                } else if (key == FIRE || key == menuModel.fireKey
                        || key == menuModel.fireKeyAlt) {
                    midlet.country = picker.countries[picker.letterIndex][picker.countryIndex];
                    showSession();
                }
                break;
            }
            case 11:
                // Results: star with a positive score submits (prepare(true)) and opens the
                // session screen directly, without the country picker.
                if (key == KEY_STAR || key == menuModel.starKey || key == menuModel.starKeyAlt) {
                    if (this.gameState.score <= 0) {
                        startGame();
                        return;
                    }
                    if (this.session == null)
                        this.session = new GameSession(this.midlet);
                    this.currentPage = this.gameState.score;
                    session.prepare(true, currentPage);
                    showSession();
                    return;
                }
                // Pound saves (prepare(false)), makes sure the menu and its background exist, and
                // returns to state 1.
                if (key == KEY_POUND || key == menuModel.poundKey || key == menuModel.poundKeyAlt) {
                    if (this.session == null)
                        this.session = new GameSession(this.midlet);
                    this.currentPage = this.gameState.score;
                    session.prepare(false, currentPage);
                    this.session.save();
                    if (this.menu == null)
                        this.menu = new MenuScreen(this, 0);
                    else
                        this.menu.showPage(0);
                    if (this.background == null)
                        this.background = GameUtils.loadImage("/mbg");
                    System.out.println("go to menu");
                    this.state = 1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only play reacts here: any key release sets pressedKey to 0.
     */
    public final void keyReleased(int keyCode) {
        switch (this.state) {
            case 3:
                gameState.pressedKey = 0;
                return;
            default:
                return;
        }
    }

    /**
     * Menu page 11 draws the backdrop from the top edge; every other case shifts it up 10 px. It
     * reads menu.state, so menu must not be null.
     */
    public final void drawBackground(Graphics graphics) {
        if (this.menu.state == 11)
            graphics.drawImage(this.background, 0, 0, Graphics.LEFT | Graphics.TOP);
        else
            graphics.drawImage(this.background, 0, -10, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Always resets linesPerPage to 11 and sets currentPage. New labels load only while the canvas
     * is in state 1 and pageType is 10, 5, 4 or 21. Each text has a multiple of 11 rows, padded
     * with empty strings, because paging and the last-page test divide labels.length by
     * linesPerPage. The 22 rows for page type 10 make exactly 2 pages.
     */
    final void setPage(int pageType, int newPageNumber) {
        this.menuModel.linesPerPage = 11;
        switch (this.state) {
            default:
                break;
            case 1:
                switch (pageType) {
                    default:
                        break;
                    case 10:
                        this.assets.labels = null;
                        this.assets.labels = new String[]{"", "As the Roman legions ", "marched their way through", "most of the civilized ", "world, conquering and laying", "waste to the land, it was ", "only a small band of men ", "known as 'The guardians of", "the scepter' who stood in ", "their way, fierce defenders", "of the Golden Scepter,", "", "whose magical powers would", "make the Roman legions ", "unstoppable. As a guardian", "of the scepter, it is up", "to you to stop the Roman", "legions...", "", "", "", "",};
                        break;
                    case 5:
                        this.assets.labels = null;
                        this.assets.labels = new String[]{"About Example Games", "Example Games loves to", "entertain you and  ", "publishes games and", "apps of highest    ", "quality for your   ", "mobile devices.    ", "", "", "", "", "About Example Games", "Thanks for enjoying", "one of our products.", "For more infos on us", "please go to        ", "http://www.games    ", ".example            ", "", "", "", "", "About Example Games", "or write to         ", "info@games.example  ", "Game developed by:  ", "Example Studio Ltd  ", "", "", "", "", "", "",};
                        break;
                    case 4:
                        this.assets.labels = null;
                        this.assets.labels = new String[]{"Global Scorecard", "Retrieval Of Global", "Scorecard Depends  ", "On Carrier Network ", "And Handset        ", "Compatibility      ", "", "", "", "", "",};
                        break;
                    case 21:
                        this.assets.labels = null;
                        this.assets.labels = new String[]{" Instructions", "The shining light", "this X'mas is not", "from the Christmas", "star, but from your", "mobile screen, where", "", "", "", "", "", " Instructions", "a puzzle of bright", "jewels lights up your", "", "", "", "", "", "", "", "", " Instructions", "screen. So be the", "'wise man' this  ", "season and play  ", "Jingle Jewels and", "Jingle all the way.", "", "", "", "", "", " Instructions", "Use your mobile  ", "keypad to control", "the cursor on the", "screen. Press 5  ", "to select a      ", "highlighted jewel.", "", "", "", "", " Instructions", "Normal Mode:", "The score bar      ", "increases with each", "correct move. When ", "the bar is full,you", "move on to the     ", "next level.", "", "", "", " Instructions", "Time Mode:", "The game ends ", "when the time ", "bar runs out. ", "Each successful", "move adds some ", "", "", "", "", " Instructions", "time to the bar.", "Fill up the bar ", "to move to the  ", "next level", "", "", "", "", "", "",};
                        System.out.println("instricoution...");
                        break;
                }
                break;
        }
        currentPage = newPageNumber;
    }

    /**
     * Puts the canvas back on the display in state 1 with menu page 0. Drops the session and
     * picker references, then collects garbage.
     */
    public final void showMainMenu() {
        this.currentPage = 0;
        this.state = 1;
        if (this.menu == null)
            this.menu = new MenuScreen(this, 0);
        else
            this.menu.showPage(0);
        this.midlet.display.setCurrent(midlet.canvas);
        if (this.session != null)
            this.session = null;
        this.countryPicker = null;
        System.gc();
    }

    /**
     * Draws a 15-px black bar along the bottom, with the left label 2 px from the left edge and
     * the right label 2 px from the right edge. An empty string leaves that side blank. The labels
     * use titleFont, so the fonts must already be loaded.
     */
    static void drawSoftKeys(String left, String right, Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, GameUtils.screenHeight - 15, GameUtils.screenWidth, 15);
        titleFont.drawString(graphics, left, 2, GameUtils.screenHeight - 15, Graphics.LEFT | Graphics.TOP);
        titleFont.drawString(graphics, right, GameUtils.screenWidth - 2, GameUtils.screenHeight - 15, Graphics.RIGHT | Graphics.TOP);
    }

    /**
     * Keeps the country the player picked, sets "CHINA" only while none is set, and hands the
     * display to the session screen. This canvas gets no paint or key events until it is made
     * current again.
     */
    public final void showSession() {
        if (this.midlet.country == null || this.midlet.country.length() == 0)
            this.midlet.country = "CHINA";
        this.midlet.display.setCurrent(session);
    }
}
