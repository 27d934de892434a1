/*
 * Draws and drives a full-screen menu. In game state 1 it shows four stacked buttons (pooja, sound
 * on/off, info, exit); in state 2 it shows two (about us, description). The chosen button gets a
 * selector image and its highlighted version. A thread started by the constructor animates a star
 * that appears, blinks through a second sprite frame and then moves on through four fixed spots,
 * and paint reads the same shared flags to draw it. keyPressed moves menuIndex or subMenuIndex
 * with wrap-around and forwards fire and soft keys to the CommandListener; showNotify loads images
 * and wakes the thread, and hideNotify puts it back to sleep.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * Extends FullCanvas so the whole screen, including the soft key labels, is drawn here, and
 * implements Runnable so this same object is the body of its animation thread.
 */
public final class MenuCanvas extends FullCanvas implements Runnable
{
         
		/**
		 * Owner object that supplies game.state, the sound controls and styled text drawing. The
		 * constructor sets it before starting the thread, because run reads it.
		 */
		Kanha game;
       /**
        * run keeps looping only while the thread executing it is the one held here. It is created
        * once, in the constructor.
        */
       Thread animThread;
	   /**
	    * While false, run waits on this object's monitor. showNotify sets it true and notifies;
	    * hideNotify sets it false.
	    */
	   private boolean running = false;
        

        /**
         * Set by hideNotify and cleared by showNotify. While true, keyPressed returns at once.
         */
        private boolean paused;
        /**
         * Read once when the object is built, so a later change of canvas size is not picked up by
         * the layout.
         */
        int screenWidth = getWidth();
        int screenHeight =getHeight();
    
        /**
         * Only a negative value changes paint, which then shows a "No Data" message instead of the
         * menus. clearItems sets it back to zero.
         */
        int itemCount = 0;
        /**
         * The constructor adds screenWidth mod 50, e.g. 20 + 240 % 50 = 60 on a 240-pixel-wide
         * screen.
         */
        int titleOffset = 20;
        
        CommandListener listener;
        
        String title;
        Font font;

        /**
         * Anchor used by drawString. The drawImage calls pass 0, which MIDP treats as the same
         * top-left anchor.
         */
        int anchor = Graphics.LEFT|Graphics.TOP;
        /**
         * Holds up to 20 items. clearItems nulls the entries counted by itemCount.
         */
        MenuItem[] items = new MenuItem[20];
        
        /**
         * The soft key commands are set through setSoftCommand. The fire key always sends
         * selectCommand, which starts as List.SELECT_COMMAND.
         */
        Command leftCommand, rightCommand,  selectCommand = List.SELECT_COMMAND;
        
        /**
         * All loaded in showNotify. Each button has a plain and a selected version. starImage is
         * only drawn through a 34x33 clip, so one 34-pixel-wide frame of it shows at a time.
         */
        Image menuImage,poojaImage,poojaSelectedImage,optionsImage,infoImage,infoSelectedImage,exitImage,exitSelectedImage,soundOnImage,soundOnSelectedImage,soundOffImage,soundOffSelectedImage,selectorImage,starImage,panelImage,
        aboutusImage,aboutusSelectedImage,descriptionImage,descriptionSelectedImage;
        /**
         * Left x of each centred button, recomputed on every paint. poojaX also places the
         * selector in both menus.
         */
        int poojaX = 0,infoX=0,exitX=0,aboutX=0,descriptionX=0,soundX = 0;
        /**
         * Top of the first button, recomputed on every paint from the screen height.
         */
        int baseY=0;
        /**
         * Star animation state shared by the run thread and paint. Exactly one focus flag is true
         * at a time: run moves the mark from One to Two to Three to Four and back to One, and each
         * flag picks a different star spot. settling is true while the star waits to appear at a
         * new spot; starVisible and starBlink choose which sprite frames paint draws.
         */
        boolean starVisible = false,starBlink = false, settling = true, focusOne = true, focusTwo = false, focusThree = false,focusFour = false; 
        /**
         * Counts run passes at the current star spot. On reaching 3 the star moves on and the
         * count resets to 0.
         */
        int frameCount = 0;
        /**
         * Selected button: menuIndex runs 0 to 3 in the state 1 menu and subMenuIndex is 0 or 1 in
         * the other menu. keyPressed wraps both.
         */
        int menuIndex = 0, subMenuIndex = 0;
         
		/**
		 * Stores the owner, listener and title, then starts the animation thread, which waits
		 * until showNotify sets running. Any exception here is swallowed, so a failure leaves the
		 * object only partly set up.
		 */
		public MenuCanvas(Kanha kanha,CommandListener listener, String title)
        {
			try{
				
				
                game = kanha;
                this.listener = listener;
                this.title = title;
				
				// animThread is still null on a new object, so exactly one thread is started here.
				// game must already be set at this point, because run uses it.
				if (animThread == null) 
				{
					animThread = new Thread (this);
					animThread.start ();
				}
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                titleOffset += screenWidth%50;
                
				}catch(Exception ex)
				{}
        }
		

        /**
         * Clears to white and draws the background and panel. It then draws the menu for the
         * current game.state, with the selected button highlighted and the star at the spot named
         * by the focus flag. Any exception, such as one from an image not yet loaded, ends the
         * paint early with no further drawing.
         */
        public final void paint(Graphics g)
        {
			try{
			game.flashLights();
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);
            int lineHeight = g.getFont().getHeight();
            
//---------MENU SCREEN-------------------			
			g.drawImage(menuImage, 0, 0, 0);
			// The bottom panel sits at a fixed y of 280 + 12 = 292.
			g.drawImage(panelImage, 0, 280+12, 0);
			
                g.setFont(font);
                // A negative itemCount shows a centred "No Data" message; its x is computed from
                // the width of title.
                if (itemCount < 0)
                {
                    g.drawString("No Data", (screenWidth - g.getFont().stringWidth(title))/2+1, (screenHeight - lineHeight)/2+1, anchor);
                } 
                else 
                {
					if(game.state == 1)
					{ 
  //------POOJA-Button---------------------------
						
					baseY = (screenHeight/2) - 70 - 15;
					
                   // Centres the button with (screenWidth - w) / 2, so a 100-pixel-wide image on a
                   // 240-pixel screen starts at x 70.
                   poojaX = (screenWidth-poojaImage.getWidth())/2;
					
					g.drawImage(poojaImage, poojaX, baseY, 0);
					
 //------SOUND BUTTON---------------------------
					
					if(Kanha.soundMuted == false)
                    { 
					soundX = (screenWidth-soundOnImage.getWidth())/2;
                     g.drawImage(soundOnImage, soundX, baseY + poojaImage.getHeight() + 10, 0);

					}
					else
                    { 
					soundX = (screenWidth-soundOffImage.getWidth())/2;
                     g.drawImage(soundOffImage, soundX, baseY + poojaImage.getHeight() + 10, 0);
					
					}
//----------INFO BUTTON------------------------
                     infoX = (screenWidth-infoImage.getWidth())/2;
                      // Each later row's y adds the heights of the rows above, plus 10 pixels for
                      // each. The sound row's height is taken from soundOnImage even when the off
                      // image is shown.
                      g.drawImage(infoImage, infoX, baseY + poojaImage.getHeight() + 10 + soundOnImage.getHeight() + 10, 0);
					
//--------------EXIT BUTTON--------------------
					
					exitX = (screenWidth-exitImage.getWidth())/2;
                          g.drawImage(exitImage, exitX, baseY + poojaImage.getHeight() + 10 + soundOnImage.getHeight() + 10 + infoImage.getHeight() + 10, 0);
					
					// Pooja row selected: the selector goes 40 pixels left of the pooja button and
					// 18 above its top, the highlighted button is drawn over the plain one, and
					// then the star is drawn.
					if(menuIndex == 0) //POOJA
					{
						g.drawImage(selectorImage, poojaX-40,baseY-18 ,0);
						
						g.drawImage(poojaSelectedImage, poojaX, baseY, 0);  

					// The focus flag picks one of four fixed star spots. When starVisible is set,
					// frame 0 is drawn at the spot. With starBlink, the image is also drawn 34
					// pixels further left inside the same clip, which shows its second 34-pixel
					// frame instead. Trace for focusOne: the clip covers x 52 to 85 and the image
					// is drawn at 18, so image columns 34 to 67 appear.
					if(focusThree)
					{
						if(starVisible)
						{
							// The clip is narrowed to one 34x33 frame for the draw, then reset to
							// the full 240x320 area so that later drawing is not cut off.
							g.setClip(145, 56, 34, 33);
							g.drawImage(starImage, 145, 56, 0);
							g.setClip(0, 0, 240, 320);
							
							if(starBlink)
							{
								g.setClip(145, 56, 34, 33);
								g.drawImage(starImage, 111, 56, 0);
								g.setClip(0, 0, 240, 320);
							}
						}
						
						// Once run has cleared settling, a blinking star clears starVisible here
						// and draws only the second frame. starVisible then stays false until run
						// shows the star at the next spot.
						if(settling==false)
						{
							if(starBlink == true)
							{
								starVisible = false;
								g.setClip(145, 56, 34, 33);
								g.drawImage(starImage, 111, 56, 0);
								g.setClip(0, 0, 240, 320);
							}
						}
						
					}
					else if(focusOne)
						{
						
							if(starVisible)
							{
								g.setClip(52, 71, 34, 33);
								g.drawImage(starImage, 52, 71, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(52, 71, 34, 33);
									g.drawImage(starImage, 18, 71, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(52, 71, 34, 33);
									g.drawImage(starImage, 18, 71, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
						}
						else if(focusTwo)
						{
							if(starVisible)
							{
								g.setClip(98, 58, 34, 33);
								g.drawImage(starImage, 98, 58, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(98, 58, 34, 33);
									g.drawImage(starImage, 64, 58, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(98, 58, 34, 33);
									g.drawImage(starImage, 64, 58, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
						}
						else if(focusFour)
						{
							if(starVisible)
							{
								g.setClip(116, 77, 34, 33);
								g.drawImage(starImage, 116, 77, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(116, 77, 34, 33);
									g.drawImage(starImage, 82, 77, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(116, 77, 34, 33);
									g.drawImage(starImage, 82, 77, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							
						}
					
					}
					else if(menuIndex == 1)  //SOUND
					{
                        // Sound row selected: the selector moves down by the pooja row plus its
                        // gap. The star y values shift by poojaImage height + 10 and are lifted 35
                        // pixels, e.g. focusThree y = 87 + (h + 10) - 20 - 15 = h + 62.
                        g.drawImage(selectorImage, poojaX-40,baseY + poojaImage.getHeight() + 10 - 20 ,0);
						
                        // The highlighted sound image also follows the mute flag and is re-centred
                        // from its own width.
                        if(Kanha.soundMuted == false)											
					{
						soundX = (screenWidth-soundOnSelectedImage.getWidth())/2;
						g.drawImage(soundOnSelectedImage, soundX, baseY + poojaImage.getHeight() + 10, 0);
					}
					else	
					{
						soundX = (screenWidth-soundOffSelectedImage.getWidth())/2;
                        g.drawImage(soundOffSelectedImage, soundX, baseY + poojaImage.getHeight() + 10, 0);
					}
						if(focusThree)
						{
							if(starVisible)
							{
								g.setClip(145, 87+(poojaImage.getHeight()+10) -20-15, 34, 33);
								g.drawImage(starImage, 145, 87+(poojaImage.getHeight()+10)-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(145, 87+(poojaImage.getHeight()+10)-20-15, 34, 33);
									g.drawImage(starImage, 111, 87+(poojaImage.getHeight()+10)-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(145, 87+(poojaImage.getHeight()+10)-20-15, 34, 33);
									g.drawImage(starImage, 111, 87+(poojaImage.getHeight()+10)-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}						
						}
					else if(focusOne)
						{
							if(starVisible)
							{
								g.setClip(57, 106+(poojaImage.getHeight()+10) + 3-20-15, 34, 33);
								g.drawImage(starImage, 57, 106+(poojaImage.getHeight()+10)+3-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(57, 106+(poojaImage.getHeight()+10)+3-20-15, 34, 33);
									g.drawImage(starImage, 23, 106+(poojaImage.getHeight()+10)+3-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(57, 106+(poojaImage.getHeight()+10) + 3-20-15, 34, 33);
									g.drawImage(starImage, 23, 106+(poojaImage.getHeight()+10) + 3-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
						}
						else if(focusTwo)
						{

							if(starVisible)
							{
								g.setClip(98, 88+(poojaImage.getHeight()+10)-20-15, 34, 33);
								g.drawImage(starImage, 98, 88+(poojaImage.getHeight()+10)-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(98, 88+(poojaImage.getHeight()+10)-20-15, 34, 33);
									g.drawImage(starImage, 64, 88+(poojaImage.getHeight()+10)-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(98, 88+(poojaImage.getHeight()+10)-20-15, 34, 33);
									g.drawImage(starImage, 64, 88+(poojaImage.getHeight()+10)-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
						}
						else if(focusFour)
						{
							if(starVisible)
							{
								g.setClip(116, 112+(poojaImage.getHeight()+10)-4-20-15, 34, 33);
								g.drawImage(starImage, 116, 112+(poojaImage.getHeight()+10)-4-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(116, 112+(poojaImage.getHeight()+10)-4-20-15, 34, 33);
									g.drawImage(starImage, 82, 112+(poojaImage.getHeight()+10)-4-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(116, 112+(poojaImage.getHeight()+10)-4-20-15, 34, 33);
									g.drawImage(starImage, 82, 112+(poojaImage.getHeight()+10)-4-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							
						}					
					}
                    else if(menuIndex == 2) //INFO
					{
					
						// Info row selected: the star spots shift by twice optionsImage's height
						// plus 20, e.g. focusTwo y = 88 + 2h + 20 - 20 - 15 = 2h + 73.
						g.drawImage(selectorImage, poojaX-40,baseY + poojaImage.getHeight() + 10 + soundOnImage.getHeight() + 10 - 18,0);
						
					g.drawImage(infoSelectedImage, infoX, baseY + poojaImage.getHeight() + 10 + soundOnImage.getHeight() + 10, 0);
						if(focusThree)
						{
							if(starVisible)
							{
								g.setClip(145, 87+(optionsImage.getHeight()*2)+20 -20-15, 34, 33);
								g.drawImage(starImage, 145, 87+(optionsImage.getHeight()*2)+20-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(145, 87+(optionsImage.getHeight()*2)+20-20-15, 34, 33);
									g.drawImage(starImage, 111, 87+(optionsImage.getHeight()*2)+20-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(145, 87+(optionsImage.getHeight()*2)+20-20-15, 34, 33);
									g.drawImage(starImage, 111, 87+(optionsImage.getHeight()*2)+20-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}						
						}
						else if(focusOne)
						{
							if(starVisible)
							{
								g.setClip(57,106+(optionsImage.getHeight()*2)+20+3-20-15, 34, 33);
								g.drawImage(starImage, 57, 106+(optionsImage.getHeight()*2)+20+3-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(57, 106+(optionsImage.getHeight()*2)+20+3-20-15, 34, 33);
									g.drawImage(starImage, 23, 106+(optionsImage.getHeight()*2)+20+3-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(57, 106+(optionsImage.getHeight()*2)+20+3-20-15, 34, 33);
									g.drawImage(starImage, 23, 106+(optionsImage.getHeight()*2)+20+3-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}

						}
						else if(focusTwo)
						{

							if(starVisible)
							{
								g.setClip(98, 88+(optionsImage.getHeight()*2)+20-20-15, 34, 33);
								g.drawImage(starImage, 98, 88+(optionsImage.getHeight()*2)+20-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(98, 88+(optionsImage.getHeight()*2)+20-20-15, 34, 33);
									g.drawImage(starImage, 64, 88+(optionsImage.getHeight()*2)+20-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(98, 88+(optionsImage.getHeight()*2)+20-20-15, 34, 33);
									g.drawImage(starImage, 64, 88+(optionsImage.getHeight()*2)+20-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
						}
						else if(focusFour)
						{
							if(starVisible)
							{
								g.setClip(116, 112+(optionsImage.getHeight()*2)+20-4-20-15, 34, 33);
								g.drawImage(starImage, 116, 112+(optionsImage.getHeight()*2)+20-4-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(116, 112+(optionsImage.getHeight()*2)+20-4-20-15, 34, 33);
									g.drawImage(starImage, 82, 112+(optionsImage.getHeight()*2)+20-4-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(116, 112+(optionsImage.getHeight()*2)+20-4-20-15, 34, 33);
									g.drawImage(starImage, 82, 112+(optionsImage.getHeight()*2)+20-4-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							
						}
					}
                    else if(menuIndex == 3)  //EXIT
					{
						
						// Exit row selected: the star spots shift by three times infoImage's
						// height plus 30, e.g. focusFour y = 112 + 3h + 30 - 4 - 20 - 15 = 3h +
						// 103.
						g.drawImage(selectorImage, poojaX-40,baseY + poojaImage.getHeight() + 10 + soundOnImage.getHeight() + 10 + infoImage.getHeight() + 10 - 18,0);
						
						
                        g.drawImage(exitSelectedImage, exitX, baseY + poojaImage.getHeight() + 10 + soundOnImage.getHeight() + 10 + infoImage.getHeight() + 10,0);	
						
						
						if(focusThree)
						{
							if(starVisible)
							{
								g.setClip(145, 87+(infoImage.getHeight()*3) +30 - 20 -15, 34, 33);
								g.drawImage(starImage, 145, 87+(infoImage.getHeight()*3)+30-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(145, 87+(infoImage.getHeight()*3)+30-20-15, 34, 33);
									g.drawImage(starImage, 111, 87+(infoImage.getHeight()*3)+30-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(145, 87+(infoImage.getHeight()*3)+30-20-15, 34, 33);
									g.drawImage(starImage, 111, 87+(infoImage.getHeight()*3)+30-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}						
						}
						else if(focusOne)
						{
							if(starVisible)
							{
								g.setClip(57, 106+(infoImage.getHeight()*3) + 30 + 3-20-15, 34, 33);
								g.drawImage(starImage, 57, 106+(infoImage.getHeight()*3)+30+3-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(57, 106+(infoImage.getHeight()*3)+30+3-20-15, 34, 33);
									g.drawImage(starImage, 23, 106+(infoImage.getHeight()*3)+30+3-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(57, 106 + (infoImage.getHeight()*3)+30 + 3-20-15, 34, 33);
									g.drawImage(starImage, 23, 106+(infoImage.getHeight()*3)+30 + 3-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}

						}
						else if(focusTwo)
						{
							if(starVisible)
							{
								g.setClip(98, 88+(infoImage.getHeight()*3)+30-20-15, 34, 33);
								g.drawImage(starImage, 98, 88+(infoImage.getHeight()*3)+30-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(98, 88+(infoImage.getHeight()*3)+30-20-15, 34, 33);
									g.drawImage(starImage, 64, 88+(infoImage.getHeight()*3)+30-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(98, 88+(infoImage.getHeight()*3)+30-20-15, 34, 33);
									g.drawImage(starImage, 64, 88+(infoImage.getHeight()*3)+30-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}							
						}
						else if(focusFour)
						{
							if(starVisible)
							{
								g.setClip(116, 112+(infoImage.getHeight()*3)+30-4-20-15, 34, 33);
								g.drawImage(starImage, 116, 112+(infoImage.getHeight()*3)+30-4-20-15, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(116, 112+(infoImage.getHeight()*3)+30-4-20-15, 34, 33);
									g.drawImage(starImage, 82, 112+(infoImage.getHeight()*3)+30-4-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(116, 112+(infoImage.getHeight()*3)+30-4-20-15, 34, 33);
									g.drawImage(starImage, 82, 112+(infoImage.getHeight()*3)+30-4-20-15, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
						}
				
					}
				}
                    
//--------ABOUT US MENU---------------------------					
			else if(game.state == 2)
			{
					// State 2 menu: two rows starting 70 pixels above the vertical centre, e.g. y
					// 90 on a 320-pixel-tall screen.
					baseY = (screenHeight/2) -70;
						
						aboutX = (screenWidth-aboutusImage.getWidth())/2;
                    g.drawImage(aboutusImage, aboutX, baseY, 0);		
					
//----------------------------------------------------------------
                    
descriptionX = (screenWidth-descriptionImage.getWidth())/2;
				g.drawImage(descriptionImage, descriptionX, baseY + aboutusImage.getHeight() + 10, 0);
					if(subMenuIndex == 0) //ABOUT US
					{
						// The selector x uses poojaX from the last state 1 paint, and poojaX is 0
						// until one has run. The selector sits 20 pixels above the about-us
						// button.
						g.drawImage(selectorImage, poojaX-40,baseY-18-2 ,0);
						g.drawImage(aboutusSelectedImage, aboutX, baseY, 0);   
						
						
						// Same four-spot star cycle as the main menu, with fixed coordinates for
						// the first row.
						if(focusThree)
						{
							if(starVisible)
							{
								g.setClip(145, 67, 34, 33);
								g.drawImage(starImage, 145, 67, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(145, 67, 34, 33);
									g.drawImage(starImage, 111, 67, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(145, 67, 34, 33);
									g.drawImage(starImage, 111, 67, 0);
									g.setClip(0, 0, 240, 320);
								}
							}						
						}
						else if(focusOne)
						{
							if(starVisible)
							{
								g.setClip(57, 89, 34, 33);
								g.drawImage(starImage, 57, 89, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(57, 89, 34, 33);
									g.drawImage(starImage, 23, 89, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(57, 89, 34, 33);
									g.drawImage(starImage, 23, 89, 0);
									g.setClip(0, 0, 240, 320);
								}
							}

						}
						else if(focusTwo)
						{
							if(starVisible)
							{
								g.setClip(98, 68, 34, 33);
								g.drawImage(starImage, 98, 68, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(98, 68, 34, 33);
									g.drawImage(starImage, 64, 68, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(98, 68, 34, 33);
									g.drawImage(starImage, 64, 68, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
						}
						else if(focusFour)
						{
							if(starVisible)
							{
								g.setClip(116, 88, 34, 33);
								g.drawImage(starImage, 116, 88, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(116, 88, 34, 33);
									g.drawImage(starImage, 82, 88, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(116, 88, 34, 33);
									g.drawImage(starImage, 82, 88, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							
						}
						
							
					}
					else if(subMenuIndex == 1)
					{
						

						// Description row selected: the selector y is baseY - 5 + poojaImage
						// height + 10 - 17. The star spots shift by poojaImage height + 10 and are
						// lifted 20 pixels.
						g.drawImage(selectorImage, poojaX-40,baseY-5+ poojaImage.getHeight() + 10 - 18 + 1 ,0);
						g.drawImage(descriptionSelectedImage, descriptionX, baseY + aboutusImage.getHeight() + 10, 0);

						if(focusThree)
						{
							if(starVisible)
							{
								g.setClip(145, 87+(poojaImage.getHeight()+10)-20, 34, 33);
								g.drawImage(starImage, 145, 87+(poojaImage.getHeight()+10)-20, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(145, 87+(poojaImage.getHeight()+10)-20, 34, 33);
									g.drawImage(starImage, 111, 87+(poojaImage.getHeight()+10)-20, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(145, 87+(poojaImage.getHeight()+10)-20, 34, 33);
									g.drawImage(starImage, 111, 87+(poojaImage.getHeight()+10)-20, 0);
									g.setClip(0, 0, 240, 320);
								}
							}						
						}
						else if(focusOne)
						{
							if(starVisible)
							{
								g.setClip(57, 106+(poojaImage.getHeight()+10)-20, 34, 33);
								g.drawImage(starImage, 57, 106+(poojaImage.getHeight()+10)-20, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(57, 106+(poojaImage.getHeight()+10)-20, 34, 33);
									g.drawImage(starImage, 23, 106+(poojaImage.getHeight()+10)-20, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(57, 106 + (poojaImage.getHeight()+10)-20, 34, 33);
									g.drawImage(starImage, 23, 106+(poojaImage.getHeight()+10)-20, 0);
									g.setClip(0, 0, 240, 320);
								}
							}

						}
						else if(focusTwo)
						{
							if(starVisible)
							{
								g.setClip(98, 88+(poojaImage.getHeight()+10)-20, 34, 33);
								g.drawImage(starImage, 98, 88+(poojaImage.getHeight()+10)-20, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(98, 88+(poojaImage.getHeight()+10)-20, 34, 33);
									g.drawImage(starImage, 64, 88+(poojaImage.getHeight()+10)-20, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(98, 88+(poojaImage.getHeight()+10)-20, 34, 33);
									g.drawImage(starImage, 64, 88+(poojaImage.getHeight()+10)-20, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
						}
						else if(focusFour)
						{
							if(starVisible)
							{
								g.setClip(116, 112+(poojaImage.getHeight()+10)-4-20, 34, 33);
								g.drawImage(starImage, 116, 112+(poojaImage.getHeight()+10)-4-20, 0);
								g.setClip(0, 0, 240, 320);
								
								if(starBlink)
								{
									g.setClip(116, 112+(poojaImage.getHeight()+10)-4-20, 34, 33);
									g.drawImage(starImage, 82, 112+(poojaImage.getHeight()+10)-4-20, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							if(settling==false)
							{
								if(starBlink == true)
								{
									starVisible = false;
									g.setClip(116, 112+(poojaImage.getHeight()+10)-4-20, 34, 33);
									g.drawImage(starImage, 82, 112+(poojaImage.getHeight()+10)-4-20, 0);
									g.setClip(0, 0, 240, 320);
								}
							}
							
							
						}
						
					}
                }
				
					// Each soft key label is drawn with game.drawStyledText after game.textX is
					// set; the left label uses x 3.
					if(leftCommand != null)
					{
						game.textX = 3;
						game.drawStyledText(g, (leftCommand.getLabel()), 120, screenHeight-15, 0);
					}

					if(rightCommand != null)
					{
					// Allows 8 pixels per character of the label. For a four-letter label on a
					// 240-pixel canvas: 240 - 4 * 8 - 3 + 2 = 207.
					game.textX = (short)(this.getWidth() - ((rightCommand.getLabel().length())*8) - 3 + 2);
                    game.drawStyledText(g, rightCommand.getLabel(), 120, screenHeight-15, 0);
					}
					
            }	
			}catch(Exception ex)
		{}
            
        }
		

        /**
         * Animation loop. While running, it starts the music if sound is on, steps the star state,
         * repaints, and waits 300 ms between blink frames. While not running it blocks in wait()
         * until showNotify notifies. It ends when animThread no longer refers to this thread, and
         * any exception also ends it silently.
         */
        public final void run()
		{
			try {		
			    Thread myThread = Thread.currentThread ();
					while (myThread == animThread) 
					{
						if (running)
						{  
							// On each running pass with sound on, the owner stops music 1 and
							// starts music 2.
							if(Kanha.soundMuted == false)
							{
								game.stopMusic(1);
								game.playMusic(2);
							}
                                // star animation: show, blink, then move on to the next star position
                                if(starVisible==false && settling)
								{
									// First pass at a new spot: show the star, then after 20 ms
									// mark it blinking, so the repaint below draws both frames.
									starVisible = true; 
									Thread.sleep(20);
									starBlink = true;
								}
								// A blinking star holds for 100 ms more and clears settling. paint
								// then hides the plain frame, and run does not show the star again
								// until the next spot.
								if(starBlink)
								{
									Thread.sleep(100);
									settling = false;
								}
								
								// Three passes per spot: frameCount goes 0 to 1 to 2 to 3. On 3
								// the blink stops, the focus moves to the next flag, settling is
								// set so the next pass shows the star again, and frameCount
								// returns to 0.
								if(frameCount<3)
								{
									frameCount++;
									
									if(frameCount==3)
									{
										starBlink = false;
										
										
										
										// Only one branch runs per step, so exactly one flag is
										// still true after the move.
										if(focusOne)
										{
											focusTwo = true;
											focusOne = false;
											settling = true; 	
											frameCount = 0;
										}
										else if(focusTwo)
										{
											focusThree = true;
											focusTwo = false;
											settling = true; 	
											frameCount = 0;
										}
										else if(focusThree)
										{
											focusFour = true;
											focusThree = false;
											settling = true; 	
											frameCount = 0;
										}
										else if(focusFour)
										{
											focusOne = true;
											focusFour = false;
											settling = true; 	
											frameCount = 0;
										}

									}
								}

							// serviceRepaints finishes any paint already queued before the new
							// repaint is requested, so that paint tracks the flag changes above.
							serviceRepaints();
							repaint();
							
                            // There is no wait right after a spot change, since settling is true
                            // again, so the star appears at its new spot at once. Otherwise the
                            // loop pauses up to 300 ms, and a notify cuts that short.
                            if(settling==false)
                            {
    							synchronized (this){wait(300);}
                            }							
						} 
						else 
						{
							try 
							{
								// running is checked again while holding the monitor. A notify
								// from showNotify after that check can only come once wait has
								// released the monitor, so it is not missed.
								synchronized (this){if(!running)wait();}
							}
							catch(Exception ex) 
							{
							}
						}
					}

			}
			catch(Exception ex)
			{
			}
					
            	
        }
       
        // Event-handling
        public final void keyPressed(int keyCode)
        {
            
            // Keys are ignored while the canvas is hidden: hideNotify sets paused and showNotify
            // clears it.
            if (paused) {
                return;
            }
            
            // -1 and KEY_NUM2 move the selection up and -2 and KEY_NUM8 move it down. -5 sends
            // selectCommand, and -6 and -7 send the left and right soft commands.
            switch(keyCode)
            {
				case -1:
                case KEY_NUM2:
				// In state 1 the index moves up and wraps from 0 to 3; in any other state
				// subMenuIndex toggles between 0 and 1. Both branches break, so control never
				// falls into the -5 case.
				if(game.state == 1)
				{
					if(menuIndex > 0)
					menuIndex--;
                    else
						menuIndex = 3;
                    repaint();
                    break;
				}
				else
				{
				if(subMenuIndex > 0)
                    subMenuIndex--;
                    else
                        subMenuIndex = 1;
                    repaint();
                    break;
				}
				
                    
				case -5:
					// Fire goes straight to the listener with this canvas as the displayable,
					// without a repaint.
					listener.commandAction(selectCommand, this);
					break;
				case -2:
                case KEY_NUM8:
				
				if(game.state == 1)
				{
                    // Down wraps from 3 to 0 in state 1, and from 1 to 0 otherwise.
                    if(menuIndex < 3)
                        menuIndex++;
                    else
                        menuIndex = 0;
                    repaint();
                    break;
				}
				else
				{
					     if(subMenuIndex < 1)
                        subMenuIndex++;
                    else
                        subMenuIndex = 0;
                    repaint();
                    break;
				
				}
						
					
                case -6:
					
                    // A soft key with no command set only repaints.
                    if(leftCommand != null)
                        listener.commandAction(leftCommand, this);
                    repaint();
                    break;
					
                case -7:
                    if(rightCommand != null)
                        listener.commandAction(rightCommand, this);
                    repaint();
                    break;
            }

        }
    
    

    /**
     * Matches by reference and clears only the slot that holds that command; a command in neither
     * slot is ignored.
     */
    public final void removeCommand(Command cmd)
    {
        if (cmd == leftCommand)
            leftCommand = null;
        else if (cmd == rightCommand)
            rightCommand = null;
    }
    
    /**
     * who 0 sets the left soft key and any other value sets the right. The label shows on the next
     * paint.
     */
    public final void setSoftCommand(Command cmd, int who)
    {
        if (who == 0)
            this.leftCommand = cmd;
        else
            rightCommand = cmd;
    }
    
    /**
     * Has no effect: commands keep going to the listener given to the constructor.
     */
    public final void setCommandListener(CommandListener listener)
    {
    	
    }
    
    /**
     * title is read only for the width used to place the "No Data" message.
     */
    public final void setTitle(String title)
    {
        this.title = title;
    }
    
    /**
     * Nulls items from index this.itemCount down to 1, resets the count to 0 and repaints.
     */
    public final void clearItems(int itemCount)
    {
        for (int i = this.itemCount; i > 0; i--)
                items[i] = null;
        this.itemCount = 0;
        repaint();
    }
    /**
     * Stops music 1 through the owner, but only when sound is not muted.
     */
    public final void stopAarti()
    {
       
	   if (Kanha.soundMuted == false)
	   {
		   game.stopMusic(1);
	   }
	}
	/**
	 * Stops music 2 whatever the mute flag says.
	 */
	public final void stopSound()
	{
		game.stopMusic(2);
	}
	
	/**
	 * Called by the platform when the canvas becomes visible. It stops music 1, loads every image,
	 * sets running, notifies the animation thread and unpauses keys. If any load throws, the rest
	 * is skipped, so running and paused keep their old values.
	 */
	public final void showNotify()
	{
    try{
		stopAarti();
        menuImage = Image.createImage("/menu/menuImg.png");
		poojaImage = Image.createImage("/menu/pooja.png");
		optionsImage = Image.createImage("/menu/options.png");
        infoImage = Image.createImage("/menu/info.png");
        exitImage = Image.createImage("/menu/exit.png");
		poojaSelectedImage = Image.createImage("/menu/pooja2.png");
		Image.createImage("/menu/options2.png");
        infoSelectedImage = Image.createImage("/menu/info2.png");
        exitSelectedImage = Image.createImage("/menu/exit2.png");
		soundOnImage = Image.createImage("/menu/soundon.png");
		soundOnSelectedImage = Image.createImage("/menu/soundon2.png");
		soundOffImage = Image.createImage("/menu/soundoff.png");
		soundOffSelectedImage = Image.createImage("/menu/soundoff2.png");
		selectorImage = Image.createImage("/menu/selector.png");
		panelImage = Image.createImage("/panel_new.png");
		starImage = Image.createImage("/menu/star.png");
		
		aboutusImage = Image.createImage("/menu/aboutus.png");
        aboutusSelectedImage = Image.createImage("/menu/aboutus2.png");
		descriptionImage = Image.createImage("/menu/description.png");
        descriptionSelectedImage = Image.createImage("/menu/description2.png");
		
		// Set only after all images have loaded. The waiting thread is then woken while holding
		// the monitor, as notify requires.
		running = true;
		
		 synchronized (this) { notify (); }
		
		paused = false;
		
		repaint();	
        }catch(Exception ex)
		{
			
		}		
	}
	
	/**
	 * Called when the canvas is hidden. It stops music 2, drops the background image, lets the
	 * animation loop fall asleep and blocks key handling. menuImage comes back on the next
	 * showNotify; a paint before then stops in paint's catch at the background draw.
	 */
	public final void hideNotify()
	{
		stopSound();
		menuImage = null;
		// The run thread sees this on its next pass and waits for the next showNotify.
		running = false;
		System.gc();
		paused = true;
	}
    
	

}
