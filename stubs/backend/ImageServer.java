/*
 * Stand-in for the backend's image hosts (api.vendor.example, backend.example), which can't be had here:
 * a small HTTP server on 127.0.0.1 that serves the files of a folder by the request's path.
 * The app's JVM reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT; a proxied
 * request names the full URL, of which only the path is used.
 * Start: java -cp target/classes backend.ImageServer [folder, default stubs/backend/files] [port, default 8089]
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class ImageServer {

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(file.getName()));
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/backend/files");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(folder, port);
        System.out.println("Serving " + folder + " on 127.0.0.1:" + port);
    }
}
