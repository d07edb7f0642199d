/*
 * Boots GameMID through Phone and checks that the display's current screen is the same main menu
 * object.
 */
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
    @Test
    public void bootingGameMidReachesTheMainMenuOnTheGameCanvas() {
        Object mainMenu = Phone.mainMenu();
        Object display = Phone.get(Phone.game("GameMID"), "display");
        assertSame(mainMenu, Phone.call(display, "getCurrent"));
    }
}
