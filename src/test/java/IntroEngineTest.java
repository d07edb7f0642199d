/*
 * Tests the intro's parts directly, using the resources /xjoy.bin and /xjoy.ant: pack entries by
 * index with a header check, an archive with its CRC check, a panel's timed frames and single
 * owner notice, frame group transforms, clipping and box, CRC-32 values and a pausable timer. Only
 * the pack's count is reached through the running game, via Phone.game and reflection.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The intro's archive, pack, panels and frame groups, on the test's own copies of the classes.
 */
public class IntroEngineTest {
    @BeforeClass
    public static void device() {
        // Boots the emulated phone before any test runs; later calls return the same MIDlet.
        Phone.boot();
    }

    static byte[] resource(String name) throws IOException {
        InputStream in = IntroEngineTest.class.getResourceAsStream(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies one byte at a time until read returns -1.
        for (int b = in.read(); b >= 0; b = in.read()) {
            out.write(b);
        }
        return out.toByteArray();
    }

    static Image[] introImages() throws IOException {
        byte[] pack = resource("/xjoy.bin");
        // Two images, matching the entry count of 2 asserted below.
        Image[] images = new Image[2];
        for (int i = 0; i < images.length; i++) {
            // Each entry is read from a fresh stream over the whole pack, so readEntry starts from
            // the pack's beginning every time.
            byte[] data = ResourcePack.readEntry(new ByteArrayInputStream(pack), i).data;
            images[i] = Image.createImage(data, 0, data.length);
        }
        return images;
    }

    @Test
    public void aResourcePackCountsItsEntriesReadsOneByIndexAndRefusesAWrongHeader() throws Exception {
        // count returns a short, so the reflective call gives a boxed Short and the expected value
        // must be a short too.
        Object pack = Phone.game("ResourcePack").getConstructor(String.class).newInstance("/xjoy.bin");
        assertEquals((short) 2, Phone.call(pack, "count"));
        byte[] data = resource("/xjoy.bin");
        Resource second = ResourcePack.readEntry(new ByteArrayInputStream(data), 1);
        assertEquals("1.png", second.name);
        // The same entry read through a 16-byte buffered stream must give the same name.
        assertEquals("1.png", ResourcePack.readEntry(new BufferedInputStream(new ByteArrayInputStream(data), 16), 1).name);
        assertEquals(80, Image.createImage(second.data, 0, second.data.length).getWidth());
        // Index 2 is past the pack's two entries, so readEntry gives null.
        assertNull(ResourcePack.readEntry(new ByteArrayInputStream(data), 2));
        // Changing the second byte breaks the header, and readEntry must throw
        // IllegalArgumentException.
        data[1]++;
        try {
            ResourcePack.readEntry(new ByteArrayInputStream(data), 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void anArchiveGivesItsPanelsAndADamagedOneIsRefusedByItsCrc() throws Exception {
        byte[] data = resource("/xjoy.ant");
        ArchiveReader archive = ArchiveReader.open(new ByteArrayInputStream(data), null);
        assertNotNull(archive.get("星级"));
        assertNotNull(archive.get("老虎机"));
        assertNull(archive.get("none"));
        // The last byte lies in the CRC-covered data after the first int, so the checksum no
        // longer matches and open throws.
        data[data.length - 1]++;
        try {
            ArchiveReader.open(new ByteArrayInputStream(data), null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so a pixel compares as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }

    @Test
    public void aPanelsFramesFollowItsTimerAndItsOwnerIsToldOnceWhenItRunsOut() throws Exception {
        Panel panel = ArchiveReader.open(new ByteArrayInputStream(resource("/xjoy.ant")), null).get("星级");
        // A one-element array, so the anonymous class can count calls through a captured,
        // effectively final local.
        int[] told = new int[1];
        panel.attach(new Lifecycle() {
            public void startGame() {
                told[0]++;
            }

            public void cancelIntro() {
            }
        });
        Image[] images = introImages();
        Image screen = Image.createImage(240, 320);
        // pause rewinds the timer and clears the told flag; the update after the sleep starts the
        // timer, so the 300 ms sleep is not counted.
        panel.pause();
        Phone.sleep(300);
        panel.update();
        panel.draw(screen.getGraphics(), images, 0, 0, 0, 0, 240, 320, null);
        // Early frame: the colour shows at x 80 while x 120 is still white.
        assertEquals(0xfad228, pixel(screen, 80, 160));
        assertEquals(0xffffff, pixel(screen, 120, 160));
        Phone.sleep(600);
        panel.update();
        panel.draw(screen.getGraphics(), images, 0, 0, 0, 0, 240, 320, null);
        // About 600 ms into the timer, a later frame also covers x 120.
        assertEquals(0xfad228, pixel(screen, 120, 160));
        assertEquals(0, told[0]);
        Phone.sleep(700);
        // After about 1300 ms the timer has run out; the second update finds told already set, so
        // the count stays at 1.
        panel.update();
        panel.update();
        assertEquals(1, told[0]);
        panel.pause();
        // pause clears told, but the update right after starts a full-length timer that has not
        // run out, so no second notice comes.
        panel.update();
        assertEquals(1, told[0]);
    }

    /** A 5x4 source with every pixel its own colour. */
    static Image source() {
        int[] rgb = new int[20];
        for (int i = 0; i < rgb.length; i++) {
            // Red rises by 12 from 10, green falls by 9 from 200 and blue rises by 5. Pixel 0 is
            // (10, 200, 0) and pixel 19 is (238, 29, 95), so every channel stays within 0 to 255.
            rgb[i] = 0xff000000 | (i * 12 + 10) << 16 | (200 - i * 9) << 8 | i * 5;
        }
        return Image.createRGBImage(rgb, 5, 4, false);
    }

    static int[] pixels(Image image) {
        int[] rgb = new int[8 * 8];
        image.getRGB(rgb, 0, 8, 0, 0, 8, 8);
        return rgb;
    }

    @Test
    public void aFrameGroupDrawsEachTransformAsItsSpriteTransformAndCutsPartsToTheClip() {
        // Paired by index with sprite below; 11 is a code that is not listed and must fall back to
        // TRANS_NONE.
        int[] codes = {0, 1, 10, 2, 9, 3, 8, 4, 5, 18, 6, 17, 16, 11};
        int[] sprite = {Sprite.TRANS_NONE, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_ROT180,
            Sprite.TRANS_ROT180, Sprite.TRANS_ROT90, Sprite.TRANS_MIRROR_ROT270, Sprite.TRANS_MIRROR_ROT270, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT90,
            Sprite.TRANS_ROT270, Sprite.TRANS_NONE};
        Image[] images = {source()};
        for (int i = 0; i < codes.length; i++) {
            Image expected = Image.createImage(8, 8);
            // Drawn at 1, 1 to match the part's offset, so the group must give the same pixels.
            expected.getGraphics().drawRegion(images[0], 0, 0, 5, 4, sprite[i], 1, 1, Graphics.TOP | Graphics.LEFT);
            // One source (image 0, region 0, 0, 5x4) and one part (source 0 at offset 1, 1 with
            // the code under test).
            FrameGroup group = new FrameGroup(new int[][] {{0, 0, 0, 5, 4}}, new int[][] {{0, 1, 1, codes[i]}});
            Image whole = Image.createImage(8, 8);
            group.draw(whole.getGraphics(), images, 0, 0, 0, 0, 8, 8, null, null);
            assertArrayEquals("code " + codes[i], pixels(expected), pixels(whole));

            Image clipped = Image.createImage(8, 8);
            // The clip is 2x2 at 2, 2, so only x 2 to 3 and y 2 to 3 may change; every other pixel
            // keeps a new mutable image's opaque white.
            group.draw(clipped.getGraphics(), images, 0, 0, 2, 2, 2, 2, null, null);
            int[] want = pixels(expected);
            for (int p = 0; p < want.length; p++) {
                int x = p % 8;
                int y = p / 8;
                if (x < 2 || x > 3 || y < 2 || y > 3) {
                    want[p] = 0xffffffff;
                }
            }
            assertArrayEquals("clipped code " + codes[i], want, pixels(clipped));

            Image skipped = Image.createImage(8, 8);
            // With a DrawOptions the part is clipped but not drawn, so 2, 2, which lies inside the
            // part, stays white.
            group.draw(skipped.getGraphics(), images, 0, 0, 0, 0, 8, 8, null, new DrawOptions());
            assertEquals(0xffffff, pixel(skipped, 2, 2));
        }
    }

    @Test
    public void aFrameGroupsBoxSwapsWidthAndHeightOfRotatedParts() {
        // Part 0 is 10x20 at 5, -3 with code 4 (ROT90), so its box is 20 wide and 10 high: x 5 to
        // 25, y -3 to 7. Part 1 is 4x4 at 2, 1. Their union gives minX 2, minY -3, width 25-2 = 23
        // and height 7-(-3) = 10.
        FrameGroup group = new FrameGroup(new int[][] {{0, 0, 0, 10, 20}, {0, 0, 0, 4, 4}}, new int[][] {{0, 5, -3, 4}, {1, 2, 1, 0}});
        assertArrayEquals(new int[] {2, -3, 23, 10},
            new int[] {Phone.getInt(group, "minX"), Phone.getInt(group, "minY"), Phone.getInt(group, "width"), Phone.getInt(group, "height")});
        Image screen = Image.createImage(40, 40);
        // The clip covers x 25 to 35, which starts just where part 0 ends, and part 1 lies left of
        // it, so nothing is drawn.
        group.draw(screen.getGraphics(), new Image[] {source()}, 0, 0, 25, 0, 10, 10, null, null);
        assertEquals(0xffffff, pixel(screen, 25, 0));
    }

    @Test
    public void crc32GivesTheKnownCheckValueAndContinuesFromAnEarlierResult() {
        byte[] data = "123456789".getBytes();
        // 0xcbf43926 is the standard CRC-32 check value for the ASCII digits 1 to 9.
        assertEquals(0xcbf43926, Crc32.compute(data, 0, 0, 9));
        // Carries on from the CRC of the first 4 bytes at offset 4. Asking for 100 bytes when only
        // 5 remain still gives the full check value.
        assertEquals(0xcbf43926, Crc32.compute(data, Crc32.compute(data, 0, 0, 4), 4, 100));
    }

    @Test
    public void aPausableTimerDoesNotCountItsPausedSpan() {
        // A new timer starts paused with its full time, so the 500 ms sleep leaves 1000 remaining.
        PausableTimer timer = new PausableTimer(1000);
        Phone.sleep(500);
        assertTrue(timer.isPaused());
        assertEquals(1000, timer.remaining());
        timer.start();
        Phone.sleep(100);
        long remaining = timer.remaining();
        // Wide bounds leave room for sleep and scheduling delays.
        assertTrue("remaining " + remaining, remaining <= 900 && remaining > 400);
        // reset pauses again at the full time, so the sleep after it uses none.
        timer.reset();
        Phone.sleep(100);
        assertEquals(1000, timer.remaining());
    }
}
