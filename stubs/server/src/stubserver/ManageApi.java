package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * Endpoints of the stand-in backend for home management: areas and scenes (rows of "scenes", ISUSED "B" /
 * "A", names unique within an indoor unit since they are deleted by name), linkages (rows of "linkages",
 * TYPE "1" alarm / "2" timed, each with its detail rows), the infrared transponders and their devices.
 */
class ManageApi {
    static void register(final StubServer s) {
        StubServer.Api addScene = new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> unit = s.find("indoorunits", "RID", r.p("INDOORUNITID"));
                if (unit == null) {
                    return fail("室内机不存在");
                }
                Object id = unit.get("RID");
                String error = check(s, "scenes", "SCENENAME", id, r.p("SCENENAME"), null);
                List<Map<String, Object>> detail = detail(s, id, r.p("DETAIL"));
                if (error != null || detail == null) {
                    return fail(error != null ? error : "设备不存在");
                }
                int position = 1;
                for (Map<String, Object> row : s.where("scenes", "INDOORUNITID", id)) {
                    position += r.p("ISUSED").equals(row.get("ISUSED")) ? 1 : 0;
                }
                Map<String, Object> row = s.insert("scenes", map("INDOORUNITID", id, "SCENENAME", r.p("SCENENAME"),
                        "ICONURL", r.p("ICONURL"), "ISUSED", r.p("ISUSED"), "STATE", "A",
                        "CREDATE", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                        "POSITION", String.valueOf(position), "detail", detail));
                row.put("SCENEID", text(row.get("RID")));
                return ok("添加成功");
            }
        };
        s.backend("appIndoorUnit/addArea.do", addScene);
        s.backend("appIndoorUnit/addScene.do", addScene);
        // Areas (name, icon) and scenes (also their devices' states in DETAIL) by RID.
        s.backend("appIndoorUnit/editScene.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> scene = s.find("scenes", "RID", r.p("RID"));
                if (scene == null) {
                    return fail("情景不存在");
                }
                Object id = scene.get("INDOORUNITID");
                String error = check(s, "scenes", "SCENENAME", id, r.p("SCENENAME"), scene);
                List<Map<String, Object>> detail = detail(s, id, r.p("DETAIL"));
                if (error != null || detail == null) {
                    return fail(error != null ? error : "设备不存在");
                }
                scene.put("SCENENAME", r.p("SCENENAME"));
                scene.put("ICONURL", r.p("ICONURL"));
                if (r.params.containsKey("DETAIL")) {
                    scene.put("detail", detail);
                }
                return ok("修改成功");
            }
        });
        // By name; the pair 布防/撤防 goes together.
        s.backend("appIndoorUnit/delScene.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                String name = r.p("SCENENAME");
                String pair = "布防".equals(name) ? "撤防" : "撤防".equals(name) ? "布防" : name;
                return remove(s, "scenes", "SCENENAME", r.p("INDOORUNITID"), name, pair) ? ok("删除成功") : fail("情景不存在");
            }
        });
        s.backend("appIndoorUnit/getLinkage.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> linkage : s.where("linkages", "INDOORUNITID", r.p("INDOORUNITID"))) {
                    Map<String, Object> master = new java.util.LinkedHashMap<>(linkage);
                    rows.add(map("master", master, "detail", master.remove("detail")));
                }
                return ok("", "data", rows);
            }
        });
        s.backend("appIndoorUnit/delLinkage.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                return remove(s, "linkages", "NAME", r.p("INDOORUNITID"), r.p("NAME")) ? ok("删除成功") : fail("联动不存在");
            }
        });
        // A new linkage, or with OLDNAME the one of that name replaced.
        s.backend("appIndoorUnit/addLinkage.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> unit = s.find("indoorunits", "RID", r.p("INDOORUNITID"));
                if (unit == null) {
                    return fail("室内机不存在");
                }
                Object id = unit.get("RID");
                Map<String, Object> old = null;
                for (Map<String, Object> row : s.where("linkages", "INDOORUNITID", id)) {
                    old = r.p("OLDNAME").equals(row.get("NAME")) ? row : old;
                }
                if (old == null && !r.p("OLDNAME").isEmpty()) {
                    return fail("联动不存在");
                }
                String error = check(s, "linkages", "NAME", id, r.p("NAME"), old);
                if (error != null) {
                    return fail(error);
                }
                List<Map<String, Object>> detail = new ArrayList<>();
                for (Map<String, Object> row : json(r.p("DETAIL"))) {
                    Map<String, Object> d = map();
                    for (String k : new String[]{"SRCCELLID", "SRCSTATE", "EXECELLID", "EXESTATE", "TIME"}) {
                        d.put(k, text(row.get(k)));
                    }
                    detail.add(d);
                }
                Map<String, Object> row = old != null ? old : s.insert("linkages", map("INDOORUNITID", id));
                row.putAll(map("NAME", r.p("NAME"), "IMAGE", r.p("IMAGE"), "TYPE", r.p("TYPE"), "detail", detail));
                return ok(old != null ? "修改成功" : "添加成功");
            }
        });
        s.backend("appIndoorUnit/getIR.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                return ok("", "data", s.where("transponders", "INDOORUNITID", r.p("INDOORUNITID")));
            }
        });
        // The devices an infrared transponder (CELLID) has learnt.
        s.backend("appIndoorUnit/getEt.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> d : s.where("irdevices", "CELLID", r.p("CELLID"))) {
                    if (text(d.get("INDOORUNITID")).equals(r.p("INDOORUNITID"))) {
                        rows.add(d);
                    }
                }
                return ok("", "data", rows);
            }
        });
    }

    /** Why a name can't be given to a row of the indoor unit (empty, or another row has it), or null. */
    private static String check(StubServer s, String table, String column, Object unitId, String name,
                                Map<String, Object> self) {
        if (name.trim().isEmpty()) {
            return "名称不能为空";
        }
        for (Map<String, Object> row : s.where(table, "INDOORUNITID", unitId)) {
            if (row != self && name.equals(row.get(column))) {
                return "名称已存在";
            }
        }
        return null;
    }

    /** Removes the indoor unit's rows whose column holds one of the names; false when there was none. */
    private static boolean remove(StubServer s, String table, String column, String unitId, String... names) {
        boolean removed = false;
        for (Iterator<Map<String, Object>> it = s.table(table).iterator(); it.hasNext(); ) {
            Map<String, Object> row = it.next();
            if (text(row.get("INDOORUNITID")).equals(unitId) && Arrays.asList(names).contains(text(row.get(column)))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** A scene's device rows from the app's DETAIL list (UID, STATE), with each device's type and name. */
    private static List<Map<String, Object>> detail(StubServer s, Object unitId, String json) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : json(json)) {
            Map<String, Object> device = null;
            for (Map<String, Object> row : s.where("devices", "INDOORUNITID", unitId)) {
                device = text(d.get("UID")).equals(row.get("UID")) ? row : device;
            }
            if (device == null) {
                return null;
            }
            rows.add(map("UID", device.get("UID"), "TYPE", device.get("TYPE"), "DEVICENAME", device.get("DEVICENAME"),
                    "DEVICESTATE", text(d.get("STATE"))));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> json(String json) {
        List<Map<String, Object>> rows = json.isEmpty() ? null : GSON.fromJson(json, List.class);
        return rows == null ? new ArrayList<Map<String, Object>>() : rows;
    }
}
