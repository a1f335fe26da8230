/*
 * Stand-in for the game's online world-score service, which is not to be had. It listens on
 * localhost at the given port, keeps every posted entry ("name<TAB>country<TAB>score") in memory
 * and answers each request with all entries, lowest score first, one line each.
 * Start: java stubs/worldscore/WorldScoreServer.java 8765
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class WorldScoreServer {
    public static void main(String[] args) throws Exception {
        List<String[]> entries = new ArrayList<>();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            StringBuilder list = new StringBuilder();
            synchronized (entries) {
                if ("POST".equals(exchange.getRequestMethod())) {
                    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    entries.add(body.split("\t", 3));
                    entries.sort(Comparator.comparingInt(e -> Integer.parseInt(e[2].trim())));
                }
                for (String[] e : entries) {
                    list.append(e[0]).append(", ").append(e[1]).append(", ").append(e[2]).append('\n');
                }
            }
            byte[] answer = list.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.out.println("World-score stand-in on http://localhost:" + args[0] + "/scores");
    }
}
