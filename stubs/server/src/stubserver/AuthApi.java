package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * Endpoints of the stand-in backend for signing in and the accounts: see StubServer.
 */
class AuthApi {
    static void register(final StubServer s) throws java.io.IOException {
        s.backend("appcity/register.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                if (r.p("MOBILE").isEmpty() || r.p("PASSWORD").isEmpty()) {
                    return fail("手机号和密码不能为空");
                }
                return newUser(s, r, "");
            }
        });
        s.backend("appcity/wxregister.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                if (r.p("OPENID").isEmpty() || s.find("users", "OPENID", r.p("OPENID")) != null) {
                    return fail("该微信已注册");
                }
                return newUser(s, r, r.p("OPENID"));
            }
        });
        // WeChat sign-in: a user whose OPENID is known signs in as with login.do; a user without a nickname takes WeChat's.
        s.backend("appcity/wxlogin.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> user = r.p("OPENID").isEmpty() ? null : s.find("users", "OPENID", r.p("OPENID"));
                if (user == null) {
                    return fail("该微信未注册");
                }
                if (text(user.get("USERNAME")).isEmpty()) {
                    user.put("USERNAME", r.p("NICKNAME"));
                }
                return login(s, user);
            }
        });
        // The newest update record of the app TYPE asked for; its URL is a file under /images/.
        s.backend("appcity/getUpgrade.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> newest = null;
                for (Map<String, Object> u : s.where("upgrades", "TYPE", r.p("TYPE"))) {
                    if (newest == null || Double.parseDouble(text(u.get("VERSIONNUMBER")))
                            > Double.parseDouble(text(newest.get("VERSIONNUMBER")))) {
                        newest = u;
                    }
                }
                return newest == null ? fail("暂无版本信息") : ok("", "data", newest);
            }
        });
        // WeChat's sign-in API: the openid is derived from the sign-in code, the access token from the openid.
        s.host("api.weixin.qq.com", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                // Only the code is checked here: appid, secret and grant_type are ignored, where
                // WeChat's endpoint rejects a wrong app or secret; the reply also lacks WeChat's
                // refresh_token.
                if (r.path.equals("/sns/oauth2/access_token") && !r.p("code").isEmpty()) {
                    // The same code always gives the same openid and may be used again, whereas
                    // WeChat's sign-in codes work once and its openid belongs to the user and app,
                    // not to the code.
                    String openid = "oWx" + Integer.toHexString(r.p("code").hashCode());
                    return map("access_token", token(openid), "expires_in", 7200, "openid", openid, "scope", "snsapi_userinfo");
                }
                if (r.path.equals("/sns/userinfo") && r.p("access_token").equals(token(r.p("openid")))) {
                    // Only openid and nickname come back, where WeChat's userinfo reply also
                    // carries sex, province, city, country, headimgurl and privilege.
                    return map("openid", r.p("openid"), "nickname", "微信用户#" + r.p("openid").substring(3));
                }
                // Any other request gets errcode 40001 here, where WeChat answers a bad sign-in
                // code with 40029.
                return map("errcode", 40001, "errmsg", "invalid credential");
            }
        });
        weixinFront();
        s.backend("appcity/login.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> user = s.find("users", "MOBILE", r.p("MOBILE"));
                if (user == null || !text(user.get("PASSWORD")).equals(r.p("PASSWORD"))) {
                    return StubServer.fail("账号或密码错误");
                }
                return login(s, user);
            }
        });
        s.backend("appcity/perfectAppUser", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> user = s.find("users", "RID", r.p("USERID"));
                if (user == null) {
                    return StubServer.fail("用户不存在");
                }
                for (String k : new String[]{"USERNAME", "HEADIMGURL", "SEX", "BIRTHDATE", "EDUCATION", "JOB",
                        "SIGNATURE", "REALNAME"}) {
                    if (r.params.containsKey(k)) {
                        user.put(k, r.p(k));
                    }
                }
                return ok("修改成功");
            }
        });
        s.backend("appcity/addUserHeader.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) throws Exception {
                Map<String, Object> user = s.find("users", "RID", r.p("USERID"));
                if (user == null || r.files.isEmpty()) {
                    return StubServer.fail("上传失败");
                }
                user.put("HEADIMGURL", s.store(r.files.get(0)));
                return ok("上传成功", "rid", user.get("HEADIMGURL"));
            }
        });
        s.backend("appcity/resetPassword.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> user = s.find("users", "MOBILE", r.p("MOBILE"));
                if (user == null) {
                    return StubServer.fail("该手机号未注册");
                }
                user.put("PASSWORD", r.p("NEWPASSWORD"));
                return ok("密码修改成功");
            }
        });
        s.backend("appcity/getBlueTooth", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                return ok("", "data", inCell(s, "bluetooth", r.p("COMMUNITYID"), r.p("BLOCKID"), r.p("CELLID")));
            }
        });
        // The SMS gateway: appends the message to the outbox and answers in the gateway's "time,code" form.
        s.host("sms.253.com", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) throws Exception {
                try (java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(s.outbox, true), "UTF-8")) {
                    w.write(r.p("phone") + "\t" + r.p("msg") + "\n");
                }
                return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + ",0";
            }
        });
    }

    private static String token(String openid) {
        return "at" + Integer.toHexString(openid.hashCode() * 31 + 7);
    }

    /** Registers a user (register.do, wxregister.do) unless the phone number is taken. */
    private static Map<String, Object> newUser(StubServer s, StubServer.Req r, String openid) {
        if (s.find("users", "MOBILE", r.p("MOBILE")) != null) {
            return fail("该手机号已注册");
        }
        Map<String, Object> u = s.insert("users", map("MOBILE", r.p("MOBILE"), "PASSWORD", r.p("PASSWORD"),
                "REALNAME", r.p("REALNAME"), "USERNAME", r.p("USERNAME"), "SEX", "", "BIRTHDATE", "", "EDUCATION", "",
                "JOB", "", "SIGNATURE", "", "HEADIMGURL", "", "OPENID", openid, "PTNADDUP", "0"));
        u.put("LOGINTOKEN", "token-" + text(u.get("RID")));
        return ok("注册成功", "rid", u.get("RID"));
    }

    private static ServerSocket front;

    /**
     * WeChat's API is https. Once per JVM: a TLS front on a loopback port, which this JVM's https proxy
     * setting points at; it answers CONNECT, ends TLS with weixin.p12 (made for api.weixin.qq.com; this
     * JVM's trust store is set to it) and hands each request on, as plain http, to this JVM's http proxy.
     */
    private static synchronized void weixinFront() throws java.io.IOException {
        if (front != null) {
            return;
        }
        File p12 = new File("stubs/server/weixin.p12");
        char[] pw = "stubserver".toCharArray();
        final SSLContext tls;
        try (InputStream in = new FileInputStream(p12)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (java.security.GeneralSecurityException e) {
            throw new java.io.IOException(e);
        }
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(front.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", p12.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "stubserver");
        Thread accept = new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket c = front.accept();
                        new Thread() {
                            @Override
                            public void run() {
                                tunnel(tls, c);
                            }
                        }.start();
                    } catch (java.io.IOException e) {
                        return;
                    }
                }
            }
        };
        accept.setDaemon(true);
        accept.start();
    }

    private static void tunnel(SSLContext tls, Socket c) {
        try {
            String host = head(c.getInputStream()).split(" ")[1].replaceAll(":\\d+$", "");
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(c, host, c.getPort(), true);
            ssl.setUseClientMode(false);
            String path = head(ssl.getInputStream()).split(" ")[1];
            HttpURLConnection u = (HttpURLConnection) new URL("http://" + host + path).openConnection(new Proxy(
                    Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort"))));
            int status = u.getResponseCode();
            Scanner in = new Scanner(status < 400 ? u.getInputStream() : u.getErrorStream(), "UTF-8").useDelimiter("\\A");
            byte[] body = (in.hasNext() ? in.next() : "").getBytes("UTF-8");
            OutputStream out = ssl.getOutputStream();
            out.write(("HTTP/1.1 " + status + " OK\r\nContent-Type: " + u.getContentType() + "\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(body);
            out.flush();
            ssl.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads a request head up to its blank line and gives its first line. */
    private static String head(InputStream in) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        int b;
        while (!sb.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0) {
            sb.append((char) b);
        }
        return sb.substring(0, Math.max(0, sb.indexOf("\r")));
    }

    /** A row's block or cell matches when it is 0 (the whole community or block) or the one asked for. */
    static boolean any(Object rowValue, String asked) {
        return "0".equals(text(rowValue)) || text(rowValue).equals(asked);
    }

    /** The rows of a table (devices, locks, notices) for the community's, the block's or the cell's. */
    static List<Map<String, Object>> inCell(StubServer s, String table, Object communityId, String blockId, String cellId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : s.where(table, "COMMUNITYID", communityId)) {
            if (any(row.get("BLOCKID"), blockId) && any(row.get("CELLID"), cellId)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The login answer: the user's fields in map, the houses bound to the user in data. */
    static Map<String, Object> login(StubServer s, Map<String, Object> user) {
        List<Map<String, Object>> houses = housings(s, user.get("RID"));
        Object phone = houses.isEmpty() ? "" : s.find("communities", "RID", houses.get(0).get("COMMUNITYID")).get("SERVICEPHONE");
        Map<String, Object> m = map("RID", text(user.get("RID")), "SERVICEPHONE", phone);
        for (String k : new String[]{"MOBILE", "REALNAME", "USERNAME", "SEX", "BIRTHDATE", "EDUCATION", "JOB",
                "SIGNATURE", "PTNADDUP", "OPENID", "LOGINTOKEN", "HEADIMGURL"}) {
            m.put(k, text(user.get(k)));
        }
        return ok("登录成功", "rid", user.get("RID"), "map", m, "data", houses);
    }

    /** The houses bound to a user, with their community, block, cell and unit. */
    static List<Map<String, Object>> housings(StubServer s, Object userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> h : s.where("housings", "USERID", userId)) {
            Map<String, Object> unit = s.find("units", "RID", h.get("UNITID"));
            Map<String, Object> cell = s.find("cells", "RID", unit.get("CELLID"));
            Map<String, Object> block = s.find("blocks", "RID", cell.get("BLOCKID"));
            Map<String, Object> community = s.find("communities", "RID", cell.get("COMMUNITYID"));
            rows.add(map("RID", h.get("RID"), "USERTYPE", h.get("USERTYPE"), "STATE", h.get("STATE"),
                    "COMMUNITYID", community.get("RID"), "COMMUNITYNAME", community.get("COMMUNITYNAME"),
                    "OPERID", text(community.get("OPERID")), "BLOCKID", block.get("RID"),
                    "BLOCKNAME", block.get("BLOCKNAME"), "BLOCKNO", block.get("BLOCKNO"),
                    "CELLID", text(cell.get("RID")), "CELLNO", cell.get("CELLNO"), "CELLNAME", cell.get("CELLNAME"),
                    "UNITID", unit.get("RID"), "UNITNO", unit.get("UNITNO"), "UNITAREA", text(unit.get("UNITAREA"))));
        }
        return rows;
    }
}
