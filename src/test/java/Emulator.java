import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Main;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Runs Kanha in MicroEmulator, in this JVM, the way the README's start command does, and
 * reads its state. Kanha's classes come from the emulator's MIDlet class loader, so they are
 * read by reflection; each start loads them anew, with a new record store in memory.
 */
final class Emulator {

    /**
     * Built once by the first start and reused after, since Main.main builds the emulator's single
     * Common.
     */
    private static Common common;

    private static MIDlet kanha;

    /** Starts a new Kanha: the host calls startApp. */
    static MIDlet start() throws Exception {
        if (common == null) {
            // The first start launches the emulator with the device named by the kanha.device
            // property, records kept in memory, and "Kanha" as the MIDlet to run.
            Main.main(new String[] {"--device", System.getProperty("kanha.device"), "--rms", "memory", "Kanha"});
            common = (Common) get(Common.class, "instance");
        } else {
            // Skipped when the last test's Kanha destroyed itself, so destroyApp never runs twice
            // on one instance.
            if (kanha != null && !(Boolean) get(kanha, "destroyed")) {
                MIDletAccess access = MIDletBridge.getMIDletAccess(kanha);
                access.destroyApp(true);
                MIDletBridge.destroyMIDletContext(MIDletBridge.getMIDletContext(kanha));
            }
            // A new store per start, so no test sees record one as an earlier test left it.
            common.setRecordStoreManager(new MemoryRecordStoreManager());
            common.initMIDlet(new ArrayList(Arrays.asList(new String[] {"Kanha"})), false);
        }
        // The MIDlet that initMIDlet or Main just created.
        kanha = MIDletBridge.getCurrentMIDlet();
        return kanha;
    }

    /** Starts Kanha, turns music off at the prompt and waits through the intro for the menu. */
    static MIDlet toMenu() throws Exception {
        start();
        // -7 is the right soft key; at the sound prompt it turns music off, so toMenu always
        // reaches the menu muted.
        key(-7);
        waitFor("the menu", new Check() {
            public boolean holds() throws Exception {
                Object menu = get(kanha, "listScreen");
                // All four must hold before menu keys reach the menu: it is current, state 1, its
                // left command is select, and it is not paused.
                return current() == menu && get(kanha, "state").equals(Integer.valueOf(1))
                        && get(menu, "leftCommand") == get(kanha, "selectCommand") && get(menu, "paused").equals(Boolean.FALSE);
            }
        }, 30000);
        // the splash shows the menu from its paint: let that paint end
        MIDletBridge.getMIDletAccess(kanha).getDisplayAccess().serviceRepaints();
        return kanha;
    }

    /** Presses a key through the display, as the emulator's keypad does. */
    static void key(int keyCode) {
        MIDletBridge.getMIDletAccess(kanha).getDisplayAccess().keyPressed(keyCode);
    }

    static Displayable current() {
        return MIDletBridge.getMIDletAccess(kanha).getDisplayAccess().getCurrent();
    }

    interface Check {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Check check, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.holds()) {
            // The check runs once more after the deadline, so a condition met just in time still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits until a field of the object holds the value. */
    static void waitFor(final Object object, final String field, final Object value, long millis) throws Exception {
        waitFor(field + " = " + value, new Check() {
            public boolean holds() throws Exception {
                // Value must not be null, and boxed types must match: Byte 0 never equals Integer
                // 0.
                return value.equals(get(object, field));
            }
        }, millis);
    }

    /** A field of an object, or a static field of a class. */
    static Object get(Object object, String name) throws Exception {
        // Passing a Class reads a static field, so fields of the Class object itself can't be read
        // here.
        return field(object, name).get(object instanceof Class ? null : object);
    }

    static void set(Object object, String name, Object value) throws Exception {
        field(object, name).set(object instanceof Class ? null : object, value);
    }

    static Object call(Object object, String name, Object[] args) throws Exception {
        // Takes the first method matching name and argument count, nearest class first; overloads
        // of equal count aren't told apart.
        for (Class c = object.getClass(); c != null; c = c.getSuperclass()) {
            Method[] methods = c.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                    methods[i].setAccessible(true);
                    return methods[i].invoke(object, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field field(Object object, String name) throws Exception {
        // Searching superclasses finds fields declared in FullCanvas or Canvas too; a shadowing
        // field in the subclass wins.
        for (Class c = object instanceof Class ? (Class) object : object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }
}
