import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots GameMID once per test JVM in MicroEmulator's headless mode, under the emulator's own MIDlet
 * class loader, and reaches the running game's classes through that loader. Keys go through the
 * emulator's display, as a phone's keys do.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static MIDlet midlet;

    static synchronized MIDlet boot() {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "320", "GameMID"});
            waitFor("GameMID started", () -> MIDletBridge.getCurrentMIDlet() != null
                    && MIDletBridge.getCurrentMIDlet().getClass().getName().equals("GameMID"), 10000);
            MIDlet started = MIDletBridge.getCurrentMIDlet();
            waitFor("GameMID.display", () -> get(started.getClass(), "display") != null, 10000);
            midlet = started;
        }
        return midlet;
    }

    /** The running game's class of that name. */
    static Class<?> game(String name) {
        try {
            return Class.forName(name, true, boot().getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Boots the game and waits for the intro to hand over to the game canvas; returns that canvas. */
    static Object mainMenu() {
        Object display = get(game("GameMID"), "display");
        waitFor("the game canvas", () -> call(display, "getCurrent") == get(game("GameMID"), "mainMenu") && state() != 0, 15000);
        return get(game("GameMID"), "mainMenu");
    }


    /** Waits for the main menu and puts its cursor on that entry; returns the game canvas. */
    static Object mainMenuEntry(int entry) {
        Object canvas = mainMenu();
        waitFor("the main menu", () -> state() == 4, 5000);
        set(canvas, "mainMenuCursor", entry);
        return canvas;
    }

    /**
     * Sends the game to its loading screen (RenderLoop.state 9) as the end of level previous does,
     * and waits for play of the level that follows it: 0 gives level 2, 2 gives 1, 1 gives 3.
     */
    static Object playAfter(int previous) {
        Object canvas = mainMenu();
        set(game("GameCanvas2"), "currentLevel", previous);
        set(game("RenderLoop"), "state", 9);
        waitForPlay();
        return canvas;
    }

    /** Waits for play with the level loaded. */
    static void waitForPlay() {
        waitFor("level play", () -> state() == 6 && (Boolean) get(game("GameCanvas2"), "levelReady"), 10000);
    }

    /** Runs the change with the game paused by its own right soft key. */
    static void whilePaused(Runnable change) {
        tap(RIGHT_SOFT);
        waitFor("pause", () -> state() == 7, 2000);
        sleep(150);
        change.run();
        tap(RIGHT_SOFT);
        waitFor("play", () -> state() == 6, 2000);
    }

    /** The player's body in the running game. */
    static Object body(Object canvas) {
        return get(get(canvas, "player"), "body");
    }

    static int state() {
        return (Integer) get(game("RenderLoop"), "state");
    }

    static void press(int key) {
        MIDletBridge.getMIDletAccess(boot()).getDisplayAccess().keyPressed(key);
    }

    static void release(int key) {
        MIDletBridge.getMIDletAccess(boot()).getDisplayAccess().keyReleased(key);
    }

    /** Presses and releases, then waits for the display to handle both. */
    static void tap(int key) {
        press(key);
        release(key);
        CountDownLatch handled = new CountDownLatch(1);
        ((Display) get(game("GameMID"), "display")).callSerially(handled::countDown);
        try {
            assertTrue("key " + key + " handled", handled.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            while (!condition.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new AssertionError("no field " + name + " in " + type);
    }

    /** A field of an object, or a static field when target is a Class. */
    static Object get(Object target, String name) {
        try {
            return target instanceof Class ? field((Class<?>) target, name).get(null) : field(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int getInt(Object target, String name) {
        return ((Number) get(target, name)).intValue();
    }

    static void set(Object target, String name, Object value) {
        try {
            if (target instanceof Class) {
                field((Class<?>) target, name).set(null, value);
            } else {
                field(target.getClass(), name).set(target, value);
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the method of that name and argument count, on an object or a Class. */
    static Object call(Object target, String name, Object... args) {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target instanceof Class ? null : target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name + " in " + type);
    }
}
