// Stand-in for the app's WordPress admin-ajax server and the Vimeo API, for tests and the README start.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * One in-memory server per instance, on 127.0.0.1 with a free port.
 * <ul>
 * <li>{@link #AJAX_PATH}: the admin-ajax endpoint; GET with a query, or POST with a form body and/or a query
 * string. {@code action} picks the handler. The user id comes as {@code user_id} or {@code wp_user_id};
 * "null" (nobody logged in) or an unknown id is the anonymous user, who owns nothing.</li>
 * <li>{@code GET /videos/<id>}: Vimeo's video shape, with {@code download[0].link} pointing at /media/.</li>
 * <li>{@code /media/*}: tiny files for the catalogue's image, audio, PDF and video links.</li>
 * </ul>
 * The catalogue is {@code stubserver/catalogue.json} on the class path; every user-specific value is computed
 * from the state kept here (accounts, orders, favourite topics, completed topics, watched posts and songs).
 * Written in Java 8 syntax because the build compiles test sources at source level 1.8.
 */
public final class StubServer {
    public static final String AJAX_PATH = "/u/wp-admin/admin-ajax.php";
    /** Membership product id (SubscriptionType.productId) → the User flags an active order for it sets. */
    private static final Map<String, List<String>> TIER_FLAGS = new HashMap<>();
    static {
        TIER_FLAGS.put("1503127", Arrays.asList("courses_member"));               // core
        TIER_FLAGS.put("1503128", Arrays.asList("plus_member", "vip"));           // plus: VIP and live lessons
        TIER_FLAGS.put("1503129", Arrays.asList("max_member", "vip", "songs"));   // max: also masterclasses, songs
    }
    private static final List<String> FLAGS = Arrays.asList("vip", "songs", "app_member", "courses_member",
            "plus_member", "max_member", "mcs_all_access_pass", "mcs_any_access");
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final class Reply {
        final int status;
        final JsonElement body;
        Reply(int status, JsonElement body) { this.status = status; this.body = body; }
    }

    private static final class Account {
        final int id;
        final String email, pass;
        boolean autoplay, automark;
        final Set<Integer> completedTopics = new HashSet<>(), watched = new HashSet<>(), songsDone = new HashSet<>();
        final Set<Integer> favouriteTopics = new LinkedHashSet<>();
        Account(int id, String email, String pass) { this.id = id; this.email = email; this.pass = pass; }
    }

    private static final class Order {
        final int userId, parentId, subscriptionId;
        final String productId;
        boolean active = true;
        Order(int userId, String productId, int parentId, int subscriptionId) {
            this.userId = userId; this.productId = productId; this.parentId = parentId; this.subscriptionId = subscriptionId;
        }
    }

    private final HttpServer http;
    private final String base;
    private final JsonObject cat;
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();   // courses and masterclasses by id
    private final Map<Integer, JsonObject> lessons = new HashMap<>();
    private final Map<Integer, JsonObject> topics = new HashMap<>();
    private final Map<String, String> videos = new LinkedHashMap<>();         // Vimeo id → name
    private final Map<Integer, Account> users = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();         // by parent order id
    private final List<String> resetRequests = new ArrayList<>();
    private int nextUserId = 101, nextOrderId = 5001;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        InputStream in = StubServer.class.getResourceAsStream("catalogue.json");
        if (in == null) throw new IOException("stubserver/catalogue.json is not on the class path");
        cat = GSON.fromJson(new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", base), JsonObject.class);
        for (String list : Arrays.asList("courses", "masterclasses")) {
            for (JsonObject c : objs(cat.getAsJsonArray(list))) indexCourse(c);
        }
        for (Map.Entry<String, JsonElement> e : cat.getAsJsonObject("membership_videos").entrySet()) {
            videos.put(e.getKey(), e.getValue().getAsString());
        }
        collectVideos(cat, null);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 with a free port. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;"; the admin-ajax URL is {@code baseUrl() + AJAX_PATH}. */
    public String baseUrl() { return base; }

    public void stop() { http.stop(0); }

    /** E-mail addresses that asked for a password reset link, in order (nothing else shows them). */
    public synchronized List<String> resetRequests() { return Collections.unmodifiableList(new ArrayList<>(resetRequests)); }

    // ------------------------------------------------------------------------------------------ catalogue set-up

    /** Fills in the parent ids and authors the app reads on lessons and topics, and indexes them. */
    private void indexCourse(JsonObject c) {
        int courseId = c.get("id").getAsInt();
        courses.put(courseId, c);
        for (JsonObject l : objs(c.getAsJsonArray("lessons"))) {
            l.addProperty("course_id", courseId);
            putIfAbsent(l, "lesson_author", c.get("course_author"));
            putIfAbsent(l, "lesson_date", c.get("course_date"));
            lessons.put(l.get("lesson_id").getAsInt(), l);
            for (JsonObject t : objs(l.getAsJsonArray("topics"))) {
                t.add("lesson_id", l.get("lesson_id"));
                t.addProperty("course_id", courseId);
                putIfAbsent(t, "topic_author", c.get("course_author"));
                putIfAbsent(t, "topic_creation_date", c.get("course_date"));
                putIfAbsent(t, "topic_pdf_link", JsonNull.INSTANCE);
                putIfAbsent(t, "jam_tracks", new JsonArray());
                topics.put(t.get("topic_id").getAsInt(), t);
            }
        }
    }

    /** Every Vimeo id in the catalogue is a known video, named after the item that holds it. */
    private void collectVideos(JsonElement e, String parentTitle) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) collectVideos(x, parentTitle);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        String title = str(o, "topic_title") != null ? str(o, "topic_title") : str(o, "title") != null ? str(o, "title") : parentTitle;
        for (String key : Arrays.asList("topic_vimeo_id", "vimeo_id", "video_id")) {
            if (str(o, key) != null) videos.putIfAbsent(str(o, key), title);
        }
        if (o.has("sales_video")) videos.putIfAbsent(str(o.getAsJsonObject("sales_video"), "id"), title + " (trailer)");
        for (Map.Entry<String, JsonElement> x : o.entrySet()) collectVideos(x.getValue(), title);
    }

    // ------------------------------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals(AJAX_PATH)) {
                Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
                p.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                Reply r;
                synchronized (this) { r = ajax(p); }
                sendJson(ex, r);
            } else if (path.startsWith("/videos/") && ex.getRequestMethod().equals("GET")) {
                sendJson(ex, vimeo(path.substring("/videos/".length())));
            } else if (path.startsWith("/media/")) {
                String name = path.substring("/media/".length());
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4"
                        : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".pdf") ? "application/pdf" : "text/plain";
                // Every .png name gets the same fixed image and every .pdf the same minimal
                // document. Every other name, .mp4 and .mp3 included, gets one line of text naming
                // the file, so media links open but nothing in them plays.
                byte[] body = type.equals("image/png") ? PNG : type.equals("application/pdf")
                        ? "%PDF-1.4\n% stub\n%%EOF\n".getBytes(StandardCharsets.US_ASCII)
                        : ("stub media " + name + "\n").getBytes(StandardCharsets.UTF_8);
                send(ex, 200, type, body);
            } else {
                sendJson(ex, new Reply(404, message(0, "Not found.")));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, new Reply(500, message(0, String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private static void sendJson(HttpExchange ex, Reply r) throws IOException {
        send(ex, r.status, "application/json; charset=UTF-8", GSON.toJson(r.body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static Map<String, String> parseForm(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.trim().isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    // ------------------------------------------------------------------------------------------ admin-ajax

    private Reply ajax(Map<String, String> p) {
        String action = p.containsKey("action") ? p.get("action") : "";
        Account u = users.get(toInt(p.containsKey("user_id") ? p.get("user_id") : p.get("wp_user_id")));
        switch (action) {
            // ---- users
            case "cm_register_user": return register(p.get("mail"), p.get("pass"));
            case "ajax_login_form": return login(p.get("username"), p.get("pass"));
            case "social_login_callback": return social(p.get("camefrom"), p.get("idtoken"));
            case "check_if_email_exists": {
                Account a = byEmail(p.get("email"));
                return ok(obj("user_id", a == null ? "" : String.valueOf(a.id)));
            }
            case "send_reset_password_email_link_normal": {
                Account a = byEmail(p.get("email"));
                if (a == null) return new Reply(404, message(0, "There is no account with that e-mail address."));
                resetRequests.add(a.email);
                return ok(message(1, "A link to reset your password has been sent to " + a.email + "."));
            }
            case "fetch_user_info": {
                JsonObject data = new JsonObject();
                if (u != null) data.add(String.valueOf(u.id), userJson(u));
                return ok(obj("user_data", data));
            }
            case "fetch_user_actionable_video_options": return ok(viewingOptions(u));
            case "enable_autoplay": case "disable_autoplay": case "enable_automark": case "disable_automark": {
                if (u == null) return notLoggedIn();
                boolean on = action.startsWith("enable_");
                if (action.endsWith("autoplay")) u.autoplay = on; else u.automark = on;
                return ok(viewingOptions(u));
            }
            // ---- orders
            case "_app_create_order": return createOrder(u, p.get("product_id"));
            case "_app_process_cancellation_for_subscription": {
                Order o = orders.get(toInt(p.get("parent_order_id")));
                if (o == null) return new Reply(404, message(0, "No such order."));
                o.active = false;
                return ok(put(message(1, "Subscription cancelled."), "subscription_id", o.subscriptionId));
            }
            // ---- courses, favourites and completed topics
            case "loop_owned_courses_for_user_id": return ok(obj("courses", courseMap("courses", u, true)));
            case "loop_masterclasses_for_user_id": return ok(obj("courses", courseMap("masterclasses", u, false)));
            case "loop_favorite_courses_for_user_id": {
                // A course is a favourite when the user favourited one of its topics.
                JsonObject fav = new JsonObject();
                if (u != null) for (int id : u.favouriteTopics) {
                    JsonObject c = courses.get(topics.get(id).get("course_id").getAsInt());
                    fav.add(c.get("id").getAsString(), courseJson(c, u));
                }
                return ok(obj("favorites", fav));
            }
            case "fetch_favorited_topics": {
                JsonObject fav = new JsonObject();
                if (u != null) for (int id : u.favouriteTopics) fav.add(String.valueOf(id), favouriteTopicJson(topics.get(id)));
                return ok(obj("favorites", fav));
            }
            case "favorite_topic": case "remove_favorite_topic": {
                if (u == null) return notLoggedIn();
                Integer id = toInt(p.containsKey("topic_id") ? p.get("topic_id") : p.get("post_id"));
                if (!topics.containsKey(id)) return new Reply(404, message(0, "No such topic."));
                if (action.startsWith("remove_")) u.favouriteTopics.remove(id); else u.favouriteTopics.add(id);
                return ok(put(message(1, "Saved."), "favorited", u.favouriteTopics.contains(id)));
            }
            case "mark_process_completed": case "mark_process_incompleted": {
                if (u == null) return notLoggedIn();
                // The app sends the topic id in post_id (LessonDetailsActivity); topic_id is accepted too.
                Integer id = toInt(p.containsKey("post_id") ? p.get("post_id") : p.get("topic_id"));
                JsonObject t = topics.get(id);
                if (t == null) return new Reply(404, message(0, "No such topic."));
                if (action.equals("mark_process_completed")) u.completedTopics.add(id); else u.completedTopics.remove(id);
                JsonObject c = courses.get(t.get("course_id").getAsInt());
                return ok(put(put(message(1, "Saved."), "course_id", c.get("id")), "progress", progress(c, u)));
            }
            case "fetch_course_content_by_course_id": {
                JsonObject content = new JsonObject();
                JsonObject c = courses.get(toInt(p.get("course_id")));
                if (c != null) {
                    JsonArray ls = new JsonArray();
                    for (JsonObject l : objs(c.getAsJsonArray("lessons"))) ls.add(lessonJson(l, u));
                    content.add(c.get("id").getAsString(), obj("lessons", ls));
                }
                return ok(obj("content", content));
            }
            // ---- posts
            case "add_to_watched": case "remove_from_watched":
                return markPost(u, p.get("post_id"), action.startsWith("add_"), false);
            case "mark_song_as_completed": case "mark_song_as_uncompleted":
                return markPost(u, p.get("post_id"), action.equals("mark_song_as_completed"), true);
            case "fetch_vip_videos": {
                // latest_posts: an object with int keys (the app reads a HashMap<Int, Post>), never [].
                JsonObject latest = new JsonObject();
                JsonArray ids = cat.getAsJsonArray("vip_latest");
                for (int i = 0; i < ids.size(); i++) {
                    latest.add(String.valueOf(i), postJson(findPost("vip_posts", ids.get(i).getAsInt()), u, false));
                }
                return ok(put(posts("vip_posts", u, false), "latest_posts", latest));
            }
            case "fetch_play_songs_videos": return ok(posts("songs", u, true));
            case "fetch_toolbox_videos": return ok(posts("toolbox", u, false));
            case "fetch_live_lessons_content": return ok(cat.getAsJsonObject("live_lesson").deepCopy());
            // ---- shop products
            case "fetchMostPopularProducts": case "fetch_shop_products": {
                List<JsonObject> ps = objs(cat.getAsJsonArray("products"));
                if (action.equals("fetchMostPopularProducts")) {
                    ps.sort(Comparator.comparingInt((JsonObject o) -> o.get("total_sold").getAsInt()).reversed());
                }
                Integer limit = toInt(p.get("posts_per_page"));
                JsonArray items = new JsonArray();
                for (JsonObject o : ps.subList(0, limit == null || limit < 0 ? ps.size() : Math.min(limit, ps.size()))) {
                    items.add(productListJson(o));
                }
                return ok(put(obj("success", 1), "items", items));
            }
            case "fetchLatestProduct": {
                JsonObject latest = Collections.max(objs(cat.getAsJsonArray("products")),
                        Comparator.comparing((JsonObject o) -> o.get("created_on").getAsString()));
                return ok(put(obj("success", 1), "item", productListJson(latest)));
            }
            case "fetch_product": {
                for (JsonObject prod : objs(cat.getAsJsonArray("products"))) {
                    if (!prod.get("slug").getAsString().equals(p.get("product_slug"))) continue;
                    return ok(put(obj("success", 1), "item", productDetailJson(prod)));
                }
                return new Reply(404, message(0, "No such product."));
            }
            // An unknown or missing action gets a JSON message with status 400, unlike WordPress
            // admin-ajax, which answers such a request with a bare 0 and status 400.
            default: return new Reply(400, message(0, "Unknown action: " + action));
        }
    }

    // ------------------------------------------------------------------------------------------ users and orders

    private Reply register(String mail, String pass) {
        if (mail == null || !mail.contains("@")) return new Reply(400, message(0, "Please enter a valid e-mail address."));
        if (pass == null || pass.isEmpty()) return new Reply(400, message(0, "Please enter a password."));
        if (byEmail(mail) != null) return new Reply(400, message(0, "An account is already registered with your e-mail address."));
        return ok(put(message(1, "Your account has been created."), "user_id", newAccount(mail, pass).id));
    }

    private Reply login(String username, String pass) {
        Account a = byEmail(username);
        String reason = a == null ? "There is no account with that e-mail address."
                : a.pass == null || !a.pass.equals(pass) ? "The password you entered is incorrect." : null;
        if (reason != null) return ok(put(message(0, reason), "user", JsonNull.INSTANCE));
        return ok(put(put(message(1, "Login successful, redirecting..."), "user", a.id), "user_id", a.id));
    }

    /** Stands in for the sign-in provider: the idtoken is taken as the e-mail address it vouches for. */
    private Reply social(String cameFrom, String idToken) {
        if (idToken == null || !idToken.contains("@")) {
            return ok(put(message(0, "The sign-in provider did not confirm an e-mail address."), "user_id", JsonNull.INSTANCE));
        }
        Account a = byEmail(idToken);
        if (a == null) a = newAccount(idToken, null);   // no password: this account signs in only this way
        JsonObject r = message(1, "Signed in with " + (cameFrom == null ? "a sign-in provider" : cameFrom) + ".");
        return ok(put(put(r, "user", a.id), "user_id", a.id));
    }

    private Account newAccount(String mail, String pass) {
        Account a = new Account(nextUserId++, mail.trim(), pass);
        users.put(a.id, a);
        return a;
    }

    private Account byEmail(String mail) {
        if (mail != null) for (Account a : users.values()) if (a.email.equalsIgnoreCase(mail.trim())) return a;
        return null;
    }

    private JsonObject viewingOptions(Account u) {
        return obj("user_options", put(obj("autoplay_lessons", u != null && u.autoplay ? "1" : "0"),
                "automark_lessons", u != null && u.automark ? "1" : "0"));
    }

    /** Membership flags: all false, then each active order sets app_member and its tier's flags. */
    private JsonObject flags(Account u) {
        JsonObject f = new JsonObject();
        for (String k : FLAGS) f.addProperty(k, false);
        if (u != null) for (Order o : orders.values()) {
            if (o.userId != u.id || !o.active) continue;
            f.addProperty("app_member", true);
            for (String k : TIER_FLAGS.get(o.productId)) f.addProperty(k, true);
        }
        return f;
    }

    private JsonObject userJson(Account u) {
        JsonObject o = obj("id", u.id);
        o.addProperty("email", u.email);
        o.addProperty("display_name", u.email.substring(0, u.email.indexOf('@')));
        o.addProperty("avatar", base + "/media/avatar-" + u.id + ".png");
        for (Map.Entry<String, JsonElement> e : flags(u).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private Reply createOrder(Account u, String productId) {
        if (u == null) return notLoggedIn();
        if (!TIER_FLAGS.containsKey(productId)) return new Reply(400, message(0, "Unknown product " + productId + "."));
        Order o = new Order(u.id, productId, nextOrderId, nextOrderId + 1);
        nextOrderId += 2;
        orders.put(o.parentId, o);
        return ok(put(put(message(1, "Order created."), "subscription_id", o.subscriptionId), "parent_order_id", o.parentId));
    }

    // ------------------------------------------------------------------------------------------ courses

    /** Owned: "free" courses belong to every signed-in user, "members" courses to users with an active tier. */
    private JsonObject courseMap(String list, Account u, boolean ownedOnly) {
        JsonObject f = flags(u);
        boolean member = f.get("courses_member").getAsBoolean() || f.get("plus_member").getAsBoolean()
                || f.get("max_member").getAsBoolean();
        JsonObject m = new JsonObject();
        for (JsonObject c : objs(cat.getAsJsonArray(list))) {
            String access = str(c, "access");
            boolean owned = u != null && ("free".equals(access) || ("members".equals(access) && member));
            if (!ownedOnly || owned) m.add(c.get("id").getAsString(), courseJson(c, u));
        }
        return m;
    }

    private JsonObject courseJson(JsonObject c, Account u) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            if (!e.getKey().equals("lessons") && !e.getKey().equals("access")) o.add(e.getKey(), e.getValue().deepCopy());
        }
        return put(put(put(o, "course_id", c.get("id")), "course_parent", 0), "progress", progress(c, u));
    }

    /** Whole per cent of the course's topics the user completed (100 only when all are done). */
    private int progress(JsonObject c, Account u) {
        int total = 0, done = 0;
        for (JsonObject l : objs(c.getAsJsonArray("lessons"))) {
            for (JsonObject t : objs(l.getAsJsonArray("topics"))) {
                total++;
                if (u != null && u.completedTopics.contains(t.get("topic_id").getAsInt())) done++;
            }
        }
        return total == 0 ? 0 : done * 100 / total;
    }

    private JsonObject lessonJson(JsonObject l, Account u) {
        JsonObject o = l.deepCopy();
        JsonArray ts = new JsonArray();
        int done = 0;
        for (JsonObject t : objs(o.getAsJsonArray("topics"))) {
            int id = t.get("topic_id").getAsInt();
            boolean completed = u != null && u.completedTopics.contains(id);
            if (completed) done++;
            t.addProperty("topic_completed", completed ? 1 : 0);
            t.addProperty("favorited", u != null && u.favouriteTopics.contains(id));
            ts.add(t);
        }
        o.add("topics", ts);
        JsonObject rate = put(put(obj("lesson_completed", done == ts.size() && done > 0 ? 1 : 0), "number_of_topics", ts.size()),
                "number_of_completed_topics", done);
        return put(o, "completion_rate", put(rate, "number_of_uncompleted_topics", ts.size() - done));
    }

    /** A favourite topic in the Course shape the app reads (course_id, title, course_title, topic_name). */
    private JsonObject favouriteTopicJson(JsonObject t) {
        JsonObject c = courses.get(t.get("course_id").getAsInt());
        JsonObject l = lessons.get(t.get("lesson_id").getAsInt());
        JsonObject o = obj("id", t.get("topic_id"));
        for (String k : Arrays.asList("course_title", "course_image", "course_author")) o.add(k, c.get(k));
        for (String k : Arrays.asList("lesson_title", "lesson_name")) o.add(k, l.get(k));
        o.add("course_id", t.get("course_id"));
        o.add("lesson_id", t.get("lesson_id"));
        o.add("title", t.get("topic_title"));
        o.add("topic_name", t.get("topic_name"));
        return o;
    }

    // ------------------------------------------------------------------------------------------ posts

    private JsonObject findPost(String list, Integer id) {
        for (JsonObject o : objs(cat.getAsJsonArray(list))) if (id != null && o.get("post_id").getAsInt() == id) return o;
        return null;
    }

    /** Songs are "watched" once marked completed; VIP and toolbox posts once added to watched. */
    private JsonObject postJson(JsonObject post, Account u, boolean song) {
        JsonObject o = post.deepCopy();
        o.addProperty("watched", u != null && (song ? u.songsDone : u.watched).contains(post.get("post_id").getAsInt()));
        return o;
    }

    private JsonObject posts(String list, Account u, boolean song) {
        JsonArray a = new JsonArray();
        for (JsonObject o : objs(cat.getAsJsonArray(list))) a.add(postJson(o, u, song));
        return put(obj("success", 1), "posts", a);
    }

    private Reply markPost(Account u, String postId, boolean on, boolean song) {
        if (u == null) return notLoggedIn();
        Integer id = toInt(postId);
        boolean known = song ? findPost("songs", id) != null : findPost("vip_posts", id) != null || findPost("toolbox", id) != null;
        if (!known) return new Reply(404, message(0, song ? "No such song." : "No such post."));
        Set<Integer> set = song ? u.songsDone : u.watched;
        if (on) set.add(id); else set.remove(id);
        return ok(put(message(1, "Saved."), "watched", on));
    }

    // ------------------------------------------------------------------------------------------ shop products

    /** Counts and average from the product's reviews; the list shape wants a number, the detail a string. */
    private static JsonObject reviews(JsonObject prod, boolean detail) {
        JsonArray items = prod.getAsJsonArray("review_items");
        double sum = 0;
        for (JsonObject r : objs(items)) sum += Double.parseDouble(r.get("rating").getAsString());
        double avg = items.size() == 0 ? 0 : Math.round(sum / items.size() * 10) / 10.0;
        JsonObject o = new JsonObject();
        if (detail) o.add("items", items.deepCopy());
        o.addProperty("rating_count", items.size());
        o.addProperty("review_count", items.size());
        if (detail) o.addProperty("average_rating", String.valueOf(avg)); else o.addProperty("average_rating", avg);
        return o;
    }

    /** OnboardingCourse: categories as {"category": [...]}. */
    private static JsonObject productListJson(JsonObject p) {
        JsonObject o = new JsonObject();
        for (String k : Arrays.asList("id", "external_url", "slug", "title", "instructor", "created_on", "total_sold")) o.add(k, p.get(k));
        o.add("feature_image", p.get("thumbnail_url"));
        o.add("short_description", p.get("excerpt"));
        o.add("categories", obj("category", p.get("categories").deepCopy()));
        o.add("reviews", reviews(p, false));
        return o;
    }

    /** OnboardingCourseResponseItem: categories as an array, reviews with their items, other products recommended. */
    private JsonObject productDetailJson(JsonObject p) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (!Arrays.asList("review_items", "external_url", "total_sold").contains(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
        }
        JsonArray rec = new JsonArray();
        for (JsonObject q : objs(cat.getAsJsonArray("products"))) {
            if (q == p) continue;
            JsonObject r = obj("id", q.get("id").getAsString());
            r.add("thumbnail", q.get("thumbnail_url"));
            for (String k : Arrays.asList("title", "instructor", "slug")) r.add(k, q.get(k));
            rec.add(r);
        }
        o.add("recommended_products", rec);
        o.add("reviews", reviews(p, true));
        return o;
    }

    // ------------------------------------------------------------------------------------------ Vimeo

    /** The fields of vimeo-networking's Video/VideoFile the app can use; download[0].link is the one it reads. */
    private Reply vimeo(String id) {
        if (!videos.containsKey(id)) return new Reply(404, obj("error", "The requested video couldn't be found."));
        // Every video gets the same download entry, an HD MP4 of 1280 by 720 and 1024 bytes,
        // unlike Vimeo, which reports each video's own files and sizes. Its link leads to this
        // server's /media/ path, which serves a line of text rather than a video.
        JsonObject file = GSON.fromJson("{'quality':'hd','type':'video/mp4','width':1280,'height':720,'size':1024}", JsonObject.class);
        JsonArray download = new JsonArray();
        download.add(put(file, "link", base + "/media/" + id + ".mp4"));
        JsonObject v = put(put(obj("uri", "/videos/" + id), "name", videos.get(id)), "link", base + "/videos/" + id);
        for (String k : Arrays.asList("width", "height")) v.add(k, file.get(k));
        // The duration is fixed at 120 seconds for every id, unlike Vimeo, which reports each
        // video's real length.
        return ok(put(put(v, "duration", 120), "download", download));
    }

    // ------------------------------------------------------------------------------------------ small helpers

    private static Reply ok(JsonElement body) { return new Reply(200, body); }

    private static Reply notLoggedIn() { return new Reply(401, message(0, "You need to be logged in.")); }

    private static JsonObject message(int success, String text) { return put(obj("success", success), "message", text); }

    private static JsonObject obj(String key, Object value) { return put(new JsonObject(), key, value); }

    /** Adds a JSON element, number, boolean or string (null: JSON null) and returns the object. */
    private static JsonObject put(JsonObject o, String key, Object value) {
        o.add(key, value instanceof JsonElement ? (JsonElement) value : value instanceof Number ? new JsonPrimitive((Number) value)
                : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : value == null ? JsonNull.INSTANCE : new JsonPrimitive((String) value));
        return o;
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static void putIfAbsent(JsonObject o, String key, JsonElement value) {
        if (!o.has(key)) o.add(key, value == null ? JsonNull.INSTANCE : value.deepCopy());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static Integer toInt(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
