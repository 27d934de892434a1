/*
 * Shows a start-up splash on a full-screen Nokia canvas: first an "Enable Sound ?" prompt over a
 * scrolling checkerboard, then a logo, then a front image with a star animation that steps between
 * three fixed spots before handing control to the owner's list screen. A thread started in the
 * constructor ticks about every 60 ms while images are loaded, advancing the timers and flags that
 * paint reads, and blocks on the canvas monitor while they are not. showNotify loads images and
 * wakes that thread, and hideNotify releases most of them. keyPressed moves from the prompt to the
 * logo and, once the logo time is over, leaves the splash.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends FullCanvas implements Runnable {
    private Kanha owner;
    Thread thread;
    boolean assetsLoaded;
    /**
     * 0 is the sound prompt and 1 is the logo and front screen; only keyPressed moves it from 0 to
     * 1.
     */
    byte stage;
    /**
     * Counts thread ticks in stage 1 up to 50; the logo shows until it reaches 50.
     */
    byte introTimer;
    /**
     * Counts animation ticks up to 40; when it reaches 40, animating goes false and the next
     * stage-1 paint calls showListScreen.
     */
    byte blinkTimer = 0;
    Image logoImage;
    Image frontImage;
    Image[] tileImages = new Image[2];
    Image starImage;
    boolean starStarted = false;
    boolean starMoving = false;
    // set when the star may start again at the current slot
    boolean starReady = true;
    /**
     * Exactly one slot flag is true at a time; they rotate one, two, three, one every 5 ticks.
     */
    boolean slotOne = true;
    boolean slotTwo = false;
    boolean slotThree = false;
    boolean animating = false;
    int slotTicks = 0;
    /**
     * Flipped on every tick of the running thread.
     */
    boolean blinkOn = true;
    /**
     * Moves by 2 per background paint through -1, 1, 3 … 25, then wraps back to -1.
     */
    byte scrollOffset = -1;

    public SplashCanvas(Kanha owner) {
        this.owner = owner;
        stage = 0;
        introTimer = 0;
        // The thread starts at once but stays blocked until showNotify has loaded the images.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void resumeMusic() {
        if (!Kanha.soundMuted) {
            owner.playMusic(2);
        }
    }

    public final void pauseMusic() {
        if (!Kanha.soundMuted) {
            owner.stopMusic(2);
        }
    }

    public final void showNotify() {
        try {
            // Music resumes only after the prompt has been answered, so the prompt screen stays
            // silent.
            if (stage > 0) {
                resumeMusic();
            }
            logoImage = Image.createImage("/logo.png");
            frontImage = Image.createImage("/front/front.png");
            starImage = Image.createImage("/menu/star.png");
            for (byte index = 0; index < 2; index++) {
                tileImages[index] = Image.createImage("/tile/" + (index + 1) + ".png");
            }
            assetsLoaded = true;
            // notify needs the monitor, and it wakes run(), which waits there while assetsLoaded
            // is false.
            synchronized (this) {
                this.notify();
            }
        } catch (Exception e) {
            // If any image fails, assetsLoaded stays false and the thread keeps waiting.
            System.out.println("catch front" + e);
        }
    }

    public final void hideNotify() {
        // Once assetsLoaded is false, run's next pass waits instead of ticking; starImage is kept.
        pauseMusic();
        logoImage = null;
        frontImage = null;
        for (byte index = 0; index < 2; index++) {
            tileImages[index] = null;
        }
        assetsLoaded = false;
        System.gc();
    }

    public final void run() {
        Thread current = Thread.currentThread();
        // The loop ends once the thread field no longer refers to this thread.
        while (current == thread) {
            try {
                if (assetsLoaded) {
                    // Music is requested again on every tick, not just once.
                    if (!Kanha.soundMuted && stage > 0) {
                        owner.playMusic(2);
                    }
                    if (this.blinkOn) {
                        this.blinkOn = false;
                    } else {
                        this.blinkOn = true;
                    }
                    // Example: 50 ticks of roughly 60 ms each keep the logo up for about three
                    // seconds before animating turns on.
                    if (stage == 1 && introTimer < 50) {
                        introTimer++;
                        if (introTimer == 50) {
                            animating = true;
                        }
                    }
                    if (animating && blinkTimer < 40) {
                        blinkTimer++;
                        if (blinkTimer == 40) {
                            animating = false;
                        }
                        // On the first tick at a slot, both flags are set, so the starMoving block
                        // below also runs in the same tick and clears starReady.
                        if (!starStarted && starReady) {
                            starStarted = true;
                            Thread.sleep(50L);
                            starMoving = true;
                        }
                        if (starMoving) {
                            Thread.sleep(50L);
                            starReady = false;
                        }
                        // Five ticks per slot over 40 animation ticks gives 8 slot changes before
                        // the animation stops.
                        if (slotTicks < 5) {
                            slotTicks++;
                            if (slotTicks == 5) {
                                starMoving = false;
                                if (slotOne) {
                                    slotTwo = true;
                                    slotOne = false;
                                    starReady = true;
                                    slotTicks = 0;
                                } else if (slotTwo) {
                                    slotThree = true;
                                    slotTwo = false;
                                    starReady = true;
                                    slotTicks = 0;
                                } else if (slotThree) {
                                    slotOne = true;
                                    slotThree = false;
                                    starReady = true;
                                    slotTicks = 0;
                                }
                            }
                        }
                    }
                    // Flushes any pending paint first, so each tick draws on its own frame.
                    serviceRepaints();
                    repaint();
                    synchronized (this) {
                        // wait rather than sleep, so a notify can end the pause early; continue
                        // skips the blocking wait below.
                        this.wait(60L);
                        continue;
                    }
                }
                synchronized (this) {
                    // The flag is checked again under the lock so the thread does not block after
                    // showNotify has already set it.
                    if (!assetsLoaded) this.wait();
                }
            } catch (Exception e) {}
        }
    }

    public final void paint(Graphics graphics) {
        owner.flashLights();
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        graphics.setColor(0, 0, 0);
        try {
            switch (stage) {
                case 0:
                    drawBackground(graphics);
                    graphics.drawString("Enable Sound ?", getWidth() / 2, getHeight() / 2 - 8, Graphics.HCENTER | Graphics.TOP);
                    graphics.drawImage(owner.selectImage, 2, getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
                    graphics.drawImage(owner.cancelImage, getWidth() - 2, getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
                    break;
                case 1:
                    // The logo stays up until the thread has counted introTimer to 50.
                    if (introTimer < 50) {
                        graphics.drawImage(logoImage, 0, 0, 0);
                        break;
                    }
                    graphics.drawImage(frontImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    if (animating) {
                        if (slotOne) {
                            if (starStarted) {
                                // Each slot clips a 34 by 33 box; drawing the star 34 pixels
                                // further left inside it (16 to -18) shows the image's second
                                // 34-pixel-wide section instead of its first.
                                graphics.setClip(16, 258, 34, 33);
                                graphics.drawImage(starImage, 16, 258, 0);
                                // The clip is reset to a fixed 240 by 320 area, not to getWidth
                                // and getHeight.
                                graphics.setClip(0, 0, 240, 320);
                                if (starMoving) {
                                    graphics.setClip(16, 258, 34, 33);
                                    graphics.drawImage(starImage, -18, 258, 0);
                                    graphics.setClip(0, 0, 240, 320);
                                }
                            }
                            if (!starReady && starMoving) {
                                // Clearing starStarted lets run begin a new star cycle once the
                                // slot change sets starReady again.
                                starStarted = false;
                                graphics.setClip(16, 258, 34, 33);
                                graphics.drawImage(starImage, -18, 258, 0);
                                graphics.setClip(0, 0, 240, 320);
                            }
                            break;
                        }
                        if (slotTwo) {
                            if (starStarted) {
                                graphics.setClip(116, 274, 34, 33);
                                graphics.drawImage(starImage, 116, 274, 0);
                                graphics.setClip(0, 0, 240, 320);
                                if (starMoving) {
                                    graphics.setClip(116, 274, 34, 33);
                                    graphics.drawImage(starImage, 82, 274, 0);
                                    graphics.setClip(0, 0, 240, 320);
                                }
                            }
                            if (!starReady && starMoving) {
                                starStarted = false;
                                graphics.setClip(116, 274, 34, 33);
                                graphics.drawImage(starImage, 82, 274, 0);
                                graphics.setClip(0, 0, 240, 320);
                            }
                            break;
                        }
                        if (slotThree) {
                            if (starStarted) {
                                graphics.setClip(200, 257, 34, 33);
                                graphics.drawImage(starImage, 200, 257, 0);
                                graphics.setClip(0, 0, 240, 320);
                                if (starMoving) {
                                    graphics.setClip(200, 257, 34, 33);
                                    graphics.drawImage(starImage, 166, 257, 0);
                                    graphics.setClip(0, 0, 240, 320);
                                }
                            }
                            if (!starReady && starMoving) {
                                starStarted = false;
                                graphics.setClip(200, 257, 34, 33);
                                graphics.drawImage(starImage, 166, 257, 0);
                                graphics.setClip(0, 0, 240, 320);
                            }
                        }
                        break;
                    }
                    // Reached after the animation ends, since animating is set in the same tick
                    // that introTimer reaches 50.
                    owner.showListScreen();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws 19 rows of 8 tile pairs, each 54 pixels wide, and swaps the tile order on odd rows,
     * which gives a checkerboard. Every tile is moved up and left by the same scroll offset, so
     * the board drifts diagonally. Each call advances the offset by 2.
     */
    public final void drawBackground(Graphics graphics) {
        int x = 0;
        // Rows start one tile below the bottom edge and move up 27 each time; on a 320-pixel
        // screen the top row sits at 347 - 18 × 27 = -139.
        int y = getHeight() + 27;
        for (int row = 18; row >= 0; row--) {
            for (int col = 0; col <= 7; col++) {
                if (row % 2 == 0) {
                    // Offsets stay in -1 to 25, so % 27 leaves them unchanged; with offset 25, a
                    // tile meant for x 54 is drawn at 29.
                    graphics.drawImage(tileImages[0], x - scrollOffset % 27, y - scrollOffset % 27, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(tileImages[1], x - scrollOffset % 27 + 27, y - scrollOffset % 27, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(tileImages[1], x - scrollOffset % 27, y - scrollOffset % 27, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(tileImages[0], x - scrollOffset % 27 + 27, y - scrollOffset % 27, Graphics.TOP | Graphics.LEFT);
                }
                x += 54;
            }
            x = 0;
            y -= 27;
        }
        scrollOffset += 2;
        // Example: 25 + 2 = 27 wraps to -1, so the shift never reaches a full tile.
        if (scrollOffset >= 27) {
            scrollOffset = -1;
        }
    }

    public final void keyPressed(int keyCode) {
        if (stage == 0) {
            switch (keyCode) {
                // Mutes sound and leaves the prompt without starting music.
                case -7:
                    Kanha.soundMuted = true;
                    stage++;
                    repaint();
                    break;
                // Unmutes and starts track 2 at once, since stage-1 ticks only keep requesting it.
                case -6:
                    Kanha.soundMuted = false;
                    owner.playMusic(2);
                    stage++;
                    repaint();
                    break;
                default:
                    break;
            }
            return;
        }
        // Key presses during the logo are ignored; after it any key skips the star animation.
        if (introTimer >= 50) {
            owner.showListScreen();
        }
    }
}
