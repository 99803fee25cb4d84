package apistandin;

/*
 * API stand-in: a small working replacement for the app's HTTP API server, which cannot be had.
 * It answers the endpoints of Interface/RetrofitInterface.java (all but app_version, add_message,
 * edit_club and add_ambassador) with the JSON the Pojo classes read, from data loaded out of
 * /seed.json (stubs/server/seed.json); each instance keeps its own state in memory.
 *
 * Start by hand:
 *   mvn -q test-compile exec:java -Dexec.mainClass=apistandin.ApiServer -Dexec.classpathScope=test -Dexec.args=8080
 * The app (or a test) reaches it through the JVM proxy setting, whatever host its URLs name:
 *   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8080   (or System.setProperty before the request)
 * In a test: ApiServer s = new ApiServer(0); s.start(); ... s.getListeningPort() ... s.stop();
 * It routes on the last path segment of the (absolute) URI. GET .../images/<name> serves an uploaded
 * image or a grey placeholder PNG; so do *.jpg requests to img.youtube.com.
 *
 * Seed users and ids:
 *   clubs: ids 1..13 approved, username club<N> / password pass<N> (club1/pass1 ...);
 *          id 14 pending, pending1/pass1. Districts: 1->12, 2->2, 3->8, 4->13, 5->12, 6->6, 7->7,
 *          8->1, 9->2, 10->10, 11->4, 12->14, 13->9, 14->3. view_clubs lists approved clubs only.
 *   ambassadors: 101 amb1/pass1 approved (district 12); 102 amb2/pass2 NOT approved (district 2);
 *          103 amb3/pass3 approved (district 8). view_ambassador lists approved ones only.
 *   activities 1..13 (newest first): club 1 has 1,4,13; ambassador 101 has 3,12; ambassador 103 has 7;
 *          trending: all but 2 and 13.
 *   news 12, gallery 3 albums, posters 2, videos 12, messages 12 (5 for district 12, 2 for 2, 2 for 8).
 * A page with no items answers status false ("No data found") with an empty list.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer extends NanoHTTPD {
    static final String IMG = "http://clubs-api.example/images/";
    static final String NO_IMAGE = IMG + "no_image.png";
    static final byte[] PLACEHOLDER = png(64, 64, 0xB4B4B4);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject db;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    /** A request the stand-in refuses with {"status":false,"message":...}. */
    static class Bad extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Bad(String m) { super(m); }
    }

    public ApiServer(int port) {
        super(port);
        try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            db = GSON.fromJson(r, JsonObject.class);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cannot read /seed.json from the class path", e);
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("API stand-in listening on port " + s.getListeningPort());
        new CountDownLatch(1).await();
    }

    /** The reports posted to report.aspx, in order (keys club_id, heading, description, image, addedon). */
    public synchronized List<Map<String, String>> reports() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : reports) out.add(new LinkedHashMap<>(m));
        return out;
    }

    @Override
    protected boolean useGzipWhenAccepted(Response r) {
        return false;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    @Override
    public Response serve(IHTTPSession s) {
        Map<String, String> p = new HashMap<>();
        Map<String, List<byte[]>> files = new HashMap<>();
        try {
            readParams(s, p, files);
        } catch (Exception e) {
            return json(Response.Status.BAD_REQUEST, fail("Bad request: " + e.getMessage()));
        }
        String uri = s.getUri() == null ? "/" : s.getUri();
        String host = s.getHeaders().get("host");
        int scheme = uri.indexOf("://");
        if (scheme > 0 && scheme < 10) {
            int slash = uri.indexOf('/', scheme + 3);
            host = slash < 0 ? uri.substring(scheme + 3) : uri.substring(scheme + 3, slash);
            uri = slash < 0 ? "/" : uri.substring(slash);
        }
        host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
        String[] seg = uri.replaceAll("/+$", "").split("/");
        String last = seg.length == 0 ? "" : seg[seg.length - 1];
        String prev = seg.length < 2 ? "" : seg[seg.length - 2];
        // Every *.jpg request naming img.youtube.com is answered here with a stored upload of that
        // name or the grey placeholder, while YouTube's image host returns the video's real
        // thumbnail.
        if (prev.equalsIgnoreCase("images") || (host.equals("img.youtube.com") && last.toLowerCase(Locale.ROOT).endsWith(".jpg"))) {
            return image(last);
        }
        String route = last.toLowerCase(Locale.ROOT).replaceAll("\\.aspx$", "");
        try {
            JsonObject out;
            synchronized (this) {
                out = route(route, p, files);
            }
            if (out == null) return json(Response.Status.NOT_FOUND, fail("Not found: " + last));
            return json(Response.Status.OK, out);
        } catch (Bad b) {
            return json(Response.Status.OK, fail(b.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(Response.Status.INTERNAL_ERROR, fail("Server error: " + e));
        }
    }

    /** Text fields into p (first value of each); file parts ("images", "images1", ... in 2.3.1) into files by base name. */
    private static void readParams(IHTTPSession s, Map<String, String> p, Map<String, List<byte[]>> files) throws Exception {
        Map<String, String> tmp = new HashMap<>();
        if (s.getMethod() == Method.POST || s.getMethod() == Method.PUT) {
            String ct = s.getHeaders().get("content-type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/") && !ct.toLowerCase(Locale.ROOT).contains("charset")) {
                s.getHeaders().put("content-type", ct + "; charset=UTF-8"); // text parts are UTF-8, not ASCII
            }
            s.parseBody(tmp);
        }
        for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
            if (!e.getValue().isEmpty() && e.getValue().get(0) != null) p.put(e.getKey(), e.getValue().get(0));
        }
        List<String> keys = new ArrayList<>(tmp.keySet());
        keys.sort((a, b) -> Integer.compare(suffix(a), suffix(b)));
        for (String k : keys) {
            if (k.equals("postData")) continue;
            byte[] bytes = Files.readAllBytes(Paths.get(tmp.get(k))); // temp files go when the response is sent
            String base = k.replaceAll("\\d+$", "");
            if (base.equals("images") || base.equals("image") || base.equals("photo")) {
                files.computeIfAbsent(base, x -> new ArrayList<>()).add(bytes);
                p.remove(k);
            } else {
                p.put(k, new String(bytes, StandardCharsets.UTF_8)); // a text part sent with a Content-Type
            }
        }
    }

    private static int suffix(String k) {
        String d = k.replaceAll("^.*?(\\d*)$", "$1");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private static Response json(Response.IStatus st, JsonObject o) {
        return newFixedLengthResponse(st, "application/json; charset=utf-8", GSON.toJson(o));
    }

    private Response image(String name) {
        byte[] b;
        synchronized (this) {
            b = uploads.get(name);
        }
        if (b == null) b = PLACEHOLDER;
        return newFixedLengthResponse(Response.Status.OK, mime(b), new ByteArrayInputStream(b), b.length);
    }

    private static String mime(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        return "application/octet-stream";
    }

    private String store(byte[] b) {
        String m = mime(b);
        String ext = m.equals("image/png") ? ".png" : m.equals("image/jpeg") ? ".jpg" : m.equals("image/gif") ? ".gif" : ".bin";
        String name = "upload" + (uploads.size() + 1) + ext;
        uploads.put(name, b);
        return IMG + name;
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        return o;
    }

    static String req(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw new Bad(k + " is required");
        return v.trim();
    }

    static String opt(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    static int num(Map<String, String> p, String k) {
        try {
            int n = Integer.parseInt(req(p, k));
            if (n < 0) throw new NumberFormatException();
            return n;
        } catch (NumberFormatException e) {
            throw new Bad(k + " must be a number");
        }
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean contains(String hay, String key) {
        return hay.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    static String today() {
        return new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(new Date());
    }

    static long time(JsonObject o) {
        try {
            return new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).parse(str(o, "addedon")).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    List<JsonObject> list(String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) l.add(e.getAsJsonObject());
        return l;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(name)) if (f.test(o)) l.add(o);
        return l;
    }

    /** Newest first (stable, so same-day items keep their stored order). */
    static List<JsonObject> newest(List<JsonObject> l) {
        l.sort((a, b) -> Long.compare(time(b), time(a)));
        return l;
    }

    JsonObject find(String name, String idKey, String id) {
        for (JsonObject o : list(name)) if (str(o, idKey).equals(id)) return o;
        return null;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement e = src.get(k);
            o.add(k, e == null ? new JsonPrimitive("") : e.deepCopy());
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> l, Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(f.apply(o));
        return a;
    }

    /** Items [index*size, index*size+size) of l. */
    static List<JsonObject> page(List<JsonObject> l, Map<String, String> p) {
        int size = num(p, "size"), index = num(p, "index");
        long from = (long) index * size;
        if (from >= l.size()) return new ArrayList<>();
        return l.subList((int) from, (int) Math.min(l.size(), from + size));
    }

    static List<JsonObject> cap(List<JsonObject> l, Map<String, String> p) {
        int size = num(p, "size");
        return l.subList(0, Math.min(size, l.size()));
    }

    static JsonObject listReply(String key, JsonArray a) {
        JsonObject o = a.size() == 0 ? fail("No data found") : ok(null);
        o.add(key, a);
        return o;
    }

    String districtName(String id) {
        JsonObject d = find("districts", "districtId", id);
        return d == null ? "" : str(d, "districtName");
    }

    // ---------------------------------------------------------------- shapes

    JsonObject clubDetail(JsonObject c) {
        JsonObject o = pick(c, "clubId", "clubName", "instituteName", "contactPersonName", "contactPersonPhone1",
                "contactPersonPhone2", "email", "address", "district", "district_id", "photo", "concerned_officer_email", "approvedStatus");
        o.addProperty("district", districtName(str(c, "district_id")));
        return o;
    }

    JsonObject ambassadorDetail(JsonObject a) {
        JsonObject o = pick(a, "ambassadorId", "name", "occupation", "email", "address", "district", "districtId", "photo", "phone");
        o.addProperty("district", districtName(str(a, "districtId")));
        return o;
    }

    static JsonObject activityDetail(JsonObject a) {
        JsonObject o = pick(a, "id", "heading", "addedon", "description", "images", "video");
        JsonArray imgs = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("images")) {
            JsonObject i = new JsonObject();
            i.add("images", e.deepCopy());
            imgs.add(i);
        }
        o.add("images", imgs);
        return o;
    }

    static String firstImage(JsonObject a) {
        JsonArray imgs = a.getAsJsonArray("images");
        return imgs.size() == 0 ? NO_IMAGE : imgs.get(0).getAsString();
    }

    static JsonObject homeActivity(JsonObject a) {
        JsonObject o = pick(a, "id", "image", "addedon", "description", "heading", "video");
        o.addProperty("image", firstImage(a));
        return o;
    }

    JsonObject homeTrending(JsonObject a) {
        JsonObject o = pick(a, "id", "image", "addedon", "clubID", "clubName", "description", "heading", "video");
        o.addProperty("image", firstImage(a));
        o.addProperty("clubID", str(a, "owner"));
        JsonObject owner = str(a, "role").equals("Ambassador") ? find("ambassadors", "ambassadorId", str(a, "owner"))
                : find("clubs", "clubId", str(a, "owner"));
        o.addProperty("clubName", owner == null ? "" : str(owner, owner.has("clubName") ? "clubName" : "name"));
        return o;
    }

    static JsonObject trendingDetail(JsonObject a) {
        JsonObject o = pick(a, "id", "heading", "description", "addedon", "video", "image");
        o.addProperty("image", firstImage(a));
        return o;
    }

    static JsonObject newsDetail(JsonObject n) {
        JsonObject o = pick(n, "id", "heading", "addedon", "district", "description", "images");
        JsonArray imgs = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("images")) {
            JsonObject i = new JsonObject();
            i.add("images", e.deepCopy());
            imgs.add(i);
        }
        o.add("images", imgs);
        return o;
    }

    List<JsonObject> activitiesFor(String owner, String role, String key) {
        return newest(where("activities", a ->
                (owner.isEmpty() || str(a, "owner").equals(owner))
                        && (role.isEmpty() || str(a, "role").equalsIgnoreCase(role))
                        && (key.isEmpty() || contains(str(a, "heading") + "\n" + str(a, "description"), key))));
    }

    // ---------------------------------------------------------------- routes

    private JsonObject route(String r, Map<String, String> p, Map<String, List<byte[]>> files) {
        switch (r) {
            case "country": {
                JsonObject o = ok(null);
                o.add("country", arr(list("countries"), c -> pick(c, "country", "id")));
                return o;
            }
            case "all_states": {
                String cid = req(p, "country_id");
                return listReply("state", arr(where("states", s -> str(s, "country_id").equals(cid)), s -> pick(s, "state", "id")));
            }
            case "all_districts": {
                String sid = req(p, "state_id");
                return listReply("districts", arr(where("districts", d -> str(d, "state_id").equals(sid)),
                        d -> pick(d, "districtName", "districtId", "code")));
            }
            case "institution_type": {
                JsonObject o = ok(null);
                o.add("type", arr(list("institutionTypes"), t -> pick(t, "type", "id")));
                return o;
            }
            case "view_clubs": {
                String key = opt(p, "key"), dist = opt(p, "district");
                List<JsonObject> l = where("clubs", c -> str(c, "approvedStatus").equals("approved")
                        && (dist.isEmpty() || str(c, "district_id").equals(dist))
                        && (key.isEmpty() || contains(str(c, "clubName") + "\n" + str(c, "instituteName"), key)));
                return listReply("details", arr(page(l, p), c -> {
                    JsonObject o = pick(c, "clubName", "id", "photo", "instituteName", "concerned_officer_email", "district");
                    o.addProperty("id", str(c, "clubId"));
                    o.addProperty("district", str(c, "district_id"));
                    return o;
                }));
            }
            case "view_ambassador": {
                String key = opt(p, "key"), dist = opt(p, "district");
                List<JsonObject> l = where("ambassadors", a -> a.get("approved").getAsBoolean()
                        && (dist.isEmpty() || str(a, "districtId").equals(dist))
                        && (key.isEmpty() || contains(str(a, "name"), key)));
                return listReply("details", arr(page(l, p), a -> {
                    JsonObject o = pick(a, "name");
                    o.addProperty("id", str(a, "ambassadorId"));
                    return o;
                }));
            }
            case "view_activities": {
                List<JsonObject> l = activitiesFor(opt(p, "club_id"), opt(p, "role"), opt(p, "key"));
                return listReply("details", arr(page(l, p), ApiServer::activityDetail));
            }
            case "activities_more": {
                JsonObject a = find("activities", "id", req(p, "activity_id"));
                JsonObject o = a == null ? fail("Activity not found") : ok(null);
                JsonArray d = new JsonArray();
                if (a != null) d.add(activityDetail(a));
                o.add("details", d);
                return o;
            }
            case "view_trending_activities": {
                List<JsonObject> l = newest(where("activities", a -> a.has("trending") && a.get("trending").getAsBoolean()));
                return listReply("details", arr(page(l, p), ApiServer::trendingDetail));
            }
            case "dashboard": {
                List<JsonObject> acts = page(newest(list("activities")), p);
                JsonObject o = acts.isEmpty() && num(p, "index") > 0 ? fail("No data found") : ok(null);
                o.add("newsDetails", arr(cap(newest(list("news")), p), ApiServer::newsDetail));
                o.add("trendingActivities", arr(cap(newest(where("activities", a -> a.get("trending").getAsBoolean())), p), this::homeTrending));
                o.add("videos", arr(cap(list("videos"), p), v -> pick(v, "image", "heading", "addedon", "description")));
                o.add("activities", arr(acts, ApiServer::homeActivity));
                return o;
            }
            case "view_news": {
                String key = opt(p, "key");
                List<JsonObject> l = newest(where("news", n -> key.isEmpty()
                        || contains(str(n, "heading") + "\n" + str(n, "description") + "\n" + str(n, "district"), key)));
                return listReply("details", arr(page(l, p), ApiServer::newsDetail));
            }
            case "gallery":
            case "poster":
                return listReply("details", arr(page(list(r.equals("gallery") ? "gallery" : "posters"), p),
                        g -> pick(g, "heading", "coverPhoto", "images")));
            case "video":
                return listReply("videos", arr(page(list("videos"), p), v -> pick(v, "image", "heading", "addedon", "description")));
            case "view_message": {
                String did = req(p, "district_id");
                List<JsonObject> l = newest(where("messages", m -> str(m, "district_id").equals(did)));
                return listReply("newsDetails", arr(page(l, p), m -> pick(m, "heading", "addedon", "description")));
            }
            case "about_us": {
                JsonObject o = ok(null);
                JsonArray d = new JsonArray();
                d.add(db.getAsJsonObject("about").deepCopy());
                o.add("details", d);
                return o;
            }
            case "contact": {
                JsonObject o = ok(null);
                JsonArray d = new JsonArray();
                d.add(db.getAsJsonObject("contact").deepCopy());
                o.add("details", d);
                return o;
            }
            case "club_login": {
                String u = req(p, "username"), pw = req(p, "password");
                JsonObject c = find("clubs", "username", u);
                JsonArray d = new JsonArray();
                if (c == null || !str(c, "password").equals(pw)) {
                    JsonObject o = fail("Invalid username or password");
                    o.add("clubDetails", d);
                    return o;
                }
                d.add(clubDetail(c));
                JsonObject o = ok("Login successful");
                o.add("clubDetails", d);
                return o;
            }
            case "ambassador_login": {
                String u = req(p, "username"), pw = req(p, "password");
                JsonObject a = find("ambassadors", "username", u);
                JsonArray d = new JsonArray();
                JsonObject o;
                if (a == null || !str(a, "password").equals(pw)) o = fail("Invalid username or password");
                else if (!a.get("approved").getAsBoolean()) o = fail("Your account is awaiting approval");
                else {
                    o = ok("Login successful");
                    d.add(ambassadorDetail(a));
                }
                o.add("ambassadorDetails", d);
                return o;
            }
            case "change_password":
            case "ambassador_change_password": {
                boolean club = r.equals("change_password");
                String id = req(p, club ? "club_id" : "amb_id");
                String old = req(p, "old_password"), nw = req(p, "new_password");
                JsonObject u = club ? find("clubs", "clubId", id) : find("ambassadors", "ambassadorId", id);
                if (u == null) return fail(club ? "Club not found" : "Ambassador not found");
                if (!str(u, "password").equals(old)) return fail("Old password is incorrect");
                u.addProperty("password", nw);
                return ok("Password changed successfully");
            }
            case "add_club": {
                String name = req(p, "club_name"), dist = req(p, "district_id"), u = req(p, "username"), pw = req(p, "password");
                if (find("clubs", "username", u) != null) return fail("Username already exists");
                int id = 0;
                for (JsonObject c : list("clubs")) id = Math.max(id, Integer.parseInt(str(c, "clubId")));
                JsonObject c = new JsonObject();
                c.addProperty("clubId", String.valueOf(id + 1));
                c.addProperty("clubName", name);
                c.addProperty("instituteName", opt(p, "institute_name"));
                c.addProperty("institution_type", opt(p, "institution_type"));
                c.addProperty("contactPersonName", opt(p, "contact_person_name"));
                c.addProperty("contactPersonPhone1", opt(p, "contact_person_phone1"));
                c.addProperty("contactPersonPhone2", opt(p, "contact_person_phone2"));
                c.addProperty("email", opt(p, "email"));
                c.addProperty("address", opt(p, "address"));
                c.addProperty("district_id", dist);
                c.addProperty("photo", files.containsKey("photo") ? store(files.get("photo").get(0)) : IMG + "club_default.png");
                c.addProperty("concerned_officer_email", opt(p, "concerned_officer_email"));
                c.addProperty("approvedStatus", "pending");
                c.addProperty("username", u);
                c.addProperty("password", pw);
                db.getAsJsonArray("clubs").add(c);
                return ok("Club registered. It awaits the administrator's approval");
            }
            case "add_club_activities": {
                String owner = req(p, "club_id"), heading = req(p, "heading");
                String role = opt(p, "role").equalsIgnoreCase("Ambassador") ? "Ambassador" : "Club";
                if (role.equals("Club") ? find("clubs", "clubId", owner) == null : find("ambassadors", "ambassadorId", owner) == null) {
                    return fail(role + " not found");
                }
                int id = 0;
                for (JsonObject a : list("activities")) id = Math.max(id, Integer.parseInt(str(a, "id")));
                JsonObject a = new JsonObject();
                a.addProperty("id", String.valueOf(id + 1));
                a.addProperty("owner", owner);
                a.addProperty("role", role);
                a.addProperty("heading", heading);
                a.addProperty("addedon", today());
                a.addProperty("description", opt(p, "description"));
                JsonArray imgs = new JsonArray();
                for (byte[] b : files.getOrDefault("images", new ArrayList<>())) imgs.add(store(b));
                a.add("images", imgs);
                a.addProperty("video", opt(p, "video"));
                a.addProperty("trending", false);
                JsonArray all = db.getAsJsonArray("activities");
                JsonArray fresh = new JsonArray();
                fresh.add(a);
                fresh.addAll(all);
                db.add("activities", fresh);
                return ok("Activity added successfully");
            }
            case "report": {
                String heading = req(p, "heading"), description = req(p, "description");
                Map<String, String> m = new LinkedHashMap<>();
                m.put("club_id", opt(p, "club_id"));
                m.put("heading", heading);
                m.put("description", description);
                m.put("image", files.containsKey("image") ? store(files.get("image").get(0)) : "");
                m.put("addedon", today());
                reports.add(m);
                return ok("Report submitted successfully");
            }
            case "edit_ambassador": {
                JsonObject a = find("ambassadors", "ambassadorId", req(p, "amb_id"));
                if (a == null) return fail("Ambassador not found");
                for (String k : new String[] {"name", "occupation", "email", "address", "phone"}) {
                    if (!opt(p, k).isEmpty()) a.addProperty(k, opt(p, k));
                }
                if (!opt(p, "district_id").isEmpty()) a.addProperty("districtId", opt(p, "district_id"));
                if (files.containsKey("photo")) a.addProperty("photo", store(files.get("photo").get(0)));
                JsonObject o = ok("Profile updated successfully");
                JsonArray d = new JsonArray();
                d.add(ambassadorDetail(a));
                o.add("ambassadorDetails", d);
                return o;
            }
            default:
                return null;
        }
    }
}
