/*
 * A plain stand-in for the game's server: answers each request path with the JSON file of the same
 * path plus ".json" under a data folder (e.g. data/game/get_question.json for /game/get_question),
 * 404 where there is none. Run: java server.QuizServer <data dir> <port>.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class QuizServer {

    private final HttpServer http;

    private QuizServer(HttpServer http) {
        this.http = http;
    }

    public static QuizServer start(final File dataDir, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                File file = new File(dataDir, ex.getRequestURI().getPath() + ".json");
                boolean found = file.isFile();
                byte[] body = found ? Files.readAllBytes(file.toPath()) : "{}".getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(found ? 200 : 404, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        http.start();
        return new QuizServer(http);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        QuizServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("QuizServer on http://127.0.0.1:" + server.getPort());
    }
}
