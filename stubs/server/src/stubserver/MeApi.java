package stubserver;

import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * Endpoints of the stand-in backend for the "me" tab: delivery addresses, houses and their verification,
 * face registration. See StubServer.
 */
class MeApi {
    private static final String[] ADDRESS = {"NAME", "MOBILE", "PROVINCE", "CITY", "DISTRICT", "ADDRESS", "ISDEFAULT"};

    static void register(final StubServer s) {
        StubServer.Api api = new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) throws Exception {
                String name = r.path.substring(r.path.lastIndexOf('/') + 1);
                Map<String, Object> row;
                switch (name) {
                    case "getAdrrByUserId.do":
                        return ok("", "data", s.where("addresses", "USERID", r.p("USERID")));
                    case "addRecevieAdrr.do":
                    case "updateRecevieAdrr.do":
                        row = name.startsWith("add") ? map("USERID", r.p("USERID"), "OPERID", r.p("OPERID"))
                                : s.find("addresses", "RID", r.p("RID"));
                        if (row == null) {
                            return fail("地址不存在");
                        }
                        for (String k : ADDRESS) {
                            row.put(k, r.p(k));
                        }
                        if ("T".equals(r.p("ISDEFAULT"))) {
                            for (Map<String, Object> other : s.where("addresses", "USERID", row.get("USERID"))) {
                                other.put("ISDEFAULT", "F");
                            }
                            row.put("ISDEFAULT", "T");
                        }
                        if (name.startsWith("add")) {
                            s.insert("addresses", row);
                            return ok("添加成功");
                        }
                        return ok("修改成功");
                    case "deleteRecevieAdrr.do":
                        return s.table("addresses").remove(s.find("addresses", "RID", r.p("RID")))
                                ? ok("删除成功") : fail("地址不存在");
                    case "getHousing.do":
                        return ok("", "data", AuthApi.housings(s, r.p("USERID")));
                    case "getCommunity.do":
                        return ok("", "data", s.table("communities"));
                    case "getCell.do":
                        return ok("", "data", s.where("cells", "COMMUNITYID", r.p("COMMUNITYID")));
                    case "getUnit.do":
                        return ok("", "data", s.where("units", "CELLID", r.p("CELLID")));
                    case "addHousing.do":
                        if (s.find("users", "RID", r.p("USERID")) == null || s.find("units", "RID", r.p("UNITID")) == null) {
                            return fail("房屋不存在");
                        }
                        for (Map<String, Object> h : s.where("housings", "USERID", r.p("USERID"))) {
                            if (text(h.get("UNITID")).equals(r.p("UNITID"))) {
                                return fail("该房屋已认证");
                            }
                        }
                        s.insert("housings", map("USERID", r.p("USERID"), "UNITID", r.p("UNITID"), "USERTYPE", "业主",
                                "STATE", "A"));
                        return ok("认证成功");
                    default: // addFace.do
                        if (s.find("units", "RID", r.p("UNITID")) == null || r.files.isEmpty()) {
                            return fail("人脸注册失败");
                        }
                        s.insert("faces", map("UNITID", r.p("UNITID"), "MOBILE", r.p("MOBILE"), "IMAGE", s.store(r.files.get(0))));
                        return ok("人脸注册成功");
                }
            }
        };
        for (String path : new String[]{"appOto/getAdrrByUserId.do", "appOto/addRecevieAdrr.do",
                "appOto/updateRecevieAdrr.do", "appOto/deleteRecevieAdrr.do", "appcity/getHousing.do",
                "appcity/getCommunity.do", "appcity/getCell.do", "appcity/getUnit.do", "appcity/addHousing.do",
                "appcity/addFace.do"}) {
            s.backend(path, api);
        }
    }
}
