/*
 * Declares the state and abstract hooks that an actor implementation fills in. Most fields are
 * public ints and flags for position, velocity, animation, timers and scoring, so other classes
 * can read and write them directly. Each drawing hook receives the Graphics and Image it paints
 * with.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared state for an actor. Subclasses supply each move with its paint, interact, startJump and
 * isFinished. An actor starts with two lives, facing and state of 1 and four hearts.
 */
public abstract class BaseActor {
    public int posX = 0;
    public int posY = 0;
    public int velX = 0;
    public int velY = 0;
    public int facing = 1;
    public int state = 1;
    public int frame = 0;
    public int blinkTicks = 0;
    public int score = 0;
    public int dyingTicks = 0;
    public int hearts = 4;
    public int stepX = 0;
    public int lives = 2;
    /**
     * vulnerable, stepY and active have package access rather than public, so only classes in this
     * package can set them directly.
     */
    boolean vulnerable = true;
    int stepY = 0;
    boolean active = false;
    public boolean movingInAir = false;
    public boolean moving = false;
    public boolean canVault = false;

    protected abstract void setPosition(int x, int y);

    protected abstract void walkLeft(Graphics g, Image i);

    protected abstract void walkRight(Graphics g, Image i);

    protected abstract void riseAndSink(Graphics g, Image i);

    protected abstract void patrol(Graphics g, Image i);

    protected abstract void standLeft(Graphics g, Image i);

    protected abstract void standRight(Graphics g, Image i);

    protected abstract void jump(Graphics g, Image i);

    protected abstract void die(Graphics g, Image i);

    /**
     * Takes a box, a facing and a state, plus two flags that choose the contact and attack checks;
     * each subclass decides what the returned int means.
     */
    protected abstract int interact(int x, int y, int width, int height, int facing, int state, boolean checkContact, boolean checkAttack, Graphics g, Image i);

    protected abstract void fall(Graphics g, Image i);

    protected abstract void startJump();

    protected abstract boolean isFinished();

    protected abstract void swing(Graphics g, Image i);

    protected abstract void vault(Graphics g, Image i);
}
