package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * Endpoints of the stand-in backend for bills, payment, the wallet, repair reports, orders and shops:
 * see StubServer. appcity/wxPay.do stands in for WeChat Pay (a billing service): it never takes a
 * payment, so it answers unpaid and stores nothing.
 */
class BillApi {
    static void register(final StubServer s) {
        s.backend("appcity/getMyBill.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> b : s.where("bills", "UNITID", r.p("UNITID"))) {
                    Map<String, Object> row = map("BILLTOTAL", total(s.where("billitems", "BILLUUID", b.get("UUID")), "ITEMTOTAL", null));
                    row.putAll(b);
                    rows.add(row);
                }
                return ok("", "data", rows);
            }
        });
        s.backend("appcity/getMyBillDetail.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                Map<String, Object> bill = s.find("bills", "UUID", r.p("BILLUUID"));
                if (bill == null) {
                    return fail("账单不存在");
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> item : s.where("billitems", "BILLUUID", bill.get("UUID"))) {
                    rows.add(map("ITEMNAME", item.get("ITEMNAME"), "ITEMTOTAL", item.get("ITEMTOTAL"), "BILLSTATE", bill.get("BILLSTATE")));
                }
                return ok("", "data", rows);
            }
        });
        s.backend("appcity/wxPay.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                if (s.find("users", "RID", r.p("USERID")) == null) {
                    return fail("用户不存在");
                }
                if ("WY".equals(r.p("TYPE"))) {
                    Map<String, Object> bill = s.find("bills", "UUID", r.p("ORDERNUM"));
                    if (bill == null) {
                        return fail("账单不存在");
                    }
                    return "P".equals(bill.get("BILLSTATE")) ? fail("该账单已缴费") : fail("微信支付暂不可用，账单未支付");
                }
                if ("CZ".equals(r.p("TYPE"))) {
                    return fail("微信支付暂不可用，充值未完成");
                }
                Map<?, ?> data = StubServer.GSON.fromJson(r.p("DATA"), Map.class);
                Map<String, Object> order = data == null ? null : s.find("orders", "ORDERNUM", ((Map<?, ?>) data.get("master")).get("ORDERNO"));
                if (order == null) {
                    return fail("订单不存在");
                }
                return "WZF".equals(order.get("STATE")) || "NEW".equals(order.get("STATE")) ? fail("微信支付暂不可用，订单未支付") : fail("该订单无需支付");
            }
        });
        s.backend("appcity/getMyWallet.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                if (s.find("users", "RID", r.p("USERID")) == null) {
                    return fail("用户不存在");
                }
                Map<String, Object> w = s.find("wallets", "USERID", r.p("USERID"));
                return ok("", "map", map("USERID", r.p("USERID"), "BALANCE", w == null ? 0.0 : w.get("BALANCE")));
            }
        });
        s.backend("appcity/addWallet.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                double add;
                try {
                    add = Double.parseDouble(r.p("ADDBALANCE"));
                } catch (NumberFormatException e) {
                    add = 0;
                }
                if (s.find("users", "RID", r.p("USERID")) == null || add <= 0) {
                    return fail("充值失败");
                }
                Map<String, Object> w = s.find("wallets", "USERID", r.p("USERID"));
                if (w == null) {
                    w = s.insert("wallets", map("USERID", Long.valueOf(r.p("USERID")), "BALANCE", 0.0));
                }
                w.put("BALANCE", ((Number) w.get("BALANCE")).doubleValue() + add);
                s.insert("walletrecords", map("USERID", w.get("USERID"), "USERNAME", r.p("USERNAME"), "WALLETID", w.get("RID"), "ADDBALANCE", add,
                        "REDUCE", null, "BALANCE", w.get("BALANCE"), "CREDATE", System.currentTimeMillis()));
                return ok("充值成功");
            }
        });
        s.backend("appcity/getWalletAddRecord.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                return ok("", "data", newestFirst(s.where("walletrecords", "USERID", r.p("USERID"))));
            }
        });
        s.backend("appcity/getTrouble.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                return ok("", "data", newestFirst(s.where("troubles", "USERID", r.p("USERID"))));
            }
        });
        s.backend("appcity/addTrouble.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) throws Exception {
                if (s.find("users", "RID", r.p("USERID")) == null) {
                    return fail("用户不存在");
                }
                if (r.p("TROUBLETITLE").trim().isEmpty() || r.p("REMARK").trim().isEmpty()) {
                    return fail("标题和内容不能为空");
                }
                List<String> images = new ArrayList<>();
                for (StubServer.Upload f : r.files) {
                    images.add(s.store(f));
                }
                s.insert("troubles", map("USERID", r.p("USERID"), "UNITID", r.p("UNITID"), "BLOCKID", r.p("BLOCKID"),
                        "COMMUNITYID", r.p("COMMUNITYID"), "TROUBLETITLE", r.p("TROUBLETITLE"), "REMARK", r.p("REMARK"),
                        "IMAGES", images, "CREDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                return ok("提交成功");
            }
        });
        s.backend("appOto/getOrderList.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> o : newestFirst(s.where("orders", "USERID", r.p("USERID")))) {
                    Map<String, Object> master = map("TOTALVAL", total((List<?>) o.get("detail"), "VAL", "COUNT"));
                    master.putAll(o);
                    master.remove("detail");
                    Map<String, Object> shop = s.find("shops", "RID", o.get("SHOPID"));
                    master.put("SHOPNAME", shop.get("SHOPNAME"));
                    master.put("SHOPIMAGE", shop.get("SHOPIMAGE"));
                    rows.add(map("master", master, "detail", o.get("detail")));
                }
                return ok("", "data", rows);
            }
        });
        s.backend("appOto/getShopList.do", new StubServer.Api() {
            @Override
            public Object handle(StubServer.Req r) {
                return ok("", "data", s.where("shops", "COMMUNITYID", r.p("COMMUNITYID")));
            }
        });
    }

    /** The sum over rows of a column, each times the count column when one is named. */
    private static double total(List<?> rows, String col, String count) {
        double sum = 0;
        for (Object o : rows) {
            Map<?, ?> row = (Map<?, ?>) o;
            sum += ((Number) row.get(col)).doubleValue() * (count == null ? 1 : ((Number) row.get(count)).doubleValue());
        }
        return Math.round(sum * 100) / 100.0;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        Collections.reverse(rows);
        return rows;
    }
}
