/*
 * Draws one frame built from image parts and crops each part to a clip rectangle. The constructor
 * computes the bounding box of all parts once. draw uses that box to skip the whole group when it
 * misses the clip, then crops each visible part and passes the cropped region to
 * GameCanvas.drawPart. equals compares the box and every source and part value.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameGroup {
    /**
     * Bounding box of all parts relative to the group's origin; all four are zero when there are
     * no parts.
     */
    private int minX;
    private int minY;
    private int width;
    private int height;
    /**
     * Each source row holds an image index, then x, y, width and height within that image.
     */
    private final int[][] sources;
    /**
     * Each part row holds a source index, then an x and y offset from the origin and a transform
     * code.
     */
    private final int[][] parts;

    FrameGroup(int[][] sources, int[][] parts) {
        this.sources = sources;
        this.parts = parts;
        if (parts.length > 0) {
            // Starting from the extremes lets the first part set every bound.
            int left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            int bottom = Integer.MIN_VALUE;
            for (int[] part : parts) {
                int[] source = sources[part[0]];
                if (part[1] < left) {
                    left = part[1];
                }
                if (part[2] < top) {
                    top = part[2];
                }
                int partRight;
                int partBottom;
                // rotated parts swap width and height
                if ((part[3] & 4) == 0 && (part[3] & 16) == 0) {
                    // E.g. a part at (5,-3) using a 10x20 source spans to right 15 and bottom 17
                    // unturned, but to 25 and 7 with bit 4 or 16 set.
                    partRight = part[1] + source[3];
                    partBottom = part[2] + source[4];
                } else {
                    partRight = part[1] + source[4];
                    partBottom = part[2] + source[3];
                }
                if (partRight > right) {
                    right = partRight;
                }
                if (partBottom > bottom) {
                    bottom = partBottom;
                }
            }
            this.minX = left;
            this.minY = top;
            // Width and height run from the smallest offsets; e.g. parts covering x from -4 to 16
            // give minX -4 and width 20.
            this.width = right - left;
            this.height = bottom - top;
            return;
        }
        this.minX = 0;
        this.minY = 0;
        this.width = 0;
        this.height = 0;
    }

    public final void draw(Graphics graphics, Image[] images, int x, int y, int clipX, int clipY, int clipWidth, int clipHeight, Object extra, DrawOptions drawOptions) {
        // Collision.overlaps tests the group's box on each axis first; with no parts, or no
        // overlap on either axis, nothing is drawn.
        if (this.parts.length > 0 && Collision.overlaps(x + this.minX, this.width, clipX, clipWidth) && Collision.overlaps(y + this.minY, this.height, clipY, clipHeight)) {
            int clipRight = clipX + clipWidth;
            int clipBottom = clipY + clipHeight;
            for (int index = 0; index < this.parts.length; index++) {
                int[] part = this.parts[index];
                int[] source = this.sources[part[0]];
                int sourceWidth = source[3];
                int sourceHeight = source[4];
                int transform = part[3];
                int partX = x + part[1];
                int partY = y + part[2];
                int partWidth;
                int partHeight;
                // With bit 4 or 16 set, the part's footprint on screen is the source's height by
                // its width.
                if ((transform & 4) == 0 && (transform & 16) == 0) {
                    partWidth = sourceWidth;
                    partHeight = sourceHeight;
                } else {
                    partWidth = sourceHeight;
                    partHeight = sourceWidth;
                }
                if (Collision.overlaps(partX, partWidth, clipX, clipWidth) && Collision.overlaps(partY, partHeight, clipY, clipHeight)) {
                    int sourceX = source[1];
                    int sourceY = source[2];
                    int partRight = partX + partWidth;
                    int partBottom = partY + partHeight;
                    // how much of the part lies outside the clip on each side
                    int cutLeft = partX < clipX ? clipX - partX : 0;
                    int cutTop = partY < clipY ? clipY - partY : 0;
                    int cutRight = partRight > clipRight ? partRight - clipRight : 0;
                    int cutBottom = partBottom > clipBottom ? partBottom - clipBottom : 0;
                    // Drawing starts at the first pixel of the part inside the clip.
                    int drawX = partX + cutLeft;
                    int drawY = partY + cutTop;
                    int regionX;
                    int regionY;
                    int regionWidth;
                    int regionHeight;
                    // The cuts are measured on screen, so each case chooses which cut trims the
                    // source's x and y start. Cases 1, 10, 3 and 8 take x from the right cut, and
                    // cases 2, 9, 3 and 8 take y from the bottom cut. Cases 4, 5, 18, 6, 17 and 16
                    // trade the axes, so the vertical cuts shrink the source width and the
                    // horizontal cuts its height. E.g. a 20x10 source at (40,0) drawn with case 1,
                    // reaching 3 pixels past the clip's right edge, gives regionX 43 and width 17.
                    switch (transform) {
                        case 0:
                            regionX = sourceX + cutLeft;
                            regionY = sourceY + cutTop;
                            regionWidth = sourceWidth - cutLeft - cutRight;
                            regionHeight = sourceHeight - cutTop - cutBottom;
                            break;
                        case 1:
                        case 10:
                            regionX = sourceX + cutRight;
                            regionY = sourceY + cutTop;
                            regionWidth = sourceWidth - cutLeft - cutRight;
                            regionHeight = sourceHeight - cutTop - cutBottom;
                            break;
                        case 2:
                        case 9:
                            regionX = sourceX + cutLeft;
                            regionY = sourceY + cutBottom;
                            regionWidth = sourceWidth - cutLeft - cutRight;
                            regionHeight = sourceHeight - cutTop - cutBottom;
                            break;
                        case 3:
                        case 8:
                            regionX = sourceX + cutRight;
                            regionY = sourceY + cutBottom;
                            regionWidth = sourceWidth - cutLeft - cutRight;
                            regionHeight = sourceHeight - cutTop - cutBottom;
                            break;
                        case 4:
                            regionX = sourceX + cutTop;
                            regionY = sourceY + cutRight;
                            regionWidth = sourceWidth - cutTop - cutBottom;
                            regionHeight = sourceHeight - cutLeft - cutRight;
                            break;
                        case 5:
                        case 18:
                            regionX = sourceX + cutTop;
                            regionY = sourceY + cutLeft;
                            regionWidth = sourceWidth - cutTop - cutBottom;
                            regionHeight = sourceHeight - cutLeft - cutRight;
                            break;
                        case 6:
                        case 17:
                            regionX = sourceX + cutBottom;
                            regionY = sourceY + cutRight;
                            regionWidth = sourceWidth - cutTop - cutBottom;
                            regionHeight = sourceHeight - cutLeft - cutRight;
                            break;
                        case 16:
                            regionX = sourceX + cutBottom;
                            regionY = sourceY + cutLeft;
                            regionWidth = sourceWidth - cutTop - cutBottom;
                            regionHeight = sourceHeight - cutLeft - cutRight;
                            break;
                        default:
                            regionX = sourceX + cutLeft;
                            regionY = sourceY + cutTop;
                            regionWidth = sourceWidth - cutLeft - cutRight;
                            regionHeight = sourceHeight - cutTop - cutBottom;
                            break;
                    }
                    // Parts are drawn only when drawOptions is null; anchor 20 is Graphics.TOP |
                    // Graphics.LEFT, so drawX and drawY become the region's top-left corner.
                    if (drawOptions == null) {
                        GameCanvas.drawPart(graphics, images[source[0]], regionX, regionY, regionWidth, regionHeight, transform, drawX, drawY, 20);
                    }
                }
            }
        }
    }

    public final boolean equals(Object obj) {
        int i;
        if (obj instanceof FrameGroup) {
            FrameGroup frameGroup = (FrameGroup) obj;
            // Bounds and array lengths are checked before the element loops, and each row's length
            // is checked as well, so no index goes out of range.
            if (this.minX == frameGroup.minX && this.minY == frameGroup.minY && this.width == frameGroup.width && this.height == frameGroup.height && this.sources.length == frameGroup.sources.length && this.parts.length == frameGroup.parts.length) {
                for (i = 0; i < this.sources.length; i++) {
                    if (this.sources[i].length != frameGroup.sources[i].length) {
                        return false;
                    }
                    for (int j = 0; j < this.sources[i].length; j++) {
                        if (this.sources[i][j] != frameGroup.sources[i][j]) {
                            return false;
                        }
                    }
                }
                for (i = 0; i < this.parts.length; i++) {
                    if (this.parts[i].length != frameGroup.parts[i].length) {
                        return false;
                    }
                    for (int j = 0; j < this.parts[i].length; j++) {
                        if (this.parts[i][j] != frameGroup.parts[i][j]) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }
}
