/*
 * A JUnit rule that starts AppServer on the temporary folder before each test and stops it before
 * the folder is deleted. The server binds the fixed port of BASE_URL, so only one Host can run at
 * a time.
 */
package com.torsavex.bf.movie.videos;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.TemporaryFolder;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in serves this temporary folder while a test runs; idleUntil runs the paused main
 * looper while loopj and Glide work on their own threads.
 */
final class Host extends TemporaryFolder {
    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        super.before();
        // The server lists its folders at each request, so folders a test creates after this point
        // still count.
        server = AppServer.start(getRoot());
    }

    @Override
    protected void after() {
        server.stop(0);
        super.after();
    }

    /**
     * Runs up to 500 rounds of a 20 ms idle plus a 20 ms sleep, about ten seconds of wall time at
     * most; done is then checked once more, and the assertion fails if it is still false.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            // Runs whatever background threads have posted to the paused main looper and moves its
            // clock on by 20 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("still waiting after ten seconds", done.call());
    }
}
