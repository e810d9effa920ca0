package voiceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the voice message server that the app's PreContactTask, UploadTask and DownloadTask
 * talk to (the *_for_test URLs: http://127.0.0.1:18080/...). Not part of the app.
 *
 * <ul>
 * <li>GET /precontact?uuid=&lt;uuid&gt;: 200, lines "contactId=&lt;8 digits derived from the uuid&gt;" and
 * "serverTime=&lt;yyyyMMddHHmmss now&gt;"; 400 with a text when the uuid is missing or not a uuid.</li>
 * <li>POST /voice/&lt;name&gt;: stores the body (with its Content-Type) in memory under the name.</li>
 * <li>GET /voice/&lt;name&gt;: serves a stored body with its Content-Type; 404 with a text if none.</li>
 * </ul>
 * Wrong requests (bad method, bad name, unknown file) get a text/plain error body.
 * Start: {@code java -cp target/classes voiceserver.VoiceMessageServer} (port 18080).
 */
public class VoiceMessageServer {

    public static final int PORT = 18080;

    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();

    /** Binds 127.0.0.1 at the port (0: any free port). */
    public VoiceMessageServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/precontact", this::preContact);
        server.createContext("/voice/", this::voice);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new VoiceMessageServer(PORT).start();
        System.out.println("voice message server stand-in on http://127.0.0.1:" + PORT);
    }

    private void preContact(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            sendText(exchange, 405, "method not allowed: " + exchange.getRequestMethod());
            return;
        }
        String uuid = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("uuid=")) {
                    uuid = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
        }
        if (uuid == null || uuid.isEmpty()) {
            sendText(exchange, 400, "uuid is missing");
            return;
        }
        UUID id;
        try {
            id = UUID.fromString(uuid);
        } catch (IllegalArgumentException e) {
            sendText(exchange, 400, "uuid is not valid: " + uuid);
            return;
        }
        String contactId = String.format("%08d", Math.floorMod(id.hashCode(), 100000000));
        String serverTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        sendText(exchange, 200, "contactId=" + contactId + "\nserverTime=" + serverTime + "\n");
    }

    private void voice(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/voice/".length());
        if (name.isEmpty() || name.contains("/")) {
            sendText(exchange, 400, "bad voice message name: " + name);
            return;
        }
        String method = exchange.getRequestMethod();
        if ("POST".equals(method)) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            bodies.put(name, exchange.getRequestBody().readAllBytes());
            types.put(name, type == null ? "application/octet-stream" : type);
            sendText(exchange, 200, "stored " + name);
        } else if ("GET".equals(method)) {
            byte[] body = bodies.get(name);
            if (body == null) {
                sendText(exchange, 404, "no voice message named " + name);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", types.get(name));
            send(exchange, 200, body);
        } else {
            sendText(exchange, 405, "method not allowed: " + method);
        }
    }

    private static void sendText(HttpExchange exchange, int code, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        send(exchange, code, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
