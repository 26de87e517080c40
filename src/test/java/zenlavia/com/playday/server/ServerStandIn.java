package zenlavia.com.playday.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import standin.server.GameServer;

/** The game-server stand-in on 127.0.0.1 for a test: keeps what it got, and a test may answer a route its own way. */
public class ServerStandIn extends GameServer implements AutoCloseable {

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

    private final Map<String, Function<Request, Answer>> routes = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public ServerStandIn() throws IOException {
        super(0);
    }

    /** Answers every request whose path starts with the prefix (longest prefix wins); a null answer leaves it to the stand-in. */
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

    @Override
    protected void reply(HttpExchange ex, String method, String path, String query, String body) throws IOException {
        Request r = new Request(method, path, query, body, ex.getRequestHeaders().getFirst("User-Agent"));
        requests.add(r);
        String best = null;
        for (String prefix : routes.keySet())
            if (r.path.startsWith(prefix) && (best == null || prefix.length() > best.length()))
                best = prefix;
        Answer a = best == null ? null : routes.get(best).apply(r);
        if (a == null)
            super.reply(ex, method, path, query, body);
        else if (a.status == 0)
            ex.close();
        else
            send(ex, a.status, a.body);
    }

    @Override
    public void close() {
        stop();
    }
}
