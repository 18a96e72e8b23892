/*
 * Builds one request from an HttpExchange and gives typed access to its parameters. Repeated
 * slashes in the path are collapsed and a trailing slash is dropped. Parameters are read first
 * from the query string, then from a url-encoded or multipart body, and a name keeps its first
 * non-empty value. Multipart parts that carry a filename go to files instead. user() resolves
 * "access-token" through the Store and fails with code 401 when no user matches.
 */
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request: its path, the parameters of query string, form body and multipart text parts
 * (first value wins), and multipart file parts.
 */
public class Request {

    public final String method;
    public final String path;
    /** Scheme and host the client used, e.g. "http://127.0.0.1:8480". */
    public final String origin;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private final Store store;

    private Request(String method, String path, String origin, Store store) {
        this.method = method;
        this.path = path;
        this.origin = origin;
        this.store = store;
    }

    static Request read(HttpExchange exchange, Store store) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        Request request = new Request(exchange.getRequestMethod(), path, "http://" + host, store);
        request.addEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            request.addEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            request.addMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        }
        return request;
    }

    private void addEncoded(String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            put(name, value);
        }
    }

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Parts are split in ISO-8859-1, which keeps every byte as one char. */
    private void addMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary.replace("\"", "")))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (FILE_NAME.matcher(headers).find()) {
                files.put(name.group(1), bytes);
            } else {
                put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A later non-empty value replaces an empty one (an empty access-token added by a client). */
    private void put(String name, String value) {
        String old = params.get(name);
        if (old == null || old.isEmpty()) {
            params.put(name, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    /** A parameter that must be present and not empty. */
    public String required(String name) throws Router.Failure {
        String value = param(name).trim();
        if (value.isEmpty()) {
            throw new Router.Failure(Router.INVALID, "missing " + name);
        }
        return value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The user of the access token; HTTP 401 when the token is missing or unknown. */
    public JsonObject user() throws Router.Failure {
        JsonObject user = store.userByToken(param("access-token"));
        if (user == null) {
            throw new Router.Failure("401", "access token missing or invalid");
        }
        return user;
    }
}
