/*
 * Parses a text resource into lowercase keys and their values, kept in two parallel vectors where
 * index i of keys pairs with index i of values. The bytes are scanned in one pass: anything up to
 * a '#' is skipped, the key runs to ':', newline or '#', and the value runs to the next '#', with
 * newlines dropped.
 */
import java.io.DataInputStream;
import java.util.Vector;

final public class ConfigReader {

    /**
     * Entries are appended in file order and repeated keys are kept, not merged.
     */
    Vector keys = new Vector();
    Vector values = new Vector();

    public ConfigReader(String fileName) {
        String tmpKey, tmpValue;
        DataInputStream in = null;
        int cIn;
        try {
            in = new DataInputStream(getClass().getResourceAsStream(fileName));
            cIn = (byte) in.read();
            while (cIn != -1) {
                tmpKey = "";
                tmpValue = "";
                while (cIn != -1 && cIn != '#') {
                    cIn = (byte) in.read();
                }
                cIn = (byte) in.read();
                while (cIn != -1 && cIn != ':' && cIn != '\n' && cIn != '#') {
                    tmpKey += (char) cIn;
                    cIn = (byte) in.read();
                }
                // A blank key adds no entry and leaves its delimiter in cIn, so a '#' there starts
                // the next entry at once.
                if (tmpKey.trim().length() > 0) {
                    cIn = (byte) in.read();
                    // Example: "#Title: My App\n#" stores key "title" and value "My App".
                    while (cIn != -1 && cIn != '#') {
                        if (cIn != '\n') {
                            tmpValue += (char) cIn;
                        }
                        cIn = (byte) in.read();
                    }
                    keys.addElement(tmpKey.toLowerCase().trim());
                    values.addElement(tmpValue.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }
}
