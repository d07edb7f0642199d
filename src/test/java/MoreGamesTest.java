/*
 * The more-games entry: with the message listener on, FIRE on main menu entry 2 must end the game,
 * and the emulator must report the platform request with the game's address at the end of its
 * text.
 */
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/**
 * More games and exit end the running game, so each test class that takes them boots its own.
 */
public class MoreGamesTest {
    /**
     * Static and shared with ExitTest. It is a synchronized Vector because the listener may add
     * from a thread other than the test's.
     */
    static final List<String> messages = new Vector<String>();

    static void listen() {
        Message.addListener((level, title, text, throwable) -> messages.add(text));
    }

    static void waitForExit(MIDlet game) {
        Phone.waitFor("the exit", () -> MIDletBridge.getCurrentMIDlet() != game, 5000);
    }

    @Test
    public void moreGamesSendsThePlatformRequestToThePhoneAndExits() {
        listen();
        Phone.mainMenuEntry(2);
        Phone.press(Phone.FIRE);
        // boot returns the MIDlet already running, and waitForExit waits until the emulator's
        // current MIDlet is no longer that one.
        waitForExit(Phone.boot());
        Phone.waitFor("the URL", () -> !messages.isEmpty(), 2000);
        assertTrue(messages.get(0), messages.get(0).endsWith("http://portal.example/gamecms/go/jpgd"));
    }
}
