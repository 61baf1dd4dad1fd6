package com.alrarix.photo.suit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alrarix.photo.suit.Helper.Utils;

import java.net.URI;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** Starts the content server's stand-in where Utils.BASEURL points, once for the whole run. */
final class TestServer {

    static void start() throws Exception {
        // The property outlives each test class in the JVM, while the port can be bound only once.
        if (System.getProperty("contentserver.running") == null) {
            new ContentServer(URI.create(Utils.BASEURL).getPort(), Path.of("stubs/server/data"));
            System.setProperty("contentserver.running", "true");
        }
    }

    /** Runs the main looper, with short real waits for the network and other threads, until done. */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the paused main looper by 20 ms. The sleep gives the server threads real
            // time to run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
