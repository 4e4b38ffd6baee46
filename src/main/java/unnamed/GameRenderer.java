/*
 * Draws each frame of an 8x8 tile-swapping board game onto an MIDP Graphics: the level background,
 * the grid cells and their swap and idle animations, sprites, the cursor piece, score pop-ups, a
 * banner, the bottom HUD, and pause or menu overlays. paint reads a shared GameState and also
 * writes it: it advances per-cell animation counters and decrements effectTimer, so each call also
 * moves the animations on. The images must be loaded before paint: loadImages for the common art,
 * and loadLevelImages for the block tile sets, which reads state.levelDomain. drawNumber lays out
 * integers from arrays of digit tiles. unloadImages and unloadOverlays drop image references, and
 * loadDigitImages and prepareMenu restore some of them.
 */
package unnamed;

import game.GameCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameRenderer
{
  /**
   * Shared game model, read by paint and drawCell and also written by paint. The no-argument
   * constructor leaves it null, so that instance cannot paint or load level images.
   */
  private GameState state;
  
  /**
   * Cell size in pixels, used only to place the cursor piece; drawCell and the arrow use a literal
   * 15, so changing these moves the cursor alone.
   */
  int cellWidth, cellHeight;
  
  public String[] labels;
  
  /**
   * row and col are fields reused as loop counters by paint and by every load method; digitCount
   * is rewritten by each drawNumber call.
   */
  private int row, col, originX, originY, digitCount = 0;
  private Image bgLevel1, bgLevel2, bgLevel3;
  /**
   * Each block array holds three animation frames for one cell type, 1 to 7, indexed by drawCell's
   * frameIndex; spriteImages pairs with the six rows of state.sprites.
   */
  private Image[] block1Images, block2Images, block3Images, block4Images, block5Images, block6Images, block7Images, spriteImages;
  private Image bannerImage, pieceImage0, pieceImage1, pieceImage2, pieceImage3, shadowImage, panelBackground, timerBar, arrowImage, diamondImage;
  public Image[] digitImages;
  private Image[] hudDigits;
  
  public Image extraImage, centerImage;
  public Image buttonImage, cache;
  
  public GameRenderer(GameState state)
  {
    cellHeight = 15;
    cellWidth = 15;
    
    this.state = state;
  }
  
  public GameRenderer()
  {
    cellHeight = 15;
    cellWidth = 15;
  }
	
  /**
   * Layers are drawn in a fixed order, each over the last: background, board, sprites, cursor,
   * point pop-up, banner, centre message, HUD, then the menu overlay.
   */
  public final void paint(Graphics g)
  {
    g.setClip(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
    
    // Levels cycle through the three backgrounds: 1, 4 and 7 give index 0, and 3 and 6 give index
    // 2. A level of 0 gives -1 in Java, which matches no case, so no background is drawn.
    int bg_index  = (state.level - 1) %3;

    switch(bg_index)
    {
      case 0:
        g.drawImage(bgLevel1, 0, 0, Graphics.LEFT | Graphics.TOP);
        break;
      case 1:
        g.drawImage(bgLevel2, 0, 0, Graphics.LEFT | Graphics.TOP);
        break;
      case 2:
        g.drawImage(bgLevel3, 0, 0, Graphics.LEFT | Graphics.TOP);
        break;
    }

    // Grid origin in pixels; the cell in column x starts 8+15*x across.
    originX = 8; originY = 5;
    
    switch(state.gamePhase)
    {
      // Reveal phase: only cells flagged shown==1 are drawn. Order 2 varies the first index in the
      // inner loop, which changes only the drawing order; an order other than 1, 2 or 3 draws no
      // cells.
      case 1:
        switch(state.revealOrder)
        {
          case 1:
          case 3:
            for (int i=0; i < 8; i++)
              for (int j=0; j < 8; j++)
                if (state.cells[i][j].shown == 1)
                  drawCell(g, i, j, 0, 0, 0);
            break;
          case 2:
            for (int i=0; i < 8; i++)
              for (int j=0; j < 8; j++)
                if (state.cells[j][i].shown == 1)
                  drawCell(g, j, i, 0, 0, 0);
            break;
        }
        
        break;
      // Play phase. During a swap the two cells are drawn with opposite swapOffset shifts so they
      // slide past each other, and (ch, cw) records the partner's grid position so the loop below
      // skips it. For example, cursor (3,4) with direction 1 gives partner (3,5), and the cursor
      // cell is drawn moving down by +swapOffset.
      case 2:
      
        int ch = -1;
        int cw = -1;
        boolean isMoving = false;
        
        if(state.swapDirection > 0)
          isMoving = true;
        
        switch(state.swapDirection)
        {
          case 1:
            /*******Swap with the cell below*******/
            drawCell(g, state.cursor.gridX, state.cursor.gridY, 0, 0, state.swapOffset);
            drawCell(g, state.swapTargetX, state.swapTargetY, 0, 0, -state.swapOffset);
            ch = state.cursor.gridX;
            cw = state.cursor.gridY+1;
          break;
          case 2:
            /*******Swap with the cell above*******/
            drawCell(g, state.cursor.gridX, state.cursor.gridY, 0, 0, -state.swapOffset);
            drawCell(g, state.swapTargetX, state.swapTargetY, 0, 0, state.swapOffset);
            ch = state.cursor.gridX;
            cw = state.cursor.gridY-1;
          break;
          case 3:
            /*******Swap with the cell to the right*******/
            drawCell(g, state.cursor.gridX, state.cursor.gridY, 0, state.swapOffset, 0);
            drawCell(g, state.swapTargetX, state.swapTargetY, 0, -state.swapOffset, 0);
            ch = state.cursor.gridX+1;
            cw = state.cursor.gridY;
          break;
          case 4:
            /*******Swap with the cell to the left*******/
            drawCell(g, state.cursor.gridX, state.cursor.gridY, 0, -state.swapOffset, 0);
            drawCell(g, state.swapTargetX, state.swapTargetY, 0,  state.swapOffset, 0);
            ch = state.cursor.gridX-1;
            cw = state.cursor.gridY;
          break;
        }
        
        for (row=0; row < 8; row++)
        {

          for (col=0; col < 8; col++)
          {
            // cells being swapped were already drawn above
            if (isMoving && ((row == state.cursor.gridX && col == state.cursor.gridY) || (row == ch && col == cw)))
            continue;
            
            // Animated cells hold each frame for four paint calls (animTick 0 to 3) and step
            // through frames 0, 1, 2, 3 then 4. Image 1 serves frames 1 and 3, and frame 4 wraps
            // to 0.
            if (state.cells[row][col].animated == 1)
            {  
              /*****Cell Animation*****/
              if (state.cells[row][col].animTick<3)
                state.cells[row][col].animTick++;
              else
              {
                state.cells[row][col].frame++; //Frame Advance
                state.cells[row][col].animTick = 0;
              }
              
              /*******Arrow*******/
              if(row == state.markerX && col == state.markerY)
              {
                // The arrow floats 15 px above the marked animated cell and bobs upward with
                // animTick; it is hidden while the cursor is in mode 1.
                if(!(state.cursor.mode == 1))
                  g.drawImage(arrowImage, originX + (row*15) + 2, originY + (col*15) - state.cells[row][col].animTick - 15 , Graphics.HCENTER | Graphics.TOP);
              }
            }
        
			      switch (state.cells[row][col].frame)
			      {
                case 0:
                  drawCell(g, row, col, 0, 0, 0);
                  break;
					
                case 1:
                case 3:
                  drawCell(g, row, col, 1, 0, 0);
                  break;
					
                case 2:
                  drawCell(g, row, col, 2, 0, 0);
                  break;
					
                case 4:
                  state.cells[row][col].frame = 0;
                  drawCell(g, row, col, 0, 0, 0);
                  break;
            }
          }
        }
    }
    
    /******SPRITES******/
    for(int i = 0; i<6; i++)
    {
      // Each sprite row holds x, y and a visibility flag that must equal 1 to draw.
      if(state.sprites[i][2] == 1)
      {
          g.drawImage(spriteImages[i], state.sprites[i][0], state.sprites[i][1], Graphics.LEFT | Graphics.TOP);
      }
    }
    
    /**********PIECE DRAWING************/
    switch(state.cursor.mode)
    {
      case 0:
        g.drawImage(pieceImage0, originX + ( state.cursor.gridX *cellWidth ) -8, originY + ( state.cursor.gridY *cellHeight ) -2, Graphics.LEFT | Graphics.TOP);
        break;
      case 1:
        g.drawImage(pieceImage1, originX + ( state.cursor.gridX *cellWidth ) -8, originY + ( state.cursor.gridY *cellHeight ) -2, Graphics.LEFT | Graphics.TOP);
        break;
      case 2:
      case 3:
        switch(state.swapDirection)
        {
          case 1:
            g.drawImage(pieceImage2, originX + ( state.cursor.gridX *cellWidth ) -8, originY + ( state.cursor.gridY *cellHeight ) -2 , Graphics.LEFT | Graphics.TOP);
          break;
          case 2:
            g.drawImage(pieceImage2, originX + ( state.swapTargetX *cellWidth ) -8, originY + ( state.swapTargetY *cellHeight ) -2 , Graphics.LEFT | Graphics.TOP);
          break;
          case 3:
            g.drawImage(pieceImage3, originX + ( state.cursor.gridX *cellWidth ) -8, originY + ( state.cursor.gridY *cellHeight ) -2 , Graphics.LEFT | Graphics.TOP);
          break;
          case 4:
            g.drawImage(pieceImage3, originX + ( state.swapTargetX *cellWidth ) -8, originY + ( state.swapTargetY *cellHeight ) -2 , Graphics.LEFT | Graphics.TOP);
          break;
        }
      break;
    }
    
    /********POINT ADDITION*******/
    if(state.showPoints && state.effectTimer > -40)
    {
      // The pop-up rises one pixel per paint as effectTimer falls, and stops after it reaches -40;
      // its shadow starts 30 px left of the digits, which are drawn with a gap of 9.
      g.drawImage(shadowImage, state.pointsX-30, state.pointsY+state.effectTimer, Graphics.LEFT | Graphics.TOP);
      drawNumber(g, digitImages, state.pointsX, state.pointsY + state.effectTimer, state.pointsGained, 9, 0, false);
      state.effectTimer--;
    }
    
    /*******BANNER*********/
    if(state.progress >= state.targetProgress && state.effectTimer > -60)
    {
        g.drawImage( bannerImage, GameUtils.screenWidth/2, GameUtils.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
          // The banner decrements the same effectTimer, so while both the pop-up and the banner
          // show, the timer falls by 2 per paint; the banner stops at -60.
          state.effectTimer--;
    }

    /*******Center Message*******/
    if(state.status == -2)
    {  
      g.drawImage(centerImage, GameUtils.screenWidth/2, GameUtils.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);
    }
    
    /*******HUD******/
    g.drawImage(panelBackground, 0, GameUtils.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
    
    g.setColor(0x000000);
    // Black strip that erases the previous level and score digits before they are redrawn.
    g.fillRect(47, 134, 53, 10);
    drawNumber(g, hudDigits, 73, 135, state.level, 3, 0, false);
    drawNumber(g, hudDigits, 105, 135, state.score, 3, 0, false);
  
    // The clip width reveals the bar in proportion to progress: 336 shows 50 px and 168 shows 25.
    // The full-screen clip is restored at once so later draws are not cut.
    g.setClip(48, 147, state.progress*50/336, timerBar.getWidth());
    g.drawImage(timerBar, 48, 147, Graphics.LEFT | Graphics.TOP);
    g.setClip(0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
    
    // The diamond tracks the bar's end at 49+progress*50/336, for example 74 at progress 168, and
    // is pinned at x=89 once progress passes the target.
    if(state.progress <=state.targetProgress)g.drawImage(diamondImage, 50 + (state.progress*50/336)-1, 133, Graphics.HCENTER | Graphics.TOP);
    else g.drawImage(diamondImage, 89, 133, Graphics.HCENTER | Graphics.TOP);
    
    // With status -1 the centre image appears only once statusCounter has reached 5.
    if(state.status == -1 && state.statusCounter>=5)
      g.drawImage(centerImage, GameUtils.screenWidth/2, GameUtils.screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);

    switch(state.menuState)
    {
      case -3:
        // Pause overlay: a black band 20 px high just above the vertical centre, with the title
        // text over it.
        g.setColor(0x000000);
        g.fillRect(0, ((GameUtils.screenHeight/2)-20)+2, GameUtils.screenWidth, 20 );
        GameCanvas.titleFont.drawString(g, "PAUSE", GameUtils.screenWidth/2, (GameUtils.screenHeight/2)-15, Graphics.HCENTER | Graphics.TOP);
      break;
      case -2:
          // The menu list is bottom-aligned: start lies 16 px per item above screenHeight-5, while
          // rows are 18 px apart. With two items, the rows begin at screenHeight-41 and
          // screenHeight-23. The selected row gets a red fill and titleFont; the others get black
          // and textFont.
          int start = (GameUtils.screenHeight-5) - (state.screen.menuItems.length <<4);
          for(int i=0; i<state.screen.menuItems.length; i++)
          { 
            if(i==state.menuSelection)
            {
              g.setColor(0xff0000);
              g.fillRect(0, (start + (i*18)) - 4 , 100, 18 );
              GameCanvas.titleFont.drawString(g, state.screen.menuItems[i], 5, (start + (i*18)) - 3 , Graphics.LEFT | Graphics.TOP);
            }
           else
           {
            g.setColor(0x000000);
            g.fillRect(0, (start + (i*18)) - 4 , 100, 18 );
            GameCanvas.textFont.drawString(g, state.screen.menuItems[i], 5, (start + (i*18)) - 3, Graphics.LEFT | Graphics.TOP);
           }
          }
    }
  }

  /**
   * px is the tile's horizontal centre (HCENTER), so for column 0 with no shift it is 10. dx and
   * dy shift the tile during a swap. frameIndex must be 0 to 2, and a type outside 1 to 7 draws
   * nothing.
   */
  private void drawCell(Graphics g, int x, int y, int frameIndex, int dx, int dy)
  {
    int px = dx + originX + (x*15) + 2;
    int py = dy + originY + (y*15)+ 2;
    
    switch(state.cells[x][y].type)
    {
      case 1:
        g.drawImage(block1Images[frameIndex], px, py, Graphics.HCENTER | Graphics.TOP);
        break;
      case 2:
        g.drawImage(block2Images[frameIndex], px, py, Graphics.HCENTER | Graphics.TOP);
        break;
      case 3:
        // In level domain 1, types 3 to 5 are drawn 2 px lower; type 6 gets the same shift in
        // domain 3.
        py = (state.levelDomain == 1)?py+2:py;
        g.drawImage(block3Images[frameIndex], px, py, Graphics.HCENTER | Graphics.TOP);
        break;
      case 4:
        py = (state.levelDomain == 1)?py+2:py;
        g.drawImage(block4Images[frameIndex], px, py, Graphics.HCENTER | Graphics.TOP);
        break;
      case 5:
        py = (state.levelDomain == 1)?py+2:py;
        g.drawImage(block5Images[frameIndex], px, py, Graphics.HCENTER | Graphics.TOP);
        break;
      case 6:
        py = (state.levelDomain == 3)?py+2:py;
        g.drawImage(block6Images[frameIndex], px, py, Graphics.HCENTER | Graphics.TOP);
        break;
      case 7:
        g.drawImage(block7Images[frameIndex], px, py, Graphics.HCENTER | Graphics.TOP);
        break;
    }
  }
	
  /**
   * Counts the decimal digits of n, then draws them from the units digit leftward; digitTiles
   * needs ten entries, one per digit 0 to 9.
   */
  public final void drawNumber(Graphics g, Image[] digitTiles, int x, int y, int n, int tileGap, int extra, boolean singleZero)
  {
  
    digitCount = 0;
    int temp = n;
    // Zero is handled apart because the counting loop would give it no digits. Its single tile
    // goes at x-tileGap.
    if (n == 0)
    {
      digitCount = 1;
      g.drawImage(digitTiles[0], x - tileGap, y, Graphics.LEFT | Graphics.TOP);
      return;
    }

    for (temp = n; temp > 0; temp /= 10)
      digitCount++;
		
    int thisNum = n;
    int posOffset = digitCount;
    // Each digit sits 2*tileGap from the next, units rightmost at x+(digitCount-2)*tileGap. For
    // n=123 and gap 9, digits land at x-27, x-9 and x+9. A negative n counts no digits and draws
    // nothing.
    for (int dx = x + ((digitCount - 1 << 1) * tileGap - digitCount * tileGap); posOffset >= 1; posOffset--)
    {
      int num;
      if(thisNum < 10)
        num = thisNum;
      else
        num = thisNum % 10;
			
      g.drawImage(digitTiles[num], dx - (digitCount - posOffset << 1) * tileGap, y, Graphics.LEFT | Graphics.TOP);
      thisNum /= 10;
    }
  }
  
  /**
   * Common art that is not tied to the level domain. digitImages serves the score pop-up and
   * hudDigits the HUD; the sprite images come from /s0 to /s5.
   */
  public final void loadImages()
  {
    bannerImage = GameUtils.loadImage("/cr");
    
    timerBar = GameUtils.loadImage("/p/tm");

    shadowImage = GameUtils.loadImage("/c/+");
    panelBackground = GameUtils.loadImage("/p/pbg");

    bgLevel1 = GameUtils.loadImage("/l1/bg/l1_bg");
    bgLevel2 = GameUtils.loadImage("/l2/bg/l2_bg");
    bgLevel3 = GameUtils.loadImage("/l3/bg/l3_bg");

    diamondImage = GameUtils.loadImage("/diamond");

    GameUtils.loadImage("/p/L1");
    GameUtils.loadImage("/p/L2");
    GameUtils.loadImage("/p/L3");

    spriteImages = new Image[6];
    
    for (row=0; row < spriteImages.length; row++)
      spriteImages[row] = GameUtils.loadImage("/s" + row);     	
 
    digitImages = new Image[10];
    
    for (row=0; row < digitImages.length; row++)
      digitImages[row] = GameUtils.loadImage("/c/" + row);
	
    hudDigits = new Image[10];
    
    for (row=0; row < hudDigits.length; row++)
      hudDigits[row] = GameUtils.loadImage("/p/" + row);

    pieceImage0 = GameUtils.loadImage("/c0");
    pieceImage1 = GameUtils.loadImage("/c1");
    pieceImage2 = GameUtils.loadImage("/c2");
    pieceImage3 = GameUtils.loadImage("/c3");
    arrowImage = GameUtils.loadImage("/a");

  }
	
  /**
   * Releases the common art; loadImages, or loadDigitImages for the pop-up digits, must run again
   * before paint. The block sets and the overlay images are kept.
   */
  public final void unloadImages()
  {
    diamondImage = null ;
    bgLevel3 = null;
    bgLevel2 = null;
    bgLevel1 = null;

    panelBackground = null;
    shadowImage  = null;
    timerBar = null;
    bannerImage  = null;

    hudDigits = null;
    digitImages = null;

    spriteImages = null;
    arrowImage = null;
    pieceImage3 = null;
    pieceImage2 = null;
    pieceImage1 = null;
    pieceImage0 = null;
  }
	
  /**
   * Clears the old block sets and requests collection before loading the new ones, so both sets
   * are not held at once. Paths take the form /l{domain}/{type-1}{frame}; for example, domain 2,
   * cell type 3, frame 1 loads /l2/21. Run this after levelDomain changes and before paint.
   */
  public final void loadLevelImages()
  {
    System.out.println("levelDomain.." + state.levelDomain);
    block7Images = null;
    block6Images = null;
    block5Images = null;
    block4Images = null;
    block3Images = null;
    block2Images = null;
    block1Images = null;
    // Requested while no block set is referenced, so the old set's memory can be reclaimed before
    // the new one is loaded.
    System.gc();
	
    block1Images = new Image[3];
    
    for (row=0; row < block1Images.length; row++)
      block1Images[row] = GameUtils.loadImage("/l" + state.levelDomain +"/0" + row);
	
    block2Images = new Image[3];
    
    for (row=0; row < block2Images.length; row++)
      block2Images[row] = GameUtils.loadImage("/l" + state.levelDomain + "/1" + row);
	
    block3Images = new Image[3];
    
    for (row=0; row < block3Images.length; row++)
      block3Images[row] = GameUtils.loadImage("/l" + state.levelDomain + "/2" + row);
	
    block4Images = new Image[3];
    
    for (row=0; row < block4Images.length; row++)
      block4Images[row] = GameUtils.loadImage("/l" + state.levelDomain + "/3" + row);
	
    block5Images = new Image[3];
		
    for (row=0; row < block5Images.length; row++)
      block5Images[row] = GameUtils.loadImage("/l" + state.levelDomain + "/4" + row);
	
    block6Images = new Image[3];
    
    for (row=0; row < block6Images.length; row++)
      block6Images[row] = GameUtils.loadImage("/l" + state.levelDomain + "/5" + row);
	
    block7Images = new Image[3];
    
    for (row=0; row < block7Images.length; row++)
      block7Images[row] = GameUtils.loadImage("/l" + state.levelDomain + "/6" + row);
  }

  /**
   * Reloads only the pop-up digits, and only when they are absent, as after unloadImages.
   */
  public final void loadDigitImages()
  {
    if(digitImages == null)
    {
      digitImages = new Image[10];
      
    for (row=0; row < digitImages.length; row++)
      digitImages[row] = GameUtils.loadImage("/c/" + row);
    }
  }

  /**
   * The menu rows draw centerImage for the selected row, so it takes the button loaded from /btn1.
   */
  public final void prepareMenu()
  {
    centerImage = buttonImage;
  }

  final void onSelect(int index)
  {
    // Item 0 switches the screen to mode 3, item 1 clears the menu items, and any other index only
    // requests collection.
    if(index == 0)
    {      
      state.screen.setMode(3);
    }
    else if(index == 1)
    {
      state.screen.menuItems = null;
    }

    System.gc();
  }
	
  /**
   * Drops both overlay images; prepareMenu sets centerImage again from buttonImage.
   */
  public final void unloadOverlays()
  {
    centerImage = null;
    
    extraImage = null;
  }
}
