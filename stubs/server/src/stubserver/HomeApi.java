package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * Endpoints of the stand-in backend for the home tab and the community screens: see StubServer.
 */
class HomeApi {
    static void register(final StubServer s) {
        // Lease listings: the community's (COMMUNITYID), or one user's own (USERID), newest first.
        s.backend("appcity/getHouseLease.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = r.params.containsKey("USERID")
                        ? s.where("leases", "USERID", r.p("USERID")) : s.where("leases", "COMMUNITYID", r.p("COMMUNITYID"));
                List<Map<String, Object>> newest = new ArrayList<>(rows);
                java.util.Collections.reverse(newest);
                return ok("", "data", newest);
            }
        });
        // Ads of the property company (OPERID) for a position (COVERS: A home tab, C door screen).
        s.backend("appcity/getAdByPosition.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> ad : s.where("ads", "OPERID", r.p("OPERID"))) {
                    if (text(ad.get("COVERS")).equals(r.p("COVERS"))) {
                        rows.add(ad);
                    }
                }
                return ok("", "data", rows);
            }
        });
        // Notices of the community for the whole community (block/cell 0) or the asked block and cell,
        // newest first; "204" when there are none.
        s.backend("appcity/getNotice.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = AuthApi.inCell(s, "notices", r.p("COMMUNITYID"), r.p("BLOCKID"), r.p("CELLID"));
                Collections.sort(rows, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return text(b.get("CREDATE")).compareTo(text(a.get("CREDATE")));
                    }
                });
                return rows.isEmpty() ? map("code", "204", "msg", "暂无通知") : ok("", "data", rows);
            }
        });
        // The neighbour-circle feed: the community's posts with their author, newest first.
        s.backend("appcf/getUfrienddatas.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> p : s.where("posts", "COMMUNITYID", r.p("COMMUNITYID"))) {
                    Map<String, Object> row = new LinkedHashMap<>(p);
                    Map<String, Object> user = s.find("users", "RID", p.get("USERID"));
                    row.put("USERNAME", user == null ? "" : user.get("USERNAME"));
                    row.put("HEADIMGURL", user == null ? "" : user.get("HEADIMGURL"));
                    rows.add(0, row);
                }
                return ok("", "data", rows);
            }
        });
        // A new post: its text and up to nine images (multipart "file" parts, stored under /images/).
        s.backend("appcf/addUfrienddatas.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) throws Exception {
                if (s.find("users", "RID", r.p("USERID")) == null) {
                    return fail("用户不存在");
                }
                if (r.p("CONTENTINFO").trim().isEmpty()) {
                    return fail("内容不能为空");
                }
                if (r.files.size() > 9) {
                    return fail("最多上传9张图片");
                }
                List<String> images = new ArrayList<>();
                for (StubServer.Upload f : r.files) {
                    images.add(s.store(f));
                }
                s.insert("posts", map("USERID", r.p("USERID"), "COMMUNITYID", r.p("COMMUNITYID"), "TYPE", r.p("TYPE"),
                        "CONTENTINFO", r.p("CONTENTINFO"), "IMAGES", images, "CREDATE", now()));
                return ok("发布成功");
            }
        });
        // The shop-district page: a plain HTML list of the community's shops.
        s.backend("appcity/getShopDistrict.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> c = s.find("communities", "RID", r.p("COMMUNITYID"));
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>商圈</title></head><body><h3>")
                        .append(c == null ? "" : text(c.get("COMMUNITYNAME"))).append("商圈</h3><ul>");
                for (Map<String, Object> shop : s.where("shops", "COMMUNITYID", r.p("COMMUNITYID"))) {
                    html.append("<li>").append(text(shop.get("SHOPNAME"))).append("</li>");
                }
                html.append("</ul></body></html>");
                return new StubServer.Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        // A complaint or suggestion: stored with its user, community and time.
        s.backend("appcity/addFeedback.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                if (s.find("users", "RID", r.p("USERID")) == null) {
                    return fail("用户不存在");
                }
                if (r.p("CONTENT").trim().isEmpty()) {
                    return fail("内容不能为空");
                }
                s.insert("feedbacks", map("USERID", r.p("USERID"), "COMMUNITYID", r.p("COMMUNITYID"),
                        "CONTENT", r.p("CONTENT"), "CREDATE", now()));
                return ok("提交成功，感谢您的反馈");
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
