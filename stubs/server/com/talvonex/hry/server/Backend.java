package com.talvonex.hry.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvonex.hry.network.Urls;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;

// Stand-in for the app's backend: answers the Urls paths from the request and stubs/server/goods.json.
public class Backend {
    private static final Pattern ID = Pattern.compile("[?&](?:id|sku|wareId)=([^&#]+)|item\\.m\\.jd\\.com/product/(\\d+)\\.html");
    private final Map<String, List<Map<String, String>>> posts = new ConcurrentHashMap<>();
    private final Map<String, String> red = new ConcurrentHashMap<>();
    private final JSONArray goods;
    private final HttpServer server;

    private Backend() throws IOException {
        goods = JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/server/goods.json")), "UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (Object g : goods) ((JSONObject) g).put("goods_img", baseUrl() + ((JSONObject) g).getString("goods_img"));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public static Backend start() throws IOException {
        return new Backend();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }

    public List<Map<String, String>> posts(String path) {
        return new ArrayList<>(posts.getOrDefault(path, Collections.<Map<String, String>>emptyList()));
    }

    public String redSwitch(String token) {
        return red.get(token);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("POST".equals(ex.getRequestMethod())) {
            Scanner sc = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            Map<String, String> p = form(sc.hasNext() ? sc.next() : "");
            posts.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>()).add(p);
            JSONObject a = answer(path, p);
            send(ex, a == null ? 404 : 200, "application/json; charset=UTF-8", a == null ? "{}" : a);
            return;
        }
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        JSONObject g = find(q.get("gid"));
        if (path.equals(Urls.GOODS_DETAIL_PAGE) && g != null) {
            html(ex, g.getString("goods_title"), "<img src=\"" + g.get("goods_img") + "\"><p>" + ("1".equals(q.get("pdd")) ? "拼多多 " : "")
                    + "¥" + g.get("goods_price") + " <s>¥" + g.get("goods_cost_price"));
        } else if (path.equals(Urls.LOGIN_PAGE)) {
            html(ex, "登录", "<input placeholder=\"手机号\"><button>登录</button>");
        } else if (path.matches("/img/[^/]+\\.png")) {
            BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 1024; i++) img.setRGB(i % 32, i / 32, 0xFF6600);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private JSONObject answer(String path, Map<String, String> p) {
        JSONObject d = new JSONObject(true);
        String url = p.getOrDefault("url", "");
        switch (path) {
            case Urls.COMMUNITY_FOODS_SPECIAL_PERFORMANCE:
                long page = p.getOrDefault("p", "").matches("\\d{1,15}") ? Long.parseLong(p.get("p")) : 0;
                if (page < 1) return fail("参数 p 无效");
                d.put("title", "吃货专区");
                d.put("nav", Arrays.asList(obj("img_url", baseUrl() + "/img/banner.png")));
                d.put("list", goods.subList((int) Math.min(goods.size(), page * 20 - 20), (int) Math.min(goods.size(), page * 20)));
                return ok(d);
            case Urls.GOODS_JUMP_MESSAGE:
                Matcher m = ID.matcher(url);
                String id = !m.find() ? "" : m.group(1) != null ? m.group(1) : m.group(2);
                d.put("goods_msg", Arrays.asList(obj("fnuo_id", id, "pdd", "0", "jd", url.matches("(https?://)?([\\w-]+\\.)*jd\\.com([/:?#].*)?") ? "1" : "0",
                        "getGoodsType", "0", "yhq_url", "", "is_tlj", "0")));
                d.put("is_jump_detail", find(id) != null ? "1" : "0");
                d.putAll(obj("bj_color", "FFF1E0", "font_color", "FF6600", "bj_color1", "FF4400", "font_color1", "FFFFFF",
                        "str", "领券下单更优惠", "str1", "立即购买"));
                return ok(d);
            case Urls.JD_GOODS_SEARCH:
                Matcher s = Pattern.compile("[?&]sku=([^&#]+)").matcher(url);
                return s.find() ? ok(obj("gid", s.group(1))) : fail("链接中没有 sku");
            case Urls.SHARE_POP:
                String t = p.get("share_type");
                String extra = "one_share".equals(t) || "share_copy".equals(t) ? "copy_url"
                        : "share_img".equals(t) || "share_save".equals(t) ? "save_img" : null;
                if (extra == null) return fail("未知的 share_type");
                List<JSONObject> items = new ArrayList<>();
                String[] n = ("wechat 微信 wechat_circle 朋友圈 qq QQ qq_qzone QQ空间 sina 微博 " + extra + (extra.equals("copy_url") ? " 复制链接" : " 保存图片")).split(" ");
                for (int i = 0; i < n.length; i += 2) {
                    items.add(obj("img", baseUrl() + "/img/" + n[i] + ".png", "title", n[i + 1], "type", i == 10 ? extra : "share_url",
                            "share_platform", i == 10 ? "" : n[i]));
                }
                return ok(items);
            case Urls.TSREDSET:
                JSONObject a = need(p, "token", "type", "hbtx");
                if (a.get("data") != null) red.put(p.get("token"), p.get("hbtx"));
                return a;
            case Urls.SETTING_ILLEGAL_ACCOUNT:
                return need(p, "tb_illegal");
            case Urls.ORDER_TRACK_USER:
                return need(p, "BC_OpenId", "BC_AccessToken", "tb_name");
            case Urls.WEB_GET_ITF:
                return need(p, "url");
            default:
                return null;
        }
    }

    private JSONObject find(String gid) {
        for (Object g : goods) {
            if (((JSONObject) g).get("gid").equals(gid)) return (JSONObject) g;
        }
        return null;
    }

    private static JSONObject need(Map<String, String> p, String... names) {
        for (String n : names) {
            if (!p.containsKey(n)) return fail("缺少参数 " + n);
        }
        return ok(new JSONObject());
    }

    private static JSONObject ok(Object data) {
        return obj("success", "1", "msg", "成功", "data", data);
    }

    private static JSONObject fail(String msg) {
        return obj("success", "0", "msg", msg);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static void html(HttpExchange ex, String title, String body) throws IOException {
        send(ex, 200, "text/html; charset=UTF-8", "<meta charset=\"utf-8\"><title>" + title + "</title><h1>" + title + "</h1>" + body);
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
