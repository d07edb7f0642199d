/*
 * Shows two panels from a packed archive, first a star panel and then a slot machine panel. load
 * must succeed before onStart, tick or paint, because those use the panels and images that load
 * fills in. tick updates the panel for the current state, then repaints and services the repaint
 * at once. paint clears to black before drawing the same panel. A second startGame, made while the
 * slot panel is showing, switches the display to GameMID.mainMenu.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScene extends ProgressScreen implements Lifecycle {
    private Panel starPanel;
    private Panel slotPanel;
    private GameCanvas canvas = GameCanvas.current();
    // 0 shows the star panel, 2 the slot machine panel
    private int state = 0;
    /**
     * Static, so every instance shares the images from the most recent successful load.
     */
    public static Image[] images;

    public final boolean load() {
        try {
            ArchiveReader archive = ArchiveReader.open("/xjoy.ant".getClass().getResourceAsStream("/xjoy.ant"), null);
            this.starPanel = archive.get("星级");
            this.slotPanel = archive.get("老虎机");
            this.starPanel.attach(this);
            this.slotPanel.attach(this);
            ResourcePack resourcePack = new ResourcePack("/xjoy.bin");
            images = new Image[resourcePack.count()];
            for (int i = 0; i < images.length; i++) {
                // Each image reopens the pack resource and scans up to entry i, because readEntry
                // closes the stream it is given; the ResourcePack above only supplies the count.
                byte[] data = ResourcePack.readEntry("/xjoy.bin".getClass().getResourceAsStream("/xjoy.bin"), i).data;
                images[i] = Image.createImage(data, 0, data.length);
            }
            return true;
        } catch (Throwable th) {
            System.gc();
            return false;
        }
    }

    public final void onStart() {
        this.starPanel.pause();
    }

    public final void tick() {
        switch (this.state) {
            case 0:
                this.starPanel.update();
                break;
            case 2:
                this.slotPanel.update();
                break;
        }
        this.canvas.repaint();
        this.canvas.serviceRepaints();
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.canvas.width, this.canvas.height);
        switch (this.state) {
            case 0:
                this.starPanel.draw(graphics, images, 0, 0, 0, 0, this.canvas.width, this.canvas.height, null);
                return;
            case 2:
                this.slotPanel.draw(graphics, images, 0, 0, 0, 0, this.canvas.width, this.canvas.height, null);
                return;
            default:
                return;
        }
    }

    public final void paintProgress(Graphics graphics, int progress, int total) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, this.canvas.width, this.canvas.height);
    }

    public final void onHide() {
        this.canvas.stopLoop();
    }

    public final void onShow() {
        this.canvas.startLoop();
    }

    public final void startGame() {
        if (this.state == 2) {
            GameMID.display.setCurrent(GameMID.mainMenu);
            return;
        }
        this.state = 2;
        // Only this path pauses the slot panel; cancelIntro moves to state 2 without that call.
        this.slotPanel.pause();
    }

    public final void cancelIntro() {
        // Acts only from the star panel; in state 2 it does nothing.
        switch (this.state) {
            case 0:
                this.state = 2;
                return;
            default:
                return;
        }
    }
}
