public final class Collision {
    /**
     * True when the span from start over length and the clip span share at least one pixel.
     */
    public static boolean overlaps(int start, int length, int clipStart, int clipLength) {
        return start < clipStart + clipLength && clipStart < start + length;
    }
}
