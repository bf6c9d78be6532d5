/*
 * Every HTTP request on the loopback address is routed by path in handle: a POST to /app is parsed
 * by reply, sent by its code to dispatch, and wrapped back as a JSON object with "c" and "p". Any
 * other path is a JSON, XML, HTML or PNG body built on the spot, and an unmatched path gets 404.
 * The data file is read once in the constructor, with every "{base}" replaced by the real host and
 * port before parsing. Later requests change that parsed tree in place, along with the token,
 * upload and install stores. Only codes 1002, 9995 and 9996 work without a tokenId that an earlier
 * 1002 login returned; every other code answers 1004 without one. A single seq counter numbers
 * records, enrolments and uploaded head images.
 */
package com.sydevel.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's own server, which is not available here: serves serverList.json, the
 * config files, images, a download file and web pages, and answers the requests the app POSTs to
 * /app by their code "c". Accounts, tokens, points, gold, profile, identity, records, won and
 * flaunted prizes and read posters are kept in memory, fresh from stub-data.json at every start;
 * the catalogue is served from that file, filtered and paged as asked.
 */
public class StubServer {

    private final HttpServer http;
    private final String base;
    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Install reports (9996) in the order received. */
    public final JsonArray installs = new JsonArray();
    private int seq;

    public static StubServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts on 127.0.0.1:port (0 picks a free port), reading dataFile, or stub-data.json from the class path when null. */
    public static StubServer start(int port, String dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    private StubServer(int port, String dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = dataFile != null ? new FileInputStream(dataFile)
                : StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        for (JsonElement a : list("accounts")) {
            for (String k : new String[]{"scoreRecords", "goldRecords", "read", "shared", "opens", "enrolments"}) {
                a.getAsJsonObject().add(k, new JsonArray());
            }
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Runs alone on 18080 until killed; an optional argument names the data file. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(18080, args.length > 0 ? args[0] : null);
        System.out.println("stub server on " + s.base);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String type = "application/json; charset=UTF-8";
        byte[] body = null;
        if (path.equals("/app") && ex.getRequestMethod().equals("POST")) {
            body = reply(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
        } else if (path.equals("/serverList.json")) {
            body = data.get("serverList").toString().getBytes(UTF_8);
        } else if (path.startsWith("/cfg/")) {
            body = config(name);
            if (name.endsWith(".xml")) type = "text/xml; charset=UTF-8";
        } else if (path.startsWith("/img/")) {
            body = uploads.containsKey(name) ? uploads.get(name) : png(name);
            type = "image/png";
        } else if (path.startsWith("/file/")) {
            body = ("stand-in download " + name + "\n").repeat(64).getBytes(UTF_8);
            type = "application/vnd.android.package-archive";
        } else if (path.startsWith("/page/")) {
            body = page(path, poster(name.replaceAll("\\D", ""))).getBytes(UTF_8);
            type = "text/html; charset=UTF-8";
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] config(String name) {
        switch (name) {
            case "pdl_error.xml":
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<errors>\n");
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("errors").entrySet()) {
                    xml.append("<error code=\"").append(e.getKey()).append("\">").append(e.getValue().getAsString()).append("</error>\n");
                }
                return xml.append("</errors>\n").toString().getBytes(UTF_8);
            case "pdl_region.json":
            case "pdl_personalArea.json":
                return data.get("areaFile").toString().getBytes(UTF_8);
            case "pdl_position.json":
                return data.get("professionFile").toString().getBytes(UTF_8);
            default:
                return null;
        }
    }

    /** A tiny page naming its path; a poster's page (a poster id in its name) shows its question and choices. */
    private static String page(String path, JsonObject poster) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>").append(path).append("</h1>");
        if (poster != null) {
            html.append("<h2>").append(poster.get("posterTitle").getAsString()).append("</h2><p>")
                    .append(poster.get("question").getAsString()).append("</p>");
            for (JsonElement o : poster.getAsJsonArray("options")) html.append("<p>").append(o.getAsString()).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** A 64x64 PNG of one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[64 * 64];
        Arrays.fill(px, name.hashCode() | 0x404040);
        img.setRGB(0, 0, 64, 64, px, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Answers one POSTed request; a bad body or unknown code gets errorCode 9999. */
    String reply(String body) {
        String c = "";
        JsonObject p;
        try {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            c = req.get("c").getAsString();
            JsonObject in = req.getAsJsonObject("p");
            p = dispatch(c, in == null ? new JsonObject() : in);
        } catch (RuntimeException e) {
            p = fail("9999");
        }
        JsonObject out = new JsonObject();
        out.addProperty("c", c);
        out.add("p", p);
        return out.toString();
    }

    private JsonObject dispatch(String c, JsonObject p) {
        if (c.equals("1002")) return login(p);
        if (c.equals("9995")) {
            // Type 2 asks the config files (pdl_*), type 1 the advertisement and its link.
            JsonObject r = ok();
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("backstage").entrySet()) {
                if (e.getKey().startsWith("pdl_") == "2".equals(str(p, "type"))) r.add(e.getKey(), e.getValue());
            }
            return r;
        }
        if (c.equals("9996")) {
            installs.add(p);
            return ok();
        }
        JsonObject acct = tokens.get(str(p, "tokenId"));
        if (acct == null) return fail("1004");
        JsonObject user = acct.getAsJsonObject("user");
        JsonObject prof = acct.getAsJsonObject("profile");
        switch (c) {
            case "1003": {
                for (String k : new String[]{"nickname", "birthday", "job", "province", "city", "area"}) {
                    if (str(p, k) != null) prof.addProperty(k, str(p, k));
                }
                if (str(p, "sex") != null) prof.addProperty("sex", Integer.parseInt(str(p, "sex")));
                String img = str(p, "headImg");
                // The stored picture's own URL, sent back by a save without a new picture, keeps it.
                if (img != null && !img.isEmpty() && !img.equals(str(prof, "headImgUrl"))) {
                    String name = "head" + user.get("id").getAsString() + "_" + (++seq) + ".png";
                    uploads.put(name, Base64.getMimeDecoder().decode(img));
                    prof.addProperty("headImgUrl", base + "/img/" + name);
                }
                return put(ok(), "isSucce", true);
            }
            case "1023":
                return put(ok(), "UserExtendUser", prof);
            case "1007": {
                JsonObject poster = poster(str(p, "posterId"));
                if (poster == null) return fail("1101");
                return put(put(ok(), "hasReaded", acct.getAsJsonArray("read").contains(poster.get("id"))), "poster", poster);
            }
            case "1010": {
                JsonArray top = new JsonArray(), all = new JsonArray();
                for (JsonElement e : list("posters")) {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    if (!o.get("answerType").getAsString().equals(str(p, "answerType"))
                            || !o.get("type").getAsString().equals(str(p, "type"))) continue;
                    o.addProperty("hasReaded", acct.getAsJsonArray("read").contains(o.get("id")));
                    if (o.get("top").getAsBoolean()) top.add(o);
                    all.add(o);
                }
                return put(put(ok(), "posterTopList", top), "posterList", paged(all, p));
            }
            case "1012": {
                JsonObject poster = poster(str(p, "posterId"));
                if (poster == null) return fail("1101");
                if (!answerKey(poster.get("answer").getAsString()).equals(answerKey(str(p, "answer")))) return fail("1201");
                int score = 0;
                double gold = 0;
                if (!acct.getAsJsonArray("read").contains(poster.get("id"))) {
                    acct.getAsJsonArray("read").add(poster.get("id"));
                    poster.addProperty("remainingNumber", poster.get("remainingNumber").getAsInt() - 1);
                    int price = poster.get("posterPrice").getAsInt();
                    if (poster.get("answerType").getAsString().equals("1")) {
                        score = price;
                        addScore(acct, price, "答题奖励 ");
                    } else {
                        gold = price / 100.0;
                        addGold(acct, price, "答题奖励 ");
                    }
                }
                return put(put(ok(), "scoreNum", score), "goldNum", gold);
            }
            case "2008": {
                JsonObject open = p.deepCopy();
                open.remove("tokenId");
                open.addProperty("createTime", System.currentTimeMillis());
                acct.getAsJsonArray("opens").add(open);
                JsonObject poster = poster(str(p, "posterId"));
                if ("5".equals(str(p, "type")) && poster != null && !acct.getAsJsonArray("shared").contains(poster.get("id"))) {
                    acct.getAsJsonArray("shared").add(poster.get("id"));
                    int points = poster.get("extensionPrice").getAsInt();
                    if (points != 0) addScore(acct, points, "分享奖励 ");
                    else addGold(acct, poster.get("costPrice").getAsInt(), "分享奖励 ");
                }
                return ok();
            }
            case "1015":
                return put(ok(), "canSign", acct.get("canSign"));
            case "1027":
                return put(ok(), "taskList", data.get("tasks"));
            case "1029":
                return put(ok(), "scoreStatisticsRecord", paged(newestFirst(acct.getAsJsonArray("scoreRecords")), p));
            case "1036":
                return put(ok(), "goldStatisticsRecordList", paged(newestFirst(acct.getAsJsonArray("goldRecords")), p));
            case "1031":
                return put(ok(), "receiveAddress", acct.get("address"));
            case "1034": {
                int n = Integer.parseInt(str(p, "goldNum"));
                if (n <= 0) return fail("2002");
                if (user.get("goldNum").getAsDouble() < n) return put(put(ok(), "isSucce", false), "errorCode", "2001");
                addGold(acct, -n, "兑换拍币 ");
                addScore(acct, n, "金币兑换 ");
                return put(ok(), "isSucce", true);
            }
            case "1045":
                return put(ok(), "invitationUrl", data.get("invitationUrl"));
            case "1047":
                return put(put(put(put(ok(), "isSucce", true), "growthValue", acct.get("growthValue")),
                        "level", acct.get("level")), "growthPolicy", data.get("vipPolicy"));
            case "1052": {
                JsonElement vs = acct.getAsJsonObject("idcardVerify").get("verifyStatus");
                int route = vs == null || vs.isJsonNull() ? 1 : new int[]{2, 0, 3}[vs.getAsInt()];
                return put(put(ok(), "type", route), "userAlipayList", acct.get("alipay"));
            }
            case "1056": {
                JsonObject first = data.getAsJsonObject("firstPage");
                JsonObject r = merge(put(ok(), "isSucce", true), first);
                r.add("userName", prof.get("nickname"));
                r.add("headImg", prof.get("headImgUrl"));
                r.addProperty("nowTime", System.currentTimeMillis());
                JsonObject e = timed(ernie(first.get("ernieId").getAsString()));
                JsonObject prize = e.remove("prize").getAsJsonObject();
                prize.add("ernieId", new JsonPrimitive(e.get("id").getAsString()));
                return put(put(r, "ernie", e), "prize", prize);
            }
            case "2006": {
                JsonArray kinds = new JsonArray();
                for (JsonElement e : list("categories")) {
                    if (e.getAsJsonObject().get("mall").getAsString().equals(str(p, "mallType"))) kinds.add(e);
                }
                return put(ok(), "MallTypeList", kinds);
            }
            case "2007": {
                JsonArray goods = new JsonArray();
                for (JsonElement e : list("goods")) {
                    if (e.getAsJsonObject().get("mallType").getAsString().equals(str(p, "mallType"))) goods.add(e);
                }
                return put(ok(), "ernieList", paged(goods, p));
            }
            case "2009": {
                JsonArray hot = new JsonArray();
                for (JsonElement el : list("ernies")) {
                    JsonObject e = el.getAsJsonObject(), prize = e.getAsJsonObject("prize");
                    if (!e.get("type").getAsString().equals(str(p, "ernieType"))) continue;
                    JsonObject h = new JsonObject();
                    h.add("ernieId", e.get("id"));
                    h.addProperty("prizeId", prize.get("id").getAsInt());
                    h.add("prizeName", prize.get("name"));
                    h.add("prizeExplain", prize.get("prizeExplain"));
                    h.add("prizeImg", prize.get("prizeImg"));
                    h.add("price", prize.get("price"));
                    for (String k : new String[]{"enrollPrice", "serialNumber", "rate"}) h.add(k, e.get(k));
                    hot.add(h);
                }
                return put(ok(), "ernieSerialNumberList", hot);
            }
            case "3002":
                return put(ok(), "showAwardList", paged(list("showAwards"), p));
            case "3003": {
                JsonObject e = ernie(str(p, "ernieId"));
                if (e == null) return fail("1301");
                int cost = data.get("enrollMaxScore").getAsInt();
                if (user.get("score").getAsInt() < cost) return fail("3001");
                addScore(acct, -cost, "参加摇奖 ");
                JsonObject en = new JsonObject();
                en.addProperty("id", String.valueOf(++seq));
                en.addProperty("prizeId", str(p, "prizeId"));
                en.addProperty("ernieId", str(p, "ernieId"));
                en.add("userId", user.get("id"));
                en.addProperty("createTime", System.currentTimeMillis());
                en.addProperty("joinBegintime", System.currentTimeMillis());
                acct.getAsJsonArray("enrolments").add(en);
                e.addProperty("joinNumber", e.get("joinNumber").getAsInt() + 1);
                return put(ok(), "enroll", en);
            }
            case "3005": {
                JsonObject e = ernie(str(p, "ernieId"));
                if (e == null) return fail("1301");
                JsonObject r = timed(e);
                JsonArray prizes = new JsonArray();
                prizes.add(r.remove("prize"));
                boolean luck = false;
                for (JsonElement w : acct.getAsJsonArray("winPrizes")) {
                    luck |= w.getAsJsonObject().get("periods").getAsString().equals(e.get("id").getAsString());
                }
                return put(put(put(put(put(ok(), "Ernie", r), "isOldMall", e.get("isOldMall")),
                        "goodsLinkUrl", e.get("goodsLinkUrl")), "prizeList", prizes), "isLuck", luck);
            }
            case "3020":
                return put(ok(), "info", data.get("ernieNotice"));
            case "3024": {
                JsonArray won = new JsonArray();
                for (JsonElement e : acct.getAsJsonArray("winPrizes")) {
                    if (e.getAsJsonObject().get("type").getAsString().equals(str(p, "type"))) won.add(e);
                }
                return put(put(put(ok(), "nowTime", System.currentTimeMillis()), "expiration", 1), "winPrizeList", paged(won, p));
            }
            case "3026":
                return put(ok(), "baskAwardList", paged(acct.getAsJsonArray("flaunts"), p));
            case "3037":
                return put(ok(), "InvitationVOList", data.get("invitations"));
            case "5001":
                return put(ok(), "userNoticeList", data.get("notices"));
            case "5002":
                return put(ok(), "extendInfo", data.get("shareTexts"));
            case "9997": {
                String name = str(p, "userName"), no = str(p, "idNo");
                if (name == null || name.isEmpty() || no == null || no.isEmpty() || str(p, "frontImg") == null || str(p, "backImg") == null) {
                    return put(put(fail("1401"), "isSucce", false), "errorMsg", data.getAsJsonObject("errors").get("1401").getAsString());
                }
                JsonObject v = acct.getAsJsonObject("idcardVerify");
                v.addProperty("verifyStatus", 0);
                v.addProperty("userName", name);
                v.addProperty("idNo", no);
                return put(put(ok(), "isSucce", true), "errorMsg", "");
            }
            default:
                return fail("9999");
        }
    }

    private JsonObject login(JsonObject p) {
        for (JsonElement e : list("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.getAsJsonObject("user").get("mobile").getAsString().equals(str(p, "mobile"))
                    && a.get("pwd").getAsString().equals(str(p, "pwd"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, a);
                JsonObject r = put(ok(), "tokenId", token);
                r.add("enrollMaxScore", data.get("enrollMaxScore"));
                r.add("user", a.get("user"));
                r.add("bannerList", data.get("banners"));
                return put(r, "idcardVerify", a.get("idcardVerify"));
            }
        }
        return fail("1005");
    }

    private void addScore(JsonObject acct, int n, String why) {
        JsonObject user = acct.getAsJsonObject("user");
        user.addProperty("score", user.get("score").getAsInt() + n);
        acct.getAsJsonArray("scoreRecords").add(put(record(why), "num", new JsonPrimitive((n > 0 ? "+" : "") + n)));
    }

    /** Gold is kept in hundredths of a coin, as the app does. */
    private void addGold(JsonObject acct, int n, String why) {
        JsonObject user = acct.getAsJsonObject("user");
        user.addProperty("goldNum", user.get("goldNum").getAsDouble() + n);
        acct.getAsJsonArray("goldRecords").add(put(record(why), "num", new JsonPrimitive(n)));
    }

    private JsonObject record(String why) {
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(++seq));
        r.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        r.addProperty("typeName", why);
        return r;
    }

    /** A copy of the room with its draw at the next whole hour and entry open until a minute before. */
    private static JsonObject timed(JsonObject ernie) {
        JsonObject e = ernie.deepCopy();
        long next = (System.currentTimeMillis() / 3600000 + 1) * 3600000;
        e.addProperty("ernieBegintime", next);
        e.addProperty("ernieEndtime", next + 600000);
        e.addProperty("joinBegintime", next - 3600000);
        e.addProperty("joinEndtime", next - 60000);
        e.addProperty("createTime", next - 86400000);
        return e;
    }

    private static String answerKey(String answer) {
        String[] parts = (answer == null ? "" : answer.trim().toUpperCase()).split("\\s*#\\s*");
        Arrays.sort(parts);
        return String.join("#", parts);
    }

    private JsonObject poster(String id) {
        return find("posters", id);
    }

    private JsonObject ernie(String id) {
        return find("ernies", id);
    }

    private JsonObject find(String key, String id) {
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    private static JsonArray newestFirst(JsonArray records) {
        JsonArray r = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) r.add(records.get(i));
        return r;
    }

    /** Page "page" (from 0) of "pageSize" items; everything when no pageSize is given. */
    private static JsonArray paged(JsonArray all, JsonObject p) {
        int size = str(p, "pageSize") == null ? 0 : Integer.parseInt(str(p, "pageSize"));
        if (size <= 0) return all;
        int from = (str(p, "page") == null ? 0 : Integer.parseInt(str(p, "page"))) * size;
        JsonArray r = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) r.add(all.get(i));
        return r;
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject ok() {
        return put(put(new JsonObject(), "isTrue", true), "errorCode", "0");
    }

    private static JsonObject fail(String code) {
        return put(put(new JsonObject(), "isTrue", false), "errorCode", code);
    }

    private static JsonObject put(JsonObject o, String key, Object value) {
        o.add(key, value == null ? JsonNull.INSTANCE : value instanceof JsonElement ? (JsonElement) value
                : value instanceof Boolean ? new JsonPrimitive((Boolean) value)
                : value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
        return into;
    }
}
