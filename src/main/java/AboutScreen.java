/*
 * Shows either a fixed About panel or a block of word-wrapped text that scrolls upward by itself
 * on a full-screen canvas. setMessage wraps a string into the lines array. A thread started in the
 * constructor then runs one tick every 60 ms while the canvas is shown: it calls scroll to move
 * scrollOffset and firstLine, then requests a repaint. paint hands the work to drawText, which
 * draws the rows that fit and records lastVisible for advanceScroll. showNotify and hideNotify
 * resume and park that thread through the running flag and this object's monitor. In wide mode,
 * scrolled rows can also raise the offering screen's score.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen
        extends FullCanvas
        implements Runnable {

    Kanha midlet;
    boolean hidden;
    /**
     * Gates the run loop: while false the thread waits on this object until showNotify sets it and
     * calls notify.
     */
    boolean running;
    /**
     * Set by setMessage; wide mode changes the wrap limit, the bottom margin, the first rise
     * distance, the drawing helper and the score updates.
     */
    boolean wideText;
    /**
     * True between a DOWN press and its release; scroll uses it to ramp scrollSpeed.
     */
    boolean keyDown;
    /**
     * Pixels added to scrollOffset per tick: 1 at first, then between 2 and 5 once DOWN has been
     * held.
     */
    byte scrollSpeed = 1;
    Thread thread;
    /**
     * How far the rows are shifted up; it drops by lineHeight each time firstLine advances.
     */
    int scrollOffset;
    int screenHeight = getHeight();
    int screenWidth = getWidth();
    int totalLines;
    /**
     * Index just past the last row drawText could fit; it is set only when there are two or more
     * rows.
     */
    int lastVisible;
    int lineHeight;
    int topPad = 0;
    /**
     * Index of the top drawn row; advanceScroll raises it and the UP key lowers it, down to 0.
     */
    public int firstLine;
    public int lineCount;
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    Command okCommand;
    Command backCommand;
    CommandListener listener;
    /**
     * Wrapped rows, with room for five at first; growLines adds five more slots when the next
     * index reaches the length.
     */
    String[] lines = {null, null, null, null, null};
    String text;
    String spacer = " ";
    Image dataImage;
    Image panelImage;
    Image aboutImage;
    /**
     * Counts the rows scrolled in wide mode since the offering screen's score last rose.
     */
    byte scoreTicks = 0;
    /** Creates a new instance of AboutScreen */
   
    public AboutScreen(String title, Kanha midlet, CommandListener listener) {
        try {
          
            this.midlet = midlet;
            this.listener = listener;
            // Rows are spaced two pixels tighter than the font height, plus topPad.
            lineHeight = font.getHeight() + topPad - 2;
            // The thread starts here but idles in run until showNotify sets running.
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
        } catch (Exception ex) {
        }
    }

    public final void setText(String text, boolean status) {
        this.text=text;
    } 
    public final void paint(Graphics g) {
        try {
            midlet.flashLights();
            // Both images come from showNotify; if either is null, drawImage throws and the empty
            // catch skips the rest of the frame.
            g.drawImage(dataImage, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.drawImage(panelImage, 0, 292, Graphics.TOP | Graphics.LEFT);

            if (Kanha.showingAbout) {

                // The x value comes from text.length() at 8 pixels per character, shifted 12
                // pixels right; for example, 10 characters on a 240-pixel screen give (240 - 80) /
                // 2 + 12 = 92.
                midlet.textX = (short) ((screenWidth - (text.length() * 8)) / 2 + 12);
                midlet.drawStyledText(g, "About Us", midlet.textX, 35, 0);

                g.drawImage(aboutImage, 30, 58, Graphics.TOP | Graphics.LEFT);

                midlet.textX = 3;
                // Draws the label of the midlet's OK command at x 1, 15 pixels above the bottom
                // edge.
                midlet.drawStyledText(g, midlet.okCommand.getLabel(), 1, screenHeight - 15, 0);
            } else {
                drawText(g, 20, 240);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the rows from (x, y), shifted up by scrollOffset, and stops before a row enters the
     * bottom margin. It records lastVisible, which advanceScroll reads. In narrow mode it also
     * draws text as a heading at y 40 and adds the OK label.
     */
    public final void drawText(Graphics g, int x, int y) {

        try {
            int currentY;
            g.setColor(0xffffff);
            g.setFont(font);
            if (text != null) {
                if (!wideText) {
                   
                    midlet.textX = (short) ((screenWidth - (text.length() * 8)) / 2 + 1);
                    midlet.drawStyledText(g, text, midlet.textX, 40, 0);
                }
            }
            // With no rows, the spacer is centred; with one row, that row is centred at y and does
            // not move, because scroll returns early.
            if (lineCount == 0)
            {             
                g.drawString(spacer, (screenWidth - font.stringWidth(spacer)) / 2, y + topPad / 2, Graphics.TOP | Graphics.LEFT);
            }
            else if (lineCount == 1) {
                g.drawString(lines[0], screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
            } else {
                // Drawing starts scrollOffset pixels above y, so the rows rise smoothly between
                // firstLine advances.
                currentY = y - scrollOffset;

                int i;
                for (i = firstLine; i < lineCount; i++) {
                    // botPad is the bottom margin kept clear: 30 or 19 in wide mode depending on
                    // offeringScreen.ready, otherwise 20 in About mode and 60 for plain text.
                    int botPad = 0;

                    if (wideText) {
                        if (midlet.offeringScreen.ready) {
                            botPad = 30;
                        } else {
                            botPad = 19;
                        }
                    } else {
                        if (Kanha.showingAbout) {
                            botPad = 20;
                        } else {
                            botPad = 60;
                        }
                    }
                    // For example, with screenHeight 320, botPad 60 and lineHeight 12, a row at y
                    // 246 is drawn (258 < 260) but the next row at 258 is not.
                    if (currentY + lineHeight >= screenHeight - botPad) {
                        break;
                    }
                    if (wideText) {
                        midlet.penX = (short) x;
                        midlet.drawText(g, lines[i], midlet.penX, currentY, 1);
                    } else {
                        midlet.textX = (short) x;
                        midlet.drawStyledText(g, lines[i], midlet.textX, currentY, 0);
                    }
                    currentY += lineHeight;
                }
                // i is the first row not drawn, or lineCount if every row fit.
                lastVisible = i;
            }
            if (!wideText) {

                midlet.textX = 3;
                midlet.drawStyledText(g, midlet.okCommand.getLabel(), 1, screenHeight - 15, 0);

            }
        } catch (Exception e) {
        }



    }

    public final void run() {
        Thread current = Thread.currentThread();

        // The loop ends once thread refers to another thread.
        while (current == thread) {
            if (!running) {
                try {
                    synchronized (this) {
                        // Checking running again inside the lock means a notify from showNotify
                        // that lands between the two checks is not lost.
                        if (!running) this.wait();
                    }
                } catch (Exception e) {
                }
            } else {
                // While the midlet has no loop player, every tick calls stopMusic(1) and then
                // playMusic(2).
                if (midlet.loopPlayer == null) {
                    midlet.stopMusic(1);
                    midlet.playMusic(2);
                }
                if (!Kanha.showingAbout) {
                    scroll();
                }
                repaint();
                try {
                    synchronized (this) {
                        // The timed wait sets the 60 ms tick; a notify on this object ends it
                        // early.
                        this.wait(60);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Holding DOWN adds 1 to the speed per tick, up to 5. After release, the speed drops by 1 per
     * tick to 2, and nothing here lowers it below 2 again.
     */
    public final void scroll() {
        if (lineCount == 1) {
            return;
        }
        if (keyDown) {
            if (scrollSpeed < 5) {
                scrollSpeed++;
            }
        } else if (scrollSpeed > 2) {
            scrollSpeed--;
        }
        advanceScroll();
    }

    /**
     * Moves the rows up by scrollSpeed. Once the offset reaches pageDelay + lineHeight, firstLine
     * moves down one row, so the block first rises pageDelay pixels and then drops a row every
     * lineHeight pixels after that.
     */
    void advanceScroll() {
        scrollOffset = scrollOffset + scrollSpeed;


        // pageDelay is 150 in narrow mode, and 15 or 38 in wide mode depending on
        // offeringScreen.ready.
        int pageDelay = 0;
        if (!wideText) {
            pageDelay = 150;
        } else {
            if (midlet.offeringScreen.ready) {
                pageDelay = 15;
            } else {
                pageDelay = 38;
            }
        }
        // For example, pageDelay 150 and lineHeight 12 drop the first row at offset 162, leaving
        // 150, so the next row drops when the offset is back at 162.
        if (scrollOffset >= pageDelay + lineHeight) {

            firstLine++;
            // While score is below 42, score rises every fifth dropped row until it reaches 3,
            // then every third row.
            if (wideText && midlet.offeringScreen.score < 42) {
                scoreTicks++;
                if ((midlet.offeringScreen.score < 3 && scoreTicks > 4) ||
                        (midlet.offeringScreen.score >= 3 && scoreTicks > 2)) {
                    midlet.offeringScreen.score++;
                    scoreTicks = 0;
                }
            }

            // Because drawing now starts one row later, subtracting lineHeight keeps the remaining
            // rows where they were on screen.
            scrollOffset -= lineHeight;
        }
        // The method returns while totalLines is greater than lastVisible - 1.
        if (totalLines > lastVisible - 1) {
            return;
        }
        if (!wideText) {
            // Narrow text ends by sending okCommand to the listener as if OK had been pressed;
            // wide text clears offeringScreen.animating instead.
            listener.commandAction(okCommand, this);
        } else if (midlet.offeringScreen.animating) {
            midlet.offeringScreen.animating = false;
        }
    }

    // Wraps the text into lines that fit the screen width
    public final void setMessage(String text, boolean narrow) {

        int size = 0;
        int lineWidth = 0;
        int wordWidth = 0;
        // size is the wrap limit; with a 240-pixel screen and an M 10 pixels wide, narrow gives
        // 240 - 40 = 200 and wide gives 240 - 10 + 40 = 270.
        if (narrow) {
            size = screenWidth - (font.stringWidth("M") + 30);
            wideText = false;
        } else {
            size = screenWidth - font.stringWidth("M") + 40;
            wideText = true;
        }
        firstLine = 0;
        scrollOffset = 0;
        lineCount = 0;
        lines[lineCount] = "";
        // The extra trailing space sends the last word through the space case, so it gets
        // appended.
        text = text + " ";    
        
        char[] array = text.toCharArray();
        int start = 0;
        boolean addSpace = false;

        for (int i = 0; i < array.length; i++) {
            // wordWidth adds up the font widths since the last break, including the current
            // character.
            wordWidth = wordWidth + font.charWidth(array[i]);
            switch (array[i]) {
                case '\r':
                case '\n':
                    {
                       lines[lineCount] = lines[lineCount] + new String(array, start, i - start);
                        lineCount++;
                        growLines(lineCount);
                        lines[lineCount] = "";
                        lineWidth = 0;
                        wordWidth= 0;
                        start = i+1;                        
                        break;
                    }
                case ' ':
                    {                        
                         
                         // A space appends the finished word and the space, then measures the row
                         // again: 8 pixels per character when narrow, the font's width otherwise.
                         lines[lineCount] = lines[lineCount] + new String(array, start, i - start) + " ";
                        wordWidth = 0;
                        if (narrow) {
                            lineWidth = lines[lineCount].length() * 8;
                        } else {
                            lineWidth = font.stringWidth(lines[lineCount]);
                        }
                        start = i + 1;
                        addSpace = true;
                        break;
                    }
                default:
                    {                      
                        // On overflow, if the row already holds a word, the partial word moves to
                        // a new row; if not, the word is split and a new empty row starts. start =
                        // i keeps the current character for the next append.
                        if (wordWidth + lineWidth > size) {
                            if (addSpace) {
                                lineCount++;
                                growLines(lineCount);
                              
                                lines[lineCount] =new String(array, start, i - start);                               
      
                                addSpace = false;                                 
                            }
                            else {
                               
                                lines[lineCount] =lines[lineCount] + new String(array, start, i - start);
                                lineCount++;
                                growLines(lineCount);
                                lines[lineCount] = ""; 

                            }
                            wordWidth = font.charWidth(array[i]);
                            if (narrow) {
                                lineWidth = lines[lineCount].length() * 8;
                            } else {
                                lineWidth = font.stringWidth(lines[lineCount]);
                            }
                            start = i;
                              
                            
                        }
                    }
                
            }
        }
        // Counts the last open row, so lineCount becomes a count rather than an index.
        lineCount++;
        growLines(lineCount);

        totalLines = lineCount;
    }

    /**
     * Grows the array by five slots only when i equals its length, copying the rows; callers pass
     * each new index in turn.
     */
    public final void growLines(int i) {
 
        if (i == lines.length) {
            String[] temp = new String[lines.length + 5];
            System.arraycopy(lines, 0, temp, 0, lines.length);       
            lines = temp;
            System.gc();
        }
     
    }

    public final void keyReleased(int key) {
        int gameAction = getGameAction(key);
        if (gameAction == Canvas.DOWN) {
            keyDown = false;
        }
    }

    /**
     * Overrides Displayable.removeCommand and only clears the matching field here.
     */
    public final void removeCommand(Command cmd) {
        if (cmd == okCommand) {
            okCommand = null;
        } else if (cmd == backCommand) {
            backCommand = null;
        }
    }

    /**
     * index 0 stores the OK command and any other index stores the back command; nothing is added
     * to the platform command list.
     */
    public final void addCommand(Command cmd, int index) {
        if (index == 0) {
            okCommand = cmd;
        } else {
            backCommand = cmd;
        }
    }

    /**
     * The empty override leaves command handling to the listener given to the constructor.
     */
    public final void setCommandListener(CommandListener listener) {
    }

    /**
     * Keys are ignored while hidden. DOWN starts the speed-up, UP moves back one row, and key
     * codes -6 and -5 send okCommand to the listener.
     */
    public final void keyPressed(int key) {

        if (!hidden) {
            int gameAction = getGameAction(key);
            if (gameAction == Canvas.DOWN) {
                keyDown = true;
            } else if (gameAction == Canvas.UP) {
                if (firstLine > 0) {
                    firstLine--;
                }
            } else {
                if (key == -6 || key == -5) {
                    listener.commandAction(okCommand, this);
                }
            }
        }
    }

    public final void resumeMusic() {
        if (!Kanha.soundMuted) {
            midlet.playMusic(2);
        }
    }

    public final void stopSound() {       
            midlet.stopMusic(2);        
    }

    /**
     * Reloads the images on every show, swallowing load failures, then sets running and notifies
     * the waiting thread.
     */
    public final void showNotify() {
        resumeMusic();
        try {
            dataImage = Image.createImage("/dataform.png");   
            panelImage = Image.createImage("/panel_new.png");
            aboutImage = Image.createImage("/about.png");   
        } catch (Exception e) {
        }
        hidden = false;
        running = true;
        try {
            synchronized (this) {
                this.notify();
            }
        } catch (Exception e) {
        }
        repaint();
    }

    /**
     * Clears the scroll progress and score ticks; lines, lineCount and scrollSpeed are kept.
     */
    public final void resetScroll() {
        scrollOffset = 0;
        firstLine = 0;
        lastVisible = 0;
        totalLines = 0;
        scoreTicks = 0;
        keyDown = false;
    }

    /**
     * Drops only dataImage; clearing running makes the thread park at its next loop check.
     */
    public final void hideNotify() {
        stopSound();
        dataImage = null;
        hidden = true;
        running = false;
        System.gc();
    }
}
