import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One named animation: Entity frames shown in turn, each for its frames value in ms. The timer runs
 * for their sum; once it has run out the owner is told startGame, once.
 */
public final class Panel {
    private final Entity[] entities;
    private final PausableTimer timer;
    private long duration;
    private Lifecycle owner;
    private boolean told;

    Panel(Entity[] entities) {
        this.entities = entities;
        for (int i = 0; i < entities.length; i++) {
            this.duration += entities[i].frames;
        }
        this.timer = new PausableTimer(this.duration);
    }

    public final void attach(Lifecycle owner) {
        this.owner = owner;
    }

    /**
     * Rewinds to the first frame and holds there until the next update.
     */
    public final void pause() {
        this.timer.reset();
        this.told = false;
    }

    public final void update() {
        this.timer.start();
        if (this.timer.remaining() == 0 && !this.told) {
            this.told = true;
            if (this.owner != null) {
                this.owner.startGame();
            }
        }
    }

    /**
     * The entity whose span holds the elapsed time; the last one once the timer has run out.
     */
    final Entity current() {
        long elapsed = this.duration - this.timer.remaining();
        int i = 0;
        while (i < this.entities.length - 1 && elapsed >= this.entities[i].frames) {
            elapsed -= this.entities[i].frames;
            i++;
        }
        return this.entities[i];
    }

    public final void draw(Graphics graphics, Image[] images, int x, int y, int clipX, int clipY, int clipWidth, int clipHeight, DrawOptions options) {
        if (this.entities.length > 0) {
            Entity entity = current();
            entity.getFrameGroup().draw(graphics, images, x + entity.x, y + entity.y, clipX, clipY, clipWidth, clipHeight, entity.extra, options);
        }
    }
}
