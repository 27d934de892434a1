/*
 * Runs a four-stage animated sequence on a full-screen canvas, with stages 2 to 4 unlocked only
 * when the previous stage's animation ends. keyPressed sets mode and lock flags. A thread started
 * in the constructor advances frame counters and timers every 100 ms while visible, or every 80 ms
 * once animating is false. paint draws images at positions looked up from the coordinate tables by
 * those counters. hidden blocks keys while a stage runs, and the run loop clears it when the stage
 * ends. showNotify loads the images and wakes the thread, hideNotify parks it, and reset restores
 * the starting state.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class OfferingCanvas extends FullCanvas implements Runnable {


    Kanha midlet;

   
    private Thread thread;

    int width = getWidth(),
            height = getHeight();

    /**
     * swayFrame indexes the sway tables; swayCycles counts full passes through them, stopping at
     * 5.
     */
    byte swayFrame,
            swayCycles;

    /**
     * armFrame indexes armX and armY (0 to 6); bodyFrame indexes bodyX and bodyY (0 to 16).
     */
    byte armFrame = 0,
            bodyFrame = 0;

    /**
     * Pairs with swayOffsetsY to give 26 points for the deepak image while it sways; one index
     * reads both arrays, so their lengths must match.
     */
    short[] swayOffsetsX = {
        90, 82, 74, 68, 62, 58, 56, 58,
        61, 65, 70, 76, 81, 86, 92, 98,
        105, 110, 114, 116, 117, 115, 112, 109,
        104, 96
    };
    short[] swayOffsetsY = {
        164, 163, 161, 158, 154, 148, 142, 136,
        131, 126, 123, 121, 120, 120, 120, 120,
        123, 126, 130, 135, 141, 147, 153, 158,
        164, 165
    };

   
    boolean visible,
            animating = true,
            hidden,
            ready;

    /**
     * The three Locked flags gate keys 2 to 4, and keyLocked stops key 1 once a later stage
     * starts. The Mode flags mark the current stage, and menuShown stays true until the first
     * stage.
     */
    boolean flowerBatch,
            swayFinished = false,
            swaying = false,
            bodyFinished = false,
            matkiLocked = true,
            maakhanLocked = true,
            aartiLocked = true,
            keyLocked = false,
            blink = true,
            menuShown = true,
            flowersMode = false,
            maakhanMode = false,
            aartiMode = false,
            matkiMode = false,
            blinkPause = false,
            matkiOneShown = false,
            matkiTwoShown = false,
            matkiThreeShown = false,
            matkiFourShown = false,
            glow = false,
            glowing = false;

    /**
     * Loaded on each show by loadImages; hideNotify releases only backgroundImage.
     */
    Image backgroundImage,
            panelImage,
            inner2Image,
            inner3Image,
            flowerIcon,
            maakhanIcon,
            aartiIcon,
            matkiIcon,
            deepakImage,
            matkiBackImage,
            maakhanImage,
            redFlowerImage,
            orangeFlowerImage,
            whiteFlowerImage,
            matkiImage2,
            matkiImage3,
            matkiImage4,
            matkiImage5,
            happy1Image,
            happy2Image;


   
    /**
     * Flower x positions start at width / 2 and spread as flowerStep rises.
     */
    int redFlowerX1,
            whiteFlowerX,
            orangeFlowerX1,
            flowerY,
            flowerStep,
            redFlowerX2,
            orangeFlowerX2;

    /**
     * The timers here drive the prompt blink, the matki stages, the pause at the end of the
     * maakhan path, and the glow.
     */
    public int score = 0,
            menuTimer = 0,
            matkiTimer = 0,
            bodyTimer = 0,
            glowTimer = 0;

    /**
     * Pairs with armY to give 7 points for the deepak's path before and after swaying.
     */
    short[] armX = {
        207, 192, 179, 160, 140, 122, 104
    };
    short[] armY = {
        229, 225, 221, 216, 208, 198, 183
    };
    /**
     * Pairs with bodyY to give 17 points for maakhanImage, starting off-screen left at x -20.
     */
    short[] bodyX = {
        -20, -9, 1, 13, 25, 36, 46, 54, 59, 68, 74, 78, 80, 85, 87, 91, 93
    };
    short[] bodyY = {
        247, 247, 247, 247, 247, 247, 247, 246, 240, 237, 230, 223, 214, 208, 200, 195, 187
    };

   
    public OfferingCanvas(Kanha midlet) {
        try {

           
            this.midlet = midlet;
            new ConfigReader("/help.txt");
            Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

            // The thread waits in run until showNotify sets visible.
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns every stage flag, counter and flower position to its starting value and resets the
     * midlet's infoScreen scroll; key code -7 calls it before leaving.
     */
    public final void reset() {
        midlet.infoScreen.resetScroll();
        swayFrame = 0;
        swayCycles = 0;
        animating = true;
        // With a 240-pixel width, all five flowers start stacked at x 120, y 40.
        orangeFlowerX1 = orangeFlowerX2 = width / 2;
        redFlowerX1 = redFlowerX2 = width / 2;
        whiteFlowerX = width / 2;
        flowerY = 40;
        flowerStep = 0;

        flowerBatch = flowersMode = matkiMode = maakhanMode = aartiMode = false;
        menuShown = true;
        swayFinished = bodyFinished = false;
        keyLocked = false;
        maakhanLocked = matkiLocked = aartiLocked = true;
        armFrame = bodyFrame = 0;
        matkiOneShown = matkiTwoShown = matkiThreeShown = matkiFourShown = false;
        glow = glowing = false;
        menuTimer = glowTimer = matkiTimer = bodyTimer = 0;
    }

    /**
     * Runs on every show; a failure stops loading at that image, leaves the rest as they were, and
     * is printed.
     */
    public final void loadImages() {
        try {

            Image.createImage("/menu/menuImg.png");
            panelImage = Image.createImage("/panel_new.png");
            backgroundImage = Image.createImage("/inner/inner1.png");
            inner2Image = Image.createImage("/inner/inner2.png");
            inner3Image = Image.createImage("/inner/inner3.png");
            redFlowerImage = Image.createImage("/flowers/red.png");
            orangeFlowerImage = Image.createImage("/flowers/orange.png");
            whiteFlowerImage = Image.createImage("/flowers/white.png");
            flowerIcon = Image.createImage("/inner/flower_icon.png");
            maakhanIcon = Image.createImage("/inner/maakhan_icon.png");
            aartiIcon = Image.createImage("/inner/aarti_icon.png");
            matkiIcon = Image.createImage("/inner/matki_icon.png");
            deepakImage = Image.createImage("/inner/deepak.png");

            maakhanImage = Image.createImage("/inner/maakhan.png");

            matkiBackImage = Image.createImage("/matki/backimage1.png");
            matkiImage2 = Image.createImage("/matki/matkiImage2.png");
            matkiImage3 = Image.createImage("/matki/matkiImage3.png");
            matkiImage4 = Image.createImage("/matki/matkiImage4.png");
            matkiImage5 = Image.createImage("/matki/matkiImage5.png");
            happy1Image = Image.createImage("/matki/happy1.png");
            happy2Image = Image.createImage("/matki/happy2.png");

        } catch (Exception e) {
            System.out.println("Error in loadImages() :" + e);
        }
    }

    public final void playAarti() {
        if (!Kanha.soundMuted) {
            midlet.playMusic(1);
        }
    }

    public final void stopAarti() {
        if (!Kanha.soundMuted) {
            midlet.stopMusic(1);
        }
    }

    /**
     * Setting visible and notifying the monitor wakes the parked thread; clearing hidden
     * re-enables keys.
     */
    public final void showNotify() {
        try {
            playAarti();
            loadImages();
            midlet.stopMusic(2);
            visible = true;

            synchronized (this) {
                this.notify();
            }

            hidden = false;
            repaint();
        } catch (Exception e) {
        }
    }

    /**
     * With visible cleared, run parks at its next loop; the next showNotify reloads
     * backgroundImage.
     */
    public final void hideNotify() {
        stopAarti();
        backgroundImage = null;
        System.gc();
        visible = false;
        hidden = true;
    }

    /**
     * Each tick repeats the music calls, flips blink, runs the prompt timer and advances the
     * active stage, then repaints and waits.
     */
    public final void run() {
        Thread current = Thread.currentThread();

        while (current == thread) {
            if (!visible) {
                try {
                    synchronized (this) {
                        // Checking visible again under the lock keeps a notify from showNotify
                        // from being missed.
                        if (!visible) this.wait();
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    if (!Kanha.soundMuted) {
                        midlet.stopMusic(2);
                        midlet.playMusic(1);
                    }
                    // blink flips every tick, so paint alternates inner2Image and inner3Image.
                    if (blink) {
                        blink = false;
                    } else {
                        blink = true;
                    }

                    // menuTimer counts from 1 to 10; reaching 10 sets blinkPause, and the next
                    // tick clears it and resets menuTimer to 0, so the prompt is blank on one
                    // frame in eleven.
                    if (!blinkPause && menuTimer < 10) {
                        menuTimer++;
                        if (menuTimer == 10) {
                            blinkPause = true;
                        }
                    } else {
                        menuTimer = 0;
                        blinkPause = false;
                    }


                    // flowerStep goes from 0 to 46, so each red flower moves 92 pixels, each
                    // orange flower moves 46 pixels the opposite way, and all fall from y 40 to
                    // 270; then keys work again and key 2 is unlocked.
                    if (!menuShown && flowersMode) {
                        if (flowerStep <= 45) {
                            flowerStep++;
                            redFlowerX1 -= 2;
                            redFlowerX2 += 2;
                            orangeFlowerX1++;
                            orangeFlowerX2--;
                            flowerY += 5;
                        } else {
                            flowerBatch = false;
                            hidden = false;
                            maakhanLocked = false;
                        }
                    }


                    // Aarti stage: armFrame climbs from 0 to 6, one step per tick, and then
                    // swaying starts.
                    if (!maakhanMode && aartiMode) {
                        if (!swaying && !swayFinished) {

                            if (armFrame < armX.length - 1) {
                                armFrame++;
                            } else {
                                armFrame = 6;
                                swaying = true;
                            }
                        } else {


                            // A pass through the 26 sway points takes 26 ticks, so the 5 cycles
                            // take 130 ticks.
                            if (swaying) {
                                if (swayFrame < swayOffsetsX.length - 1) {
                                    swayFrame++;
                                } else {
                                    swayFrame = 0;

                                    if (++swayCycles >= 5) {

                                        armFrame = 6;
                                        swayFinished = true;
                                        swaying = false;
                                    }
                                }
                            }
                            if (!swaying && swayFinished) {

                                // armFrame steps back from 6 to 2; at 2 the stage ends, the tick
                                // becomes 80 ms, keys work again and key 4 is unlocked.
                                if (armFrame > 2) {
                                    armFrame--;
                                }

                                if (armFrame == 2) {
                                    animating = false;
                                    hidden = false;
                                    matkiLocked = false;
                                }
                            }

                        }

                    }


                    // Maakhan stage: bodyFrame walks from 0 to 16, holds at 16 for 10 ticks
                    // through bodyTimer, then steps back to 5, where keys work again and key 3 is
                    // unlocked.
                    if (!flowersMode && maakhanMode) {
                        if (!bodyFinished) {
                            if (bodyFrame < bodyX.length - 1) {
                                bodyFrame++;
                            } else {
                                bodyFrame = 16;
                                if (bodyTimer < 10) {
                                    bodyTimer++;
                                    if (bodyTimer == 10) {
                                        bodyFinished = true;
                                    }
                                }
                            }
                        } else {


                            if (bodyFinished) {
                                if (bodyFrame > 5) {
                                    bodyFrame--;
                                }
                                if (bodyFrame == 5) {
                                    hidden = false;
                                    aartiLocked = false;
                                }
                            }
                        }
                    }


                    // matkiTimer counts to 26; at 5, 10, 15 and 20 the next matki image replaces
                    // the previous one, and at 20 the glow starts and the prompt timer restarts.
                    if (!aartiMode && matkiMode) {
                        if (matkiTimer <= 25) {
                            matkiTimer++;
                            if (matkiTimer == 5) {
                                matkiOneShown = true;
                            }
                            if (matkiTimer == 10) {
                                matkiTwoShown = true;
                                matkiOneShown = false;
                            }
                            if (matkiTimer == 15) {
                                matkiThreeShown = true;
                                matkiTwoShown = false;
                            }
                            if (matkiTimer == 20) {
                                matkiFourShown = true;
                                matkiThreeShown = false;
                                glowing = true;
                                menuTimer = 0;
                            }
                        }

                        // glowTimer rises to 10 and sets glow, then falls to 0 and clears it, so
                        // the happy image switches every 10 ticks.
                        if (glowing) {

                            if (!glow && glowTimer < 10) {
                                glowTimer++;
                                if (glowTimer == 10) {
                                    glow = true;
                                }
                            } else {
                                if (glowTimer > 0) {
                                    glowTimer--;
                                }

                                if (glowTimer == 0) {
                                    glow = false;
                                }
                            }
                        }
                    }


                    // serviceRepaints finishes any paint still pending before the next repaint is
                    // requested.
                    serviceRepaints();
                    repaint();

                    try {
                        // A notify on this object can end either wait early.
                        if (animating) {
                            synchronized (this) {
                                this.wait(100);
                            }
                        } else {
                            synchronized (this) {
                                this.wait(80);
                            }
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Keys do nothing while hidden. Keys 1 to 4 each start their stage only when their lock is
     * clear. Key code -7 resets and asks the midlet for its list screen.
     */
    public final void keyPressed(int keyCode) {

        if (!hidden) {
            switch (keyCode) {
                // Key 1 hides input and locks keys 2 to 4 until the flower animation unlocks key
                // 2.
                case KEY_NUM1:
                    if (!keyLocked) {
                        menuShown = false;
                        flowersMode = true;
                        maakhanMode = aartiMode = false;
                        hidden = true;
                        maakhanLocked = aartiLocked = matkiLocked = true;
                        repaint();
                    }
                    break;
                case -7:

                    reset();
                    midlet.showListScreen();

                    break;
                case KEY_NUM2:

                    // Keys 2 to 4 set keyLocked, so key 1 cannot restart the flowers after a later
                    // stage has begun.
                    if (!maakhanLocked) {
                        flowersMode = false;
                        maakhanMode = true;
                        menuShown = false;
                        aartiMode = false;
                        hidden = true;
                        aartiLocked = matkiLocked = true;
                        keyLocked = true;
                        repaint();
                    }
                    break;
                case KEY_NUM3:
                    if (!aartiLocked) {
                        maakhanMode = false;
                        aartiMode = true;
                        flowersMode = false;
                        menuShown = false;
                        hidden = true;
                        matkiLocked = true;
                        maakhanLocked = true;
                        keyLocked = true;
                        repaint();
                    }
                    break;
                case KEY_NUM4:
                    // Key 4 leaves hidden clear, so input stays live during the matki stage.
                    if (!matkiLocked) {
                        aartiMode = false;
                        matkiMode = true;
                        maakhanMode = false;
                        flowersMode = false;
                        menuShown = false;
                        maakhanLocked = true;
                        keyLocked = true;
                        aartiLocked = true;
                        repaint();
                    }
                    break;
                case -6:

                case -5:

                    break;
                case -2:
                    break;
                case -1:
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Redraws the whole screen in layers: white fill, background, blinking inner image, prompt,
     * flowers, the current stage's images, then the panel and BACK label. An exception such as a
     * null image is printed and ends the frame early.
     */
    public final void paint(Graphics g) {

        try {

            midlet.flashLights();


            g.setColor(0xffffff);
            g.fillRect(0, 0, width, height);        // draws white background on the canvas
            g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);   // draws background image on the canvas 

            if (blink) {
                g.drawImage(inner2Image, 22, 32, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(inner3Image, 22, 32, Graphics.TOP | Graphics.LEFT);
            }

            // The prompt names the next key: 1 at the menu, then 2, 3 and 4 as each stage begins.
            // It is blank while blinkPause is set, and none is shown once matkiMode starts.
            if (menuShown) {
                g.drawImage(flowerIcon, 98, 0, Graphics.TOP | Graphics.LEFT);
                if (!blinkPause) {
                    midlet.textX = 58;
                    midlet.drawStyledText(g, "Press 1", midlet.textX, 10, 1);
                    midlet.textX = 145;
                    midlet.drawStyledText(g, "Flowers", midlet.textX, 10, 1);
                }
            } else if (flowersMode) {
                g.drawImage(maakhanIcon, 98, 0, Graphics.TOP | Graphics.LEFT);
                if (!blinkPause) {
                    midlet.textX = 58;
                    midlet.drawStyledText(g, "Press 2", midlet.textX, 10, 1);
                    midlet.textX = 145;
                    midlet.drawStyledText(g, "Maakhan", midlet.textX, 10, 1);
                }
            } else if (maakhanMode) {
                g.drawImage(aartiIcon, 98, 0, Graphics.TOP | Graphics.LEFT);
                if (!blinkPause) {
                    midlet.textX = 58;
                    midlet.drawStyledText(g, "Press 3", midlet.textX, 10, 1);
                    midlet.textX = 145;
                    midlet.drawStyledText(g, "Aarti", midlet.textX, 10, 1);
                }
            } else if (aartiMode) {
                g.drawImage(matkiIcon, 98, 0, Graphics.TOP | Graphics.LEFT);
                if (!blinkPause) {
                    midlet.textX = 58;
                    midlet.drawStyledText(g, "Press 4", midlet.textX, 10, 1);
                    midlet.textX = 145;
                    midlet.drawStyledText(g, "Matki", midlet.textX, 10, 1);
                }
            }


            // Flowers are drawn in every stage at their latest positions, so they stay where the
            // flower stage left them.
            if (!menuShown && flowersMode) {
                if (flowerBatch) {
                    for (int i = 0; i <= flowerStep; i++) {
                        g.drawImage(redFlowerImage, redFlowerX1, flowerY, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(redFlowerImage, redFlowerX2, flowerY, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(whiteFlowerImage, whiteFlowerX, flowerY, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(orangeFlowerImage, orangeFlowerX1, flowerY, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(orangeFlowerImage, orangeFlowerX2, flowerY, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(redFlowerImage, redFlowerX1, flowerY, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(redFlowerImage, redFlowerX2, flowerY, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(whiteFlowerImage, whiteFlowerX, flowerY, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(orangeFlowerImage, orangeFlowerX1, flowerY, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(orangeFlowerImage, orangeFlowerX2, flowerY, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                g.drawImage(redFlowerImage, redFlowerX1, flowerY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(redFlowerImage, redFlowerX2, flowerY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(whiteFlowerImage, whiteFlowerX, flowerY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(orangeFlowerImage, orangeFlowerX1, flowerY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(orangeFlowerImage, orangeFlowerX2, flowerY, Graphics.TOP | Graphics.LEFT);
            }


            if (!flowersMode && maakhanMode) {
                if (!bodyFinished) {
                    g.drawImage(maakhanImage, bodyX[bodyFrame], bodyY[bodyFrame], Graphics.TOP | Graphics.LEFT);
                } else if (bodyFinished) {
                    g.drawImage(maakhanImage, bodyX[bodyFrame], bodyY[bodyFrame], Graphics.TOP | Graphics.LEFT);
                }
            }


            // maakhanImage stays at the bodyFrame the maakhan stage ended on. The deepak comes
            // from the arm table before and after swaying, and from the sway table while swaying.
            if (!maakhanMode && aartiMode) {
                g.drawImage(maakhanImage, bodyX[bodyFrame], bodyY[bodyFrame], Graphics.TOP | Graphics.LEFT);
                if (!swayFinished && !swaying) {
                    g.drawImage(deepakImage, armX[armFrame], armY[armFrame], Graphics.TOP | Graphics.LEFT);
                } else {
                    if (swaying) {
                        g.drawImage(deepakImage, swayOffsetsX[swayFrame], swayOffsetsY[swayFrame], Graphics.TOP | Graphics.LEFT);
                    } else if (!swaying && swayFinished) {
                        g.drawImage(deepakImage, armX[armFrame], armY[armFrame], Graphics.TOP | Graphics.LEFT);
                    }
                }
            }

            // matkiBackImage covers the earlier layers from the origin. At most one of the four
            // stage images shows at a time, and the last one adds a happy image that switches with
            // glow.
            if (!aartiMode && matkiMode) {
                g.drawImage(matkiBackImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (matkiOneShown) {
                    g.drawImage(matkiImage2, 78, 0, Graphics.TOP | Graphics.LEFT);
                }
                if (matkiTwoShown) {
                    g.drawImage(matkiImage3, 73, 0, Graphics.TOP | Graphics.LEFT);
                }
                if (matkiThreeShown) {
                    g.drawImage(matkiImage4, 81, 0, Graphics.TOP | Graphics.LEFT);
                }
                if (matkiFourShown) {
                    g.drawImage(matkiImage5, 112, 0, Graphics.TOP | Graphics.LEFT);
                    if (!glow) {
                        g.drawImage(happy1Image, 0, 74, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(happy2Image, 0, 74, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }

          
            // The panel at y 292 and the BACK label at x width - 1, 15 pixels above the bottom,
            // are drawn last so they sit on top.
            g.drawImage(panelImage, 0, 292, Graphics.TOP | Graphics.LEFT);

            midlet.textX = (short) (width - "BACK".length() * 8 - 3 + 2);

          
            midlet.drawStyledText(g, "BACK", width - 1, height - 15, 0);


        } catch (Exception e) {
            System.out.println("in catch paint mthd " + e);
        }
    }
}
