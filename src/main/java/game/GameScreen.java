/*
 * Runs the game's one Canvas as a state machine: the state field picks what paint draws and how
 * keyPressed reacts, and MenuPage.pageNo picks the sub-page while the menu is showing. At startup
 * a loading bar plays over the "/loading" image, then one over the image held in secondaryImage,
 * then a yes/no sound prompt and an intro image, and the menu follows. Many state changes happen
 * inside paint, so the screen moves on only as frames are painted. A java.util.Timer started by
 * the constructor runs a TickTask every 60 ms. Gameplay is handed to GameState and Assets, and
 * play ends on a score screen that can pass the score to ScoreSubmission.
 */
package game;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.Assets;
import unnamed.GameState;
import unnamed.Resources;

/**
 * Extends MIDP Canvas so the platform sends paint, keyPressed and keyReleased here; the anchors
 * passed to drawImage and drawString are Graphics bit sums: 3 = HCENTER|VCENTER, 17 = TOP|HCENTER,
 * 20 = TOP|LEFT, 24 = TOP|RIGHT, 33 = BOTTOM|HCENTER.
 */
public final class GameScreen extends Canvas {
  
    /**
     * Owning MIDlet, used to switch the Display, to exit, to read topScores for the score table
     * and to hold the country chosen in the character picker.
     */
    public GameMIDlet midlet;
   
    /**
     * Current view state, one of the GAME_* codes below; keyPressed also assigns the bare literals
     * 0, 1 and 6.
     */
    public int state ;
    /*
     * game view state
     */
    final static int GAME_INIT = -1;
    final static int GAME_INIT_FONT = -2;
    final static int GAME_SPLASH = -3;
    final static int GAME_MENU_POPUP = -4;
    
    final static int GAME_INIT_SOUND_PROMPT = -11;
    final static int GAME_SOUND_PROMPT=-10;
    
    /**
     * Value 0, which the sound prompt assigns as a plain 0 to show the intro image.
     */
    final static int GAME_SPLASH_FONTBG = 0;
 
    final static int GAME_LOADING =12;
    
    /**
     * Value 1, which GAME_SOUND_PROMPT assigns as a plain 1.
     */
    final static int GAME_MENU = 1;    
    final static int GAME_OPTION_MENU = 10;
    final static int GAME_RUNNING = 3;
    final static int GAME_BACKGROUND_ONLY = 8;
    final static int GAME_SCORE = 11;
   
    /**
     * Frame counter shared by several states: the two loading bars, the splash and the "Please
     * Wait" dots all read and reset it, so each state that uses it must start it from a known
     * value.
     */
    int counter;
    /**
     * page is static and does several jobs: it is the 1-based text page on scrolling pages, the
     * arrow direction on pages 1 and 2, and it briefly carries the score into
     * ScoreSubmission.configure; selectKey times 5 gives the width in pixels of the visible volume
     * bar.
     */
    public static int page,selectKey=5;
    /**
     * Current menu page; paintPage, pageKeyPressed and drawBackground read it, so it has to be set
     * before any state that draws the background.
     */
    MenuPage pageState;
    Image background, itemBackground;
    public Image titleImage;
    private Image scoreImage;
    /**
     * Score submission screen, created only when needed and dropped by releaseResources and
     * showMenu.
     */
    ScoreSubmission gameView;
    /**
     * Filled in outside this class; drawPleaseWait watches its loaded flag to leave the loading
     * state.
     */
    Popup popup;  
    /**
     * Character picker with a row/column grid; GAME_OPTION_MENU moves its cursor and copies the
     * chosen entry into midlet.country.
     */
    CharacterPicker menu;  
    public Resources settings; 
    private GameRenderer renderer;

    /**
     * Static so the static drawSoftKeys can draw with them; they stay null if BitmapFont.load
     * throws in the constructor.
     */
    public static BitmapFont fontBold;
    public static BitmapFont fontPlain;

    GameState gameState;
    Assets assets;
    boolean paused;

    /**
     * Set once the background loader thread has started, so drawPleaseWait starts only one per
     * visit; it is cleared when the popup is dismissed.
     */
    private boolean loadStarted;
    private TickTask timerTask;
     
    /**
     * Wires GameState and Assets to each other and to this screen, loads the images the startup
     * states need, then starts the repaint timer last, once every field paint reads in GAME_INIT
     * is set.
     */
    public GameScreen(GameMIDlet gm, Resources r) {        
        Timer timer; 
        this.midlet = gm;
        this.settings = r;   
        gameState = new GameState();
        // GameState reads the same Resources instance as this screen, so settings changes made
        // here apply to it too.
        gameState.resources=settings;
       
        // Assets is built from gameState and then registered back on it, so each can reach the
        // other.
        assets = new Assets(gameState);
        gameState.setAssets(assets);
        gameState.setScreen(this);
        
        // Startup begins in GAME_INIT, which paint drives by itself through the loading bars
        // without any key input.
        state = GAME_INIT;
        assets.primaryImage = Resources.loadImage( "/loading");
        assets.secondaryImage = Resources.loadImage( "/loading2");
        
        //menu
        titleImage = Resources.loadImage( "/menu_title");
        scoreImage = Resources.loadImage( "/scorecard/sc");
        
        // A failed font load is only printed, and startup goes on.
        try {
        	fontBold = BitmapFont.load( "/t/18w.fnt",18);
        	fontPlain = BitmapFont.load( "/t/18y.fnt",18);
        } catch (IOException e) {
            e.printStackTrace();
        }

        timerTask= new TickTask(this, this);
        timer = new Timer();
        // First run after 1 ms, then every 60 ms on the timer's own thread.
        timer.schedule(timerTask, 1, 60);
    }

    /*
     * initGame
     */
    public final void initGame() {   	   
    	counter = 0;
        
        state = GAME_RUNNING;
        
        paused = false;      
        page = 0;        

        // The renderer is created on the first game only and reset for later games.
        if (renderer == null) {
            renderer = new GameRenderer(this);
        } else {
            renderer.reset();
        }

        // Dropping the menu background and the text lines frees their memory during play; the
        // score and menu paths reload "/mbg" when background is null.
        background = null;       
        assets.lines = null; 
        System.out.println("publicGameInit...");
    }

    /*
     * releaseResources
     */
    public final void releaseResources() {
        gameView = null;
        menu = null;
        System.gc();
    }

    /*
     * paint
     */
     public final void paint(Graphics graphics) {
    	
      // The shared text helper draws through whatever Graphics it holds, so it is pointed at this
      // frame's Graphics first.
      Resources.text.graphics = graphics;
    	// Every state except gameplay starts from a black 240x260 clear; gameplay lets Assets draw
    	// the whole screen.
    	if(state !=GAME_RUNNING)
        {
       graphics.setColor(0x000000);
       graphics.fillRect(0, 0, 240, 260);
        }

        switch (state) {

          // Sound prompt: the image loaded as "/sound" at the end of GAME_INIT is drawn
          // bottom-centred on the screen's midpoint, above the Yes/No soft keys that keyPressed
          // handles.
          case GAME_INIT_SOUND_PROMPT:
        	  
        	  graphics.setColor(0xffffff);
              graphics.fillRect(0, 0, Resources.width, Resources.height);
              
              graphics.drawImage(assets.primaryImage, Resources.width / 2, Resources.height / 2, 33);
              drawSoftKeys("Yes(*)", "No(#)", graphics);
              break;

        case GAME_MENU_POPUP:
            drawBackground(graphics);
            popup.paint(graphics);           
            break;

        case GAME_SPLASH:
            graphics.setColor(0);
            graphics.fillRect(0, 0, Resources.width, Resources.height);
            // The splash counter climbs to 21 and is pulled back to 20, so from then on it stays
            // at 20.
            counter++;
            if (counter == 21)
                counter--;
            break;
                
            // Second loading bar; it uses the same counter curve as GAME_INIT over secondaryImage.
            case GAME_INIT_FONT:
            	 graphics.setColor(0, 0, 0);
                 graphics.fillRect(0, 0, Resources.width, Resources.height);                
             
                 graphics.drawImage(assets.secondaryImage, Resources.width / 2, Resources.height / 2, 3);
               
               // The counter rises once per frame here, and the inner steps change the speed.
               // Trace: a stored 12 becomes 13 then 14, so 2 per frame; a stored 20 becomes 21,
               // 22, then 21, so 1 per frame; a stored 70 becomes 72, so 2 per frame. Above 90 it
               // climbs by 1 again, so it lands exactly on 106.
               counter++;
               
               // progress bar, slowed down in the middle
               if(counter<=105&&counter>=5){
                   if( counter>10 && counter<=90)
                   	  counter++; 
                   if( counter>15 && counter<=60)
                       counter--;
                  
                  graphics.setColor(0xff0000);
                  // The bar width is counter-5, so it grows from 0 to 100 pixels and fills the
                  // 100-pixel outline drawn next.
                  graphics.fillRect((Resources.width-100)/2,Resources.height-20,counter-5,6);
                   
                   graphics.setColor(0x000000);
                   graphics.drawRect((Resources.width-100)/2,Resources.height-20,100,6);
                  
               }
                
               switch(counter)
               {
               // At 106 the bar is finished; the image is released and the sound prompt follows.
               // The counter is not reset here because the prompt does not use it.
               case 106:
		          assets.secondaryImage=null;
		          state=GAME_INIT_SOUND_PROMPT;
		          break;
	           }

            break; 
            
          // First loading bar over the "/loading" image; its counter curve matches GAME_INIT_FONT
          // above.
          case GAME_INIT:
        	  
        	  graphics.setColor(0xffffff);
              graphics.fillRect(0, 0, Resources.width, Resources.height);
              
              graphics.drawImage(assets.primaryImage, Resources.width / 2, Resources.height / 2, 3);
               
		      counter++;  
		         
		         if(counter<=105&&counter>=5){
		             if( counter>10 && counter<=90)
		             	  counter++; 
		             if( counter>15 && counter<=60)
		                 counter--;
		            
		            graphics.setColor(0xff0000);
		            graphics.fillRect((Resources.width-100)/2,Resources.height-20,counter-5,6);
		             graphics.setColor(0x000000);
		             graphics.drawRect((Resources.width-100)/2,Resources.height-20,100,6);
		            
		         } 

            // At 106 the "/sound" image replaces "/loading" in primaryImage, and the counter goes
            // back to 0 so that the second bar starts from empty.
            if(counter==106)
             {  
           	    // Nulling the old image before loading the next one lets it be collected before
           	    // the new image takes memory, which matters on small heaps; the same pattern
           	    // recurs below.
           	    assets.primaryImage=null;
           	    assets.primaryImage = Resources.loadImage( "/sound");
              state=GAME_INIT_FONT;

              counter=0;
          } 
            
            break;

        // Intro image drawn from the top-left corner; a fire key leaves it for the menu.
        case GAME_SPLASH_FONTBG:
            graphics.drawImage(assets.primaryImage, 0, 0, 20);
            break;
            
        case GAME_MENU:
            paintPage(graphics);
            break;

        // Assets draws the game itself, and while gameState.loading is above zero each frame only
        // calls update, so none of the end-of-game counting below runs.
        case GAME_RUNNING:
            assets.paint(graphics);
            if (gameState.loading > 0) {
                gameState.update();
                break;
            }
            // Mode 1 end sequence: on the second counted frame the "/tgo" image is loaded, and
            // after 50 frames the score screen is set up with "/t_l" and "/t_s" and the menu
            // background.
            if (gameState.mode == 1) {
                gameState.counter++;
                if (gameState.counter == 2) {
                    assets.primaryImage = null;
                    assets.primaryImage = Resources.loadImage("/tgo");
                    break;
                }
                if (gameState.counter > 50) {
                    state = GAME_SCORE;
                    assets.primaryImage = null;
                    assets.secondaryImage = null;
                    assets.primaryImage = Resources.loadImage("/t_l");
                    assets.secondaryImage = Resources.loadImage("/t_s");
                    if (background == null)
                        background = Resources.loadImage("/mbg");
                    // Prepares whatever the score screen draws (digitImage is read there).
                    assets.prepareScore();
                    break;
                }
            } else if (gameState.mode == 0) {
                gameState.counter++;
                if (gameState.counter == 2) {
                    assets.primaryImage = null;
                    assets.primaryImage = Resources.loadImage("/mgo");
                    break;
                }
                if (gameState.counter > 50) {
                    if (gameState.score <= 0) {
                        initGame();
                    } else {
                        state = GAME_SCORE;
                        assets.primaryImage = null;
                        assets.secondaryImage = null;
                        assets.primaryImage = Resources.loadImage("/t_l");
                        assets.secondaryImage = Resources.loadImage("/t_s");
                        if (background == null)
                            background = Resources.loadImage("/mbg");
                        assets.prepareScore();
                    }
                    // Reset after frame 50 in both branches, so mode 0 counts from zero again.
                    gameState.counter = 0;
                }
            }
            break;

        case GAME_BACKGROUND_ONLY:
            drawBackground(graphics);
            break;

        // Character picker shown over the menu background; it is drawn by its own draw method.
        case GAME_OPTION_MENU:            
        	drawBackground(graphics);
        	
            menu.draw();
            break;

        // Score screen: title at the top, score card at y=78, then the level number under
        // primaryImage and the score under secondaryImage, both drawn by Assets.drawNumber.
        case GAME_SCORE:
            graphics.setColor(0);
            graphics.fillRect(0, 0, Resources.width, Resources.height);
            drawBackground(graphics);
            graphics.drawImage(titleImage, Resources.width / 2, 0, 17);
            graphics.drawImage(scoreImage, Resources.width / 2, 78, 17);
            // The -50 and +50 cancel out, so the image's bottom edge sits at mid-screen, just
            // above the level number.
            graphics.drawImage(assets.primaryImage, Resources.width / 2, Resources.height / 2 - 50 + 50, 33);
            assets.drawNumber(graphics, assets.digitImage, Resources.width / 2, Resources.height / 2, gameState.level, 9, 0, false);
            graphics.drawImage(assets.secondaryImage, Resources.width / 2, 160, 17);
            assets.drawNumber(graphics, assets.digitImage, Resources.width / 2, 180, gameState.score, 9, 0, false);
            // With a zero score the left soft key reads Play Again; keyPressed makes the same
            // score <= 0 test to pick between restart and submission.
            if (gameState.score == 0) {
                drawSoftKeys("Play Again(*)", "Menu(#)", graphics);
                break;
            }
            drawSoftKeys("Submit(*)", "Menu(#)", graphics);
            break;

        // Loading state entered from menu page 4; drawPleaseWait starts the loader and leaves for
        // the popup once it reports loaded.
        case GAME_LOADING:
            drawBackground(graphics);
            drawPleaseWait(graphics);
             break;
        }
    }

    /*
     * paints the current menu page
     */
    private void paintPage(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, Resources.width, Resources.height);
        drawBackground(g);

        switch (pageState.pageNo) {
        case 0:
        // Pages 0 and 99 list settings.menuItems 25 pixels apart, with the highlight image under
        // the selected row. Example with menuTop 60: top is 63, so item 1's backdrop sits at y=76
        // and its text at y=81.
        case 99: {
            g.drawImage(titleImage, Resources.width / 2, 0, 17);
            String[] items = settings.menuItems;
            int top = settings.menuTop + 3;
            int centerX = settings.menuCenterX;
            for (int index = 0; index < items.length; index++) {
                int itemY = top + index * 25 - 5 - 7;
                if (index == pageState.selectedIndex) {
                    g.drawImage(assets.primaryImage, Resources.width / 2, itemY - 1, 17);
                    fontBold.drawString(g, items[index], centerX, top + index * 25 - 5 - 2, 17);
                } else {
                    g.drawImage(itemBackground, Resources.width / 2, itemY, 17);
                    fontPlain.drawString(g, items[index], centerX, top + index * 25 - 5 - 2, 17);
                }
                // volume bar next to the sound item
                if (index == 2 && settings.soundMode == 1) {
                    g.drawImage(settings.volumeIcon, centerX + 40, top + index * 25 - 5 - 5 + 4, 20);
                    // The clip shows only the first 5*selectKey pixels of the volume bar image;
                    // with the default selectKey of 5 that is 25 pixels.
                    g.setClip(centerX + 40 + 9, top + index * 25 - 5 - 5 + 1 + 4, 5 * selectKey, 15);
                    g.drawImage(settings.volumeBar, centerX + 40 + 9, top + index * 25 - 5 - 5 + 1 + 4, 20);
                    g.setClip(0, 0, Resources.width, Resources.height);
                }
            }
            break;
        }
        // Pages 1, 2, 6, 7 and 30 all show the title image and then a text block chosen in the
        // nested switch.
        case 1:
        case 2:
        case 6:
        case 7:
        case 30:
            g.drawImage(titleImage, Resources.width / 2, 0, 17);
            switch (pageState.pageNo) {
            case 1:
            case 2:
                Resources.text.setFont(Resources.textFont);
                Resources.text.drawLines(assets.lines, Resources.width / 2, settings.menuTop, settings.menuCenterX);
                // On pages 1 and 2, page (0 or 1, set by loadText) picks the arrow direction.
                MenuPage.drawArrow(g, page, Resources.width / 2, 190);
                break;
            case 5:
                Resources.text.setFont(Resources.textFont);
                Resources.text.drawLines(assets.lines, Resources.width / 2, 70, 12);
                break;
            // Page 7 is a yes/no question: it draws its text and then its own bottom strip with
            // the text font in place of drawSoftKeys.
            case 7:
                Resources.text.setFont(Resources.textFont);
                Resources.text.drawLines(assets.lines, Resources.width / 2, settings.menuTop, settings.menuCenterX);
                g.setColor(0);
                g.fillRect(0, Resources.height - 15, Resources.width, 15);
                Resources.text.setFont(Resources.textFont);
                Resources.text.drawString("No(#)", Resources.width - 2, Resources.height - settings.softKeyOffset, 24);
                Resources.text.drawString("Yes(*)", 2, Resources.height - settings.softKeyOffset, 20);
                break;
            // Pages 6 and 30 draw the text block with no arrows or soft keys.
            default:
                Resources.text.setFont(Resources.textFont);
                Resources.text.drawLines(assets.lines, Resources.width / 2, settings.menuTop, settings.menuCenterX);
                return;
            }
            break;
        case 3: {
            g.drawImage(titleImage, Resources.width / 2, 0, 17);
            // vertical offset of the score table depends on the handset model
            int offset = 0;
            // The table's vertical offset is picked by matching the Resources.model string against
            // groups of names, giving 77, 62, 45 or 95; any name not matched keeps 0.
            if (!Resources.model.equals("N60") && !Resources.model.equals("M2") && !Resources.model.equals("S4")) {
                if (!Resources.model.equals("N240_320") && !Resources.model.equals("M3")
                        && !Resources.model.equals("S3")) {
                    if (!Resources.model.equals("N40") && !Resources.model.equals("S1")
                            && !Resources.model.equals("S2") && !Resources.model.equals("SE1")) {
                        if (Resources.model.equals("N40_128_160")) {
                            offset = 45;
                        } else if (!Resources.model.equals("BB_320_240")
                                && !Resources.model.equals("N320_240")
                                && !Resources.model.equals("M320_240")
                                && !Resources.model.equals("S320_240")) {
                            Resources.model.equals("BB_240_260");
                        } else {
                            offset = 95;
                        }
                    }
                } else {
                    offset = 62;
                }
            } else {
                offset = 77;
            }
            int top = offset - 30;
            // Example at width 240: columnWidth is 66, so the table is 198 wide and starts at
            // x=21.
            int columnWidth = (Resources.width - 40) / 3;
            // Six bars spaced 17 apart and 20 tall, so neighbours overlap by 3; row 0 is the
            // header and shares its colour with the even rows, while rows 1, 3 and 5 use the other
            // colour. With offset 77, top is 47 and the first bar starts at y=107.
            for (int row = 0; row <= 5; row++) {
                if (row != 0 && row % 2 == 1) {
                    g.setColor(13042692);
                } else {
                    g.setColor(347392);
                }
                g.fillRect((Resources.width - columnWidth * 3) / 2, row * 17 + top + 20 + 20 + 20, columnWidth * 3, 20);
            }
            g.setColor(0xffffff);
            // A 1-pixel divider after the first column, 102 pixels tall, which is the six 17-pixel
            // row steps.
            g.fillRect((Resources.width - columnWidth * 3) / 2 + columnWidth, top + 20 + 20 + 20, 1, 102);
            fontBold.drawString(g, "Top Score", Resources.width / 2, top - 15 + 20 + 20, 17);
            fontBold.drawString(g, "Rank", (Resources.width - columnWidth * 3) / 2 + columnWidth / 2, top + 2 + 20 + 20 + 20, 17);
            fontBold.drawString(g, "Score", (Resources.width - columnWidth * 3) / 2 + columnWidth * 2, top + 2 + 20 + 20 + 20, 17);
            g.setColor(0xffffff);
            // Ranks 1 to 5 and midlet.topScores[0..4], one 17-pixel row below each bar's top;
            // topScores has to hold at least five entries.
            for (int row = 0; row < 5; row++) {
                fontBold.drawString(g, String.valueOf(row + 1),
                        (Resources.width - columnWidth * 3) / 2 + columnWidth / 2, row * 17 + top + 20 + 20 + 20 + 20, 17);
                fontBold.drawString(g, String.valueOf(midlet.topScores[row]),
                        (Resources.width - columnWidth * 3) / 2 + columnWidth * 2, row * 17 + top + 20 + 20 + 20 + 20, 17);
            }
            drawSoftKeys("", "Back(#)", g);
            break;
        }
        case 4:
        case 5:
        case 21: {
            g.drawImage(titleImage, Resources.width / 2, 0, 17);
            int offset = 0;
            int lineHeight = 15;
            if (pageState.pageNo == 5)
                lineHeight = 14;
            if (pageState.pageNo == 21)
                lineHeight = 15;
            int index = (page - 1) * settings.linesPerPage;
            int line = 0;
            for (; line < settings.linesPerPage && index < assets.lines.length; index++, line++) {
                if (line == 0) {
                    if (pageState.pageNo == 10)
                        offset = -25;
                    else
                        offset = 0;
                } else {
                    offset = 9;
                }
                offset -= 15;
                fontBold.drawString(g, assets.lines[index], Resources.width / 2, line * lineHeight + settings.menuTop + offset + 10, 17);
            }
            if (pageState.pageNo == 21)
                offset = -15;
            else if (pageState.pageNo == 5)
                offset = 10;
            // Arrows appear only when the text is not exactly one page. Page 1 gets direction 0,
            // the page where page-1 equals lines.length/linesPerPage-1 gets 1, and the pages
            // between get both. With the 45 instruction lines, 45/11 is 4, so page 4 counts as the
            // last page.
            if (assets.lines.length != settings.linesPerPage) {
                if (page - 1 == 0) {
                    MenuPage.drawArrow(g, 0, Resources.width / 2, line * lineHeight + settings.menuTop + offset);
                } else if (page - 1 == assets.lines.length / settings.linesPerPage - 1) {
                    MenuPage.drawArrow(g, 1, Resources.width / 2, line * lineHeight + settings.menuTop + offset);
                } else {
                    MenuPage.drawArrow(g, 1, Resources.width / 2, line * lineHeight + settings.menuTop + offset);
                    MenuPage.drawArrow(g, 0, Resources.width / 2, line * lineHeight + settings.menuTop + offset + 6);
                }
            }
            // The soft keys depend on the page: page 4 offers Continue or Back, and pages 5 and 21
            // offer only Back.
            if (pageState.pageNo == 4) {
                drawSoftKeys("Continue(*)", "Back(#)", g);
                break;
            }
            if (pageState.pageNo == 7) {
                drawSoftKeys("Yes(*)", "No(#)", g);
                break;
            }
            if (pageState.pageNo == 21) {
                drawSoftKeys("", "Back(#)", g);
                break;
            }
            if (pageState.pageNo == 10) {
                drawSoftKeys("Back(*)", "Start(#)", g);
                break;
            }
            if (pageState.pageNo == 5) {
                drawSoftKeys("", "Back(#)", g);
                break;
            }
            break;
        }
        // Page 9 lists the menu items 25 pixels apart, starting at y=98, with text 2 pixels below
        // each backdrop.
        case 9:
            g.drawImage(titleImage, Resources.width / 2, 0, 17);
            for (int index = 0; index < settings.menuItems.length; index++) {
                int itemY = 70 + index * 25 + 28;
                if (index == pageState.selectedIndex) {
                    g.drawImage(assets.primaryImage, Resources.width / 2, itemY - 4, 17);
                    fontBold.drawString(g, settings.menuItems[index], Resources.width / 2, itemY + 2, 17);
                } else {
                    g.drawImage(itemBackground, Resources.width / 2, itemY - 4, 17);
                    fontPlain.drawString(g, settings.menuItems[index], Resources.width / 2, itemY + 2, 17);
                }
            }
            break;
        // Page 10 uses the same list under a "Select A Theme" heading, with text 2 pixels above
        // each backdrop's y.
        case 10:
            g.drawImage(titleImage, Resources.width / 2, 0, 17);
            fontBold.drawString(g, "Select A Theme", Resources.width / 2, 70, 17);
            for (int index = 0; index < settings.menuItems.length; index++) {
                int itemY = 70 + index * 25 + 28;
                if (index == pageState.selectedIndex) {
                    g.drawImage(assets.primaryImage, Resources.width / 2, itemY - 4, 17);
                    fontBold.drawString(g, settings.menuItems[index], Resources.width / 2, itemY - 2, 17);
                } else {
                    g.drawImage(itemBackground, Resources.width / 2, itemY - 4, 17);
                    fontPlain.drawString(g, settings.menuItems[index], Resources.width / 2, itemY - 2, 17);
                }
            }
            break;
        // Like the scrolling pages, but it shows primaryImage at y=65 and uses a fixed 15-pixel
        // line height. The half-height start value of offset lasts only when no line is drawn, and
        // only the arrows use it then.
        case 11: {
            g.drawImage(titleImage, Resources.width / 2, 0, 17);
            if (assets.primaryImage != null) {
                g.drawImage(assets.primaryImage, Resources.width / 2, 65, 17);
            } else {
                System.out.println("gv.I_1==null");
            }
            int offset = Resources.height / 2 + 55;
            int index = (page - 1) * settings.linesPerPage;
            int line = 0;
            for (; line < settings.linesPerPage && index < assets.lines.length; index++, line++) {
                if (line == 0) {
                    if (pageState.pageNo == 10)
                        offset = -25;
                    else
                        offset = 0;
                } else {
                    offset = 12;
                }
                offset -= 15;
                fontBold.drawString(g, assets.lines[index], Resources.width / 2, line * 15 + settings.menuTop + offset, 17);
            }
            // Same arrow rule as pages 4, 5 and 21, moved 5 pixels lower.
            if (assets.lines.length != settings.linesPerPage) {
                if (page - 1 == 0) {
                    MenuPage.drawArrow(g, 0, Resources.width / 2, line * 15 + settings.menuTop + offset + 5);
                } else if (page - 1 == assets.lines.length / settings.linesPerPage - 1) {
                    MenuPage.drawArrow(g, 1, Resources.width / 2, line * 15 + settings.menuTop + offset + 5);
                } else {
                    MenuPage.drawArrow(g, 1, Resources.width / 2, line * 15 + settings.menuTop + offset + 5);
                    MenuPage.drawArrow(g, 0, Resources.width / 2, line * 15 + settings.menuTop + offset + 10 + 5);
                }
            }
            // Only a right-hand Next soft key is drawn; the black strip covers the bottom 15
            // pixels.
            g.setColor(0);
            g.fillRect(0, Resources.height - 15, Resources.width, 15);
            fontBold.drawString(g, "Next(#)", Resources.width, Resources.height - 15, 24);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Animated "Please Wait" for GAME_LOADING. It also starts the background loader once and moves
     * to the popup when the popup reports loaded.
     */
    private void drawPleaseWait(Graphics graphics) {
    	int i;
      fontPlain.drawString(graphics, "Please Wait", Resources.width / 2,
                Resources.height / 2, 33);
        // The counter cycles 0..20, so counter/4 draws 0 to 5 dots, 5 pixels apart.
        counter++;
        if (counter > 20) {
            counter = 0;
        }
        for (i = 0; i < counter/4; i++) {
        	fontPlain.drawString(graphics, ".", Resources.width / 2 - 10 + i * 5,
                    Resources.height / 2 + 10, 33);
        }

        // The loader starts on the first frame where counter is 1, and loadStarted keeps the
        // cycling counter from starting it again on later passes.
        if (counter == 1 && !loadStarted) {
            (new LoaderThread(this)).start();
            loadStarted = true;
        }
        // popup may be null until the loader supplies it; the null test keeps the state from
        // changing before then.
        if (popup != null && popup.loaded) {
            state = GAME_MENU_POPUP;
            counter = 0;
        }

    }
  
    /**
     * Routes a key press by view state. Resources.mapKey turns the raw key code into the value
     * compared below, against both the Canvas constants and the handset key codes kept in
     * settings.
     */
    public final void keyPressed(int keyCode) {
        getGameAction(keyCode);
        int key = Resources.mapKey(keyCode);

        switch (state) {
      
		case GAME_RUNNING:
            gameState.keyPressed(key);
            break;

        // Yes turns sound on (soundMode 1), enables it, loads the sounds and starts the music; No
        // sets soundMode 2 and stops sound. Both load "/intro" and go to state 0.
        case GAME_INIT_SOUND_PROMPT:
			if (key == KEY_STAR|| key== settings.leftSoftKey1 || key == settings.leftSoftKey2) {
				
				assets.primaryImage = null;
	      		assets.primaryImage = Resources.loadImage( "/intro");
		      	
		        state=0;
		        settings.soundMode = 1;
				settings.enableSound();
				settings.loadSounds();
				settings.playMusic();
				 System.out.println("menu sound..");
				
			}
			else if (key == KEY_POUND|| key== settings.rightSoftKey1 || key == settings.rightSoftKey2) {
				
				settings.soundMode=2;
	        	settings.stopSound();
				
				assets.primaryImage = null;
	      		assets.primaryImage = Resources.loadImage( "/intro");
		      	
		        state=0;
			}
			
            break;
                 
        case GAME_SOUND_PROMPT:
            if (key == FIRE || key == settings.fireKey1 || key == settings.fireKey2) {
                 state=1;
                 assets.primaryImage=null;
            }

            break;
          // Fire leaves the popup for main menu page 0 and clears loadStarted so a later
          // GAME_LOADING can start a new loader; other keys go to the popup.
          case GAME_MENU_POPUP:
            if (key == FIRE|| key == settings.fireKey1 || key == settings.fireKey2) {
                   state = GAME_MENU;
                   pageState.setPage(0);
                   popup = null;                   
                   loadStarted = false;
             } else {
                popup.keyPressed(key);
            }
            break;
       
        case GAME_SPLASH:

            if (key == FIRE|| key == settings.fireKey1 || key == settings.fireKey2) {
                // On the splash, fire returns to menu page 0 when pageState.pageNo is -99; on any
                // other page it starts a game.
                if (pageState.pageNo == -99) {
                    pageState.setPage(0);
                } else {
                    initGame();
                }
            }

            break;
           
        case GAME_SPLASH_FONTBG:

            if (key == FIRE|| key == settings.fireKey1 || key == settings.fireKey2) {
                 	   
            	assets.primaryImage=null;               
                background = null;
                // A new MenuPage on page 0 is created here, which is the first time pageState
                // becomes non-null on the startup path.
                pageState = new MenuPage(this, 0);
                state = GAME_MENU;
                System.gc();
            }

            break;
        case GAME_MENU:
            pageKeyPressed(key);
            break;     
            
        // Left soft key: a score of 0 or less restarts play, otherwise the score goes into
        // ScoreSubmission in submit mode and its screen is shown. Right soft key: configure with
        // false, apply, and return to menu page 0, reloading the background if play cleared it.
        case GAME_SCORE:
            if (key == KEY_STAR|| key== settings.leftSoftKey1 || key== settings.leftSoftKey2) { 
                if (gameState.score <= 0) {
                    initGame();
                    break;
                }
                if (gameView == null)
                    gameView = new ScoreSubmission(this.midlet);

                // page is reused to pass the score; showMenu and initGame set it back to 0 later.
                page= gameState.score;  
                gameView.configure(true,page);

                showGame();
            } else if (key == KEY_POUND|| key== settings.rightSoftKey1 || key == settings.rightSoftKey2) {                    
                if (gameView == null)
                    gameView = new ScoreSubmission(midlet);
                page= gameState.score;  
                gameView.configure(false,page);
                gameView.apply();
                // pageState can still be null here if no menu was ever built, so one is created on
                // demand.
                if(pageState==null)
                    pageState = new MenuPage(this, 0);
                else
                    pageState.setPage(0);
                if(background==null)
                    background = Resources.loadImage( "/mbg");
                System.out.println("go to menu");
                state = GAME_MENU;
            }
            break;
            
        // Cursor over the picker grid: rows wrap through 0..25 and columns wrap within the current
        // row's length. Example: left from row 0 goes to row 25, and up from column 0 in a row of
        // 4 goes to column 3.
        case GAME_OPTION_MENU:
            if (key == LEFT || key == settings.leftKey1 || key == settings.leftKey2) {
                menu.row = menu.row <= 0 ? menu.row + 25 : menu.row - 1;
                menu.column = 0;
            } else if (key == RIGHT || key == settings.rightKey1 || key == settings.rightKey2) {
                menu.row = menu.row >= 25 ? 0 : menu.row + 1;
                menu.column = 0;
            } else if (key == UP || key == settings.upKey1 || key == settings.upKey2) {
                menu.column = menu.column <= 0 ? menu.column + (menu.items[menu.row].length - 1) : menu.column - 1;
            } else if (key == DOWN || key == settings.downKey1 || key == settings.downKey2) {
                menu.column = menu.column >= menu.items[menu.row].length - 1 ? 0 : menu.column + 1;
            } else if (key == FIRE || key == settings.fireKey1 || key == settings.fireKey2) {
                // Fire stores the chosen grid entry as the country and shows the score submission
                // screen.
                midlet.country = menu.items[menu.row][menu.column];
                showGame();
            }
            break;  

        case GAME_BACKGROUND_ONLY:
            break;
       }
    }

    /*
     * handles keys on the menu pages
     */
    private void pageKeyPressed(int key) {
        System.out.println("pageNo = " + pageState.pageNo);
        // The key is sorted into fire, up, down, left soft (star) and right soft (pound) once, and
        // the page switch below reads those flags.
        boolean fire = key == FIRE || key == settings.fireKey1 || key == settings.fireKey2;
        boolean up = key == UP || key == settings.upKey1 || key == settings.upKey2;
        boolean down = key == DOWN || key == settings.downKey1 || key == settings.downKey2;
        boolean star = key == KEY_STAR || key == settings.leftSoftKey1 || key == settings.leftSoftKey2;
        boolean pound = key == KEY_POUND || key == settings.rightSoftKey1 || key == settings.rightSoftKey2;

        switch (pageState.pageNo) {
        // Page -200 goes to page -20 on fire.
        case -200:
            if (fire)
                pageState.setPage(-20);
            break;
        // On page 1, fire goes to page 10, while down and up swap the text between its two halves
        // through loadText, which also sets page to 1 or 0.
        case 1:
            if (fire) {
                pageState.setPage(10);
                pageState.preparePage(10);
            } else if (down) {
                if (page == 0)
                    loadText(pageState.pageNo, 1);
            } else if (up && page == 1) {
                loadText(pageState.pageNo, 0);
            }
            break;
        case 2:
            if (fire) {
                pageState.setPage(0);
            } else if (down) {
                if (page == 0)
                    loadText(pageState.pageNo, 1);
            } else if (up && page == 1) {
                loadText(pageState.pageNo, 0);
            }
            break;
        case 3:
            if (pound) {
                pageState.setPage(0);
            } else if (fire) {
                pageState.setPage(0);
            }
            break;
        // On page 4 the right soft key goes back to the main menu and the left soft key starts the
        // loading screen.
        case 4:
            if (pound) {
                pageState.setPage(0);
            } else if (star) {
                state = GAME_LOADING;
            }
            break;
        case 6:
            pageState.setPage(66);
            state = 6;
            break;
        // Page 7 yes/no: yes prepares the character picker and a submission of the score and
        // enters GAME_OPTION_MENU; no configures without submitting, applies, and returns to menu
        // page 0.
        case 7:
            if (star) {
                if (menu == null)
                    menu = new CharacterPicker(this);
                if (gameView == null)
                    gameView = new ScoreSubmission(midlet);
                page = gameState.score;
                gameView.configure(true, page);
                state = GAME_OPTION_MENU;
            } else if (pound) {
                if (gameView == null)
                    gameView = new ScoreSubmission(midlet);
                page = gameState.score;
                gameView.configure(false, page);
                gameView.apply();
                pageState.setPage(0);
                state = GAME_MENU;
            }
            break;
        default:
            // volume adjustment on the sound item of the main menu
            if (pageState.pageNo == 0 && pageState.selectedIndex == 2 && settings.soundMode == 1) {
                if (key == LEFT || key == settings.leftKey1 || key == settings.leftKey2) {
                    Resources.volumeDown();
                    settings.applyVolume();
                } else if (key == RIGHT || key == settings.rightKey1 || key == settings.rightKey2) {
                    Resources.volumeUp();
                    settings.applyVolume();
                }
            }
            if (fire) {
                switch (pageState.pageNo) {
                // Page -20: item 0 returns to the main menu, and any other item goes to page -200
                // with page 1 and counter reset.
                case -20:
                    if (pageState.selectedIndex == 0) {
                        pageState.setPage(0);
                    } else {
                        counter = 0;
                        page = 1;
                        pageState.pageNo = -200;
                    }
                    break;
                // Main menu items by index: 0 mode choice (page 9), 1 instructions (page 21), 2
                // sound on/off, 3 top scores (page 3), 4 page 4, 5 page 5, 6 stop sound and exit.
                case 0:
                    switch (pageState.selectedIndex) {
                    case 0:
                        pageState.setPage(9);
                        pageState.preparePage(9);
                        break;
                    case 1:
                        pageState.setPage(21);
                        break;
                    case 2:
                        settings.toggleSound();
                        break;
                    case 3:
                        pageState.setPage(3);
                        break;
                    case 4:
                        pageState.setPage(4);
                        break;
                    case 5:
                        pageState.setPage(5);
                        break;
                    case 6:
                        settings.stopSound();
                        midlet.exit();
                        break;
                    default:
                        break;
                    }
                    break;
                case 5:
                case 21:
                    pageState.setPage(0);
                    break;
                // The mode list's selected index becomes gameState.mode; paint's GAME_RUNNING
                // checks mode 0 and mode 1. The theme page follows.
                case 9:
                    gameState.mode = pageState.selectedIndex;
                    pageState.setPage(10);
                    pageState.preparePage(10);
                    break;
                // Theme page fire starts a game: timers and speed are reset, loading is set to 1
                // so paint runs GameState.update first, and menu sound and assets are released.
                case 10:
                    page = 0;
                    gameState.elapsed = 0;
                    gameState.loading = 1;
                    gameState.speed = 2;
                    settings.stopSound();
                    assets.release();
                    // The theme is 1-based (selectedIndex 0 gives theme 1), and it is reloaded
                    // only when it differs from the current one.
                    if (gameState.theme != pageState.selectedIndex + 1) {
                        gameState.theme = pageState.selectedIndex + 1;
                        assets.loadTheme();
                    }
                    initGame();
                    // Clearing menuItems after initGame means later menu pages need their items
                    // filled in again before the list is drawn.
                    settings.menuItems = null;
                    System.out.println("game start...");
                    System.out.println("selectIndex = " + pageState.selectedIndex);
                    System.out.println("gc.mode2 = " + gameState.mode + ",gametime=" + gameState.gameTime);
                    break;
                case 30:
                    state = GAME_RUNNING;
                    page = 0;
                    break;
                // Pause menu items: 0 resume, 1 restart, 2 release resources and return to the
                // main menu, 3 exit.
                case 99:
                    switch (pageState.selectedIndex) {
                    case 0:
                        state = GAME_RUNNING;
                        paused = false;
                        break;
                    case 1:
                        initGame();
                        break;
                    case 2:
                        releaseResources();
                        assets.release();
                        pageState.setPage(0);
                        state = GAME_MENU;
                        break;
                    case 3:
                        midlet.exit();
                        break;
                    default:
                        break;
                    }
                    break;
                case 211:
                case 212:
                    pageState.setPage(21);
                    break;
                default:
                    break;
                }
            } else if (down) {
                switch (pageState.pageNo) {
                case 0:
                case 9:
                case 10:
                case 99:
                    // List pages wrap the selection: with 7 items, down from index 6 goes to 0,
                    // and up from 0 goes to -1 then +7, which is 6.
                    pageState.selectedIndex = (pageState.selectedIndex + 1) % settings.menuItems.length;
                    break;
                case 5:
                case 11:
                case 21:
                    // page rises while it is at most lines.length/linesPerPage-1. Example: 45
                    // lines with 11 per page allow up to page 4.
                    if (page <= assets.lines.length / settings.linesPerPage - 1)
                        page++;
                    System.out.println("55----55");
                    break;
                case 30:
                    page = 2;
                    break;
                default:
                    break;
                }
            } else if (up) {
                switch (pageState.pageNo) {
                case 0:
                case 9:
                case 10:
                case 99:
                    if (--pageState.selectedIndex < 0)
                        pageState.selectedIndex += settings.menuItems.length;
                    break;
                case 5:
                case 11:
                case 21:
                    // Scrolling stops at page 1, the first page under the 1-based indexing in
                    // paintPage.
                    if (page > 1)
                        page--;
                    System.out.println("5555");
                    break;
                case 30:
                    page = 1;
                    break;
                default:
                    break;
                }
            } else if (pound && (pageState.pageNo == 5 || pageState.pageNo == 21 || pageState.pageNo == 3)) {
                pageState.setPage(0);
            }
            // On the pages handled by this branch, the left soft key always returns to page 0,
            // after any action above.
            if (star)
                pageState.setPage(0);
            break;
        }
    }

    /**
     * Releasing a key during play clears GameState.pressedKey; in other states it is ignored.
     */
    public final void keyReleased(int keyCode) {
        switch (state) {    	
   
        case GAME_RUNNING:
            gameState.pressedKey = 0;
            break;
          
        }
    }
   
    /**
     * Page 11 draws the background flush with the top; every other page draws it 10 pixels higher.
     * pageState must be non-null.
     */
    public final void drawBackground(Graphics g) {
        if (pageState.pageNo == 11 ) 
            g.drawImage(background, 0, 0, 20);
        else
            g.drawImage(background, 0, -10, 20);
    }

    /**
     * Fills assets.lines for menu pages 4, 5, 10 and 21 and sets page to into. The lines are
     * filled only while in GAME_MENU, but linesPerPage and page are set in every state.
     */
    final void loadText(int pagename,int into) {
    	// Every text block below is laid out for 11 lines per page; blank strings pad the pages so
    	// that each section header starts a new page.
    	settings.linesPerPage = 11;
        switch (state) {

        case GAME_MENU:
            switch (pagename) {
               case 4:
            	assets.lines = null; 
               	// Five lines of text after the heading and five blanks make exactly 11, one full
               	// page, so paintPage draws no arrows for page 4.
               	assets.lines = new String[] {                		
            			"Global Scorecard",                           
            			"Retrieval Of Global",              
            			"Scorecard Depends  ",
            			"On Carrier Network ",
            			"And Handset        ",
            			"Compatibility      ",
            			"","","","","",
            			                       
            	};
               	  break;
                case 5:// about
                	assets.lines = null; 
                	assets.lines = new String[] {               		
                			"About Northwind",                           
                			"Northwind loves to entertain you and",              
                			"publishes games and apps of highest",
                			"quality for your mobile devices.Thanks ",
                			"for enjoying one of our products.For ",
                			"more infos on us please go to ",       
                			"http://www.facebook.com/northwind",
                			"About Northwind",
                			"or write to info@northwind.example  ",
                			"Game developed by:     ",
                			"Bluefin Studio     ",
                			"","","","",
                			                       
                	};
                	  break;
                case 10:
                    
                	assets.lines = null; 
                	assets.lines = new String[] {               		
                			"",                         
                			"As the Roman legions ",             
                			"marched their way through",
                			"most of the civilized ",
                			"world, conquering and laying",
                			"waste to the land, it was ",
                			"only a small band of men ",       
                			"known as 'The guardians of",
                			"the scepter' who stood in ",
                			"their way, fierce defenders",
                			"of the Golden Scepter,",
                			"",
                			"whose magical powers would",
                			"make the Roman legions ",
                			"unstoppable. As a guardian",
                			"of the scepter, it is up",               
                			"to you to stop the Roman",
                			"legions...",
                			"","","","",
	                };
	                	
                       break;
                // 45 lines: the section headers fall at indexes 0, 11, 22 and 33, so each of the
                // four pages opens with its own " Instructions" header.
                case 21:
                    
                	assets.lines = null; 
                	assets.lines = new String[] {               		
                			" Instructions",                             
                			"The shining light this X'mas",               
                			"is not from the Christmas   ",
                			"star, but from your mobile  ",
                			"screen, where a puzzle of   ",
                			"bright jewels lights up your",
                			"screen. So be the 'wise man'",
                			"this season and play Jingle ",       
                			"Jewels and Jingle all the way.",
                			"",
                			"",
                			" Instructions",
                			"Use your mobile keypad to  ",
                			"control the cursor on the  ",
                			"screen. Press 5 to select a",
                			"highlighted jewel.         ",
                			"","","","","",
                			"",
                			" Instructions",
                			"Normal Mode:",              
                			"The score bar increases with",
                			"each correct move. When the ",
                			"bar is full,you move on to  ",
                			"the next level.             ",
                			"","","","","",
                			" Instructions",
                			"Time Mode:",
                			"The game ends when the time  ",
                			"bar runs out. Each successful",
                			"move adds some time to the   ",
                			"bar. Fill up the bar to move ",
                			"to the next level            ",
                			"","","","","",
	                };
                	System.out.println("instricoution...");
                    break;
               
               }
            
            break;
        }

        // page is set even when the state is not GAME_MENU and no lines were loaded.
        page=into;
    }

    /**
     * Returns to main menu page 0 and makes the MIDlet's main screen current again, then drops the
     * submission and picker screens and asks for a collection.
     */
    public final void showMenu() {
    	page = 0;
        state = GAME_MENU;
        
        if (pageState == null)
            pageState = new MenuPage(this, 0);
        else
            pageState.setPage(0);
        midlet.display.setCurrent(midlet.mainScreen);
        if (gameView != null) {
            gameView = null;
        }
        menu = null;
        System.gc();
    }

    /**
     * Black 15-pixel strip at the bottom with the left label at x=2 and the right label
     * right-aligned 2 pixels from the edge; an empty string leaves that side blank.
     */
    static void drawSoftKeys(String left, String right, Graphics g) {
		g.setColor(0);
        g.fillRect(0, Resources.height - 15, Resources.width, 15);
        fontBold.drawString(g, left, 2, Resources.height-15, 20);
        fontBold.drawString(g, right, Resources.width-2, Resources.height-15, 24);
	}

	/**
	 * Makes the score submission screen current; an empty or missing country is replaced with
	 * "CHINA" first.
	 */
	public final void showGame() {

        if (midlet.country == null || midlet.country.length() == 0)
            midlet.country = "CHINA";
        midlet.display.setCurrent(gameView);
    }
}
