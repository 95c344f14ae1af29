package stubserver;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * The door locks of a user's house, openings (recorded, nothing is commanded), visitor passwords and the
 * door records. See StubServer.
 */
class DoorApi {
    static void register(final StubServer s) {
        s.backend("appcity/getLock.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                return ok("", "data", locks(s, r.p("USERID")));
            }
        });
        s.backend("appcity/openDoorByAliyun.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> lock = s.find("locks", "LOCKMAC", r.p("LOCKMAC"));
                if (lock == null) {
                    return StubServer.fail("设备不存在");
                }
                if (!"T".equals(lock.get("GAP"))) {
                    return StubServer.fail("设备已离线");
                }
                s.insert("openings", map("LOCKID", lock.get("RID"), "LOCKNAME", lock.get("LOCKNAME"), "TYPE", "A",
                        "CREDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return ok("开门成功");
            }
        });
        s.backend("appcity/getOpenDoorRecord.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> lock : locks(s, r.p("USERID"))) {
                    rows.addAll(s.where("openings", "LOCKID", lock.get("RID")));
                }
                Collections.sort(rows, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        int c = text(b.get("CREDATE")).compareTo(text(a.get("CREDATE")));
                        return c != 0 ? c : Long.compare(ParkingApi.num(text(b.get("RID"))), ParkingApi.num(text(a.get("RID"))));
                    }
                });
                return ok("", "data", rows);
            }
        });
        s.backend("appcity/getGuestPass.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = s.where("guestpasses", "USERID", r.p("USERID"));
                Collections.reverse(rows);
                return ok("", "data", rows);
            }
        });
        s.backend("appcity/addGuestPass.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) throws Exception {
                Map<String, Object> house = null;
                for (Map<String, Object> h : AuthApi.housings(s, r.p("USERID"))) {
                    if (text(h.get("UNITID")).equals(r.p("UNITID"))) {
                        house = h;
                    }
                }
                if (house == null) {
                    return StubServer.fail("请先验证房屋");
                }
                if (!r.p("PHONE").matches("1\\d{10}")) {
                    return StubServer.fail("手机号不正确");
                }
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                day.setLenient(false);
                Date end = day.parse(r.p("ENDDATE"), new ParsePosition(0));
                if (end == null || end.before(day.parse(day.format(new Date())))) {
                    return StubServer.fail("有效期不正确");
                }
                String password = String.format("%06d", new Random().nextInt(1000000));
                s.insert("guestpasses", map("USERID", ParkingApi.num(r.p("USERID")), "UNITID", house.get("UNITID"),
                        "COMMUNITYID", house.get("COMMUNITYID"), "PHONE", r.p("PHONE"), "PASSWORD", password,
                        "ENDDATE", day.format(end), "STATUE", "A",
                        "CREDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                return ok("访客密码：" + password);
            }
        });
    }

    /** The door locks of the user's houses: the community's, the block's (CELLID 0) and the cell's. */
    private static List<Map<String, Object>> locks(StubServer s, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> h : AuthApi.housings(s, userId)) {
            for (Map<String, Object> l : AuthApi.inCell(s, "locks", h.get("COMMUNITYID"), text(h.get("BLOCKID")), text(h.get("CELLID")))) {
                if (!rows.contains(l)) {
                    rows.add(l);
                }
            }
        }
        return rows;
    }
}
