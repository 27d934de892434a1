/*
 * Checks the helpers that Kanha's screens rely on: ConfigReader parsing, word wrapping in the info
 * screen's setMessage, text advance in drawStyledText, the punctuation lookup, and the hidden flag
 * that stops key presses. Private methods are reached by name through Emulator.call, and every
 * test except the config one needs a running MIDlet from Emulator.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/** The rules that Kanha's jobs rest on. */
public class RulesTest {

    @Test
    public void configReaderReadsHashDelimitedPairs() {
        ConfigReader config = new ConfigReader("/config.txt");
        // Keys and values come back as two parallel lists, in the order they are read.
        assertEquals(Arrays.asList(new String[] {"name", "step"}), config.keys);
        assertEquals(Arrays.asList(new String[] {"Kanha", "Press 1 Flowers"}), config.values);
    }

    @Test
    public void setMessageWrapsTheText() throws Exception {
        Object about = Emulator.get(Emulator.start(), "infoScreen");

        wrap(about, "KRISHNA KRISHNA KRISHNA KRISHNA KRISHNA KRISHNA KRISHNA KRISHNA");
        String[] lines = (String[]) Emulator.get(about, "lines");
        int lineCount = ((Integer) Emulator.get(about, "lineCount")).intValue();
        assertTrue(lineCount > 1);
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < lineCount; i++) {
            assertTrue(lines[i], lines[i].matches("(KRISHNA )+"));
            all.append(lines[i]);
        }
        // Eight words of 8 characters each, "KRISHNA" plus its space, total 64. A matching total
        // shows the wrap drops no character and every word keeps its trailing space.
        assertEquals(8 * "KRISHNA ".length(), all.length());

        // A 40-character word with no space still splits across lines, and the joined lines equal
        // the word plus one trailing space.
        String word = "MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM";
        wrap(about, word);
        lines = (String[]) Emulator.get(about, "lines");
        lineCount = ((Integer) Emulator.get(about, "lineCount")).intValue();
        assertTrue(lineCount > 1);
        all = new StringBuffer();
        for (int i = 0; i < lineCount; i++) {
            all.append(lines[i]);
        }
        assertEquals(word + " ", all.toString());

        // A newline forces a break: "ABOUT" ends with no space, while the last line "US " gets
        // one.
        wrap(about, "ABOUT\nUS");
        assertEquals(Integer.valueOf(2), Emulator.get(about, "lineCount"));
        lines = (String[]) Emulator.get(about, "lines");
        assertEquals("ABOUT", lines[0]);
        assertEquals("US ", lines[1]);

        wrap(about, "1\n2\n3\n4\n5\n6\n7");
        assertEquals(Integer.valueOf(7), Emulator.get(about, "lineCount"));
        lines = (String[]) Emulator.get(about, "lines");
        // lines has room for 10 entries while only 7 are used, so readers must stop at lineCount,
        // not lines.length.
        assertEquals(10, lines.length);
        assertEquals("7 ", lines[6]);
    }

    private static void wrap(Object about, String text) throws Exception {
        Emulator.call(about, "setMessage", new Object[] {text, Boolean.TRUE});
    }

    @Test
    public void styledTextAdvancesByGlyphWidths() throws Exception {
        MIDlet kanha = Emulator.start();
        Graphics g = Image.createImage(240, 20).getGraphics();
        for (int style = 0; style <= 1; style++) {
            // textX is reset before each style so the advance is measured from 0: a counts like A,
            // giving 6+1, then 2+1 for 1, 4 for the space and 6+1 for B, which makes 21.
            Emulator.set(kanha, "textX", Short.valueOf((short) 0));
            Emulator.call(kanha, "drawStyledText", new Object[] {g, "a1 B", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(style)});
            // A and B are 6 wide, 1 is 2 wide, each with 1 between; a space is 4
            assertEquals(Short.valueOf((short) 21), Emulator.get(kanha, "textX"));
        }
        String marks = "'(),-.@|!";
        int[] indexes = {32, 27, 28, 29, 31, 30, 44, 26, 100};
        for (int i = 0; i < marks.length(); i++) {
            // The mark is passed as its int character value; each mark must give the index at the
            // same position, for example '(' gives 27.
            assertEquals(Integer.valueOf(indexes[i]), Emulator.call(kanha, "punctuationIndex", new Object[] {Integer.valueOf(marks.charAt(i))}));
        }
    }

    @Test
    public void keysAreIgnoredWhileAScreenIsHidden() throws Exception {
        MIDlet kanha = Emulator.toMenu();
        Object menu = Emulator.get(kanha, "listScreen");
        Object pooja = Emulator.get(kanha, "offeringScreen");
        Emulator.key(KanhaTest.SELECT);
        assertSame(pooja, Emulator.current());
        // Calling the menu's keyPressed directly while Pooja is shown leaves menuIndex at 0,
        // because the hidden menu ignores keys.
        Emulator.call(menu, "keyPressed", new Object[] {Integer.valueOf(KanhaTest.DOWN)});
        assertEquals(Integer.valueOf(0), Emulator.get(menu, "menuIndex"));

        Emulator.key('1');
        assertEquals(Boolean.TRUE, Emulator.get(pooja, "hidden"));
        // While Pooja is hidden after '1', the right soft key is ignored: Pooja stays current and
        // flowersMode stays set.
        Emulator.key(KanhaTest.RIGHT_SOFT);
        assertSame(pooja, Emulator.current());
        assertEquals(Boolean.TRUE, Emulator.get(pooja, "flowersMode"));
    }
}
