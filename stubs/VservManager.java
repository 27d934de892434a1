/*
 * Stand-in for the Vserv ad SDK's VservManager, which no registry serves.
 * It shows no ad: it hands over to the MIDlet as the SDK does once its ad is done.
 */
import java.util.Hashtable;

public class VservManager {

    public static boolean startMainApp;

    private Kanha midlet;

    public VservManager(Kanha midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.constructorMainApp();
        startMainApp = true;
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.destroyMainApp(true);
        midlet.notifyDestroyed();
    }
}
