// Stand-in for the object storage the account SDK uploads images and videos to: one public-read
// bucket on this server (path style, /<bucket>/<key>). PUT stores the body under its key when the
// request carries a security token that the authority address granted and that has not expired;
// GET serves the stored bytes back.
package stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

class ObjectStorage {
    static final String BUCKET = "ldq-upload";
    private static final long GRANT_MILLIS = TimeUnit.HOURS.toMillis(1);

    /** Security tokens granted, to their expiry time. */
    private final Map<String, Long> grants = new ConcurrentHashMap<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    void register(HttpServer server) {
        server.createContext("/" + BUCKET + "/", this::handle);
    }

    /** Temporary credentials for uploads to the bucket on the server at base. */
    JsonObject grant(String base) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long expiry = System.currentTimeMillis() + GRANT_MILLIS;
        grants.put(token, expiry);
        JsonObject grant = new JsonObject();
        grant.addProperty("endpoint", base.substring(0, base.length() - 1));
        grant.addProperty("bucket", BUCKET);
        grant.addProperty("accessKeyId", "STS." + token.substring(0, 12));
        grant.addProperty("accessKeySecret", token.substring(12));
        grant.addProperty("securityToken", token);
        grant.addProperty("expiration", expiry);
        grant.addProperty("urlPrefix", base + BUCKET + "/");
        return grant;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(BUCKET.length() + 2);
        byte[] body = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod())) {
            Long expiry = grants.get(String.valueOf(exchange.getRequestHeaders().getFirst("x-oss-security-token")));
            byte[] data = read(exchange.getRequestBody());
            if (expiry == null || expiry < System.currentTimeMillis()) {
                status = 403;
                body = "<Error><Code>InvalidAccessKeyId</Code></Error>".getBytes("UTF-8");
            } else if (key.isEmpty()) {
                status = 400;
            } else {
                objects.put(key, data);
            }
        } else if (objects.containsKey(key)) {
            body = objects.get(key);
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
