// Stands in for the community server's content service: an in-memory store seeded from seed.json, and its handlers.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Answers requests for an in-memory community store that Gson fills from the seed JSON: handle
 * looks the path up in a route table built by the constructor, then falls back to a generated zip
 * for .apk downloads, a solid-colour PNG for img paths, an HTML page for article paths, and
 * otherwise null. Handlers read the query map, and most writes first check the uid and token
 * through Sessions, answering 401 on failure. Replies are ok or fail Results, and lists are cut
 * into pages by page. handle and the public mutators share one lock, and accountCancelled must be
 * set before the invalidate route runs.
 */
public class ContentService {

  static class Result {
    int code;
    String msg;
    Object data;
  }

  static class User {
    String name;
    String portrait;
  }

  static class Article {
    int id, views, thumbup, favorite, linkType, gameId, duration, layout, rna;
    String type = "RTEXT", category, title, author, portrait, ctime, cover, description, content;
  }

  static class Comment {
    int id, aid, cid, thumbup;
    String type, content, picture, authorUid, reply, ctime;
  }

  static class Seed {
    Map<String, User> users = new HashMap<>();
    List<Article> articles = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<JsonObject> cards = new ArrayList<>();
    List<String> hotSearch = new ArrayList<>();
    Map<String, List<JsonObject>> messages = new HashMap<>();
    JsonObject version;
    List<JsonObject> devices = new ArrayList<>();
    JsonObject ad;
  }

  private final Gson gson = new Gson();
  private final Sessions sessions;
  private final Seed store;
  private final Map<Integer, Set<String>> articleLikes = new HashMap<>();
  private final Map<Integer, Set<String>> favourites = new HashMap<>();
  private final Map<Integer, Set<String>> commentLikes = new HashMap<>();
  private final Map<String, String> qrLogins = new HashMap<>();
  private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
  private final byte[] apk;
  private int nextCommentId;
  /** Set by StubServer: a cancelled account leaves the sign-in stand-in too. */
  Consumer<String> accountCancelled;

  ContentService(Sessions sessions, String baseUrl, String seedJson) throws IOException {
    this.sessions = sessions;
    store = gson.fromJson(seedJson, Seed.class);
    // Lists are read newest first; replies are filed under a parent listed before them.
    Collections.sort(store.articles, (a, b) -> b.ctime.compareTo(a.ctime));
    for (Comment c : store.comments) nextCommentId = Math.max(nextCommentId, c.id);
    nextCommentId++;
    apk = makeApk();
    String api = "api/rest/content/";
    routes.put(api + "article/list", this::articleList);
    routes.put(api + "article", this::article);
    routes.put(api + "article/action/thumbup", q -> articleMark(q, articleLikes, true, true));
    routes.put(api + "article/action/cancel-thumbup", q -> articleMark(q, articleLikes, false, true));
    routes.put(api + "article/action/favorite", q -> articleMark(q, favourites, true, false));
    routes.put(api + "article/action/cancel-favorite", q -> articleMark(q, favourites, false, false));
    routes.put(api + "article/hot-search", q -> ok(store.hotSearch));
    routes.put(api + "comment/list", this::commentList);
    routes.put(api + "comment/save", this::saveComment);
    routes.put(api + "comment/del", this::deleteComment);
    routes.put(api + "comment/action/thumbup", q -> commentMark(q, true));
    routes.put(api + "comment/action/cancel-thumbup", q -> commentMark(q, false));
    routes.put(api + "card/list", this::cards);
    routes.put("api/rest/sys/msg/list", this::messages);
    routes.put("api/rest/sys/version-json", q -> store.version);
    routes.put("service", q -> "<html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body><h3>在线客服</h3></body></html>");
    routes.put("api/rest/user/qrcode-login", this::qrLogin);
    routes.put("api/rest/user/invalid", this::invalidate);
    routes.put("api/rest/cph/device/my-device", this::devices);
    routes.put("dianquan/network_detection_filter_ad.json", q -> ok(store.ad));
  }

  /** A new message to the user, as the operators send one. */
  public synchronized void addMessage(String uid, String content) {
    List<JsonObject> list = store.messages.computeIfAbsent(uid, k -> new ArrayList<>());
    JsonObject m = new JsonObject();
    m.addProperty("id", 1000 + list.size());
    m.addProperty("msgType", 3);
    m.addProperty("msgContent", content);
    m.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    list.add(m);
  }

  /** A new code, as the PC login page shows one in its QR code: qrcode-login takes it once. */
  public synchronized String qrCode() {
    String code = UUID.randomUUID().toString();
    qrLogins.put(code, null);
    return code;
  }

  Set<String> userIds() {
    return store.users.keySet();
  }

  /** The answer to a request: a JSON object, byte[] (a file), String (an HTML page), or null (no such path). */
  synchronized Object handle(String path, Map<String, String> q) {
    Function<Map<String, String>, Object> route = routes.get(path);
    if (route != null) return route.apply(q);
    if (path.startsWith("download/") && path.endsWith(".apk")) return apk;
    if (path.startsWith("img/") && path.endsWith(".png")) return image(path);
    if (path.startsWith("article/")) return articlePage(path.substring(8));
    return null;
  }

  static Result ok(Object data) {
    Result r = new Result();
    r.msg = "success";
    r.data = data;
    return r;
  }

  static Result fail(int code, String msg) {
    Result r = new Result();
    r.code = code;
    r.msg = msg;
    return r;
  }

  private Result denied(String uid, String token) {
    return sessions.valid(uid, token) ? null : fail(401, "登录已失效，请重新登录");
  }

  private Object articleList(Map<String, String> q) {
    String type = q.get("type"), title = q.get("title"), category = q.get("category");
    List<Article> hits = new ArrayList<>();
    for (Article a : store.articles) {
      if (!blank(type) && !type.equals(a.type)) continue;
      if (!blank(category) && !"0".equals(category) && !category.equals(a.category)) continue;
      if (!blank(title) && (a.title == null || !a.title.contains(title))) continue;
      hits.add(a);
    }
    return ok(page(hits, q, a -> articleJson(a, q.get("uid"))));
  }

  private Object article(Map<String, String> q) {
    Article a = findArticle(q.get("id"));
    if (a == null) return fail(404, "文章不存在");
    a.views++;
    return ok(articleJson(a, q.get("uid")));
  }

  private Object articleMark(Map<String, String> q, Map<Integer, Set<String>> marks, boolean on, boolean like) {
    String uid = q.get("uid");
    Result denied = denied(uid, q.get("token"));
    if (denied != null) return denied;
    Article a = findArticle(q.get("aid"));
    if (a == null) return fail(404, "文章不存在");
    Result r = mark(marks, a.id, uid, on, like ? "点赞" : "收藏");
    if (r.code == 0 && like) a.thumbup += on ? 1 : -1;
    if (r.code == 0 && !like) a.favorite += on ? 1 : -1;
    return r;
  }

  private Object commentMark(Map<String, String> q, boolean on) {
    String uid = q.get("uid");
    Result denied = denied(uid, q.get("token"));
    if (denied != null) return denied;
    Comment c = findComment(number(q.get("cid"), 0));
    if (c == null) return fail(404, "评论不存在");
    Result r = mark(commentLikes, c.id, uid, on, "点赞");
    if (r.code == 0) c.thumbup += on ? 1 : -1;
    return r;
  }

  /** A repeated like/favourite, or a cancel of one that isn't there, is refused. */
  private Result mark(Map<Integer, Set<String>> marks, int id, String uid, boolean on, String what) {
    Set<String> who = marks.computeIfAbsent(id, k -> new HashSet<>());
    if (on ? !who.add(uid) : !who.remove(uid)) return fail(400, on ? "已经" + what + "过了" : "还没有" + what);
    return ok(null);
  }

  private Object commentList(Map<String, String> q) {
    int aid = number(q.get("aid"), 0);
    String type = q.get("type");
    List<Comment> top = new ArrayList<>();
    for (Comment c : store.comments) {
      if (c.aid == aid && c.cid == 0 && (blank(type) || type.equals(c.type))) top.add(0, c);
    }
    return ok(page(top, q, c -> commentJson(c, q.get("uid"))));
  }

  /**
   * A comment with its replies (oldest first) in replyList. In an answer, cid is the reply that this
   * one answers inside its thread: 0 for a top comment and for a reply to the top comment.
   */
  private JsonObject commentJson(Comment c, String uid) {
    JsonObject o = gson.toJsonTree(c).getAsJsonObject();
    Comment parent = findComment(c.cid);
    o.addProperty("cid", parent == null || parent.cid == 0 ? 0 : c.cid);
    User author = store.users.get(c.authorUid), to = store.users.get(c.reply);
    o.addProperty("author", author == null ? null : author.name);
    o.addProperty("authorUname", author == null ? null : author.name);
    o.addProperty("portrait", author == null ? null : author.portrait);
    o.addProperty("replyUid", c.reply);
    o.addProperty("replyUname", to == null ? null : to.name);
    o.addProperty("ctimeStr", c.ctime.substring(5, 16));
    o.addProperty("status", "1");
    Article a = findArticle(String.valueOf(c.aid));
    o.addProperty("title", a == null ? null : a.title);
    o.addProperty("isThumbup", commentLikes.getOrDefault(c.id, Collections.emptySet()).contains(uid) ? 1 : 0);
    JsonArray replies = new JsonArray();
    for (Comment r : store.comments) {
      if (r.cid == c.id) replies.add(commentJson(r, uid));
    }
    o.add("replyList", replies);
    return o;
  }

  private Object saveComment(Map<String, String> q) {
    String uid = q.get("author");
    Result denied = denied(uid, q.get("token"));
    if (denied != null) return denied;
    Article a = findArticle(q.get("aid"));
    if (a == null) return fail(404, "文章不存在");
    String content = q.get("content");
    if (blank(content) || content.trim().isEmpty()) return fail(400, "评论内容不能为空");
    int cid = number(q.get("cid"), 0);
    Comment parent = findComment(cid);
    if (cid != 0 && (parent == null || parent.aid != a.id)) return fail(404, "评论不存在");
    Comment c = new Comment();
    c.id = nextCommentId++;
    c.aid = a.id;
    c.cid = cid;
    c.type = blank(q.get("type")) ? "ARTICLE" : q.get("type");
    c.content = content;
    c.picture = q.get("picture");
    c.authorUid = uid;
    c.reply = blank(q.get("reply")) ? null : q.get("reply");
    c.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    store.comments.add(c);
    return ok(null);
  }

  /** Only the author deletes a comment; its replies go with it. */
  private Object deleteComment(Map<String, String> q) {
    String uid = q.get("uid");
    Result denied = denied(uid, q.get("token"));
    if (denied != null) return denied;
    Comment c = findComment(number(q.get("cid"), 0));
    if (c == null) return fail(404, "评论不存在");
    if (!uid.equals(c.authorUid)) return fail(403, "只能删除自己的评论");
    Set<Integer> gone = new HashSet<>();
    gone.add(c.id);
    for (Comment x : store.comments) {
      if (gone.contains(x.cid)) gone.add(x.id);
    }
    store.comments.removeIf(x -> gone.contains(x.id));
    return ok(null);
  }

  private Object cards(Map<String, String> q) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject card : store.cards) {
      if (blank(q.get("page")) || q.get("page").equals(card.get("page").getAsString())) list.add(card);
    }
    return ok(list);
  }

  private Object messages(Map<String, String> q) {
    String uid = q.get("uid");
    Result denied = denied(uid, q.get("token"));
    if (denied != null) return denied;
    List<JsonObject> list = new ArrayList<>();
    for (JsonObject m : store.messages.getOrDefault(uid, Collections.emptyList())) {
      if (blank(q.get("msgType")) || q.get("msgType").equals(m.get("msgType").getAsString())) list.add(m);
    }
    return ok(list);
  }

  private Object qrLogin(Map<String, String> q) {
    Result denied = denied(q.get("uid"), q.get("token"));
    if (denied != null) return denied;
    if (!qrLogins.containsKey(q.get("uuid")) || qrLogins.get(q.get("uuid")) != null) return fail(400, "二维码无效或已使用");
    qrLogins.put(q.get("uuid"), q.get("uid"));
    return ok(null);
  }

  private Object invalidate(Map<String, String> q) {
    Result denied = denied(q.get("uid"), q.get("token"));
    if (denied != null) return denied;
    sessions.invalidate(q.get("uid"));
    accountCancelled.accept(q.get("uid"));
    return ok(null);
  }

  /** The user's cloud phones, of one cardType (0: all); orderby is not looked at. */
  private Object devices(Map<String, String> q) {
    String uid = q.get("uid");
    Result denied = denied(uid, q.get("token"));
    if (denied != null) return denied;
    int cardType = number(q.get("cardType"), 0);
    List<JsonObject> mine = new ArrayList<>();
    for (JsonObject d : store.devices) {
      if (uid.equals(d.get("uid").getAsString()) && (cardType == 0 || cardType == d.get("cardType").getAsInt())) {
        mine.add(d);
      }
    }
    return ok(page(mine, q, d -> d));
  }

  /** The page that an article's web view shows: its title and body. */
  private Object articlePage(String id) {
    Article a = findArticle(id);
    if (a == null) return null;
    return "<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h3>"
        + a.title + "</h3>" + a.content + "</body></html>";
  }

  /** size/current paging: total counts records, pages = ceil(total / size). */
  private <T> JsonObject page(List<T> all, Map<String, String> q, Function<T, JsonElement> toJson) {
    int size = Math.max(1, number(q.get("size"), 10)), current = Math.max(1, number(q.get("current"), 1));
    JsonArray records = new JsonArray();
    for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
      records.add(toJson.apply(all.get(i)));
    }
    JsonObject page = new JsonObject();
    page.addProperty("current", current);
    page.addProperty("size", size);
    page.addProperty("total", all.size());
    page.addProperty("pages", (all.size() + size - 1) / size);
    page.addProperty("searchCount", true);
    page.add("records", records);
    return page;
  }

  private JsonObject articleJson(Article a, String uid) {
    JsonObject o = gson.toJsonTree(a).getAsJsonObject();
    int comments = 0;
    for (Comment c : store.comments) {
      if (c.aid == a.id) comments++;
    }
    o.addProperty("comments", comments);
    o.addProperty("isThumbup", articleLikes.getOrDefault(a.id, Collections.emptySet()).contains(uid) ? 1 : 0);
    o.addProperty("isFavorite", favourites.getOrDefault(a.id, Collections.emptySet()).contains(uid) ? 1 : 0);
    return o;
  }

  private Article findArticle(String id) {
    int n = number(id, -1);
    for (Article a : store.articles) {
      if (a.id == n) return a;
    }
    return null;
  }

  private Comment findComment(int id) {
    for (Comment c : store.comments) {
      if (c.id == id) return c;
    }
    return null;
  }

  private static boolean blank(String s) {
    return s == null || s.isEmpty();
  }

  private static int number(String s, int otherwise) {
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      return otherwise;
    }
  }

  /** A small zip that the version entry's download_url and the .apk banner card fetch. */
  private byte[] makeApk() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
      zip.write(("<manifest package=\"com.ld.ldyuncommunity\" versionName=\""
          + store.version.get("version_name").getAsString() + "\"/>").getBytes(StandardCharsets.UTF_8));
      zip.putNextEntry(new ZipEntry("classes.dex"));
      byte[] filler = new byte[4096];
      new Random(13).nextBytes(filler);
      zip.write(filler);
    }
    return bytes.toByteArray();
  }

  /** A solid placeholder square whose colour follows the path, so pictures tell apart. */
  private byte[] image(String path) {
    BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
    int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
    for (int x = 0; x < 96; x++) {
      for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(img, "png", out);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return out.toByteArray();
  }
}
