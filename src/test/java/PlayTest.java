/*
 * Drives level play end to end through the Phone helper. Each test reaches a point of play, taps,
 * presses or releases keys, and then polls fields of the canvas, its player body and the
 * GameCanvas2 statics until a labelled condition holds or a time limit runs out. Changes to the
 * player's position, state or hearts go through Phone.whilePaused. The labels give the screen
 * states their meaning: 9 is loading or a message, 6 is play, 7 is pause, 8 is game over and 4 is
 * the main menu.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Level play in the running game: one test a job, each through the keys and screens of
 * RenderLoop and GameCanvas2.
 */
public class PlayTest {
    @Test
    public void startingAGameCountsTheLoadingDotsAndLoadsLevelPlay() {
        Object canvas = Phone.mainMenuEntry(0);
        Phone.tap(Phone.FIRE);
        Phone.waitFor("the loading screen", () -> Phone.state() == 9, 2000);
        // The dots are polled while loading is still running, before waitForPlay, so that the text
        // is seen at exactly two dots.
        Phone.waitFor("two dots", () -> "载入中 ..".equals(Phone.get(canvas, "loadingText")), 2000);
        Phone.waitForPlay();
        assertEquals(2, Phone.getInt(Phone.game("GameCanvas2"), "currentLevel"));
        assertNotNull(Phone.get(canvas, "mapData"));
        assertEquals(4, ((Object[]) Phone.get(canvas, "type0Actors")).length);
        assertEquals(24, ((Object[]) Phone.get(canvas, "fixedItems")).length);
        assertEquals(4, Phone.getInt(Phone.body(canvas), "hearts"));
    }

    @Test
    public void walkingScrollsTheMapAndReleasingStandsStill() {
        Object canvas = Phone.playAfter(1);
        Object body = Phone.body(canvas);
        Class<?> game = Phone.game("GameCanvas2");
        // In these tests velX and velY hold the player's world position and posX its screen
        // position. A walk changes velX but leaves posX alone, because the map scrolls instead.
        int startX = Phone.getInt(body, "velX");
        int screenX = Phone.getInt(body, "posX");
        Phone.press(Phone.RIGHT);
        Phone.waitFor("a walk to the right", () -> Phone.getInt(body, "velX") >= startX + 30, 3000);
        Phone.release(Phone.RIGHT);
        Phone.waitFor("standing", () -> Phone.getInt(body, "state") == 1, 1000);
        int stoppedX = Phone.getInt(body, "velX");
        Phone.sleep(300);
        assertEquals(stoppedX, Phone.getInt(body, "velX"));
        assertEquals(screenX, Phone.getInt(body, "posX"));
        // The distance walked equals the scroll in pixels: mapBlockX whole blocks of 24, less
        // scrollX. For example, one block with scrollX -7 gives 24 + 7 = 31.
        assertEquals(stoppedX - startX, Phone.getInt(game, "mapBlockX") * 24 - Phone.getInt(game, "scrollX"));
    }

    @Test
    public void jumpingMovesSidewaysWhileADirectionIsHeldAndLandsOnTheFloor() {
        Object canvas = Phone.playAfter(1);
        Object body = Phone.body(canvas);
        // At rest velY is the floor height. Smaller y is higher, so the jump must peak exactly 72
        // pixels above the floor and then land back on the same value.
        int floorY = Phone.getInt(body, "velY");
        Phone.tap(Phone.UP);
        Phone.waitFor("the top of the jump", () -> Phone.getInt(body, "velY") == floorY - 72, 2000);
        Phone.waitFor("landing", () -> Phone.getInt(body, "state") == 1, 3000);
        assertEquals(floorY, Phone.getInt(body, "velY"));

        int startX = Phone.getInt(body, "velX");
        Phone.press(Phone.RIGHT);
        Phone.waitFor("walking", () -> Phone.getInt(body, "state") == 2, 1000);
        // UP is pressed while RIGHT is still held, so the sideways travel counted from takeoff to
        // landing must be at least 50 pixels.
        Phone.press(Phone.UP);
        Phone.waitFor("in the air", () -> Phone.getInt(body, "velY") < floorY, 1000);
        int takeOffX = Phone.getInt(body, "velX");
        Phone.waitFor("landing", () -> Phone.getInt(body, "velY") == floorY, 3000);
        Phone.release(Phone.RIGHT);
        assertTrue(Phone.getInt(body, "velX") >= takeOffX + 50);
        assertTrue(takeOffX > startX);
    }

    @Test
    public void aPitDropsThePlayerOutAndCostsALife() {
        Object canvas = Phone.playAfter(1);
        Object player = Phone.get(canvas, "player");
        Object body = Phone.body(canvas);
        int lives = Phone.getInt(body, "lives");
        // From x 450 a walk to the right reaches a pit. Body state 6 is the fall out, and the
        // restart is recognised when velX returns to 48.
        Phone.whilePaused(() -> Phone.call(player, "setPosition", 450, 192));
        Phone.press(Phone.RIGHT);
        Phone.waitFor("the fall out", () -> Phone.getInt(body, "state") == 6, 5000);
        Phone.release(Phone.RIGHT);
        Phone.waitFor("the restart", () -> Phone.getInt(body, "velX") == 48, 5000);
        assertEquals(lives - 1, Phone.getInt(body, "lives"));
        // Lives were left, so after the restart the screen is back in play (6) rather than at game
        // over.
        assertEquals(6, Phone.state());
    }

    @Test
    public void aJumpIntoLevelOnesRailSwingsAndUpAtTheTopVaultsOff() {
        Object canvas = Phone.playAfter(2);
        assertEquals(1, Phone.getInt(Phone.game("GameCanvas2"), "currentLevel"));
        Object player = Phone.get(canvas, "player");
        Object body = Phone.body(canvas);
        // From x 316 a jump reaches the rail. Body state 7 is the swing, canVault turns true at
        // the top of it, and UP pressed there vaults the player exactly 50 pixels forward.
        Phone.whilePaused(() -> Phone.call(player, "setPosition", 316, 192));
        Phone.tap(Phone.UP);
        Phone.waitFor("the swing", () -> Phone.getInt(body, "state") == 7, 2000);
        int swingX = Phone.getInt(body, "velX");
        Phone.waitFor("the top of the swing", () -> (Boolean) Phone.get(body, "canVault"), 2000);
        Phone.press(Phone.UP);
        Phone.release(Phone.UP);
        Phone.waitFor("the vault", () -> Phone.getInt(body, "velX") == swingX + 50, 2000);
        Phone.waitFor("landing", () -> Phone.getInt(body, "state") == 1, 3000);
    }

    @Test
    public void passingTheLevelsEndLoadsTheNextLevelAndAfterLevelThreeTheMainMenu() {
        Object canvas = Phone.playAfter(2);
        Class<?> game = Phone.game("GameCanvas2");
        // x 1850 lies just before the level's end. The same canvas object is used for the next
        // level, which is why it is read again after the load.
        Phone.whilePaused(() -> Phone.call(Phone.get(canvas, "player"), "setPosition", 1850, 192));
        Phone.press(Phone.RIGHT);
        Phone.waitFor("the loading screen", () -> Phone.state() == 9, 2000);
        Phone.release(Phone.RIGHT);
        Phone.waitForPlay();
        assertEquals(3, Phone.getInt(game, "currentLevel"));

        Phone.whilePaused(() -> Phone.call(Phone.get(canvas, "player"), "setPosition", 1850, 192));
        Phone.press(Phone.RIGHT);
        // On the last level, screen state 9 carries the clear message instead of a load. The main
        // menu follows with currentLevel set back to 0.
        Phone.waitFor("the clear message", () -> Phone.state() == 9, 2000);
        Phone.release(Phone.RIGHT);
        Phone.waitFor("the main menu", () -> Phone.state() == 4, 3000);
        assertEquals(0, Phone.getInt(game, "currentLevel"));
    }

    @Test
    public void theRightSoftKeyPausesAndResumesAndHidingTheCanvasPauses() {
        Object canvas = Phone.playAfter(1);
        // Each tap of the right soft key toggles between pause (7) and play (6). The state is
        // checked at once, with no wait.
        Phone.tap(Phone.RIGHT_SOFT);
        assertEquals(7, Phone.state());
        Phone.tap(Phone.RIGHT_SOFT);
        assertEquals(6, Phone.state());
        Object display = Phone.get(Phone.game("GameMID"), "display");
        // Showing another Displayable on the MIDlet's display hides the canvas, and that must
        // pause play. The canvas is then shown again so the game is left on it.
        Phone.call(display, "setCurrent", new javax.microedition.lcdui.Form("other"));
        Phone.waitFor("the pause", () -> Phone.state() == 7, 2000);
        Phone.call(display, "setCurrent", canvas);
    }

    @Test
    public void aStompFromTheAirKnocksACreatureAway() {
        Object canvas = Phone.playAfter(1);
        Object player = Phone.get(canvas, "player");
        Object body = Phone.body(canvas);
        Object creature = Phone.get(((Object[]) Phone.get(canvas, "type0Actors"))[0], "body");
        Phone.whilePaused(() -> {
            // Setting state 4 at y 120 makes the player fall onto the first type0 actor. That
            // creature's state 6 is the stomp, after which its velY grows until it turns inactive,
            // and the player keeps all four hearts.
            Phone.call(player, "setPosition", 380, 120);
            Phone.call(player, "setState", 4);
        });
        Phone.waitFor("the stomp", () -> Phone.getInt(creature, "state") == 6, 2000);
        int struckY = Phone.getInt(creature, "velY");
        Phone.waitFor("the knock-away", () -> !(Boolean) Phone.get(creature, "active"), 4000);
        assertTrue(Phone.getInt(creature, "velY") > struckY);
        assertEquals(4, Phone.getInt(body, "hearts"));
    }

    @Test
    public void touchingACreaturePushesBackTakesAHeartAndBlinks() {
        Object canvas = Phone.playAfter(1);
        Object player = Phone.get(canvas, "player");
        Object body = Phone.body(canvas);
        // At x 340 a creature reaches the player. The touch takes hearts from 4 to 3, clears
        // vulnerable for the blink and pushes velX back 20, from 340 to 320.
        Phone.whilePaused(() -> Phone.call(player, "setPosition", 340, 192));
        Phone.waitFor("the touch", () -> Phone.getInt(body, "hearts") == 3, 4000);
        assertFalse((Boolean) Phone.get(body, "vulnerable"));
        assertEquals(320, Phone.getInt(body, "velX"));
        Phone.waitFor("the end of the blink", () -> (Boolean) Phone.get(body, "vulnerable"), 3000);
    }

    @Test
    public void withNoHeartsAndNoLivesLeftATouchEndsTheGameThenTheMainMenu() {
        Object canvas = Phone.playAfter(1);
        Object player = Phone.get(canvas, "player");
        Object body = Phone.body(canvas);
        // With one heart and zero lives, the next touch is fatal. Body state 6 (dying) leads to
        // screen state 8 (game over), and FIRE there goes straight to the main menu.
        Phone.whilePaused(() -> {
            Phone.call(player, "setPosition", 340, 192);
            Phone.call(player, "setHearts", 1);
            Phone.set(body, "lives", 0);
        });
        Phone.waitFor("dying", () -> Phone.getInt(body, "state") == 6, 4000);
        Phone.waitFor("game over", () -> Phone.state() == 8, 4000);
        Phone.tap(Phone.FIRE);
        assertEquals(4, Phone.state());
    }

    @Test
    public void coinsAddToTheScoreAndChestsOpenedFromTheAirGiveHearts() {
        Object canvas = Phone.playAfter(1);
        Object player = Phone.get(canvas, "player");
        Object body = Phone.body(canvas);
        Phone.press(Phone.RIGHT);
        // Walking right from the start passes enough coins to bring the score to 3.
        Phone.waitFor("the coins", () -> Phone.getInt(body, "score") == 3, 3000);
        Phone.release(Phone.RIGHT);

        Phone.whilePaused(() -> {
            // A jump from below the chest near x 935 adds one heart, from 2 to 3.
            Phone.call(player, "setPosition", 935, 192);
            Phone.call(player, "setHearts", 2);
        });
        Phone.tap(Phone.UP);
        Phone.waitFor("one more heart", () -> Phone.getInt(body, "hearts") == 3, 2000);

        // The player has to land before being moved, or the next jump would start from the air.
        Phone.waitFor("landing", () -> Phone.getInt(body, "state") == 1, 3000);
        Phone.whilePaused(() -> {
            // The chest near x 1750 must leave the player at all four hearts starting from one.
            Phone.call(player, "setPosition", 1750, 192);
            Phone.call(player, "setHearts", 1);
        });
        Phone.tap(Phone.UP);
        Phone.waitFor("all four hearts", () -> Phone.getInt(body, "hearts") == 4, 2000);
    }

    @Test
    public void theHudShowsLivesHeartsAndScore() {
        Object canvas = Phone.playAfter(1);
        Object player = Phone.get(canvas, "player");
        Phone.whilePaused(() -> Phone.call(player, "setHearts", 2));
        // The pause gives the canvas time to redraw the HUD with the new heart count.
        Phone.sleep(300);
        javax.microedition.lcdui.Image screen = ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
        int[] hearts = new int[4];
        // Hearts are sampled at one pixel each, at x 37, 45, 53 and 61 on row 15. With two hearts,
        // the first two show the heart's face colour and the last two the backdrop.
        for (int i = 0; i < 4; i++) {
            screen.getRGB(hearts, i, 1, 37 + 8 * i, 15, 1, 1);
        }
        int face = 0xfffadc3c;
        int backdrop = 0xff96c8f0;
        assertArrayEquals(new int[] {face, face, backdrop, backdrop}, hearts);
        int[] digits = new int[2];
        // Two digit positions, x 27 and x 234 on row 16, must each show a white pixel.
        screen.getRGB(digits, 0, 1, 27, 16, 1, 1);
        screen.getRGB(digits, 1, 1, 234, 16, 1, 1);
        assertArrayEquals(new int[] {0xffffffff, 0xffffffff}, digits);
    }
}
