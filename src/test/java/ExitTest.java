/*
 * Exit path: main menu entry 3 plus FIRE opens state 33. The right soft key there returns to the
 * menu (4). Confirming with FIRE and the left soft key reaches state 34. Its right soft key ends
 * the game, and no platform request message may arrive.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitAsksThenShowsMoreGamesWhoseRightSoftKeyExitsWithoutTheRequest() {
        MoreGamesTest.listen();
        Phone.mainMenuEntry(3);
        Phone.tap(Phone.FIRE);
        assertEquals(33, Phone.state());
        Phone.tap(Phone.RIGHT_SOFT);
        assertEquals(4, Phone.state());
        Phone.tap(Phone.FIRE);
        Phone.tap(Phone.LEFT_SOFT);
        assertEquals(34, Phone.state());
        Phone.press(Phone.RIGHT_SOFT);
        MoreGamesTest.waitForExit(Phone.boot());
        Phone.sleep(300);
        assertTrue(MoreGamesTest.messages.isEmpty());
    }
}
