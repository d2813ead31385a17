package com.ralneza;

import com.ralneza.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.SyncServer;

/**
 * Starts the app as its host does, on a fresh install with the sync stand-in running, prints what
 * the screen shows and draws it to target/screenshots/start.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * The app opens on a fresh install, so this run shows the first-launch screen.
     */
    @Test
    public void start() throws Exception {
        SyncServer server = AppHarness.startServer();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Services that the activity started during setup run only here, so the printout
            // reflects their result.
            AppHarness.runStartedServices();
            System.out.println("--- the screen shows:\n" + AppHarness.texts(activity.getWindow().getDecorView()));
            System.out.println("--- drawn to " + AppHarness.screenshot(activity, "start"));
        } finally {
            // Stopping in finally frees the server even when a step above throws.
            server.stop();
        }
    }
}
