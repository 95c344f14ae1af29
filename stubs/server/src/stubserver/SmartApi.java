package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
