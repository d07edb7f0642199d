/**
 * Holds a cell rectangle as x, y, width and height; equals compares all four values, so Entity can
 * compare its cell lists by content.
 */
public final class GridKey {
    private int x;
    private int y;
    private int width;
    private int height;

    public GridKey(int x, int y, int w, int h, Object idx) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof GridKey) {
            GridKey other = (GridKey) obj;
            return this.x == other.x && this.y == other.y && this.width == other.width && this.height == other.height;
        }
        return false;
    }
}
