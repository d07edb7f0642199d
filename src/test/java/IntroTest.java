/*
 * Watches the intro on the emulated screen. scene() takes the screen of the newest GameCanvas, and
 * shows() scans one screen row for a colour. The test expects state 0 with the star panel drawn,
 * then state 2 with the slot panel, then the main menu in state 4.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

public class IntroTest {
    /** The intro scene on the canvas GameMID shows first. */
    static Object scene() {
        Phone.waitFor("the intro", () -> Phone.call(Phone.game("GameCanvas"), "current") != null, 5000);
        return Phone.get(Phone.call(Phone.game("GameCanvas"), "current"), "screen");
    }

    /** True when row y of the phone's screen holds a pixel of that colour. */
    static boolean shows(int colour, int y) {
        Image screen = ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
        if (screen == null) {
            return false;
        }
        // 240 pixels, the width of the 240x320 device that Phone boots.
        int[] row = new int[240];
        screen.getRGB(row, 0, 240, 0, y, 240, 1);
        for (int pixel : row) {
            // Alpha is masked off, so only the RGB value counts.
            if ((pixel & 0xffffff) == colour) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStarPanelPlaysThenTheSlotPanelThenTheMainMenu() {
        Object scene = scene();
        assertEquals(0, Phone.getInt(scene, "state"));
        Phone.waitFor("the star panel", () -> shows(0xfad228, 160), 2000);
        Phone.waitFor("the slot panel", () -> Phone.getInt(scene, "state") == 2, 3000);
        Phone.waitFor("the slot panel drawn", () -> shows(0x28c8d2, 160), 2000);
        Phone.mainMenu();
        Phone.waitFor("the main menu drawn", () -> Phone.state() == 4 && shows(0x141e50, 100), 3000);
    }
}
