package stubserver;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * The backend's cars (stored per user) and the parking cloud on www.1park.cn and parking.example: its lots
 * (logos under /images/), visitor cars and vehicles. See StubServer.
 */
class ParkingApi {
    static void register(final StubServer s) {
        s.backend("appcity/getMyCar.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                return ok("", "data", s.where("cars", "USERID", r.p("USERID")));
            }
        });
        s.backend("appcity/addMyCar.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                String lpr = r.p("LPR").toUpperCase();
                if (s.find("users", "RID", r.p("USERID")) == null) {
                    return StubServer.fail("用户不存在");
                }
                if (lpr.length() != 7) {
                    return StubServer.fail("车牌号不正确");
                }
                if (s.find("cars", "LPR", lpr) != null) {
                    return StubServer.fail("该车牌已登记");
                }
                Map<String, Object> car = map("USERID", num(r.p("USERID")), "LPR", lpr, "LPRCOLOR", r.p("LPRCOLOR"),
                        "COMMUNITYID", num(r.p("COMMUNITYID")), "BLOCKID", num(r.p("BLOCKID")),
                        "CELLID", num(r.p("CELLID")), "UNITID", num(r.p("UNITID")), "BALANCE", "0", "AUTOPAY", 1,
                        "STATE", "A", "INTIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                s.insert("cars", car);
                return ok("添加成功");
            }
        });
        StubServer.Api cloud = new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) throws Exception {
                String[] p = r.path.replaceFirst("^/ParkingCloud/Rest/", "").split("/");
                if (p.length == 1 && p[0].equals("ParkingLot") && r.method.equals("GET")) {
                    return s.table("parkinglots");
                }
                if (p.length == 3 && p[0].equals("ParkingLot") && p[2].equals("Visit") && r.method.equals("POST")) {
                    return visit(s, p[1], StubServer.GSON.fromJson(r.body, Map.class));
                }
                if (p.length == 2 && p[0].equals("Vehicle") && r.method.equals("DELETE")) {
                    Map<String, Object> car = s.find("cars", "RID", p[1]);
                    if (car == null) {
                        return result(1, "车辆不存在");
                    }
                    s.table("cars").remove(car);
                    return result(0, "删除成功");
                }
                return null;
            }
        };
        s.host("www.1park.cn", cloud);
        s.host("parking.example", cloud);
    }

    /** Stores a visitor car at a lot: the plate and a period, not overlapping another visit of that plate there. */
    private static Object visit(StubServer s, String lot, Map<?, ?> v) throws Exception {
        if (s.find("parkinglots", "Index", lot) == null) {
            return result(1, "停车场不存在");
        }
        String lpr = v == null ? "" : text(v.get("LPR")).toUpperCase();
        if (lpr.length() != 7) {
            return result(2, "车牌号不正确");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = f.parse(text(v.get("StartDate")), new ParsePosition(0));
        Date end = f.parse(text(v.get("EndDate")), new ParsePosition(0));
        if (start == null || end == null || !end.after(start)) {
            return result(3, "结束时间须晚于开始时间");
        }
        for (Map<String, Object> o : s.where("visits", "LPR", lpr)) {
            if (text(o.get("ParkingLotIndex")).equals(lot) && f.parse(text(o.get("StartDate"))).before(end)
                    && f.parse(text(o.get("EndDate"))).after(start)) {
                return result(4, "该车辆在此时段已有访客登记");
            }
        }
        Map<String, Object> row = s.insert("visits", map("ParkingLotIndex", num(lot), "LPR", lpr,
                "StartDate", f.format(start), "EndDate", f.format(end),
                "IntervieweeCellPhone", text(v.get("IntervieweeCellPhone"))));
        Map<String, Object> answer = result(0, "");
        answer.put("Index", row.get("RID"));
        answer.put("LPR", lpr);
        return answer;
    }

    private static Map<String, Object> result(int code, String desc) {
        return map("Result", code, "Desc", desc);
    }

    /** A number parameter: 0 when absent or not a number. */
    static long num(String v) {
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
