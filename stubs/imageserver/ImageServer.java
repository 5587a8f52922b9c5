/*
 * Stand-in for the maker's image server, which cannot be reached from here. It serves the files of
 * a folder over HTTP on 127.0.0.1, by the paths that the app builds for message images:
 * <image_url><urladd><category folder>/<msg_id>-<pg_url>.jpg. The folder images/ beside this file
 * holds placeholder JPEGs for the messages that have an image in the shipped database.
 *
 *   java -cp target/classes imageserver.ImageServer stubs/imageserver/images [port]
 *
 * then point the app at it: MainActivity.image_url = "http://127.0.0.1:<port>/".
 *
 * It also serves the GIF cards' paths, /gifs/<cat_id>/<gif_id>-<urlname>.gif (images/gifs holds a
 * placeholder for each GIF in assets/gifs). The app asks for them at a fixed CDN address; they
 * reach this server when the JVM that runs the app names it as its HTTP proxy:
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>. Requests to 127.0.0.1 bypass the proxy.
 */
package imageserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

public class ImageServer {

    /** Serves root on 127.0.0.1 and the given port (0: a free one); stop() the returned server. */
    public static HttpServer start(File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        File base = root.getCanonicalFile();
        server.createContext("/", exchange -> {
            File file = new File(base, exchange.getRequestURI().getPath()).getCanonicalFile();
            if (file.isFile() && file.toPath().startsWith(base.toPath())) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(file.getName()));
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args.length > 0 ? args[0] : "stubs/imageserver/images"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("image server: http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
