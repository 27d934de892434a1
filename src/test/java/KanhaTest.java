/*
 * Drives Kanha through MicroEmulator key presses, from startApp to the menu, the Pooja steps,
 * sound, Info and Exit, and checks its private fields through Emulator's reflection helpers. Each
 * test gets a new MIDlet from Emulator.start or Emulator.toMenu, so no menu position, flag or
 * record carries over from another test. Emulator.toMenu presses the right soft key at the sound
 * prompt, so every test built on it begins with sound muted and menuIndex at 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;

import org.junit.Test;

/** Kanha's jobs, each run in MicroEmulator from startApp on. */
public class KanhaTest {

    /**
     * Navigation and soft keys are sent as these negative codes. Digit keys are sent as their
     * character values, so '8' goes in as 56.
     */
    static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    @Test
    public void startShowsTheSoundPromptAndMakesTheRecordStore() throws Exception {
        MIDlet kanha = Emulator.start();
        Object splash = Emulator.get(kanha, "homeScreen");
        assertSame(splash, Emulator.current());
        assertEquals(Byte.valueOf((byte) 0), Emulator.get(splash, "stage"));
        // Passing false for createIfNecessary makes openRecordStore throw if startApp did not
        // create the store.
        RecordStore store = RecordStore.openRecordStore("Kanha", false);
        assertEquals(1, store.getNumRecords());
        // A first byte of 0 means sound on, as soundToggleIsSavedInRecordOne shows: muting writes
        // 1 there.
        assertEquals(0, store.getRecord(1)[0]);
        store.closeRecordStore();
    }

    @Test
    public void soundPromptSetsMusicThenTheIntroLeadsToTheMenu() throws Exception {
        MIDlet kanha = Emulator.start();
        // soundMuted is static on Kanha's class. It is set to TRUE first, so a FALSE afterwards
        // can only come from the left soft key.
        Emulator.set(kanha.getClass(), "soundMuted", Boolean.TRUE);
        Emulator.key(LEFT_SOFT);
        assertEquals(Boolean.FALSE, Emulator.get(kanha.getClass(), "soundMuted"));
        assertEquals(Byte.valueOf((byte) 1), Emulator.get(Emulator.get(kanha, "homeScreen"), "stage"));

        // toMenu starts a new Kanha from a newly loaded class and answers the prompt with the
        // right soft key, so the new class's soundMuted reads TRUE.
        kanha = Emulator.toMenu();
        assertEquals(Boolean.TRUE, Emulator.get(kanha.getClass(), "soundMuted"));
        assertSame(Emulator.get(kanha, "listScreen"), Emulator.current());
    }

    @Test
    public void menuKeysMoveAndWrap() throws Exception {
        MIDlet kanha = Emulator.toMenu();
        Object menu = Emulator.get(kanha, "listScreen");
        // '8' moves down like DOWN. The trace 0 to 1, 2, 3 and back to 0 shows four items with
        // wraparound.
        int[] downs = {DOWN, '8', DOWN, DOWN};
        int[] expected = {1, 2, 3, 0};
        for (int i = 0; i < downs.length; i++) {
            Emulator.key(downs[i]);
            assertEquals(Integer.valueOf(expected[i]), Emulator.get(menu, "menuIndex"));
        }
        // UP from item 0 wraps to item 3, and '2' then moves up one, to item 2.
        Emulator.key(UP);
        assertEquals(Integer.valueOf(3), Emulator.get(menu, "menuIndex"));
        Emulator.key('2');
        assertEquals(Integer.valueOf(2), Emulator.get(menu, "menuIndex"));

        // Item 2 opens a two-entry submenu: state becomes 2, DOWN goes 0 to 1 to 0, UP wraps from
        // 0 to 1, and menuIndex stays 2 throughout.
        Emulator.key(SELECT);
        assertEquals(Integer.valueOf(2), Emulator.get(kanha, "state"));
        Emulator.key(DOWN);
        assertEquals(Integer.valueOf(1), Emulator.get(menu, "subMenuIndex"));
        Emulator.key(DOWN);
        assertEquals(Integer.valueOf(0), Emulator.get(menu, "subMenuIndex"));
        Emulator.key(UP);
        assertEquals(Integer.valueOf(1), Emulator.get(menu, "subMenuIndex"));
        assertEquals(Integer.valueOf(2), Emulator.get(menu, "menuIndex"));
    }

    @Test
    public void poojaRunsItsStepsInOrderThenBackReturns() throws Exception {
        MIDlet kanha = Emulator.toMenu();
        Object pooja = Emulator.get(kanha, "offeringScreen");
        Emulator.key(SELECT);
        assertSame(pooja, Emulator.current());

        // Pressing '2' before step 1 leaves maakhanMode false, so a step cannot run out of order.
        Emulator.key('2');
        assertEquals(Boolean.FALSE, Emulator.get(pooja, "maakhanMode"));

        // each key sets the flag of its step, and the step's end sets the flag that the next key waits on
        String keys = "1234";
        String[] steps = {"flowersMode", "maakhanMode", "aartiMode", "matkiMode"};
        String[] ends = {"maakhanLocked", "aartiLocked", "matkiLocked", "matkiFourShown"};
        for (int i = 0; i < steps.length; i++) {
            Emulator.key(keys.charAt(i));
            assertEquals(steps[i], Boolean.TRUE, Emulator.get(pooja, steps[i]));
            // The expected value is Boolean.valueOf(i == 3). For the first three steps this waits
            // for the next step's lock to become false; for the last it waits for matkiFourShown
            // to become true. Each wait allows up to 40 seconds.
            Emulator.waitFor(pooja, ends[i], Boolean.valueOf(i == 3), 40000);
        }

        // Back from Pooja sets menuShown and clears matkiMode, so a later visit starts from step
        // 1.
        Emulator.key(RIGHT_SOFT);
        assertSame(Emulator.get(kanha, "listScreen"), Emulator.current());
        assertEquals(Boolean.TRUE, Emulator.get(pooja, "menuShown"));
        assertEquals(Boolean.FALSE, Emulator.get(pooja, "matkiMode"));
    }

    @Test
    public void soundToggleIsSavedInRecordOne() throws Exception {
        MIDlet kanha = Emulator.toMenu();
        Class kanhaClass = kanha.getClass();
        // Item 1 toggles sound. Because toMenu muted it, the first SELECT unmutes and writes 0,
        // and the second mutes and writes 1.
        Emulator.key(DOWN);
        Emulator.key(SELECT);
        assertEquals(Boolean.FALSE, Emulator.get(kanhaClass, "soundMuted"));
        // readRecord is private; Emulator.call invokes the first method with that name and one
        // parameter.
        assertEquals(0, ((byte[]) Emulator.call(kanha, "readRecord", new Object[] {Integer.valueOf(1)}))[0]);

        Emulator.key(SELECT);
        assertEquals(Boolean.TRUE, Emulator.get(kanhaClass, "soundMuted"));
        assertEquals(1, ((byte[]) Emulator.call(kanha, "readRecord", new Object[] {Integer.valueOf(1)}))[0]);

        // Clearing the static and reloading it from the record shows the muted state is read back
        // from record 1, not kept only in memory.
        Emulator.set(kanhaClass, "soundMuted", Boolean.FALSE);
        Emulator.call(kanha, "loadSoundState", new Object[0]);
        assertEquals(Boolean.TRUE, Emulator.get(kanhaClass, "soundMuted"));
    }

    /** Selects Info in the menu. */
    private static MIDlet toInfo() throws Exception {
        MIDlet kanha = Emulator.toMenu();
        Emulator.key(DOWN);
        Emulator.key(DOWN);
        Emulator.key(SELECT);
        return kanha;
    }

    @Test
    public void infoOpensTheSubmenuAndBackLeavesIt() throws Exception {
        MIDlet kanha = toInfo();
        Object menu = Emulator.get(kanha, "listScreen");
        assertEquals(Integer.valueOf(2), Emulator.get(kanha, "state"));
        assertSame(Emulator.get(kanha, "backCommand"), Emulator.get(menu, "rightCommand"));

        // Leaving the submenu resets menuIndex to 0 rather than 2, and puts exitCommand back on
        // the right soft key.
        Emulator.key(RIGHT_SOFT);
        assertEquals(Integer.valueOf(1), Emulator.get(kanha, "state"));
        assertEquals(Integer.valueOf(0), Emulator.get(menu, "menuIndex"));
        assertSame(Emulator.get(kanha, "exitCommand"), Emulator.get(menu, "rightCommand"));
        assertSame(menu, Emulator.current());
    }

    @Test
    public void aboutUsShowsAndOkReturnsToTheSubmenu() throws Exception {
        MIDlet kanha = toInfo();
        Object about = Emulator.get(kanha, "infoScreen");
        // Both LEFT_SOFT and SELECT close About Us. On each pass SELECT opens it again from the
        // same submenu entry.
        int[] oks = {LEFT_SOFT, SELECT};
        for (int i = 0; i < oks.length; i++) {
            Emulator.key(SELECT);
            assertSame(about, Emulator.current());
            assertEquals(Boolean.TRUE, Emulator.get(kanha.getClass(), "showingAbout"));
            Emulator.key(oks[i]);
            assertSame(Emulator.get(kanha, "listScreen"), Emulator.current());
            assertEquals(Integer.valueOf(2), Emulator.get(kanha, "state"));
        }
    }

    @Test
    public void descriptionWrapsScrollsAndReturns() throws Exception {
        final MIDlet kanha = toInfo();
        final Object about = Emulator.get(kanha, "infoScreen");
        Emulator.key(DOWN);
        Emulator.key(SELECT);
        assertSame(about, Emulator.current());
        assertEquals(Boolean.FALSE, Emulator.get(kanha.getClass(), "showingAbout"));
        int lineCount = ((Integer) Emulator.get(about, "lineCount")).intValue();
        String[] lines = (String[]) Emulator.get(about, "lines");
        assertTrue(lineCount > 10);
        for (int i = 0; i < lineCount; i++) {
            // Each wrapped line, without its trailing space, must fit in 240 at 8 per character;
            // for example, 30 characters is exactly 240.
            assertTrue(lines[i], lines[i].trim().length() * 8 <= 240);
        }

        // Scrolling runs in time after DOWN, so the test polls firstLine instead of reading it
        // once.
        Emulator.key(DOWN);
        Emulator.waitFor("the description to scroll", new Emulator.Check() {
            public boolean holds() throws Exception {
                return ((Integer) Emulator.get(about, "firstLine")).intValue() > 0;
            }
        }, 10000);
        Emulator.key(SELECT);
        assertSame(Emulator.get(kanha, "listScreen"), Emulator.current());

        Emulator.key(DOWN);
        Emulator.key(SELECT);
        assertSame(about, Emulator.current());
        // Reopening the description starts again from firstLine 0.
        assertEquals(Integer.valueOf(0), Emulator.get(about, "firstLine"));
        Emulator.key(DOWN);
        // Once scrolled past its last line, the description returns to the submenu by itself,
        // leaving firstLine greater than lineCount.
        Emulator.waitFor("the description to end", new Emulator.Check() {
            public boolean holds() throws Exception {
                return Emulator.current() == Emulator.get(kanha, "listScreen");
            }
        }, 30000);
        assertEquals(Integer.valueOf(2), Emulator.get(kanha, "state"));
        assertTrue(((Integer) Emulator.get(about, "firstLine")).intValue() > lineCount);
    }

    @Test
    public void exitItemEndsTheMidlet() throws Exception {
        MIDlet kanha = Emulator.toMenu();
        // UP from item 0 wraps to item 3, Exit.
        Emulator.key(UP);
        Emulator.key(SELECT);
        assertEquals(Boolean.TRUE, Emulator.get(kanha, "destroyed"));
        assertNull(MIDletBridge.getMIDletContext(kanha));
    }

    @Test
    public void exitSoftKeyEndsTheMidlet() throws Exception {
        MIDlet kanha = Emulator.toMenu();
        // At the menu the right soft key is Exit, so it destroys the MIDlet and removes its
        // context.
        Emulator.key(RIGHT_SOFT);
        assertEquals(Boolean.TRUE, Emulator.get(kanha, "destroyed"));
        assertNull(MIDletBridge.getMIDletContext(kanha));
    }
}
