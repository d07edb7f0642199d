/*
 * Waits for the intro's star panel. A FIRE tap must then move the scene to state 2 while the star
 * panel's timer still has time left, so the key cut the panel short.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IntroSkipTest {
    @Test
    public void aKeyDuringTheStarPanelSkipsToTheSlotPanel() {
        Object scene = IntroTest.scene();
        Phone.waitFor("the star panel", () -> Phone.get(scene, "starPanel") != null, 3000);
        assertEquals(0, Phone.getInt(scene, "state"));
        Phone.tap(Phone.FIRE);
        Phone.waitFor("the slot panel", () -> Phone.getInt(scene, "state") == 2, 1000);
        Object starTimer = Phone.get(Phone.get(scene, "starPanel"), "timer");
        assertTrue((Long) Phone.call(starTimer, "remaining") > 0);
    }
}
