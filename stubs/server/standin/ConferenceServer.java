/*
 * Stand-in for the servers the app calls: the conference's web service (api.eventapp.example,
 * api.sample-host.example and api.conference-service.example, all under /index.php/api/), AWS Cognito
 * Identity (GetId, GetCredentialsForIdentity) and AWS S3 (GetObject on bucket vokol-assets, and the
 * HEAD bucket request the S3 client sends to learn the bucket's region). One HTTPS server on
 * 127.0.0.1:443, run in-process by the tests and the start; seeded from seed.json, serving files/,
 * keeping every write in memory.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ConferenceServer {

    private static final String API = "/index.php/api/";
    private static final String BUCKET = "vokol-assets";
    private static final String FILES_URL = "https://api.sample-host.example/files/";
    private static final String[] USER_FIELDS = {"first_name", "last_name", "contact", "title", "company", "description", "share"};
    /** GET endpoints that return a seed list or object as it is: path, seed key. */
    private static final Map<String, String> READS = new HashMap<>();
    static {
        String[] reads = {"list/22/speaker", "speakers", "list/22/analytics", "analytics", "list/22/business", "businesses",
                "view/conference/22", "conference", "list/22/scheduleday", "days", "list/22/scheduleevent", "events",
                "list/22/exhibitor", "exhibitors", "vokol", "info", "menu/22", "menu", "list/22/workshop", "workshops",
                "list/22/sponsorcategory", "sponsor_categories", "list/22/interest", "interests", "list/22/poll", "polls"};
        for (int i = 0; i < reads.length; i += 2) {
            READS.put(reads[i], reads[i + 1]);
        }
    }

    private static ConferenceServer running;

    private final ObjectMapper json = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final String lastModified;
    private final ObjectNode seed;
    private final ArrayNode users;
    private final ArrayNode messages;
    private final Map<String, Integer> deviceUsers = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Integer> votes = new HashMap<>();
    private final HttpsServer server;

    /**
     * Starts the server once per JVM; later calls return the running one. Robolectric loads this
     * class once per sandbox (one per graphics mode), so the server that holds the port is kept in
     * the system properties, and a sandbox that finds another's there stops it and starts its own.
     */
    public static synchronized ConferenceServer start() {
        Object holder = System.getProperties().get(ConferenceServer.class.getName());
        if (running == null || holder != running.server) {
            if (holder != null) {
                ((HttpsServer) holder).stop(0);
            }
            try {
                running = new ConferenceServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.getProperties().put(ConferenceServer.class.getName(), running.server);
        }
        return running;
    }

    /** The push token the app last registered (updateGcmid) for a device id, or null. */
    public synchronized String pushToken(String deviceId) {
        return pushTokens.get(deviceId);
    }

    private ConferenceServer() throws Exception {
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        lastModified = http.format(new Date());

        try (InputStream in = ConferenceServer.class.getResourceAsStream("seed.json")) {
            seed = (ObjectNode) json.readTree(in);
        }
        users = (ArrayNode) seed.get("users");
        messages = (ArrayNode) seed.get("messages");
        for (JsonNode u : users) {
            deviceUsers.put(((ObjectNode) u).remove("device_id").asText(), u.get("id").asInt());
        }
        // events name their speakers by id; the feed carries the speaker objects
        for (JsonNode event : seed.get("events")) {
            ArrayNode speakers = json.createArrayNode();
            for (JsonNode id : event.get("speakers")) {
                speakers.add(find(seed.get("speakers"), id.asInt()));
            }
            ((ObjectNode) event).set("speakers", speakers);
        }

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("vokol.tls.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keyStore, password);
        // Conscrypt, not SunJSSE: SunJSSE server TLS breaks inside Robolectric's JVM
        SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            // Every other amazonaws.com host, whatever its service, is answered as S3.
            if (host.startsWith("cognito-identity.")) {
                cognito(ex, body);
            } else if (host.endsWith(".amazonaws.com")) {
                s3(ex, host, path);
            } else if (path.startsWith(API)) {
                int code = 200;
                byte[] reply;
                synchronized (this) {
                    ObjectNode result = api(ex.getRequestMethod(), path.substring(API.length()),
                            ex.getRequestHeaders().getFirst("device-id"), body, ex.getRequestHeaders().getFirst("Content-Type"));
                    if (result == null) {
                        code = 404;
                        result = fail("No such endpoint: " + ex.getRequestMethod() + " " + path);
                    } else if (result.has("status")) { // a failure that names its HTTP status
                        code = result.remove("status").asInt();
                    }
                    reply = json.writeValueAsBytes(result);
                }
                send(ex, code, "application/json; charset=utf-8", reply, null);
            } else if (!path.startsWith("/files/") || !file(ex, path.substring("/files/".length()))) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    // ---- the conference web service ----

    /** Runs under the server's lock, which also covers writing the reply out. */
    private ObjectNode api(String method, String path, String device, byte[] body, String contentType) throws Exception {
        Integer me = device == null ? null : caller(device);
        if (method.equals("GET")) {
            if (READS.containsKey(path)) {
                return ok(seed.get(READS.get(path)));
            }
            switch (path) {
                case "list/22/alluser": {
                    ArrayNode shared = json.createArrayNode();
                    for (JsonNode u : users) {
                        if ("1".equals(u.get("share").asText())) {
                            shared.add(u);
                        }
                    }
                    return ok(shared);
                }
                case "list/22/allusermessage": {
                    ArrayNode mine = json.createArrayNode();
                    for (JsonNode m : messages) {
                        if (me != null && m.get("recipient_id").asInt() == me) {
                            mine.add(withSender(m));
                        }
                    }
                    return ok(mine);
                }
                case "profile/22":
                    return me == null ? fail("No device-id") : ok(find(users, me));
                default:
                    return null;
            }
        }
        if (method.equals("PUT") && path.equals("create/22/usermessage")) {
            JsonNode in = json.readTree(body);
            int recipient = in.path("recipient_id").asInt();
            if (me == null || find(users, recipient) == null) {
                return fail("Unknown recipient").put("status", 404);
            }
            return ok(withSender(addMessage(me, recipient, in.path("message").asText())));
        }
        if (method.equals("PUT") && path.startsWith("update/vote/")) {
            JsonNode in = json.readTree(body);
            ObjectNode poll = find(seed.get("polls"), Integer.parseInt(path.substring("update/vote/".length())));
            ObjectNode answer = poll == null ? null : find(poll.get("poll_answers"), in.path("poll_answer_id").asInt());
            if (answer == null) {
                return fail("Unknown poll or answer");
            }
            // one vote per device and poll: the app sends its saved vote again on every reopen
            Integer before = votes.put(device + "/" + poll.get("id").asInt(), answer.get("id").asInt());
            if (before == null) {
                poll.put("count", String.valueOf(poll.get("count").asInt() + 1));
            } else if (before != answer.get("id").asInt()) {
                ObjectNode old = find(poll.get("poll_answers"), before);
                old.put("count", String.valueOf(old.get("count").asInt() - 1));
            }
            if (before == null || before != answer.get("id").asInt()) {
                answer.put("count", String.valueOf(answer.get("count").asInt() + 1));
            }
            return ok(poll);
        }
        if (method.equals("PUT") && path.startsWith("update/user/")) {
            ObjectNode user = find(users, Integer.parseInt(path.substring("update/user/".length())));
            if (user == null) {
                return fail("Unknown user");
            }
            JsonNode in = json.readTree(body);
            for (String field : USER_FIELDS) {
                if (in.hasNonNull(field)) {
                    user.put(field, in.get(field).asText());
                }
            }
            if (in.has("interest_list")) {
                ArrayNode interests = user.putArray("interest_list");
                for (JsonNode name : in.get("interest_list")) {
                    if (!name.asText().isEmpty()) {
                        interests.add(name.asText());
                    }
                }
            }
            return ok(user);
        }
        if (method.equals("POST") && path.startsWith("upload/user/")) {
            String id = path.substring("upload/user/".length());
            ObjectNode user = find(users, Integer.parseInt(id));
            Object[] image = imagePart(body, contentType);
            if (user == null || image == null) {
                return fail(user == null ? "Unknown user" : "No image part");
            }
            String name = image[0].toString();
            name = "user" + id + "-" + (uploads.size() + 1) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
            uploads.put(name, (byte[]) image[1]);
            user.put("image_url", FILES_URL + name);
            return ok(user);
        }
        if (method.equals("POST") && path.equals("updateGcmid")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("gcm_id")) {
                    pushTokens.put(device, URLDecoder.decode(kv[1], "UTF-8"));
                    return json.createObjectNode().put("success", true).put("message", "registered");
                }
            }
            return fail("No gcm_id");
        }
        return null;
    }

    /** The user id of a device; a device seen for the first time gets a new, empty profile of its own. */
    private int caller(String device) {
        Integer id = deviceUsers.get(device);
        if (id == null) {
            id = nextId(users);
            ObjectNode user = users.addObject().put("id", id);
            for (String field : USER_FIELDS) {
                user.put(field, field.equals("share") ? "0" : "");
            }
            user.put("image_url", "");
            user.putArray("interest_list");
            deviceUsers.put(device, id);
            JsonNode welcome = seed.get("welcome_message");
            addMessage(welcome.get("sender_id").asInt(), id, welcome.get("message").asText());
        }
        return id;
    }

    private ObjectNode addMessage(int sender, int recipient, String text) {
        int id = nextId(messages);
        return messages.addObject().put("id", id).put("sender_id", sender).put("recipient_id", recipient)
                .put("sent_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("message", text);
    }

    private ObjectNode withSender(JsonNode message) {
        ObjectNode out = message.deepCopy();
        out.set("sender", find(users, out.remove("sender_id").asInt()));
        return out;
    }

    private ObjectNode ok(JsonNode result) {
        ObjectNode reply = json.createObjectNode().put("success", true).put("message", "");
        reply.set("result", result);
        return reply;
    }

    private ObjectNode fail(String message) {
        return json.createObjectNode().put("success", false).put("message", message);
    }

    private static ObjectNode find(JsonNode list, int id) {
        for (JsonNode item : list) {
            if (item.get("id").asInt() == id) {
                return (ObjectNode) item;
            }
        }
        return null;
    }

    private static int nextId(JsonNode list) {
        int max = 0;
        for (JsonNode item : list) {
            max = Math.max(max, item.get("id").asInt());
        }
        return max + 1;
    }

    /** The "image" part of a multipart/form-data body: {file name, bytes}, or null. */
    private static Object[] imagePart(byte[] body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headersEnd = indexOf(body, blank, at);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
            if (next < 0) {
                return null;
            }
            String headers = new String(body, at, headersEnd - at, StandardCharsets.ISO_8859_1);
            if (headers.contains("name=\"image\"")) {
                int f = headers.indexOf("filename=\"");
                String fileName = f < 0 ? "" : headers.substring(f + 10, headers.indexOf('"', f + 10));
                return new Object[]{fileName, Arrays.copyOfRange(body, headersEnd + 4, next - 2)};
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- files, S3 and Cognito ----

    private synchronized byte[] fileBytes(String name) throws IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        try (InputStream in = ConferenceServer.class.getResourceAsStream("files/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** Sends a stored file with the headers S3 GetObject gives (the AWS client checks the ETag MD5); false if none. */
    private boolean file(HttpExchange ex, String name) throws Exception {
        // The Range request header is never read, so the whole object goes out with 200, where S3
        // GetObject answers a range with 206 and only those bytes.
        byte[] bytes = fileBytes(name);
        if (bytes == null) {
            return false;
        }
        StringBuilder md5 = new StringBuilder("\"");
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            md5.append(String.format("%02x", b));
        }
        // Content-Type is guessed from the extension, with unknown ones sent as
        // application/octet-stream, where S3 returns the type stored with the object.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "ttf", "font/ttf",
                "html", "text/html; charset=utf-8", "pdf", "application/pdf").getOrDefault(ext, "application/octet-stream");
        // Last-Modified is the server's start time for every file, uploads included, not each
        // object's own write time as S3 reports it.
        send(ex, 200, type, bytes, Map.of("ETag", md5.append('"').toString(), "Last-Modified", lastModified));
        return true;
    }

    /** Bucket vokol-assets, virtual-host (vokol-assets.s3*.amazonaws.com/key) or path style (s3*.amazonaws.com/vokol-assets/key). */
    private void s3(HttpExchange ex, String host, String path) throws Exception {
        // The Authorization header is never read, so a request with any signature is served, where
        // real S3 answers a wrong signature with 403 SignatureDoesNotMatch.
        String key = host.startsWith(BUCKET + ".") ? path.substring(1)
                : (path + "/").startsWith("/" + BUCKET + "/") ? path.substring(Math.min(path.length(), BUCKET.length() + 2)) : null;
        if (key == null) {
            send(ex, 404, "application/xml", "<Error><Code>NoSuchBucket</Code></Error>".getBytes(StandardCharsets.UTF_8), null);
        } else if (key.isEmpty()) {
            // The region is fixed at us-east-1 whatever endpoint was called, where real S3 names
            // the region the bucket lives in.
            send(ex, 200, "application/xml", new byte[0], Map.of("x-amz-bucket-region", "us-east-1"));
        } else if (!file(ex, key)) {
            send(ex, 404, "application/xml", ("<Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message><Key>"
                    + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private void cognito(HttpExchange ex, byte[] body) throws Exception {
        String target = String.valueOf(ex.getRequestHeaders().getFirst("X-Amz-Target"));
        JsonNode in = json.readTree(body);
        ObjectNode out = json.createObjectNode();
        if (target.equals("AWSCognitoIdentityService.GetId")) {
            // The request's IdentityPoolId is never read, so every call gets a fresh random id
            // under a fixed us-east-1 prefix, where Cognito ties the id to the named pool and its
            // region.
            out.put("IdentityId", "us-east-1:" + UUID.randomUUID());
        } else if (target.equals("AWSCognitoIdentityService.GetCredentialsForIdentity")) {
            // The IdentityId is echoed without checking that GetId issued it, where Cognito
            // answers an unknown id with ResourceNotFoundException.
            out.put("IdentityId", in.path("IdentityId").asText());
            // The key is ASIA plus 16 Base64 characters from 12 bytes, with non-alphanumerics
            // turned to X, which makes 20 characters. The 30 bytes of the secret give 40
            // characters. These are the lengths of real temporary AWS keys, but AWS would accept
            // neither; they pass only because the S3 handler here checks no signature.
            out.putObject("Credentials").put("AccessKeyId", "ASIA" + token(12).replaceAll("[^A-Za-z0-9]", "X").toUpperCase(Locale.ROOT))
                    .put("SecretKey", token(30)).put("SessionToken", token(96))
                    .put("Expiration", System.currentTimeMillis() / 1000 + 3600);
        } else {
            out.put("__type", "UnknownOperationException").put("message", "Unknown operation " + target);
            send(ex, 400, "application/x-amz-json-1.1", json.writeValueAsBytes(out), null);
            return;
        }
        send(ex, 200, "application/x-amz-json-1.1", json.writeValueAsBytes(out), null);
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, Map<String, String> headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) {
            headers.forEach(ex.getResponseHeaders()::set);
        }
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            ex.getResponseBody().write(body);
        }
    }
}
