package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the mail, cloud and OAuth servers that the app talks to: an in-process HTTP server
 * (com.sun.net.httpserver) on this machine. It holds sessions, folders with messages, cloud files
 * and bundles, access tokens and one-time codes in memory, and computes every answer from what it
 * holds and what it is sent. Tests and the start command run it in-process; {@code main} runs it
 * alone: {@code MailStubServer [port] [login=accessToken ...]}.
 */
public class MailStubServer {

    private final HttpServer server;
    private final String host;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<Long, List<String>>> folders = new HashMap<>();
    private final Set<String> protectedFolders = new HashSet<>();
    private final Map<String, Set<Long>> unlocked = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Map<String, byte[]>> bundles = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private int failingUploads;

    private MailStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        host = "http://localhost:" + port;
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                respond(exchange, 500, String.valueOf(e));
            }
        });
        server.start();
    }

    public static MailStubServer start(int port) throws IOException {
        return new MailStubServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        MailStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            stub.seedToken(pair[1], pair[0]);
        }
        System.out.println("Stub server at " + stub.host);
    }

    // Set-up and read-back for tests and the start command.

    public synchronized String openSession(String login) {
        String session = UUID.randomUUID().toString();
        sessions.put(session, login);
        return session;
    }

    public synchronized void seedToken(String accessToken, String login) {
        tokens.put(accessToken, login);
    }

    public synchronized void addFolder(String login, long folderId, boolean passwordProtected, String... messages) {
        folders.computeIfAbsent(login, l -> new HashMap<>()).put(folderId, new ArrayList<>(Arrays.asList(messages)));
        if (passwordProtected) {
            protectedFolders.add(login + "/" + folderId);
        }
    }

    public synchronized List<String> messages(String login, long folderId) {
        return new ArrayList<>(folders.get(login).get(folderId));
    }

    /** Unlocks a password-protected folder for the session, as a folder password would. */
    public synchronized boolean unlockFolder(String session, long folderId) {
        return protectedFolders.contains(sessions.get(session) + "/" + folderId)
                && unlocked.computeIfAbsent(session, s -> new HashSet<>()).add(folderId);
    }

    public synchronized Set<Long> unlockedFolders(String session) {
        return new HashSet<>(unlocked.getOrDefault(session, Collections.emptySet()));
    }

    /** Holds the first {@code count} bytes of the content, as after an interrupted upload. */
    public synchronized void holdFile(byte[] content, int count) {
        files.put(hash(content), Arrays.copyOf(content, count));
    }

    public synchronized Map<String, byte[]> bundle(String link) {
        return new LinkedHashMap<>(bundles.get(link));
    }

    public synchronized void failNextUploads(int count) {
        failingUploads = count;
    }

    /** Every request so far, as "METHOD /path". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** SHA-1 over "mrCloud", the content and its decimal size, in upper-case hex. */
    public static String hash(byte[] content) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update("mrCloud".getBytes(StandardCharsets.UTF_8));
            sha1.update(content);
            sha1.update(Integer.toString(content.length).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sha1.digest()) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> form = "application/x-www-form-urlencoded".equals(exchange.getRequestHeaders().getFirst("Content-Type"))
                ? parse(new String(body, StandardCharsets.UTF_8)) : Collections.emptyMap();
        switch (path) {
            case "/oauthlogin": {
                String login = tokens.get(form.get("access_token"));
                if (login == null) {
                    respond(exchange, 403, "invalid access token");
                } else {
                    respond(exchange, 200, json("login", login, "session", openSession(login)));
                }
                return;
            }
            case "/goauth": {
                String login = tokens.get(form.get("access_token"));
                if (login == null) {
                    respond(exchange, 403, "invalid access token");
                } else {
                    String code = UUID.randomUUID().toString();
                    codes.put(code, login);
                    respond(exchange, 200, json("code", code));
                }
                return;
            }
            case "/oauth2/token": {
                // Only the one-time code is checked here; grant_type, which an OAuth 2.0 token
                // endpoint requires as authorization_code and rejects when missing, is ignored.
                String login = codes.remove(form.get("code"));
                if (login == null) {
                    respond(exchange, 403, "invalid code");
                } else {
                    String access = UUID.randomUUID().toString();
                    tokens.put(access, login);
                    respond(exchange, 200, json("access_token", access, "refresh_token", UUID.randomUUID().toString()));
                }
                return;
            }
            default:
                break;
        }
        String session = cookie(exchange, "Mpop");
        String login = sessions.get(session);
        if (login == null) {
            respond(exchange, 403, "bad session");
            return;
        }
        switch (path) {
            case "/cgi-bin/clearfolder": {
                List<String> messages = folders.getOrDefault(login, Collections.emptyMap()).get(parseLong(form.get("folder")));
                String error = !"1".equals(form.get("ajax_call")) || !"clear_folder".equals(form.get("func_name"))
                        ? "unknown call" : messages == null ? "unknown folder" : null;
                if (error == null) {
                    messages.clear();
                }
                respond(exchange, 200, "[\"AjaxResponse\",\"OK\"," + (error == null ? "{}" : json("Error", error)) + "]");
                break;
            }
            case "/cgi-bin/folderlogin":
                if ("1".equals(query.get("ajax")) && "1".equals(query.get("logout_all_folders"))) {
                    unlocked.remove(session);
                    respond(exchange, 200, "[\"AjaxResponse\",\"OK\",{}]");
                } else {
                    respond(exchange, 200, "[\"AjaxResponse\",\"OK\"," + json("Error", "unknown call") + "]");
                }
                break;
            case "/cloud/bundle/create": {
                String id = UUID.randomUUID().toString();
                String link = host + "/cloud/bundle/" + id;
                bundles.put(link, new LinkedHashMap<>());
                respond(exchange, 200, json("file_id", id, "link", link));
                break;
            }
            case "/cloud/info": {
                byte[] held = files.get(query.get("hash"));
                if (held == null) {
                    respond(exchange, 404, "not found");
                } else {
                    respond(exchange, 200, "{\"size\":" + held.length + ",\"file_id\":\"" + query.get("file_id") + "\"}");
                }
                break;
            }
            case "/cloud/upload": {
                byte[] held = files.getOrDefault(query.get("hash"), new byte[0]);
                int offset = Integer.parseInt(query.get("offset"));
                if (failingUploads > 0) {
                    failingUploads--;
                    respond(exchange, 500, "upload failed");
                } else if (offset > held.length) {
                    respond(exchange, 400, "offset beyond the bytes held");
                } else {
                    byte[] content = Arrays.copyOf(held, offset + body.length);
                    System.arraycopy(body, 0, content, offset, body.length);
                    files.put(query.get("hash"), content);
                    respond(exchange, 200, "{\"size\":" + content.length + "}");
                }
                break;
            }
            case "/cloud/bundle/add": {
                byte[] content = files.get(form.get("hash"));
                Map<String, byte[]> bundle = bundles.get(form.get("link"));
                if (content == null || !String.valueOf(content.length).equals(form.get("size")) || !hash(content).equals(form.get("hash"))) {
                    respond(exchange, 400, "incomplete file");
                } else if (bundle == null) {
                    respond(exchange, 404, "unknown bundle");
                } else {
                    bundle.put(form.get("name"), content);
                    respond(exchange, 200, "{}");
                }
                break;
            }
            default:
                respond(exchange, 404, "not found");
        }
    }

    private static Long parseLong(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String pair : header.split(";\\s*")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    /** A JSON object of string values from alternating keys and values. */
    private static String json(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(keysAndValues[i])).append(':').append(quote(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void respond(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
