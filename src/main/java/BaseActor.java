import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared state for an actor. Subclasses supply each paint layer, step, reset and isFinished. An
 * actor starts with two lives, scaleX and scaleY of 1 and four hearts.
 */
public abstract class BaseActor {
    public int posX = 0;
    public int posY = 0;
    public int velX = 0;
    public int velY = 0;
    public int scaleX = 1;
    public int scaleY = 1;
    public int angle = 0;
    public int framePhase = 0;
    public int score = 0;
    public int opacity = 0;
    public int hearts = 4;
    public int stepX = 0;
    public int lives = 2;
    boolean motion = true;
    int stepY = 0;
    boolean active = false;
    public boolean paused = false;
    public boolean ended = false;
    public boolean flipped = false;

    protected abstract void resize(int sw, int sh);

    protected abstract void paint(Graphics g, Image i);

    protected abstract void paintOverlay(Graphics g, Image i);

    protected abstract void paintShadow(Graphics g, Image i);

    protected abstract void paintBody(Graphics g, Image i);

    protected abstract void paintFront(Graphics g, Image i);

    protected abstract void paintBack(Graphics g, Image i);

    protected abstract void paintEffects(Graphics g, Image i);

    protected abstract void paintHud(Graphics g, Image i);

    protected abstract int step(int tick, int action, int keyEdge, int heldKeys, int k4, int k5, boolean up, boolean down, Graphics g, Image i);

    protected abstract void paintLabel(Graphics g, Image i);

    protected abstract void reset();

    protected abstract boolean isFinished();

    protected abstract void paintIcon(Graphics g, Image i);

    protected abstract void paintFlash(Graphics g, Image i);
}
