/*
 * The app's backend, a small working replacement (the real server can't be had): a plain JDK
 * HTTP server under /shaping that answers the app's calls from the seed data
 * (resources/stubs/server/seed.json) and keeps in memory what the app writes. Images under
 * /shaping are plain solid placeholders; every video is one placeholder clip (clip.mp4: a second
 * of one solid colour). Start it with
 *   mvn -q exec:java -Dexec.mainClass=stubs.server.StubServer   (port: -Dstub.port, default 8081)
 * or in-process with StubServer.start(port).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannoren.www.utils.netutils.Encode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    public static final String PREFIX = "/shaping";

    /** Everything the server knows: the seed data, then what the app wrote. */
    public final JSONObject data;
    private final HttpServer http;
    /** Pictures that the app uploaded, by path. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    /** One endpoint: the answer to a request, computed from data. */
    interface Endpoint {
        Object answer(Request request);
    }

    /** A request's parameters, from the query and a form-encoded body alike. */
    public static class Request {
        final String path;
        final Map<String, String> params = new HashMap<>();
        final String base;

        Request(String path, String base) {
            this.path = path;
            this.base = base;
        }

        String get(String name) {
            return params.get(name);
        }

        int getInt(String name, int otherwise) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext(PREFIX + "/", this::handle);
        StartEndpoints.register(this);
        UserEndpoints.register(this);
        SearchEndpoints.register(this);
        ListEndpoints.register(this);
        PayEndpoints.register(this);
        ShopEndpoints.register(this);
        DiaryEndpoints.register(this);
        MineEndpoints.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    void add(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Like add, for calls that carry msecs and signature: a wrong signature is refused. */
    void addSigned(String path, Endpoint endpoint) {
        endpoints.put(path, request -> {
            String msecs = request.get("msecs");
            if (msecs == null || !Encode.getSignature(Long.parseLong(msecs.trim())).equals(request.get("signature"))) {
                return status("-101");
            }
            return endpoint.answer(request);
        });
    }

    static JSONObject status(String status) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", status);
        return answer;
    }

    JSONArray table(String name) {
        JSONArray table = data.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            data.put(name, table);
        }
        return table;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PREFIX;
        Request request = new Request(path, base);
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        parse(new String(body, StandardCharsets.UTF_8), request.params);
        try {
            Endpoint endpoint = endpoints.get(path);
            if (endpoint != null) {
                Object answer;
                synchronized (data) {
                    answer = endpoint.answer(request);
                }
                if (answer instanceof byte[]) {
                    send(exchange, 200, "application/octet-stream", (byte[]) answer);
                } else if (answer instanceof String) {
                    send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (uploads.containsKey(path)) {
                send(exchange, 200, "image/jpeg", uploads.get(path));
            } else if (path.matches(".*\\.(png|jpg|jpeg|gif)$")) {
                send(exchange, 200, "image/png", placeholder(path));
            } else if (path.endsWith(".mp4")) {
                try (InputStream clip = StubServer.class.getResourceAsStream("clip.mp4")) {
                    send(exchange, 200, "video/mp4", clip.readAllBytes());
                }
            } else {
                send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(name, value);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 120 px square PNG in one colour, picked from the picture's path. */
    static byte[] placeholder(String path) throws IOException {
        int size = 120;
        int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f);
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            rows.write(0);
            for (int x = 0; x < size; x++) {
                rows.write(rgb >> 16 & 0xff);
                rows.write(rgb >> 8 & 0xff);
                rows.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            rows.writeTo(out);
        }
        ByteBuffer header = ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        png.write(ByteBuffer.allocate(4).putInt(content.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(content);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("stub.port", "8081"));
        start(port);
        System.out.println("stubs/server listening on http://localhost:" + port + PREFIX);
    }
}
