// Stand-in for the SDK's server, which can't be had here: listens on 127.0.0.1 on a free port and
// answers each action with the body that its caller set; an action with none gets HTTP 404.
// BankCheckReceipt is refused (an answer with errorText) unless a test's own call sets another.
package ru.pelraro.mrgservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerStandIn implements AutoCloseable {
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private final HttpServer server;

    public ServerStandIn() throws IOException {
        answer("BankCheckReceipt", "{\"action\":\"BankCheckReceipt\",\"errorText\":\"receipt refused\"}");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String action = query == null ? "" : query.replaceAll(".*(^|&)action=([^&]*).*", "$2");
            requests.merge(action, 1, Integer::sum);
            String answer = answers.get(action);
            byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK,
                    answer == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Sets the body that the action gets; null takes it away, so that the action gets HTTP 404.
     */
    public void answer(String action, String body) {
        if (body == null) answers.remove(action);
        else answers.put(action, body);
    }

    public int requests(String action) {
        return requests.getOrDefault(action, 0);
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
