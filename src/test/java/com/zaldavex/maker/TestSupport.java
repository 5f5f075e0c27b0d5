/*
 * Helpers the Robolectric tests share: local HTTP servers that the app reaches through the
 * cover.server system property, a loop that runs the main looper until a condition holds, and
 * recursive removal of the app's data folder. The property is JVM-wide, so whichever of
 * startServer and answerAll ran last decides where the app's requests go until it is set again.
 */
package com.zaldavex.maker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/**
 * Shared by the tests: the content host stand-in, waiting for work that ends on the main looper,
 * and removing what the app wrote under its /data/data folder.
 */
public final class TestSupport {
    public static final String APP_DIR = "/data/data/text.photo.art.cover.maker";

    private TestSupport() {
    }

    /** Starts the server stand-in once and points the app's network at it. */
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the returned port is written into the
        // address.
        System.setProperty("cover.server", "http://127.0.0.1:" + ContentServer.start(0));
    }

    /**
     * Created on the first answerAll call and kept for the rest of the run.
     */
    private static HttpServer answering;
    /**
     * status and body are read by the handler on each request, so a later answerAll changes what
     * the running server answers.
     */
    private static int status;
    private static byte[] body;

    /** Points the app's network at a server that answers every request with status and body. */
    public static synchronized void answerAll(int code, String text) throws Exception {
        status = code;
        body = text.getBytes();
        if (answering == null) {
            answering = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            answering.createContext("/", exchange -> {
                // -1 tells HttpExchange there is no body; 0 would mean a chunked body of unknown
                // length.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            // started from a daemon thread, so the server's own thread is a daemon too
            Thread starter = new Thread(answering::start);
            starter.setDaemon(true);
            starter.start();
            // Waits until start has returned, so the port is listening before the property points
            // at it.
            starter.join();
        }
        System.setProperty("cover.server", "http://127.0.0.1:" + answering.getAddress().getPort());
    }

    /**
     * Runs the main looper, its clock moving on, until done is true; network and task threads
     * finish meanwhile.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 10 s of wall time before the loop gives up with AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles first and checks afterwards, so work posted to the main looper can finish
            // before each check.
            idleFor(50);
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Real time for network and task threads, which the looper's clock does not move.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper's delayed tasks due within ms. */
    public static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    public static void cleanAppDir() {
        delete(new File(APP_DIR));
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion. Children
        // are removed first because a non-empty folder cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }
}
