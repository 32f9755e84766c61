// Stands in for the community server's token store: one valid token per user id.
package stub.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Sessions {
  private final Map<String, String> tokens = new ConcurrentHashMap<>();

  /** Makes, stores and returns a new token for uid; an older token of uid stops being valid. */
  public String issue(String uid) {
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(uid, token);
    return token;
  }

  public boolean valid(String uid, String token) {
    return uid != null && token != null && token.equals(tokens.get(uid));
  }

  public void invalidate(String uid) {
    tokens.remove(uid);
  }
}
