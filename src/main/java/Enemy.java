/*
 * Places a fixed-size sprite on the map, tests a player box against it and draws it. setPosition
 * derives a screen position and a world position from a map point, using GameCanvas2's block and
 * scroll offsets. tryAttack and markHit compare a 30x65 box standing on the given point with the
 * sprite's world box. draw recomputes the screen x on every call so the sprite follows scrolling,
 * while screenY keeps the value setPosition gave it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Enemy {
    private int type = 0;
    private int screenX;
    public int screenY;
    public int worldX;
    private int worldY;
    public boolean active;
    public boolean attacked;
    public boolean triggered;
    public int kind = 0;
    public int direction = 0;
    /**
     * Sprite size for each type 0 to 5, by index; draw crops the sheet with these same widths and
     * heights.
     */
    private int[] widths = {23, 37, 15, 16, 12, 13};
    private int[] heights = {29, 29, 29, 29, 29, 71};
    private int frame = 0;

    public Enemy(int x, int y, int type, int kind) {
        setPosition(x, y, type);
        this.attacked = false;
        this.active = false;
        this.triggered = false;
        this.type = type;
        this.kind = kind;
    }

    public final void setPosition(int x, int y, int type) {
        // Screen x is map x minus the pixel start of the first visible block (24 per block) plus
        // the scroll; e.g. x=100, mapBlockX=2 and scrollX=5 give 100-48+5=57.
        this.screenX = x - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
        // Subtracting the type's height puts the sprite's bottom edge on y.
        this.screenY = y - this.heights[type];
        this.worldX = x;
        this.worldY = GameCanvas2.startBlockY * 24 + y;
    }

    private static boolean overlaps(int baseX, int baseY, int areaWidth, int areaHeight, int x, int y, int width, int height) {
        // The boxes overlap when the second box's offset from the first lies between minus its own
        // size and the area's size, with touching edges included; e.g. baseX=0, areaWidth=30 and
        // x=-23 with width 23 still count.
        if (x - baseX >= -width && x - baseX <= areaWidth && y - baseY >= -height && y - baseY <= areaHeight) {
            return true;
        }
        return false;
    }

    public final int tryAttack(int x, int y, int width, int height, boolean fast, int pressed) {
        int outKey = pressed;
        // The player box is 30 wide and 65 tall with its bottom on y. A hit needs fast and an
        // enemy not yet attacked that is of any type but 1. The enemy then becomes type 1, so
        // later calls pass it over, and the result is 3 in place of pressed.
        if (!this.attacked && this.type != 1 && fast && overlaps(x, y - 65, 30, 65, this.worldX, this.worldY - this.heights[this.type], this.widths[this.type], this.heights[this.type])) {
            outKey = 3;
            this.type = 1;
            this.triggered = true;
        }
        return outKey;
    }

    /**
     * Returns 1 only the first time the boxes overlap. attacked then stays set and later calls
     * return 0.
     */
    public final int markHit(int x, int y, int width, int height) {
        int outStatus = 0;
        if (!this.attacked && overlaps(x, y - 65, 30, 65, this.worldX, this.worldY - this.heights[this.type], this.widths[this.type], this.heights[this.type])) {
            this.attacked = true;
            outStatus = 1;
        }
        return outStatus;
    }

    public final void draw(Graphics g, Image image) {
        this.screenX = this.worldX - GameCanvas2.mapBlockX * 24 + GameCanvas2.scrollX;
        switch (this.type) {
            case 0:
                GameCanvas2.drawClippedImage(g, this.screenX, this.screenY, image, 15, 0, 23, 29);
                return;
            case 1:
                GameCanvas2.drawClippedImage(g, this.screenX, this.screenY, image, 38, 0, 37, 29);
                return;
            case 2:
                GameCanvas2.drawClippedImage(g, this.screenX, this.screenY, image, 0, 0, 15, 29);
                return;
            case 3:
                GameCanvas2.drawClippedImage(g, this.screenX, this.screenY, image, 75, 0, 16, 29);
                return;
            case 4:
                GameCanvas2.drawClippedImage(g, this.screenX, this.screenY, image, 91, 0, 12, 29);
                return;
            case 5:
                // animated type cycling through three frames
                switch (this.frame) {
                    case 0:
                        GameCanvas2.drawClippedImage(g, this.screenX, this.screenY, image, 103, 0, 13, 71);
                        break;
                    case 1:
                        GameCanvas2.drawClippedImage(g, this.screenX, this.screenY, image, 116, 0, 13, 71);
                        break;
                    case 2:
                        GameCanvas2.drawClippedImage(g, this.screenX, this.screenY, image, 129, 0, 13, 71);
                        break;
                }
                // The frame advances once per draw and wraps from 2 back to 0, so the speed of the
                // type 5 animation follows how often draw is called.
                int next = this.frame + 1;
                this.frame = next;
                if (next > 2) {
                    this.frame = 0;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
