// Stand-in for the game gateway (a game's server, not rebuilt): a TCP server on 127.0.0.1 that
// speaks the client's frame (a 4-byte length that counts itself, the 4-byte message id, a JSON
// body), confirms a connection by a gateway token that AccountService handed out, sends a new AES
// key RSA-encrypted with that token's public key, then answers each heartbeat with its time, in AES.
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GatewayServer {
    private static final int CONFIRM = 1;
    private static final int HEARTBEAT = 2;
    private final AccountService accounts;
    private final ServerSocket server;
    private final List<Socket> connections = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();

    GatewayServer(AccountService accounts) throws IOException {
        this.accounts = accounts;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        thread(this::accept, "gateway");
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Stops listening and closes every connection. */
    public void stop() {
        try {
            server.close();
            for (Socket connection : connections) {
                connection.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void thread(Runnable work, String name) {
        Thread thread = new Thread(work, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket connection = server.accept();
                connections.add(connection);
                thread(() -> serve(connection), "gateway " + connection.getPort());
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket connection) {
        String key = null;
        try (Socket open = connection) {
            DataInputStream in = new DataInputStream(open.getInputStream());
            DataOutputStream out = new DataOutputStream(open.getOutputStream());
            while (true) {
                int length = in.readInt();
                int messageId = in.readInt();
                byte[] body = new byte[length - 8];
                in.readFully(body);
                body = aes(Cipher.DECRYPT_MODE, key, body);
                JsonObject reply = new JsonObject();
                if (key == null) {
                    PublicKey publicKey = messageId == CONFIRM ? accounts.gatewayKey(token(body)) : null;
                    if (publicKey == null) {
                        System.out.println("[GatewayServer] refused: no confirm with a token handed out");
                        return;
                    }
                    key = newKey();
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.ENCRYPT_MODE, publicKey);
                    reply.addProperty("secretKey", Base64.getEncoder().encodeToString(rsa.doFinal(key.getBytes(StandardCharsets.UTF_8))));
                    write(out, CONFIRM, null, reply);
                } else if (messageId == HEARTBEAT) {
                    reply.addProperty("serverTime", System.currentTimeMillis());
                    write(out, HEARTBEAT, key, reply);
                }
            }
        } catch (IOException e) {
            // the client or stop() closed the connection
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            connections.remove(connection);
        }
    }

    private static String token(byte[] body) {
        JsonObject confirm = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        return confirm.has("token") ? confirm.get("token").getAsString() : null;
    }

    private static void write(DataOutputStream out, int messageId, String key, JsonObject body) throws Exception {
        byte[] bytes = aes(Cipher.ENCRYPT_MODE, key, body.toString().getBytes(StandardCharsets.UTF_8));
        out.writeInt(8 + bytes.length);
        out.writeInt(messageId);
        out.write(bytes);
        out.flush();
    }

    /** AES (ECB, PKCS#5 padding) with the key's UTF-8 bytes, as the client does; no key, no change. */
    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        if (key == null) {
            return data;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    private String newKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
        }
        return key.toString();
    }
}
