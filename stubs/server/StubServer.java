/*
 * StubServer: a stand-in for the app's backend (not the real service), for tests and local runs.
 * JDK only. Keeps all state in memory: users and their logins, SMS codes (no real SMS gateway: each
 * code is printed on stdout and served at GET /sms/last?phone=...), ad templates and their images,
 * merged articles with read/click/share counters, push records, one-tap carrier tokens. Billing
 * records no payments, so every user stays unpaid. It also plays the article site (sample pages
 * under articles/, served at /article/<id>).
 * Every path is served on every port: 9998, 9999 and 80 over http, 443 over https with the key
 * pair (alias "stub", password "changeit") in -Dstub.keystore; logins, SMS codes and phone bindings
 * are refused (403) over http. -Dstub.root is this directory; host
 * names resolve through ../hosts unless -Djdk.net.hosts.file names another file. By hand (as root):
 *   java -Dstub.keystore=target/stub.jks -Dstub.root=stubs/server -cp target/test-classes StubServer
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

    /** Public base of the pages and images this server hands out. */
    static final String BASE = "http://popularize.example:9998";
    static final String ARTICLE_SITE = "http://www.yidianzixun.com/article/";

    static class User {
        int id;
        String nickname, portrait, industry = "", mobile, loginPhone, token, ts;
        long created;
        List<Integer> payments = new ArrayList<>(); // paid-until epoch seconds; nothing records one
    }

    static class Template {
        int id, userId, category, type, fix, seq;
        String img = "default", url = "", descr = "", service = "";
    }

    static class Article {
        int id, read, click, forward, stat;
        User user;
        String tid, title, summary, thumbnail, src, html;
        long time;
    }

    final File root;
    final SecureRandom random = new SecureRandom();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> identities = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();      // phone -> {uid, code}, until used
    final Map<String, String> smsLog = new HashMap<>();     // phone -> last code sent
    final Map<String, String> carrier = new HashMap<>();    // one-tap token -> phone
    final Map<Integer, Template> templates = new LinkedHashMap<>();
    final Map<Integer, byte[]> images = new HashMap<>();
    final Map<String, String> tids = new HashMap<>();       // original url -> tid
    final Map<String, String> history = new HashMap<>();    // tid -> original html
    final Map<Integer, Article> articles = new LinkedHashMap<>();
    final List<Map<String, Object>> pushes = new ArrayList<>();
    final List<String> samples = new ArrayList<>();
    int nextId = 1;

    public static void main(String[] args) throws Exception {
        File root = new File(System.getProperty("stub.root", "stubs/server"));
        if (System.getProperty("jdk.net.hosts.file") == null) { // the article site is this machine too
            System.setProperty("jdk.net.hosts.file", new File(root, "../hosts").getPath());
        }
        System.setProperty("java.awt.headless", "true");
        StubServer stub = new StubServer(root);
        InetAddress lo = InetAddress.getLoopbackAddress();
        for (int port : new int[]{9998, 9999, 80}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(lo, port), 0);
            stub.start(server);
        }
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        stub.start(https);
        System.out.println("StubServer up on 9998, 9999, 80 and 443 (https)");
    }

    void start(HttpServer server) {
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    StubServer(File root) throws IOException {
        this.root = root;
        File[] files = new File(root, "articles").listFiles();
        Arrays.sort(files);
        for (File f : files) {
            String src = ARTICLE_SITE + f.getName().replace(".html", "");
            samples.add(src);
            history.put(tid(src), absolutize(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), src));
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String action = String.valueOf(p.get("action"));
            if (!(ex instanceof HttpsExchange) && (path.equals("/login.site") || path.equals("/bind.site")
                    || (path.equals("/user.site") && action.endsWith("Mobile")))) {
                reply = new SecurityException("logins, codes and phone numbers only over https");
            } else if (path.startsWith("/article/")) {
                File f = new File(root, "articles/" + path.substring(9).replaceAll("[^\\w-]", "") + ".html");
                reply = f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
            } else if (path.startsWith("/pic/")) {
                reply = picture(path.substring(5));
            } else if (path.equals("/template.site") && (action.equals("merge") || action.equals("fastMerge"))) {
                String url = action.equals("merge") ? p.get("url") : samples.get(random.nextInt(samples.size()));
                reply = merge(p.get("user_id"), url, fetch(url));
            } else {
                reply = call(path, action, p);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new RuntimeException(String.valueOf(e));
        }
        send(ex, reply);
    }

    synchronized Object call(String path, String action, Map<String, String> p) {
        User u;
        switch (path) {
            case "/login.site":
                return login(p);
            case "/bind.site": // send
                u = user(p.get("uid"));
                String phone = p.get("phone");
                if (u == null || phone == null || !phone.matches("1\\d{10}")) {
                    return map("result", "发送失败");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(phone, new String[]{"" + u.id, code});
                smsLog.put(phone, code);
                System.out.println("SMS to " + phone + ": 验证码 " + code);
                return map("result", "OK");
            case "/sms/last":
                return smsLog.get(p.get("phone"));
            case "/user.site":
                return user(action, p);
            case "/article.site":
                return article(action, p);
            case "/template.site":
                return template(action, p);
            case "/push_record.site":
                u = user(p.get("user_id"));
                if (u == null) {
                    return map("result", "用户不存在");
                }
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> r : pushes) {
                    if (r.get("user_id").equals("" + u.id)) {
                        mine.add(0, r);
                    }
                }
                if (action.equals("deleteAll")) {
                    pushes.removeAll(mine);
                    return map("result", "success");
                }
                return map("list", page(mine, p));
            case "/web/history.site": // get
                return history.get(p.get("id"));
            case "/api/carrier/token":
                if (p.get("phone") == null || !p.get("phone").matches("\\d{5,20}")) {
                    return map("message", "phone required");
                }
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                carrier.put(token, p.get("phone"));
                return map("token", token);
            case "/api/aliyun/getmobileinfo":
                String mobile = carrier.remove(String.valueOf(p.get("token")));
                return mobile == null ? map("success", false, "message", "token无效", "data", null)
                        : map("success", true, "message", "", "data", map("mobile", mobile));
            case "/spider/queryRecharge":
                Matcher m = Pattern.compile("\"userId\"\\s*:\\s*\"?(\\d+)").matcher(String.valueOf(p.get("dtoMessage")));
                u = m.find() ? user(m.group(1)) : null;
                return map("count", u == null ? 0 : u.payments.size());
        }
        if (path.startsWith("/img/")) {
            return images.get(num(path.substring(5), 0));
        }
        if (path.startsWith("/m/")) { // a reader opens a merged page
            Article a = articles.get(num(path.substring(3), 0));
            if (a == null) {
                return null;
            }
            a.read++;
            push(a.user, "文章被阅读", "您的文章《" + a.title + "》被阅读了一次");
            return a.html;
        }
        if (path.startsWith("/c/")) { // a reader clicks an ad: /c/<article>/<template>
            String[] ids = path.substring(3).split("/");
            Article a = articles.get(num(ids[0], 0));
            if (a == null) {
                return null;
            }
            a.click++;
            push(a.user, "广告被点击", "您在《" + a.title + "》中的广告被点击了一次");
            Template t = templates.get(num(ids.length > 1 ? ids[1] : "", 0));
            String to = t == null ? "" : t.type == 1 ? "tel:" + t.url : t.url;
            return URI.create(to.startsWith("http") || to.startsWith("tel:") ? to : BASE + "/m/" + a.id);
        }
        return null;
    }

    Object login(Map<String, String> p) {
        String type = String.valueOf(p.get("type"));
        String ident = type.equals("2") ? p.get("phoneNo") : p.get("openID");
        if (ident == null || ident.isEmpty() || !type.matches("[012]")) {
            return map("appMsg", "登录失败");
        }
        Integer id = identities.get(type + ":" + ident);
        User u = id == null ? null : users.get(id);
        if (u == null && type.equals("2")) {
            for (User o : users.values()) {
                if (ident.equals(o.mobile)) {
                    u = o;
                }
            }
        }
        if (u == null) {
            u = new User();
            u.id = nextId++;
            u.nickname = "用户" + u.id;
            u.portrait = BASE + "/pic/u" + u.id;
            u.created = System.currentTimeMillis();
            users.put(u.id, u);
        }
        if (type.equals("2")) {
            u.loginPhone = ident;
        }
        identities.put(type + ":" + ident, u.id);
        int vip = 0;
        for (int until : u.payments) {
            vip = Math.max(vip, until);
        }
        return map("appMsg", "登录成功", "id", "" + u.id, "nickname", u.nickname, "portrait", u.portrait,
                "binding", u.mobile != null, "vipPeriodOfValidity", vip);
    }

    Object user(String action, Map<String, String> p) {
        User u = user(p.get(action.equals("pushFlag") ? "userId" : action.endsWith("Mobile") ? "uid" : "user_id"));
        switch (action) {
            case "notice":
                int n = num(p.get("pageSize"), 100);
                List<String> registered = new ArrayList<>(), active = new ArrayList<>(), other = new ArrayList<>();
                for (User o : users.values()) {
                    registered.add(0, name(o) + " 于 " + time(o.created) + " 注册");
                }
                for (Article a : articles.values()) {
                    active.add(0, name(a.user) + " 在《" + a.title + "》中植入了广告");
                    if (a.forward > 0) {
                        other.add(0, name(a.user) + " 转发了《" + a.title + "》" + a.forward + " 次");
                    }
                }
                return map("registerList", head(registered, n), "activeList", head(active, n), "otherList", head(other, n));
            case "bindMobile": {
                String code = p.get("code"), phone = null;
                if (u != null && code != null) {
                    if (code.equals(u.loginPhone)) {
                        phone = code; // one-tap login: the carrier already vouched for this number
                    }
                    for (Map.Entry<String, String[]> e : sms.entrySet()) {
                        if (e.getValue()[0].equals("" + u.id) && e.getValue()[1].equals(code)) {
                            phone = e.getKey();
                        }
                    }
                }
                if (phone == null) {
                    return map("result", "绑定失败，验证码错误");
                }
                sms.remove(phone);
                u.mobile = phone;
                return map("result", "绑定成功", "id", "" + u.id);
            }
            case "updateMobile": {
                String phone = String.valueOf(p.get("phone"));
                String[] sent = sms.get(phone);
                if (u == null || sent == null || !sent[0].equals("" + u.id) || !sent[1].equals(p.get("code"))) {
                    return map("result", "验证码错误");
                }
                sms.remove(phone);
                u.mobile = phone;
                return map("result", "更新绑定手机号成功");
            }
        }
        if (u == null) {
            return map("result", "用户不存在");
        }
        switch (action) {
            case "info":
                return map("nickname", u.nickname, "industry", u.industry, "mobile", u.mobile == null ? "" : u.mobile);
            case "updateNick":
                if (p.get("u_nick") != null && !p.get("u_nick").trim().isEmpty()) {
                    u.nickname = p.get("u_nick").trim();
                }
                return map("result", "success");
            case "updateIndustry":
                u.industry = p.get("industry") == null ? "" : p.get("industry");
                return map("result", "success");
            case "pushFlag":
                u.ts = p.get("ts");
                return map("result", "success");
        }
        return null;
    }

    Object article(String action, Map<String, String> p) {
        Article a = articles.get(num(p.get("id"), 0));
        List<Object> rows = new ArrayList<>();
        switch (action) {
            case "regist":
                User u = user(p.get("id"));
                if (u == null) {
                    return map("result", "用户不存在");
                }
                u.token = p.get("token");
                return map("result", "success");
            case "delete":
                return map("result", articles.remove(num(p.get("id"), 0)) == null ? "文章不存在" : "success");
            case "publish": // a share: ad_head_id is the channel
                if (a == null) {
                    return map("result", "文章不存在");
                }
                a.forward++;
                a.stat = 1;
                return map("result", "success");
            case "summary":
                int read = 0, click = 0, forward = 0;
                for (Article o : mine(p)) {
                    read += o.read;
                    click += o.click;
                    forward += o.forward;
                }
                return map("publish_count", forward, "click_count", click, "read_count", read);
            case "list":
                for (Article o : mine(p)) {
                    if (p.get("stat") == null || o.stat == num(p.get("stat"), 0)) {
                        rows.add(0, map("id", "" + o.id, "tid", o.tid, "title", o.title, "summary", o.summary,
                                "path", BASE + "/m/" + o.id, "data_time", time(o.time), "user_id", "" + o.user.id,
                                "src_add", o.src, "thumbnail", o.thumbnail, "read_count", o.read,
                                "click_count", o.click, "forward_count", o.forward));
                    }
                }
                return map("list", page(rows, p));
            case "tuijian": // the sample articles, with what readers did on their merged copies
                for (String src : samples) {
                    String tid = tid(src), html = history.get(tid);
                    int read2 = 0, click2 = 0, forward2 = 0;
                    for (Article o : articles.values()) {
                        if (o.src.equals(src)) {
                            read2 += o.read;
                            click2 += o.click;
                            forward2 += o.forward;
                        }
                    }
                    rows.add(map("id", tid, "tid", tid, "title", title(html), "summary", summary(html),
                            "src_add", src, "thumbnail", thumbnail(html, tid),
                            "data_time", time(new File(root, "articles/" + src.substring(ARTICLE_SITE.length()) + ".html").lastModified()),
                            "read_count", read2, "click_count", click2, "forward_count", forward2));
                }
                return map("list", head(rows, num(p.get("pageSize"), rows.size())));
            case "top": // recent merges of all users
                for (Article o : articles.values()) {
                    rows.add(0, map("id", "" + o.id, "title", o.title, "u_mobile", mask(o.user.mobile),
                            "u_nick", o.user.nickname, "createdAt", time(o.time), "src_add", o.src, "tid", o.tid,
                            "url", BASE + "/m/" + o.id));
                }
                return map("list", page(rows, p));
        }
        return null;
    }

    Object template(String action, Map<String, String> p) {
        User u = user(p.get("user_id"));
        Template t = templates.get(num(p.get("id"), 0));
        switch (action) {
            case "delete":
                return map("result", templates.remove(num(p.get("id"), 0)) == null ? "模板不存在" : "success");
            case "list":
                List<Object> rows = new ArrayList<>();
                for (Template o : templates(u, p.get("category"))) {
                    rows.add(map("id", o.id, "userId", o.userId, "img", o.img, "url", o.url, "descr", o.descr,
                            "service", o.service, "edit", 0, "category", o.category, "type", o.type, "fix", o.fix, "seq", o.seq));
                }
                return map("list", rows);
            case "save":
                if (u == null || (p.containsKey("id") && num(p.get("id"), 0) != 0 && (t == null || t.userId != u.id))) {
                    return new IllegalArgumentException("保存失败"); // an HTTP error: the app reads a save by its status
                }
                if (t == null) {
                    t = new Template();
                    t.id = nextId++;
                    t.userId = u.id;
                    templates.put(t.id, t);
                }
                t.category = num(p.get("category"), t.category);
                t.type = num(p.get("type"), t.type);
                t.seq = num(p.get("seq"), t.seq);
                t.fix = num(p.get("fix"), t.fix);
                if (p.containsKey("url")) {
                    t.url = p.get("url");
                }
                if (p.containsKey("img")) {
                    t.img = image(p.get("img"));
                }
                if (p.containsKey("descr")) {
                    t.descr = t.type == 2 ? image(p.get("descr")) : p.get("descr");
                }
                if (p.containsKey("service")) {
                    t.service = t.type == 2 ? image(p.get("service")) : p.get("service");
                }
                return map("result", "success", "id", t.id);
        }
        return null;
    }

    /** Merges the user's templates into a fetched page (null when it could not be fetched). */
    synchronized Object merge(String userId, String url, String page) {
        User u = user(userId);
        if (u == null || page == null) {
            return map("result", u == null ? "用户不存在" : "文章获取失败");
        }
        Article a = new Article();
        a.id = nextId++;
        a.user = u;
        a.src = url;
        a.tid = tid(url);
        a.time = System.currentTimeMillis();
        String html = absolutize(page, url);
        history.put(a.tid, html);
        a.title = title(html);
        a.summary = summary(html);
        a.thumbnail = thumbnail(html, a.tid);
        String top = ads(a, "0"), bottom = ads(a, "1");
        Matcher body = Pattern.compile("<body[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        html = body.find() ? html.substring(0, body.end()) + top + html.substring(body.end()) : top + html;
        int end = html.toLowerCase().lastIndexOf("</body>");
        a.html = end < 0 ? html + bottom : html.substring(0, end) + bottom + html.substring(end);
        articles.put(a.id, a);
        return map("result", "success", "url", BASE + "/m/" + a.id, "id", "" + a.id, "src_add", url,
                "title", a.title, "summary", a.summary, "thumbnail", a.thumbnail, "tid", a.tid);
    }

    /** The user's templates of one category as a block of linked images and texts. */
    String ads(Article a, String category) {
        StringBuilder sb = new StringBuilder();
        for (Template t : templates(a.user, category)) {
            sb.append("<div style=\"margin:8px 0;text-align:center\"><a href=\"").append(BASE).append("/c/")
                    .append(a.id).append('/').append(t.id).append("\">");
            String text = t.type >= 4 ? t.descr + " " + t.service : "";
            for (String img : t.type == 2 ? new String[]{t.img, t.descr, t.service} : new String[]{t.img}) {
                if (img.startsWith("http")) {
                    sb.append("<img src=\"").append(esc(img)).append("\" style=\"width:100%\">");
                } else if (t.type < 4 && text.isEmpty()) {
                    text = t.url;
                }
            }
            sb.append(text.trim().isEmpty() ? "" : "<p>" + esc(text.trim()) + "</p>").append("</a></div>");
        }
        return sb.toString();
    }

    List<Template> templates(User u, String category) {
        List<Template> list = new ArrayList<>();
        for (Template t : templates.values()) {
            if (u != null && t.userId == u.id && (category == null || category.equals("" + t.category))) {
                list.add(t);
            }
        }
        Collections.sort(list, (x, y) -> x.category != y.category ? x.category - y.category
                : x.seq != y.seq ? x.seq - y.seq : x.id - y.id);
        return list;
    }

    List<Article> mine(Map<String, String> p) {
        User u = user(p.get("user_id"));
        List<Article> list = new ArrayList<>();
        for (Article a : articles.values()) {
            if (a.user == u) {
                list.add(a);
            }
        }
        return list;
    }

    void push(User u, String title, String content) {
        pushes.add(map("id", "" + nextId++, "title", title, "content", content,
                "time", time(System.currentTimeMillis()), "user_id", "" + u.id));
    }

    /** Stores a Base64 image and returns its URL; "" or "default" stay "default", URLs stay as they are. */
    String image(String value) {
        if (value == null || value.isEmpty() || value.equals("default") || value.startsWith("http")) {
            return value == null || value.isEmpty() ? "default" : value;
        }
        try {
            int n = nextId++;
            images.put(n, Base64.getMimeDecoder().decode(value));
            return BASE + "/img/" + n;
        } catch (IllegalArgumentException e) {
            return "default";
        }
    }

    String tid(String url) {
        String tid = tids.get(url);
        if (tid == null) {
            tid = "t" + (tids.size() + 1);
            tids.put(url, tid);
        }
        return tid;
    }

    User user(String id) {
        return users.get(num(id, 0));
    }

    static String fetch(String url) {
        if (url == null || !url.matches("(?i)https?://.+")) {
            return null;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(2500);
            c.setReadTimeout(2500);
            if (c.getResponseCode() / 100 != 2) {
                return null;
            }
            Matcher m = Pattern.compile("charset=([\\w-]+)").matcher(String.valueOf(c.getContentType()));
            return new String(readAll(c.getInputStream()), m.find() ? m.group(1) : "UTF-8");
        } catch (Exception e) {
            System.out.println("fetch " + url + " failed: " + e);
            return null;
        }
    }

    /** Makes every src/href absolute against the page's own URL. */
    static String absolutize(String html, String base) {
        Matcher m = Pattern.compile("((?:src|href)\\s*=\\s*[\"'])([^\"']*)", Pattern.CASE_INSENSITIVE).matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String v = m.group(2);
            try {
                if (!v.startsWith("#") && !v.matches("(?i)[a-z][a-z0-9+.-]*:.*")) {
                    v = new URL(new URL(base), v).toString();
                }
            } catch (IOException ignored) {
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + v));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String find(String html, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
        return m.find() ? m.group(1).replaceAll("<[^>]*>", "").trim() : "";
    }

    static String title(String html) {
        String t = find(html, "<title[^>]*>(.*?)</title>");
        t = t.isEmpty() ? find(html, "<h1[^>]*>(.*?)</h1>") : t;
        return t.isEmpty() ? "无标题" : t;
    }

    static String summary(String html) {
        String s = find(html, "<p[^>]*>(.*?)</p>");
        return s.length() > 60 ? s.substring(0, 60) + "…" : s;
    }

    static String thumbnail(String html, String tid) {
        String img = find(html, "<img[^>]*?src=[\"']([^\"']+)");
        return img.startsWith("http") ? img : BASE + "/pic/" + tid;
    }

    /** A plain PNG whose colour comes from the key (thumbnails, portraits). */
    static byte[] picture(String key) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
        g.fillRect(0, 0, 160, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String name(User u) {
        return u.mobile != null ? mask(u.mobile) : u.nickname;
    }

    static String mask(String mobile) {
        return mobile == null ? "" : mobile.length() < 7 ? mobile
                : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static <T> List<T> head(List<T> list, int n) {
        return list.subList(0, Math.max(0, Math.min(n, list.size())));
    }

    /** One page of a list: index is 1-based. */
    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int size = num(p.get("pageSize"), list.size()), from = (num(p.get("index"), 1) - 1) * size;
        return from < 0 || from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(from + size, list.size()));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String json(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof Number || o instanceof Boolean) {
            return o.toString();
        }
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map || o instanceof List) {
            boolean isMap = o instanceof Map;
            for (Object e : isMap ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
                sb.append(sb.length() == 0 ? "" : ",");
                sb.append(isMap ? json(((Map.Entry<?, ?>) e).getKey()) + ":" + json(((Map.Entry<?, ?>) e).getValue()) : json(e));
            }
            return isMap ? "{" + sb + "}" : "[" + sb + "]";
        }
        for (char c : o.toString().toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        }
        return "\"" + sb + "\"";
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String part : (ex.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Maps, lists: JSON; "<..." text: HTML; other text: plain; bytes: an image; URI: a redirect; null: 404. */
    static void send(HttpExchange ex, Object reply) throws IOException {
        int status = 200;
        String type;
        byte[] body;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            type = body.length > 0 && body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
        } else if (reply instanceof Map) {
            body = json(reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            if (reply instanceof URI) {
                status = 302;
                ex.getResponseHeaders().set("Location", reply.toString());
            } else if (reply == null || reply instanceof Exception) {
                status = reply == null ? 404 : reply instanceof SecurityException ? 403 : 500;
                reply = reply == null ? "not found" : ((Exception) reply).getMessage();
            }
            String s = status == 302 ? "" : reply.toString();
            body = s.getBytes(StandardCharsets.UTF_8);
            type = (s.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
