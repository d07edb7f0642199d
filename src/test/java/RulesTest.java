/*
 * Checks movement, contact and map rules directly on Walker, Creature, Enemy and MapData, without
 * the running game loop. Phone.boot runs once so that images can be created. Before each test,
 * GameCanvas2's static level and scroll fields are reset and level 3's map is loaded, because
 * these classes read and write that shared static state. Tests that edit MapData layers rely on
 * that reload to undo their edits.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules level play rests on, on the test's own copies of the classes over level 3's map.
 */
public class RulesTest {
    /**
     * graphics draws into an offscreen 240 by 320 image and sheet is an empty 553 by 71 image.
     * Both are only passed through to the methods that take them.
     */
    static Graphics graphics;
    static Image sheet;

    @BeforeClass
    public static void device() {
        Phone.boot();
        graphics = Image.createImage(240, 320).getGraphics();
        sheet = Image.createImage(553, 71);
    }

    @Before
    public void levelThree() {
        GameCanvas2.currentLevel = 3;
        GameCanvas2.levelIds = new int[] {7, 13, 14, 34, 41};
        GameCanvas2.mapBlockX = 0;
        GameCanvas2.scrollX = 0;
        new MapData(3);
    }

    /**
     * Calls fall at most 20 times and stops as soon as the walker leaves state 4 (falling). A
     * walker that never lands therefore comes back still in state 4 instead of looping forever.
     */
    static Walker fallingFrom(int y) {
        Walker walker = new Walker(48, y);
        walker.state = 4;
        for (int i = 0; i < 20 && walker.state == 4; i++) {
            walker.fall(graphics, sheet);
        }
        return walker;
    }

    @Test
    public void aFallLandsOnTheTileEdgeStandingOrWalkingAndARaisedTileFourteenLower() {
        Walker walker = fallingFrom(150);
        // Starting at y 150 in column 2, the fall stops at 216, the top edge of the floor tile, in
        // state 1 (standing).
        assertEquals(216, walker.velY);
        assertEquals(1, walker.state);

        Walker walking = new Walker(48, 150);
        walking.moving = true;
        walking.state = 4;
        while (walking.state == 4) {
            walking.fall(graphics, sheet);
        }
        assertEquals(216, walking.velY);
        // A walker with moving set lands in state 2 (walking) instead of 1.
        assertEquals(2, walking.state);

        MapData.overlayLayer[9][2] = 7;
        // With overlay tile 7 at row 9, column 2, the walker lands at 230, 14 pixels below the
        // plain floor's 216.
        assertEquals(230, fallingFrom(150).velY);
    }

    @Test
    public void theMapScrollsOnlyBetweenTheStartAndTheScrollLimit() {
        Walker walker = new Walker(48, 192);
        walker.walkRight(graphics, sheet);
        // One step right moves 5 pixels. velX goes from 48 to 53, but posX stays at 48 and scrollX
        // drops to -5, so the map moves instead of the walker.
        assertArrayEquals(new int[] {53, 48, -5}, new int[] {walker.velX, walker.posX, GameCanvas2.scrollX});

        walker.velX = 1702;
        walker.walkRight(graphics, sheet);
        // At velX 1702 the scroll limit allows only 2 more pixels (scrollX -5 to -7). The next
        // step therefore moves posX instead, and a vault then adds 25 to both velX and posX.
        assertArrayEquals(new int[] {1704, 48, -7}, new int[] {walker.velX, walker.posX, GameCanvas2.scrollX});
        walker.walkRight(graphics, sheet);
        assertArrayEquals(new int[] {1709, 53, -7}, new int[] {walker.velX, walker.posX, GameCanvas2.scrollX});
        walker.vault(graphics, sheet);
        assertArrayEquals(new int[] {1734, 78, -7}, new int[] {walker.velX, walker.posX, GameCanvas2.scrollX});

        Walker left = new Walker(48, 192);
        GameCanvas2.scrollX = 0;
        left.facing = -1;
        left.walkLeft(graphics, sheet);
        // At the left edge, with scrollX 0, posX follows velX from 48 to 43. From velX 3, a step
        // left stops at 0.
        assertArrayEquals(new int[] {43, 43, 0}, new int[] {left.velX, left.posX, GameCanvas2.scrollX});
        left.velX = 3;
        left.walkLeft(graphics, sheet);
        assertEquals(0, left.velX);
    }

    @Test
    public void walkingLeftLiftsEachProbeOnceAboveStackedRaisedTiles() {
        MapData.overlayLayer[8][2] = 20;
        MapData.overlayLayer[7][2] = 20;
        MapData.baseLayer[6][2] = 41;
        Walker walker = new Walker(48, 192);
        walker.velX = 72;
        walker.facing = -1;
        walker.walkLeft(graphics, sheet);
        // Two stacked raised tiles and a base tile above them in column 2 still let the left step
        // move a full 5 pixels, from 72 to 67.
        assertEquals(67, walker.velX);
    }

    @Test
    public void knockbackPushesAgainstTheFacingTakesAHeartAndTheLastHeartStartsDying() {
        Walker walker = new Walker(200, 192);
        // A hurting contact knocks the walker 20 pixels against its facing. Facing right it goes
        // from 200 to 180, hearts from 4 to 3 and state to 4. Then, facing left with one heart, it
        // goes back to 200 with state 6 (dying).
        walker.interact(0, 0, 0, 0, 0, 0, true, false, graphics, sheet);
        assertArrayEquals(new int[] {180, 3, 4}, new int[] {walker.velX, walker.hearts, walker.state});
        assertFalse(walker.vulnerable);

        walker.facing = -1;
        walker.hearts = 1;
        walker.interact(0, 0, 0, 0, 0, 0, true, false, graphics, sheet);
        assertArrayEquals(new int[] {200, 0, 6}, new int[] {walker.velX, walker.hearts, walker.state});
    }

    static Creature standingKindZero() {
        // Each check gets a fresh kind-0 creature, active at (300, 192), because interact changes
        // the creature's state.
        Creature creature = new Creature(0, 4, 0, 3, 80);
        creature.setPosition(300, 192);
        creature.active = true;
        return creature;
    }

    @Test
    public void aCreatureIsStruckByAnAttackLowEnoughOnItsBody() {
        // An attack box at y 190 strikes (result 3, creature state 5) from either side. The same
        // box at y 170 is too high and gives 4, as does a box at y 190 with the attack flag false.
        assertEquals(3, standingKindZero().interact(280, 190, 30, 65, 1, 4, false, true, graphics, sheet));
        Creature creature = standingKindZero();
        assertEquals(3, creature.interact(300, 190, 30, 65, -1, 4, false, true, graphics, sheet));
        assertEquals(5, creature.state);
        assertEquals(4, standingKindZero().interact(280, 170, 30, 65, 1, 4, false, true, graphics, sheet));
        assertEquals(4, standingKindZero().interact(280, 190, 30, 65, 1, 4, false, false, graphics, sheet));
    }

    @Test
    public void aCreatureHurtsOnContactOnlyWhileActiveAndThePlayerCanBeHurt() {
        // A contact box at x 280 hurts (5) whichever way the creature faces, while one at x 277
        // misses (1). With the hurt flag false, or with the creature inactive, the result is 1.
        assertEquals(5, standingKindZero().interact(280, 216, 30, 65, 1, 1, true, false, graphics, sheet));
        assertEquals(1, standingKindZero().interact(277, 216, 30, 65, 1, 1, true, false, graphics, sheet));
        Creature facingRight = standingKindZero();
        facingRight.facing = 1;
        assertEquals(5, facingRight.interact(280, 216, 30, 65, 1, 1, true, false, graphics, sheet));
        assertEquals(1, standingKindZero().interact(280, 216, 30, 65, 1, 1, false, false, graphics, sheet));
        Creature inactive = standingKindZero();
        inactive.active = false;
        assertEquals(1, inactive.interact(280, 216, 30, 65, 1, 1, true, false, graphics, sheet));
    }

    @Test
    public void aKnockedAwayCreatureIsDrawnAtItsWorldHeightWhicheverWayItFaces() {
        // mapBlockY is set back to 0 at the end because levelThree does not reset it and the field
        // is static.
        GameCanvas2.mapBlockY = 1;
        GameCanvas2.scrollY = 0;
        for (int facing = -1; facing <= 1; facing += 2) {
            Creature creature = standingKindZero();
            creature.facing = facing;
            creature.die(graphics, sheet);
            assertEquals(182, creature.posY);
        }
        GameCanvas2.mapBlockY = 0;
    }

    @Test
    public void aChestOpensOnceFromTheAirAndACoinIsPickedUpOnce() {
        // Reached from the ground, the chest returns 1 and stays closed. Reached from the air, it
        // returns 3 and opens, and any later reach returns 4.
        Enemy chest = new Enemy(100, 192, 0, 4);
        assertEquals(1, chest.tryAttack(80, 200, 30, 65, false, 1));
        assertFalse(chest.triggered);
        assertEquals(3, chest.tryAttack(80, 200, 30, 65, true, 4));
        assertTrue(chest.triggered);
        assertEquals(4, chest.tryAttack(80, 200, 30, 65, true, 4));

        // The coin returns 1 only on the first overlapping check, at x 80 or from y 160. A check
        // at x 40 does not overlap and returns 0.
        Enemy coin = new Enemy(100, 192, 5, 0);
        assertEquals(0, coin.markHit(40, 216, 30, 65));
        assertEquals(1, coin.markHit(80, 216, 30, 65));
        assertEquals(0, coin.markHit(80, 216, 30, 65));
        assertEquals(1, new Enemy(100, 192, 5, 0).markHit(80, 160, 30, 65));
    }

    @Test
    public void aMapHoldsTenRowsOfEightyOneColumnsDrawnByOneBasedTileNumbers() {
        new MapData(1);
        assertEquals(10, MapData.baseLayer.length);
        assertEquals(81, MapData.baseLayer[0].length);
        assertEquals(1, MapData.baseLayer[6][14]);
        // Filling image i with colour i*7 makes every drawn pixel show which image was drawn. The
        // black pixel comes from tileImages[0], the tile 1 stored in baseLayer[6][14], and the
        // other pixel from tileImages[30].
        MapData.tileImages = new Image[36];
        for (int i = 0; i < 36; i++) {
            MapData.tileImages[i] = Image.createImage(24, 24);
            Graphics tile = MapData.tileImages[i].getGraphics();
            tile.setColor(i * 7);
            tile.fillRect(0, 0, 24, 24);
        }
        Image screen = Image.createImage(240, 320);
        new MapData(1).draw(screen.getGraphics(), 13, 1, 0, 0);
        int[] rgb = new int[2];
        screen.getRGB(rgb, 0, 1, 30, 125, 1, 1);
        screen.getRGB(rgb, 1, 1, 5, 197, 1, 1);
        assertArrayEquals(new int[] {0xff000000, 0xff000000 | 30 * 7}, rgb);
    }
}
