// Stand-in for the content host (https://assets.example): a static file server on 127.0.0.1 that
// serves the files under stubs/server/www/ (relative to the project root) by URL path.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {
    public static HttpServer server;

    /**
     * Starts the server once (port 0 picks a free port) and returns its port; later calls return
     * the running server's port.
     */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            // bound here, so the port is known and early connections wait until the server runs
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task);
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(pool);
            server.createContext("/", ContentServer::serve);
            // started from a pool thread, so the server's own dispatcher thread is a daemon too
            pool.execute(server::start);
        }
        return server.getAddress().getPort();
    }

    // GET /repo/master/x serves stubs/server/www/repo/master/x; 404 when there is no such file
    public static void serve(HttpExchange exchange) throws IOException {
        Path file = Paths.get("stubs/server/www", exchange.getRequestURI().getPath());
        if (Files.isRegularFile(file)) {
            String name = file.toString();
            byte[] bytes = Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
                    : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
