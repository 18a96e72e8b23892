package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends each request to the endpoint registered for its path and writes the envelope.
 */
public class Router implements HttpHandler {

    /** One endpoint: returns the data of a successful answer, or throws a Failure. */
    public interface Endpoint {
        Object handle(Request request) throws Failure;
    }

    /** A failed answer: status other than "1000" (HTTP 200), or HTTP 401 for status "401". */
    public static class Failure extends Exception {
        final String status;

        public Failure(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public static final String OK = "1000";
    /** The request is not valid (missing or wrong values). */
    public static final String INVALID = "4001";
    /** What the request names does not exist. */
    public static final String NOT_FOUND = "4004";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    Router(Store store) {
        this.store = store;
    }

    public void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int httpCode = 200;
        JsonObject reply = new JsonObject();
        try {
            Request request = Request.read(exchange, store);
            Endpoint endpoint = endpoints.get(request.path);
            if (endpoint == null) {
                httpCode = 404;
                reply.addProperty("status", "404");
                reply.addProperty("msg", "no such endpoint: " + request.path);
            } else {
                Object data = endpoint.handle(request);
                reply.addProperty("status", OK);
                reply.addProperty("msg", "success");
                reply.add("data", GSON.toJsonTree(data));
            }
        } catch (Failure failure) {
            if ("401".equals(failure.status)) {
                httpCode = 401;
            }
            reply.addProperty("status", failure.status);
            reply.addProperty("msg", failure.getMessage());
        } catch (RuntimeException e) {
            httpCode = 500;
            reply.addProperty("status", "500");
            reply.addProperty("msg", String.valueOf(e));
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpCode, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
