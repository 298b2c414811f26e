/*
 * Stand-in for the news site's server, which can't be had here. It answers
 * GET /e/action/ListInfo.php with the bytes of the file in the given folder that is named after
 * the request's classid (any extension, e.g. 1.png), and 404 when the folder has none.
 */
package news;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class NewsServer {
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/e/action/ListInfo.php", exchange -> {
            String classid = exchange.getRequestURI().getQuery().replaceAll(".*classid=([^&]*).*", "$1");
            File[] files = folder.listFiles((dir, name) -> name.replaceFirst("\\.[^.]*$", "").equals(classid));
            byte[] body = files == null || files.length == 0 ? null : Files.readAllBytes(files[0].toPath());
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
