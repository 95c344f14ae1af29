package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;

/**
 * Endpoints of the stand-in backend for the indoor unit and the smart-home tab: see StubServer.
 */
class SmartApi {
    static void register(final StubServer s) {
        s.backend("appIndoorUnit/getIndoorUnitCell.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                return ok("", "data", s.where("devices", "INDOORUNITID", r.p("INDOORUNITID")));
            }
        });
        StubServer.Api scenes = new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                return ok("", "data", scenes(s, r.p("INDOORUNITID"), r.p("ISUSED")));
            }
        };
        s.backend("appIndoorUnit/getScene.do", scenes);
        s.backend("appIndoorUnit/getArea.do", scenes);
        s.backend("appcity/getIndoorUnit.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> unit = s.find("indoorunits", "UNITID", r.p("UNITID"));
                if (unit == null) {
                    return fail("该住房没有室内机");
                }
                Map<String, Object> shown = new java.util.LinkedHashMap<>(unit);
                shown.remove("SETMM");
                return ok("", "data", shown);
            }
        });
        s.backend("appIndoorUnit/checkSetMM.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> unit = s.find("indoorunits", "RID", r.p("RID"));
                if (unit == null) {
                    return fail("未授权室内机");
                }
                return r.p("SETMM").equals(unit.get("SETMM")) ? ok("验证成功") : fail("家居管理密码错误");
            }
        });
        // the alarms of the indoor unit, or of one sensor (CELLID = the sensor's UID), newest first
        s.backend("appIndoorUnit/getIndoorUnitCellAlarm.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> a : s.where("alarms", "INDOORUNITID", r.p("INDOORUNITID"))) {
                    if (r.p("CELLID").isEmpty() || r.p("CELLID").equals(a.get("CELLID"))) {
                        rows.add(0, a);
                    }
                }
                return ok("", "data", rows);
            }
        });
    }

    /**
     * The scenes (ISUSED "A") or areas ("B") of an indoor unit, each as its master row and its devices
     * (the unit's devices with the state the scene gives them).
     */
    static List<Map<String, Object>> scenes(StubServer s, String indoorUnitId, String isUsed) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> scene : s.where("scenes", "INDOORUNITID", indoorUnitId)) {
            if (!isUsed.equals(scene.get("ISUSED"))) {
                continue;
            }
            Map<String, Object> master = new java.util.LinkedHashMap<>(scene);
            Object detail = master.remove("detail");
            rows.add(map("master", master, "detail", detail == null ? new ArrayList<>() : detail));
        }
        return rows;
    }
}
