/*
 * Holds a positioned frame choice: frameIndex picks one FrameGroup from the array it was given,
 * and two lists collect GridKey cells added after construction. equals compares the fields, both
 * lists element by element in order, and every frame group by content. equalsIgnoringFrames does
 * the same without the frame groups. Neither method compares extra. x and y are final, while
 * frames and extra stay public and mutable.
 */
import java.util.Vector;

public final class Entity {
    private short frameIndex;
    public final int x;
    public final int y;
    public long frames;
    public Object extra;
    /**
     * The order of addHitCell and addDangerCell calls matters, because both equality methods
     * compare the lists position by position.
     */
    private Vector hitCells;
    private Vector dangerCells;
    private FrameGroup[] frameGroups;

    Entity(short frameIndex, int x, int y, long frames, Object extra, FrameGroup[] frameGroups) {
        this.frameIndex = frameIndex;
        this.x = x;
        this.y = y;
        this.frames = frames;
        this.extra = extra;
        this.frameGroups = frameGroups;
        this.hitCells = new Vector();
        this.dangerCells = new Vector();
    }

    public final FrameGroup getFrameGroup() {
        // frameIndex must be a valid index into frameGroups; any other value throws
        // ArrayIndexOutOfBoundsException.
        return this.frameGroups[this.frameIndex];
    }

    public final void addHitCell(GridKey key) {
        this.hitCells.addElement(key);
    }

    public final void addDangerCell(GridKey key) {
        this.dangerCells.addElement(key);
    }

    public final boolean equals(Object obj) {
        int i;
        if (obj instanceof Entity) {
            Entity other = (Entity) obj;
            // Sizes and lengths are matched first, so the index loops below never read past the
            // shorter list or array.
            if (this.frameIndex == other.frameIndex && this.x == other.x && this.y == other.y && this.frames == other.frames && this.hitCells.size() == other.hitCells.size() && this.dangerCells.size() == other.dangerCells.size() && this.frameGroups.length == other.frameGroups.length) {
                int size = this.hitCells.size();
                for (i = 0; i < size; i++) {
                    if (!this.hitCells.elementAt(i).equals(other.hitCells.elementAt(i))) {
                        return false;
                    }
                }
                int size2 = this.dangerCells.size();
                for (i = 0; i < size2; i++) {
                    if (!this.dangerCells.elementAt(i).equals(other.dangerCells.elementAt(i))) {
                        return false;
                    }
                }
                // FrameGroup.equals compares the bounds and every source and part value, not the
                // array identity.
                for (int j = 0; j < this.frameGroups.length; j++) {
                    if (!this.frameGroups[j].equals(other.frameGroups[j])) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    // like equals, but without comparing the frame groups
    static boolean equalsIgnoringFrames(Entity entity, Entity entity2) {
        int i;
        if (entity.frameIndex == entity2.frameIndex && entity.x == entity2.x && entity.y == entity2.y && entity.frames == entity2.frames && entity.hitCells.size() == entity2.hitCells.size() && entity.dangerCells.size() == entity2.dangerCells.size()) {
            int size = entity.hitCells.size();
            for (i = 0; i < size; i++) {
                if (!entity.hitCells.elementAt(i).equals(entity2.hitCells.elementAt(i))) {
                    return false;
                }
            }
            int size2 = entity.dangerCells.size();
            for (i = 0; i < size2; i++) {
                if (!entity.dangerCells.elementAt(i).equals(entity2.dangerCells.elementAt(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
