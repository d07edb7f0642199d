/**
 * Counts down a duration in wall-clock milliseconds and leaves out time spent paused. The timer is
 * paused after construction and after reset. start moves startTime forward by the paused span.
 * remaining returns what is left, never less than zero, and a new setDuration takes effect at
 * once.
 */
public final class PausableTimer {
    private long duration;
    private long startTime;
    private long pauseTime;
    private boolean paused;

    public PausableTimer(long duration) {
        this.duration = duration;
        reset();
    }

    public final void reset() {
        this.paused = true;
        this.pauseTime = System.currentTimeMillis();
        this.startTime = this.pauseTime;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final long remaining() {
        long currentTimeMillis = System.currentTimeMillis();
        // time spent paused is not counted
        long remaining = (this.startTime + this.duration) - currentTimeMillis + (this.paused ? currentTimeMillis - this.pauseTime : 0L);
        return remaining > 0 ? remaining : 0;
    }

    public final void start() {
        if (this.paused) {
            this.paused = false;
            this.startTime += System.currentTimeMillis() - this.pauseTime;
        }
    }

    public final boolean isPaused() {
        return this.paused;
    }
}
