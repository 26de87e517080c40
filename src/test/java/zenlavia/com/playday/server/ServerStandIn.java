package zenlavia.com.playday.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/** Test stand-in for the game's HTTP server on 127.0.0.1: answers by path prefix and keeps what it got. */
public class ServerStandIn implements AutoCloseable {

    /** One request as the stand-in got it. */
    public static class Request {
        public final String method, path, query, body, userAgent;

        Request(String method, String path, String query, String body, String userAgent) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.userAgent = userAgent;
        }
    }

    /** Status and body of an answer; status 0 drops the connection without one. */
    public static class Answer {
        final int status;
        final String body;

        public Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final Map<String, Function<Request, Answer>> routes = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public ServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(threads);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers every request whose path starts with the prefix (longest prefix wins). */
    public ServerStandIn on(String pathPrefix, Function<Request, Answer> responder) {
        routes.put(pathPrefix, responder);
        return this;
    }

    public ServerStandIn on(String pathPrefix, String json) {
        return on(pathPrefix, r -> new Answer(200, json));
    }

    public Request first(String pathPrefix) {
        for (Request r : requests)
            if (r.path.startsWith(pathPrefix))
                return r;
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Request r = new Request(ex.getRequestMethod(), ex.getRequestURI().getRawPath(),
                ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().getFirst("User-Agent"));
        requests.add(r);
        String best = null;
        for (String prefix : routes.keySet())
            if (r.path.startsWith(prefix) && (best == null || prefix.length() > best.length()))
                best = prefix;
        Answer a = best == null ? new Answer(404, "") : routes.get(best).apply(r);
        if (a.status == 0) {
            ex.close();
            return;
        }
        byte[] out = a.body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(a.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    @Override
    public void close() {
        server.stop(0);
        threads.shutdownNow();
    }
}
