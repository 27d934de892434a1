/*
 * Runs a MIDlet whose startApp first hands control to VservManager, while constructorMainApp loads
 * the sound setting, font images and the splash, menu, offering and information screens. Text is
 * drawn from horizontal font images by clipping one glyph at a time, and prefix-sum tables give
 * each glyph's x position in the image. A record store holds a mute flag in record 1, which gates
 * two looping MIDI players. commandAction runs a small state machine on the shared MenuCanvas,
 * where state 1 is the main menu and state 2 the information submenu.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Kanha extends MIDlet implements CommandListener {
    public Display display;

    SplashCanvas homeScreen;

    MenuCanvas listScreen;

    AboutScreen infoScreen;

    OfferingCanvas offeringScreen;

    Command selectCommand;

    Command exitCommand;

    Command backCommand;

    Command okCommand;

    /**
     * Non-null only between a successful playMusic(1) and stopMusic(1); null is the cue that
     * playMusic may create a new player.
     */
    Player aartiPlayer;

    Player loopPlayer;

    Image redFontImage;

    Image stripImage;

    Image whiteFontImage;

    Image cancelImage;

    Image selectImage;

    /**
     * 1 means the main menu and 2 the information submenu; commandAction, showCurrentScreen and
     * showListScreen read and set it.
     */
    int state;

    /**
     * Static copy of byte 0 of record 1; loadSoundState sets it false when that byte is 0 and true
     * otherwise.
     */
    public static boolean soundMuted = false;

    /**
     * Set just before infoScreen is shown: true for the about text, false for the description.
     */
    public static boolean showingAbout = false;

    /**
     * Pen position for drawStyledText, which ignores its x argument, so callers place the text by
     * setting this field first.
     */
    short textX;

    /**
     * Pen position for drawText, advanced per glyph and never reset there.
     */
    short penX;

    /**
     * Advance in pixels for each glyph of the strip image, indexed by the same character index
     * that drawText computes.
     */
    int[] charSpacings;

    int[] charWidths;

    /**
     * X position of each glyph inside the red and white font images, computed by initOffsets.
     */
    int[] charOffsets;

    /**
     * X position of each glyph inside the strip image, computed by initOffsets.
     */
    int[] spacingOffsets;

    String recordStoreName;

    /**
     * Settings handed to VservManager; each ad flow rebuilds it from scratch.
     */
    static Hashtable configHashTable;

    /**
     * Flags that the start application instance is running.
     */
    static boolean isStartInstanceRunning;

    /**
     * Builds running sums so each glyph's start is the total width of the glyphs before it; the
     * arrays must already be allocated. Example: charWidths starts 6, 6, so charOffsets[2] = 0 + 6
     * + 6 = 12.
     */
    final void initOffsets() {
        int i;
        charOffsets[0] = 0;
        for (i = 1; i < charWidths.length; i++) {
            charOffsets[i] = charOffsets[i - 1] + charWidths[i - 1];
        }
        spacingOffsets[0] = 0;
        for (i = 1; i < charSpacings.length; i++) {
            spacingOffsets[i] = spacingOffsets[i - 1] + charSpacings[i - 1];
        }
    }

    /**
     * Called from startApp once VservManager.startMainApp is set; it does nothing, so resuming
     * adds no work.
     */
    public final void startMainApp() {
    }

    public final void destroyMainApp(boolean unconditional) {
    }

    public final void pauseMainApp() {
    }

    /**
     * Any index outside the table, such as 100 from punctuationIndex for an unmapped character,
     * yields 0, so the pen does not move.
     */
    final int charSpacing(int charIndex) {
        try {
            return this.charSpacings[charIndex];
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * The clip is one glyph cell wide (its spacing) and 12 pixels high, and the strip is shifted
     * left by that glyph's offset so only the glyph lands at x. A bad index throws, is printed,
     * and skips the glyph.
     */
    final void drawCharClipped(Graphics graphics, int x, int y, int anchor,
            int charIndex, Image image) {
        try {
            graphics.setClip(x, y,
                    this.charSpacings[charIndex], 12);
            graphics.drawImage(image,
                    x - this.spacingOffsets[charIndex], y, anchor);
            // Restores the full 240x320 clip so later drawing is not confined to the glyph cell.
            graphics.setClip(0, 0,
                    240, 320);
        } catch (Exception e) {
            System.out.println("catch  11111" + e);
        }
    }

    /**
     * Letters map to 0–25, digits to 34–43, and punctuation through punctuationIndex; x and style
     * are unused. Example with penX 10: "A1" draws 'A' (index 0) at 10, giving penX 17, then '1'
     * (index 35, spacing 4) at 17, leaving penX at 21.
     */
    public final void drawText(Graphics graphics, String text, int x,
            int y, int style) {
        int charIndex = 0;
        // Uppercasing lets lowercase input share the capital glyphs.
        text = text.toUpperCase();
        for (int j = 0; j < text.length(); j++) {
            char c = text.charAt(j);
            if (c >= 'A' && c <= 'Z') {
                charIndex = c - 'A';
            } else if (c >= '0' && c <= '9') {
                charIndex = c - '0' + 34;
            } else {
                charIndex = punctuationIndex(c);
            }
            // Space is tested after mapping, so its index of 100 is never used; it advances the
            // pen by 4.
            if (c == ' ') {
                this.penX = (short) (this.penX + 4);
            } else {
                drawCharClipped(graphics, this.penX, y, 0,
                        charIndex, stripImage);
                this.penX = (short) (this.penX + charSpacing(charIndex));
            }
        }
    }

    /**
     * Same mapping as drawText, but glyphs come from the red (style 0) or white (style 1) font
     * image, 15 pixels high, with advance = width + 1. Any other style draws nothing and leaves
     * textX unchanged. Example from textX 0: 'C' (index 2, width 6) is drawn at 0 and textX
     * becomes 7.
     */
    public final void drawStyledText(Graphics graphics, String text, int x,
            int y, int style) {
        int charIndex = 0;
        text = text.toUpperCase();
        for (int j = 0; j < text.length(); j++) {
            char c = text.charAt(j);
            if (c >= 'A' && c <= 'Z') {
                charIndex = c - 'A';
            } else if (c >= '0' && c <= '9') {
                charIndex = c - '0' + 34;
            } else {
                charIndex = punctuationIndex(c);
            }
            switch (style) {
                case 0:
                    if (c == ' ') {
                        this.textX += 4;
                    } else {
                        drawGlyph(graphics,
                                redFontImage, this.charWidths[charIndex],
                                15, this.textX, y, charIndex, false);
                        this.textX = (short) (this.textX + this.charWidths[charIndex] + 1);
                    }
                    break;
                case 1:
                    if (c == ' ') {
                        this.textX += 4;
                    } else {
                        drawGlyph(graphics,
                                whiteFontImage, this.charWidths[charIndex],
                                15, this.textX, y, charIndex, false);
                        this.textX = (short) (this.textX + this.charWidths[charIndex] + 1);
                    }
                    break;
            }
        }
    }

    /**
     * Returns 100 for any character without a case, including space.
     */
    final int punctuationIndex(int c) {
        int i = 100;
        switch (c) {
            case '\'':
                i = 32;
                break;
            case '(':
                i = 27;
                break;
            case ')':
                i = 28;
                break;
            case ',':
                i = 29;
                break;
            case '-':
                i = 31;
                break;
            case '.':
                i = 30;
                break;
            case '@':
                i = 44;
                break;
            case '|':
                i = 26;
        }
        return i;
    }

    /**
     * The clip is 2 pixels taller than charHeight; flash is not read.
     */
    public final void drawGlyph(Graphics g, Image img, int charWidth, int charHeight, int x,
            int y, int charIndex, boolean flash) {
        g.setClip(x, y, charWidth, charHeight + 2);
        g.drawImage(img, x - charOffsets[charIndex], y, 0);
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Catching Throwable rather than Exception also covers errors raised on devices without this
     * Nokia class.
     */
    public final void flashLights() {
        try {
            DeviceControl.setLights(0, 90);
        } catch (Throwable t) {
        }
    }

    /**
     * Type 1 plays aarti.mid and type 2 plays loopsound.mid, each looping forever (loop count -1).
     * Nothing happens while muted or while that player already exists, so repeated calls do not
     * restart the music. A failed creation leaves the field null, so a later call retries.
     */
    public final void playMusic(int musicType) {
        try {
            if (!Kanha.soundMuted) {
                switch (musicType) {
                    case 1:
                        if (this.aartiPlayer == null) {
                            try {
                                this.aartiPlayer = Manager.createPlayer(
                                        new DataInputStream(getClass().getResourceAsStream("/aarti.mid")),
                                        "audio/midi");
                                this.aartiPlayer.setLoopCount(-1);
                                this.aartiPlayer.start();
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case 2:
                        if (this.loopPlayer == null) {
                            try {
                                this.loopPlayer = Manager.createPlayer(
                                        new DataInputStream(getClass().getResourceAsStream("/loopsound.mid")),
                                        "audio/midi");
                                this.loopPlayer.setLoopCount(-1);
                                this.loopPlayer.start();
                            } catch (Exception e) {
                            }
                        }
                        break;
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Frees and closes the player and clears the field, so the next playMusic of the same type
     * builds a new one.
     */
    public final void stopMusic(int musicType) {
        try {
            switch (musicType) {
                case 1:
                    if (this.aartiPlayer != null) {
                        this.aartiPlayer.deallocate();
                        this.aartiPlayer.close();
                        this.aartiPlayer = null;
                    }
                    break;
                case 2:
                    if (this.loopPlayer != null) {
                        this.loopPlayer.deallocate();
                        this.loopPlayer.close();
                        this.loopPlayer = null;
                    }
                    break;
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Opens the store, creating it if needed, and adds a zeroed 2-byte record when empty; in a new
     * store this is record ID 1, with byte 0 = 0 meaning sound on. Must run before writeRecord,
     * which cannot create records.
     */
    public final void ensureRecordStore() {
        try {
            RecordStore store = RecordStore.openRecordStore(this.recordStoreName, true);
            byte[] bytes = new byte[2];
            if (store.getNumRecords() <= 0) {
                bytes[0] = 0;
                store.addRecord(bytes, 0, bytes.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null on any failure, such as a missing store or record ID.
     */
    public final byte[] readRecord(int recordId) {
        try {
            RecordStore store = RecordStore.openRecordStore(this.recordStoreName,
                    false);
            store.getRecordSize(recordId);
            byte[] bytes = store.getRecord(recordId);
            store.closeRecordStore();
            return bytes;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Replaces an existing record; if the store or record is missing, the exception is swallowed
     * and nothing is saved.
     */
    public final void writeRecord(byte[] bytes, int recordId) {
        try {
            RecordStore store = RecordStore.openRecordStore(this.recordStoreName,
                    false);
            store.setRecord(recordId, bytes, 0, bytes.length);
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * If readRecord returns null, the index throws and is caught, so soundMuted keeps its previous
     * value.
     */
    public final void loadSoundState() {
        try {
            if (readRecord(1)[0] == 0) {
                Kanha.soundMuted = false;
            } else {
                Kanha.soundMuted = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Routes every command from the screens; any exception is printed and the current screen stays
     * as it was.
     */
    public final void commandAction(Command command, Displayable displayable) {
        try {
            byte[] soundState;
        // Select can come from this class's command or the one owned by listScreen.
        if ((command == this.selectCommand)
                || (command == listScreen.selectCommand)) {
            switch (this.state) {
                case 1:
                    // Menu items: 0 opens the offering screen, 1 toggles sound, 2 opens the
                    // information submenu, 3 leaves through the ad flow.
                    switch (listScreen.menuIndex) {
                        case 0:
                            offeringScreen.reset();
                            listScreen.subMenuIndex = 0;
                            display.setCurrent(offeringScreen);
                            break;
                        case 1:
                            this.state = 1;
                            int i = 0;
                            // Unmuting clears the flag before playMusic, which would otherwise do
                            // nothing, and swaps the aarti player for the loop player; muting only
                            // stops the loop.
                            if (Kanha.soundMuted) {
                                Kanha.soundMuted = false;
                                stopMusic(1);
                                playMusic(2);
                                i = 0;
                            } else {
                                Kanha.soundMuted = true;
                                stopMusic(2);
                                i = 1;
                            }
                            soundState = new byte[1];
                            soundState[0] = ((byte) i);
                            // Saves 0 for on and 1 for muted, then reloads so the static flag
                            // matches what was stored.
                            writeRecord(soundState, 1);
                            loadSoundState();
                            listScreen.subMenuIndex = 0;
                            showCurrentScreen();
                            break;
                        case 2:
                            this.state = 2;
                            listScreen.subMenuIndex = 0;
                            showCurrentScreen();
                            break;
                        case 3:
                            // Same settings as the exit command, followed by showAtEnd.
                            configHashTable = new Hashtable();
                            configHashTable.put("viewMandatoryRetryLabel", "Retry");
                            configHashTable.put("skipLabel", "Skip Ad");
                            configHashTable.put("cancelLabel", "Cancel");
                            configHashTable.put("exitLabel", "Exit");
                            configHashTable.put("categoryId", "32");
                            configHashTable.put("viewMandatory", "true");
                            configHashTable.put("showAt", "both");
                            configHashTable.put("timeout", "20");
                            configHashTable.put("appId", "YOUR_APP_ID");
                            configHashTable.put("adTitle", "Advt");
                            configHashTable.put("viewMandatoryExitLabel", "Exit");
                            configHashTable.put("fetchDataMessage", "Fetching Data");
                            configHashTable.put("viewMandatoryMessage", "Data Connection Unavailable");
                            VservManager m = new VservManager(this, configHashTable);
                            m.showAtEnd();
                            break;
                    }
                    break;
                // In the submenu, item 0 shows the about screen and item 1 the description text.
                case 2:
                    this.state = 2;
                    this.display.setCurrent(listScreen);
                    switch (listScreen.subMenuIndex) {
                        case 0:
                            // Resets scrolling before new text is set, so it opens at the top.
                            infoScreen.resetScroll();
                            Kanha.showingAbout = true;
                            infoScreen.setText("ABOUT US", true);
                            listScreen.subMenuIndex = 0;
                            display.setCurrent(infoScreen);
                            break;
                        case 1:
                            infoScreen.resetScroll();
                            Kanha.showingAbout = false;
                            infoScreen.setText("DESCRIPTION", true);
                            infoScreen.setMessage("Lord Krishna is known and worshipped in two forms, as the Child Krishna (Baal Krishna) and as Yogeshwar Krishna (Krishna the God). A simple pooja dedicated to Lord Krishna helps in keeping the mind calm and in concentrating. Some people exclusively perform Sri Krishna pooja during Janmashtami or Gokulashtami.Using this application you can perform the virtual pooja of shri krishna (Krishna The God). It includes the Makhan chori leela of child Krishna (Baal Krishna).May Blessings of Lord Krishna shower on you.",
                                    true);
                            listScreen.subMenuIndex = 0;
                            display.setCurrent(infoScreen);
                            break;
                    }
            }
        } else if (command == this.exitCommand) {
            // Exit does not destroy the app directly; it hands control to VservManager.showAtEnd.
            configHashTable = new Hashtable();
            configHashTable.put("viewMandatoryRetryLabel", "Retry");
            configHashTable.put("skipLabel", "Skip Ad");
            configHashTable.put("cancelLabel", "Cancel");
            configHashTable.put("exitLabel", "Exit");
            configHashTable.put("categoryId", "32");
            configHashTable.put("viewMandatory", "true");
            configHashTable.put("showAt", "both");
            configHashTable.put("timeout", "20");
            configHashTable.put("appId", "YOUR_APP_ID");
            configHashTable.put("adTitle", "Advt");
            configHashTable.put("viewMandatoryExitLabel", "Exit");
            configHashTable.put("fetchDataMessage", "Fetching Data");
            configHashTable.put("viewMandatoryMessage", "Data Connection Unavailable");
            VservManager m = new VservManager(this, configHashTable);
            m.showAtEnd();
        } else if (command == this.backCommand) {
            // Back only acts in the submenu, returning to the main menu with its first item
            // selected.
            if (this.state == 2) {
                showListScreen();
                this.listScreen.menuIndex = 0;
                this.display.setCurrent(listScreen);
            }
        } else if (command == okCommand) {
            // OK comes from infoScreen; state is unchanged, so the menu that opened it is shown
            // again.
            showCurrentScreen();
            listScreen.menuIndex = 0;
            display.setCurrent(listScreen);
        }
    } catch (Exception e) {
            System.out.println("Error in COmmandAction======>" + e);
    }
    }

    /**
     * Restores main-menu soft keys: select on the left, exit on the right, and no back.
     */
    public final void showListScreen() {
        this.state = 1;
        showCurrentScreen();
        this.listScreen.setSoftCommand(this.selectCommand, 0);
        this.listScreen.setSoftCommand(this.exitCommand, 1);
        this.listScreen.removeCommand(this.backCommand);
        this.display.setCurrent(listScreen);
    }

    /**
     * Items are cleared first; state 1 sets the title, and state 2 puts back in place of exit. Any
     * other state only clears the items.
     */
    public final void showCurrentScreen() {
        clearListItems();
        if (this.state == 1) {
            this.listScreen.setTitle("HanumaChalisa");
            try {
                this.display.setCurrent(listScreen);
            } catch (Exception e) {
            }
        } else if (this.state == 2) {
            this.listScreen.setSoftCommand(backCommand, 1);
            this.listScreen.removeCommand(exitCommand);
            this.display.setCurrent(listScreen);
        }
    }

    public final void clearListItems() {
        for (int j = 0; j < this.listScreen.itemCount; j++) {
            this.listScreen.clearItems(j);
        }
    }

    /**
     * Ignored until VservManager reports that the main app has started.
     */
    public final void pauseApp() {
        if (!VservManager.startMainApp) {
            return;
        }
        pauseMainApp();
    }

    public final void destroyApp(boolean unconditional) {
        destroyMainApp(unconditional);
    }

    /**
     * Order matters: the display is fetched first, the record store is ensured before the mute
     * flag is read, and offsets are built before any text can be drawn. An exception stops the
     * sequence and is swallowed, leaving the remaining screens and images null.
     */
    public void constructorMainApp() {

        this.selectCommand = new Command("SELECT", Command.OK, 1);

        this.exitCommand = new Command("EXIT", Command.EXIT, 2);

        this.backCommand = new Command("BACK", Command.EXIT, 3);

        this.okCommand = new Command("OK", Command.EXIT, 3);

        this.redFontImage = null;

        this.stripImage = null;

        this.whiteFontImage = null;

        this.state = 1;

        this.textX = 0;

        this.penX = 0;

        this.charSpacings = new int[]{7, 7, 7, 7, 7, 7,
                    7, 7, 5, 7, 7, 7, 8, 7, 7, 7, 7, 7, 7, 7, 7, 7, 9, 7, 7,
                    7, 3, 4, 4, 3, 3, 7, 3, 7, 7, 4, 7, 7, 7, 7, 7, 7, 7, 7,
                    7};

        this.charWidths = new int[]{
            6, 6,
                    6, 6, 5, 5, 6, 6, 2, 4, 6, 5, 8, 6, 6, 5, 6, 7, 5, 6, 6, 6, 8, 5, 6,
                    7, 2, 3, 3, 3, 2, 3, 3, 5, 5, 2, 6, 5, 6, 5, 5, 6, 5, 5};

        // Sized from the source tables so initOffsets fills every slot.
        this.charOffsets = new int[this.charWidths.length];

        this.spacingOffsets = new int[this.charSpacings.length];

        // Must be set before ensureRecordStore and loadSoundState open the store.
        this.recordStoreName = "Kanha";
        try {
            this.display = Display.getDisplay(this);
            this.state = 1;
            ensureRecordStore();
            loadSoundState();
            initOffsets();
            this.redFontImage = Image.createImage("/fontRed.png");
            this.stripImage = Image.createImage("/strip1.png");
            this.whiteFontImage = Image.createImage("/fontWhite.png");
            this.selectImage = Image.createImage("/buttons/select.png");
            this.cancelImage = Image.createImage("/buttons/cancel.png");
            this.offeringScreen = new OfferingCanvas(this);
            this.listScreen = new MenuCanvas(this, this, null);
            this.infoScreen = new AboutScreen("INFORMATION", this, this);
            // Lets commandAction return from the information screen through the okCommand branch.
            this.infoScreen.addCommand(this.okCommand, 0);
            this.homeScreen = new SplashCanvas(this);
            this.display.setCurrent(this.homeScreen);
        } catch (Exception e) {
        }
    }

    /**
     * After VservManager sets startMainApp, each call goes to startMainApp. Before that, the
     * static flag lets only the first call build the settings and start the ad flow, so later
     * calls such as a resume after pause return at once.
     */
    protected void startApp() {
        if (VservManager.startMainApp) {
            startMainApp();
            return;
        }
        if (isStartInstanceRunning) {
            return;
        }
        isStartInstanceRunning = true;

        configHashTable = new Hashtable();

        configHashTable.put("viewMandatoryRetryLabel", "Retry");
        configHashTable.put("skipLabel", "Skip Ad");
        configHashTable.put("cancelLabel", "Cancel");
        configHashTable.put("exitLabel", "Exit");
        configHashTable.put("categoryId", "32");
        configHashTable.put("timeout", "20");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("showAt", "both");
        configHashTable.put("appId", "YOUR_APP_ID");
        configHashTable.put("adTitle", "Advt");
        configHashTable.put("viewMandatoryExitLabel", "Exit");
        configHashTable.put("fetchDataMessage", "Fetching Data");
        configHashTable.put("viewMandatoryMessage", "Data Connection Unavailable");
        VservManager m = new VservManager(this, configHashTable);
        m.showAtStart();
    }
}
