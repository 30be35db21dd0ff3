// Stand-in for the member-site server behind AppConfig.getBaseUrl(), which can't be had here.
// It answers the paths AppData calls and serves the site's pages; accounts live while it runs.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MemberSiteServer {

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** account name to password */
    private final Map<String, String> accounts = new HashMap<>();
    /** session token to account name */
    private final Map<String, String> sessions = new HashMap<>();
    /** mobile number to the token and the code last issued for it */
    private final Map<String, String[]> codes = new HashMap<>();

    /**
     * Usage: java -cp target/classes server.MemberSiteServer [port], 8080 by default.
     */
    public static void main(String[] args) throws IOException {
        MemberSiteServer site = new MemberSiteServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("member site stand-in on 127.0.0.1:" + site.getPort());
    }

    public MemberSiteServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = readForm(ex.getRequestBody());
        String root = "http://" + ex.getRequestHeaders().getFirst("Host");
        String account = form.get("account");
        String password = form.get("password");
        String mobile = form.get("mobile");
        String code = form.get("code");
        switch (path) {
            case "/api/user/login":
                if (password == null || !password.equals(accounts.get(account))) {
                    refuse(ex, "账号或密码错误");
                } else {
                    signIn(ex, account, "登录成功", root);
                }
                break;
            case "/api/user/wxlogin":
                if (code == null || code.isEmpty()) {
                    refuse(ex, "微信授权失败");
                } else {
                    signIn(ex, "wx_" + code, "登录成功", root + "/mwx/index.html");
                }
                break;
            case "/api/user/regByAccount":
                register(ex, account, password, root);
                break;
            case "/api/user/getVerCode":
                if (mobile == null || mobile.isEmpty()) {
                    refuse(ex, "手机号不能为空");
                    break;
                }
                String[] issued = {UUID.randomUUID().toString(), String.format("%06d", random.nextInt(1000000))};
                codes.put(mobile, issued);
                System.out.println("SMS to " + mobile + ": " + issued[1]);
                ex.getResponseHeaders().set("token", issued[0]);
                answer(ex, "{\"success\":true,\"msg\":\"验证码已发送\"}");
                break;
            case "/api/user/regByMobile":
                String[] last = codes.get(mobile);
                if (last == null || !last[0].equals(ex.getRequestHeaders().getFirst("token")) || !last[1].equals(code)) {
                    refuse(ex, "验证码错误");
                } else if (register(ex, mobile, password, root)) {
                    codes.remove(mobile);
                }
                break;
            default:
                String who = sessions.get(ex.getRequestHeaders().getFirst("token"));
                byte[] page = ("<html><body><h1>" + path + "</h1><p>" + (who == null ? "未登录" : who)
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(path.startsWith("/mwx/") ? 200 : 404, page.length);
                ex.getResponseBody().write(page);
                ex.close();
        }
    }

    private boolean register(HttpExchange ex, String account, String password, String root) throws IOException {
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            refuse(ex, "账号和密码不能为空");
            return false;
        }
        if (accounts.containsKey(account)) {
            refuse(ex, "该账号已被注册");
            return false;
        }
        accounts.put(account, password);
        signIn(ex, account, "注册成功", root + "/mwx/index.html");
        return true;
    }

    private void signIn(HttpExchange ex, String account, String msg, String url) throws IOException {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        ex.getResponseHeaders().set("token", token);
        answer(ex, "{\"success\":true,\"msg\":\"" + msg + "\",\"url\":\"" + url + "\"}");
    }

    private void refuse(HttpExchange ex, String msg) throws IOException {
        answer(ex, "{\"success\":false,\"msg\":\"" + msg + "\"}");
    }

    private void answer(HttpExchange ex, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        Map<String, String> form = new HashMap<>();
        for (String pair : buf.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
