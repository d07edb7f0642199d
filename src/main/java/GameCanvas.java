/*
 * Runs one ProgressScreen on a full-screen canvas. The constructor records the size and centre and
 * registers the canvas as the latest one. startLoop starts a thread that keeps calling load until
 * it returns true, then calls onStart once and ticks every 50 ms. paint shows progress until
 * loading is done, and stopLoop ends the loop. setScreen must come before the loop starts and
 * before the canvas is shown, because run, paint and the show, hide and key handlers all use the
 * screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Full-screen canvas running one ProgressScreen: its loop thread loads the screen, starts it and
 * then ticks it every 50 ms.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Each constructor overwrites this, so current() returns the newest canvas; the tests find the
     * intro scene through it.
     */
    private static GameCanvas last;
    public int width;
    public int height;
    public int centerX;
    public int centerY;
    private ProgressScreen screen;
    /**
     * run compares this with its own thread. Clearing it, or starting a newer loop, makes the
     * older loop's checks fail, and volatile lets the loop thread see the change.
     */
    private volatile Thread loop;
    /**
     * The loop thread writes this while paint reads it on the UI thread.
     */
    private volatile boolean loaded;

    public GameCanvas() {
        // Set before the size is read, so width and height are taken in full-screen mode.
        setFullScreenMode(true);
        this.width = getWidth();
        this.height = getHeight();
        // Halving by shift: a 240x320 screen gives a centre of 120, 160.
        this.centerX = this.width >> 1;
        this.centerY = this.height >> 1;
        last = this;
    }

    /**
     * The canvas made last.
     */
    public static GameCanvas current() {
        return last;
    }

    public final void setScreen(ProgressScreen screen) {
        this.screen = screen;
    }

    public final void startLoop() {
        this.loop = new Thread(this);
        this.loop.start();
    }

    public final void stopLoop() {
        // The thread is not interrupted; it leaves after its current load, or after its current
        // tick and 50 ms sleep.
        this.loop = null;
    }

    public final void run() {
        Thread thread = Thread.currentThread();
        this.loaded = false;
        // Busy loop with no sleep, which keeps calling load until it reports done or the loop is
        // stopped.
        while (this.loop == thread && !this.screen.load()) {
        }
        // Set even if the loop was stopped while loading, so later paints call screen.paint.
        this.loaded = true;
        if (this.loop == thread) {
            this.screen.onStart();
        }
        try {
            while (this.loop == thread) {
                this.screen.tick();
                // The sleep comes after the tick, so each tick's own time lengthens the period,
                // giving at most about 20 ticks a second.
                Thread.sleep(50L);
            }
        } catch (InterruptedException e) {
        }
    }

    protected final void paint(Graphics graphics) {
        if (this.loaded) {
            this.screen.paint(graphics);
        } else {
            // Always passes 0 of 1; no real loading fraction reaches the progress painter.
            this.screen.paintProgress(graphics, 0, 1);
        }
    }

    protected final void showNotify() {
        this.screen.onShow();
    }

    protected final void hideNotify() {
        this.screen.onHide();
    }

    protected final void keyPressed(int keyCode) {
        // Any key counts, and the key code is ignored; screens that do not implement Lifecycle get
        // nothing.
        if (this.screen instanceof Lifecycle) {
            ((Lifecycle) this.screen).cancelIntro();
        }
    }

    /**
     * Draws the region with the Sprite transform that FrameGroup's transform code stands for.
     */
    public static void drawPart(Graphics graphics, Image image, int x, int y, int width, int height, int transform, int destX, int destY, int anchor) {
        int spriteTransform;
        // Several codes share one transform, for example 1 and 10 both mirror, and any code not
        // listed (0, 7, 11 and so on) draws untransformed.
        switch (transform) {
            case 1:
            case 10:
                spriteTransform = Sprite.TRANS_MIRROR;
                break;
            case 2:
            case 9:
                spriteTransform = Sprite.TRANS_MIRROR_ROT180;
                break;
            case 3:
            case 8:
                spriteTransform = Sprite.TRANS_ROT180;
                break;
            case 4:
                spriteTransform = Sprite.TRANS_ROT90;
                break;
            case 5:
            case 18:
                spriteTransform = Sprite.TRANS_MIRROR_ROT270;
                break;
            case 6:
            case 17:
                spriteTransform = Sprite.TRANS_MIRROR_ROT90;
                break;
            case 16:
                spriteTransform = Sprite.TRANS_ROT270;
                break;
            default:
                spriteTransform = Sprite.TRANS_NONE;
                break;
        }
        graphics.drawRegion(image, x, y, width, height, spriteTransform, destX, destY, anchor);
    }
}
