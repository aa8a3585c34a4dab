/*
 * Drives the app under Robolectric as the native game side would. launch installs the manifest's
 * content providers, starts the launcher activity and lets the main looper and other threads run.
 * send then delivers game-to-platform messages through Cocos2dxNativeMessageManager, and sent and
 * last read back what the app sent to the game from the shared Cocos2dxHelper.sentMessages list.
 * settle is the pacing step every helper ends with, so deferred work is seen only after it. The
 * start test ties these together: it hooks the state log, launches, then replays a message file
 * line by line, running any activities the app started after each line.
 */
package com.zalrilin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxNativeMessageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The start: runs the app from its launcher intent in Robolectric, playing the native side.
 * Prints "STATE <state>" as the state machine moves, every "P2G <name> <body>" (printed by the
 * engine stand-in), and for each line "<name> <body>" of the file named by -Dmessages the reply
 * as "REPLY <name> <reply>".
 * mvn -q test -Dtest=GameHost [-Dmessages=src/test/resources/messages.txt]
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    /** Makes the app's log lines "STATE <state>" (StateManager) visible, as they happen. */
    static void printStates() {
        // Replaces Robolectric's log sink with a stream that buffers bytes into lines. Each byte
        // is cast to a char, so only single-byte characters come through intact.
        ShadowLog.stream = new PrintStream(new OutputStream() {
            private final StringBuilder line = new StringBuilder();

            @Override
            public void write(int b) {
                if (b != '\n') {
                    line.append((char) b);
                    return;
                }
                // A logged line such as "I/RALog: STATE Login" yields "STATE Login", the substring
                // after "/RALog: ". Lines without that marker are dropped.
                int at = line.indexOf("/RALog: STATE ");
                if (at >= 0) {
                    System.out.println(line.substring(at + "/RALog: ".length()));
                }
                // The buffer is reset at every newline, printed or not, so each line is matched on
                // its own.
                line.setLength(0);
            }
        }, true);
    }

    /** Installs the manifest's content providers, as the system does when the app's process starts. */
    static void installProviders() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache"); // a new process starts with no provider roots kept
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        // Each declared provider is built and attached with its manifest ProviderInfo, so its
        // authority resolves. A provider class that cannot be loaded throws and fails the launch.
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Launches the activity the launcher intent names and runs the main looper. */
    public static Activity launch() throws Exception {
        // Providers come first, as the system creates them before any activity of the process.
        installProviders();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent's component names the activity class. A package without a launcher
        // activity gets a null intent, and this line throws.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the activity is on screen
        // before settle runs its posted work.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets posted, delayed and worker-thread work finish. */
    public static void settle() throws InterruptedException {
        // Each of the ten rounds advances the paused main looper's clock by 100 ms, then sleeps 20
        // ms of real time so other threads can post back. In all that is one simulated second and
        // about 200 ms of wall time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // A final idle runs whatever was posted during the last sleep, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets work finish until done holds (about 6 s at most), and asserts that it does. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 50 settle rounds, each about 200 ms of wall time, bound the wait. The condition
        // is checked before each round, so one that already holds costs nothing.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            settle();
        }
        // Checked once more, so a condition that became true during the last round passes and one
        // still false fails the test.
        assertTrue(done.getAsBoolean());
    }

    /** Delivers a message from the game as native does, lets its work finish, and returns the reply. */
    public static String send(String name, String body) throws Exception {
        // The reply is taken synchronously, before settle. Messages the handler sends to the game
        // later show up through sent only after settle.
        String reply = Cocos2dxNativeMessageManager.sendMessageG2P(name, body);
        settle();
        return reply;
    }

    /** The bodies sent to the game under this name, in order. */
    public static List<String> sent(String name) {
        List<String> bodies = new ArrayList<>();
        // Scans while holding the list's own monitor, the same lock other readers take.
        synchronized (Cocos2dxHelper.sentMessages) {
            for (String[] msg : Cocos2dxHelper.sentMessages) {
                // Each entry is a name and body pair, and names are matched exactly.
                if (msg[0].equals(name)) {
                    bodies.add(msg[1]);
                }
            }
        }
        return bodies;
    }

    /** The body of the last message sent to the game under this name, or null. */
    public static String last(String name) {
        List<String> bodies = sent(name);
        // An empty body is returned as is, so callers can tell a message with no body from no
        // message at all (null).
        return bodies.isEmpty() ? null : bodies.get(bodies.size() - 1);
    }

    /** Runs the app's own activities that the app started (the account screen, for one), as the system does; answers the last. */
    static Activity runStartedActivities() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Activity last = null;
        Intent next;
        // Drains the application's started-activity queue until it is empty, so every intent is
        // consumed once even if it is skipped.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Only intents aimed at this package are run. Implicit intents and other packages'
            // activities are drained without being started.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(pkg)) {
                // Each activity is set up and settled before the next intent is drawn, so
                // activities it starts join the queue and run in the same loop.
                last = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                settle();
            }
        }
        return last;
    }

    @Test
    public void start() throws Exception {
        printStates();
        launch();
        // Without the property the test only launches, which still prints the start-up states.
        String file = System.getProperty("messages");
        if (file == null || file.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped after trimming.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The first space splits name from body. For "SDKLogin {"loginType":8}" the name is
            // SDKLogin and the body is the JSON. A line with no space sends an empty body.
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String body = space < 0 ? "" : line.substring(space + 1).trim();
            // The reply is printed at once, before settle runs the handler's deferred work.
            System.out.println("REPLY " + name + " " + Cocos2dxNativeMessageManager.sendMessageG2P(name, body));
            settle();
            // Activities the message caused the app to start are run, so a flow that opens another
            // screen can proceed.
            runStartedActivities();
        }
    }
}
