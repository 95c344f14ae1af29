package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * Endpoints of the stand-in backend for signing in and the accounts: see StubServer.
 */
class AuthApi {
    static void register(final StubServer s) {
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
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> d : s.where("bluetooth", "COMMUNITYID", r.p("COMMUNITYID"))) {
                    if (any(d.get("BLOCKID"), r.p("BLOCKID")) && any(d.get("CELLID"), r.p("CELLID"))) {
                        rows.add(d);
                    }
                }
                return ok("", "data", rows);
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

    /** A device's block or cell matches when it is 0 (the whole community or block) or the one asked for. */
    static boolean any(Object deviceValue, String asked) {
        return "0".equals(text(deviceValue)) || text(deviceValue).equals(asked);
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
