import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared state for an actor. Subclasses supply each paint layer, step, reset and isFinished. An
 * actor starts with two lives, direction +1 on both axes and a move step of 4.
 */
public abstract class BaseActor {
    public int x = 0;
    public int y = 0;
    public int speedX = 0;
    public int speedY = 0;
    public int directionX = 1;
    public int directionY = 1;
    public int frame = 0;
    public int frameDelay = 0;
    public int state = 0;
    public int stateTime = 0;
    public int moveStep = 4;
    public int jumpStep = 0;
    public int lives = 2;
    boolean alive = true;
    int counter = 0;
    boolean jumping = false;
    public boolean falling = false;
    public boolean hurt = false;
    public boolean finished = false;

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
