import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. startApp builds the game once: the render loop and the game canvas
 * joined to each other, then the intro scene on its own canvas, which switches to mainMenu when it
 * ends.
 */
public final class GameMID extends MIDlet {
    public static GameMID midlet;
    public static Display display;
    public static GameCanvas2 mainMenu;

    protected final void startApp() {
        if (midlet != null) {
            return;
        }
        midlet = this;
        display = Display.getDisplay(this);
        RenderLoop renderLoop = new RenderLoop();
        mainMenu = new GameCanvas2();
        mainMenu.setController(renderLoop);
        renderLoop.setCanvas(mainMenu);
        renderLoop.start();
        GameCanvas canvas = new GameCanvas();
        canvas.setScreen(new GameScene());
        display.setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
