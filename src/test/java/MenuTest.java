/*
 * Drives the menus through real key taps and reads the game's fields by reflection. It covers the
 * main menu cursor, the help screen's scrolling, and the in-game menu's continue, help and
 * return-to-menu entries.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The menus and the help screen of the running game.
 */
public class MenuTest {
    @Test
    public void leftAndRightMoveTheMainMenuCursorOverItsFourEntriesWrapping() {
        Object canvas = Phone.mainMenuEntry(0);
        // Left from entry 0 wraps to the last of the four entries, 3; right from 3 wraps back to
        // 0.
        Phone.tap(Phone.LEFT);
        assertEquals(3, Phone.getInt(canvas, "mainMenuCursor"));
        Phone.tap(Phone.RIGHT);
        assertEquals(0, Phone.getInt(canvas, "mainMenuCursor"));
        Phone.tap(Phone.RIGHT);
        Phone.tap(Phone.RIGHT);
        assertEquals(2, Phone.getInt(canvas, "mainMenuCursor"));
    }

    @Test
    public void helpScrollsUpAndDownAndLeavesToTheMainMenu() {
        Object canvas = Phone.mainMenuEntry(1);
        Phone.tap(Phone.FIRE);
        assertEquals(20, Phone.state());
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.DOWN);
        // Each down tap scrolls the help text by one.
        assertEquals(2, Phone.getInt(canvas, "textScroll"));
        Phone.tap(Phone.UP);
        Phone.tap(Phone.UP);
        // The third up tap finds the scroll already at 0, and it stays there.
        Phone.tap(Phone.UP);
        assertEquals(0, Phone.getInt(canvas, "textScroll"));
        Phone.tap(Phone.RIGHT_SOFT);
        assertEquals(4, Phone.state());
    }

    @Test
    public void theInGameMenuContinuesShowsHelpAndGoesBackToTheMainMenuOnConfirmation() {
        // Starts play of level 3, then the left soft key opens the in-game menu (state 11).
        Object canvas = Phone.playAfter(1);
        Phone.tap(Phone.LEFT_SOFT);
        assertEquals(11, Phone.state());
        Phone.tap(Phone.LEFT);
        assertEquals(2, Phone.getInt(canvas, "menuCursor"));
        Phone.tap(Phone.FIRE);
        assertEquals(20, Phone.state());
        Phone.tap(Phone.RIGHT_SOFT);
        assertEquals(11, Phone.state());
        Phone.tap(Phone.RIGHT);
        Phone.tap(Phone.FIRE);
        // Continue returns to play, state 6.
        assertEquals(6, Phone.state());

        Phone.tap(Phone.LEFT_SOFT);
        Phone.tap(Phone.RIGHT);
        Phone.tap(Phone.FIRE);
        // State 38 asks for confirmation; the right soft key cancels back to the menu, and
        // confirming returns to the main menu.
        assertEquals(38, Phone.state());
        Phone.tap(Phone.RIGHT_SOFT);
        assertEquals(11, Phone.state());
        Phone.tap(Phone.FIRE);
        Phone.tap(Phone.LEFT_SOFT);
        assertEquals(4, Phone.state());
        // Going back to the main menu resets the level to 0 and marks it as not loaded.
        assertEquals(0, Phone.getInt(Phone.game("GameCanvas2"), "currentLevel"));
        assertFalse((Boolean) Phone.get(Phone.game("GameCanvas2"), "levelReady"));
    }
}
