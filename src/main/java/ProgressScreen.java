/*
 * Base for screens that load behind a progress display; subclasses must supply load and paint and
 * may override the empty lifecycle hooks.
 */
import javax.microedition.lcdui.Graphics;

public abstract class ProgressScreen {
    public void onHide() {
    }

    public void onShow() {
    }

    public void onStart() {
    }

    public void tick() {
    }

    public abstract boolean load();

    public abstract void paint(Graphics graphics);

    public void paintProgress(Graphics graphics, int progress, int total) {
        GameCanvas canvas = GameCanvas.current();
        // The bar is three quarters of the canvas width, centred on centerX.
        int barWidth = canvas.width - (canvas.width >> 2);
        graphics.fillRect(0, 0, canvas.width, canvas.height);
        graphics.setColor(8421504);
        // The percentage uses integer division, e.g. 3 of 8 gives 37; total must not be zero.
        graphics.drawString(String.valueOf((progress * 100) / total) + "%", canvas.centerX + (barWidth >> 1), canvas.centerY + 3, 24);
        graphics.fillRect((canvas.centerX - (barWidth >> 1)) + 2, canvas.centerY - 3, barWidth, 5);
        graphics.setColor(15658734);
        graphics.fillRect(canvas.centerX - (barWidth >> 1), canvas.centerY - 5, barWidth, 5);
        graphics.setColor(16744448);
        // The fill is (barWidth-2)*progress/total wide, so it spans the bar less one pixel on each
        // side when progress equals total.
        graphics.fillRect(canvas.centerX - ((barWidth >> 1) - 1), canvas.centerY - 4, ((barWidth - 2) * progress) / total, 3);
    }
}
