/*
 * Drives the bill, payment, wallet, repair-report, order and shop screens under Robolectric
 * against the server object the base class supplies. Most tests sign in first, then check both
 * what the screens show and what the server's tables hold afterwards. Private helpers wrap the
 * repeated steps: tapping a list row and capturing the intent it starts, delivering a WeChat pay
 * answer through the callback activity, finding the two bill tabs in the pager, and reading one
 * stored column. In the payment tests a pay click alone gives an unpaid toast and leaves the
 * stored record unchanged, and the pay screen finishes once a callback with error code 0 arrives.
 */
package com.brivovel.community;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.community.base.db.dao.ShopsDao;
import com.brivovel.community.fragment.BillListFragment;
import com.brivovel.community.fragment.BillListFragment2;
import com.brivovel.community.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillsTest extends AppTestBase {

    /**
     * performItemClick receives the row view, its position, and the same position again as the id,
     * so the list's item listener runs as it would for a user tap.
     */
    private static Intent tapRow(Activity a, ListView list, int pos) throws Exception {
        list.performItemClick(row(list, pos), pos, pos);
        // The intent the activity starts in response is returned, so a caller can check its extras
        // or use it to start the next screen.
        return waitForStarted(a);
    }

    /** WeChat hands its pay result to the app's callback screen, which tells PayActivity. */
    private static void wechatAnswers(int errCode) {
        // Only errCode is filled in; the tests pass 0 for a paid answer and -2, WeChat's
        // user-cancel code, for a cancelled one.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A new callback activity is built and created for each answer, and onResp is called on it
        // directly, so the PayActivity that is already open only learns the result through that
        // callback.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
    }

    /** The unpaid and the paid tab's lists, as the pager holds them now. */
    private static ListView[] tabs(BillList bills) {
        // Index 0 holds the unpaid tab's list and index 1 the paid tab's; a slot stays null if no
        // matching fragment is attached.
        ListView[] lists = new ListView[2];
        for (Fragment f : bills.getSupportFragmentManager().getFragments()) {
            if (f instanceof BillListFragment) {
                // A BillListFragment2 goes to slot 1 and any other BillListFragment to slot 0;
                // fragments of other types are skipped.
                lists[f instanceof BillListFragment2 ? 1 : 0] = (ListView) f.getView().findViewById(R.id.lv_bill);
            }
        }
        return lists;
    }

    /** Waits until the bill count shows n. */
    private static void billCount(final BillList bills, final String n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The whole text must equal n, so a count shown with extra characters around it
                // would never match and the wait would not end.
                return text(bills, R.id.tv_count).equals(n);
            }
        });
    }

    private Object stored(String table, String key, Object value, String col) {
        // Finds the server row whose key column equals value and returns one of its columns, so a
        // test can check what the app wrote back.
        return server.find(table, key, value).get(col);
    }

    @Test
    public void billListShowsBothTabsAndABillsItemsWithThePayButtonOnlyWhenUnpaid() throws Exception {
        signIn("13800000001", "abc12345");
        BillList bills = start(BillList.class);
        // Three bills in all: the unpaid tab expects two rows and the paid tab one, so the count
        // covers both tabs.
        billCount(bills, "3");
        assertEquals("560.50元", text(bills, R.id.tv_price));
        assertEquals("阳光花园1幢1单元101室", text(bills, R.id.title));
        ListView unpaid = tabs(bills)[0];
        ListView paid = tabs(bills)[1];
        rows(unpaid, 2);
        assertEquals("2026-12", row(unpaid, 1, R.id.tv_date));
        assertEquals("未缴", row(unpaid, 1, R.id.tv_state));
        assertEquals("已缴", row(rows(paid, 1), 0, R.id.tv_state));

        // Row 1 of the unpaid tab is the December bill; its uuid extra is checked, and then the
        // same intent starts the details screen.
        Intent open = tapRow(bills, unpaid, 1);
        assertEquals("B20261201-101", open.getStringExtra("uuid"));
        BillDetails details = start(BillDetails.class, open);
        ListView items = rows((ListView) details.findViewById(R.id.message_listView1), 2);
        assertEquals("公摊水电", row(items, 1, R.id.tv_name));
        assertEquals("182.0", text(details, R.id.price));
        // The pay button is visible for this unpaid bill; for the paid bill opened below it must
        // be GONE.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_pay).getVisibility());

        BillDetails paidDetails = start(BillDetails.class, tapRow(bills, paid, 0));
        rows((ListView) paidDetails.findViewById(R.id.message_listView1), 2);
        assertEquals(View.GONE, paidDetails.findViewById(R.id.tv_pay).getVisibility());

        // The new bill and its single item are put straight into the server tables, and the screen
        // only picks them up through the pull to refresh below.
        server.insert("bills", StubServer.map("UUID", "B20270101-101", "UNITID", 1, "COMMUNITYID", 1, "BILLDATE", "2027-01", "BILLSTATE", "N"));
        server.insert("billitems", StubServer.map("BILLUUID", "B20270101-101", "ITEMNAME", "水电费", "ITEMTOTAL", 64.07));
        pull((SwipeRefreshLayout) bills.findViewById(R.id.main_srl_view));
        billCount(bills, "4");
        // The total grows by exactly the new bill's one item: 560.50 + 64.07 = 624.57.
        assertEquals("624.57元", text(bills, R.id.tv_price));
        // The new bill is the third unpaid row, after the two existing ones.
        assertEquals("2027-01", row(rows(tabs(bills)[0], 3), 2, R.id.tv_date));
    }

    @Test
    public void payingABillGoesThroughWeChatPayWhichAnswersUnpaid() throws Exception {
        signIn("13800000001", "abc12345");
        // The extras match what the bill list passes on: the uuid, the price as text, and index 0.
        Intent intent = new Intent().putExtra("uuid", "B20261101-101").putExtra("price", "200.0").putExtra("index", 0);
        BillDetails details = start(BillDetails.class, intent);
        rows((ListView) details.findViewById(R.id.message_listView1), 2);
        click(details, R.id.tv_pay);
        PayActivity pay = start(PayActivity.class, shadowOf(details).getNextStartedActivity());
        assertEquals("物业缴费", text(pay, R.id.bill));
        assertEquals("￥200.0", text(pay, R.id.bill_price));

        // Clicking login_textView04 starts the payment; with WeChat unavailable the bill stays
        // unpaid, shown by the toast and by BILLSTATE still being N on the server, and the screen
        // stays open.
        click(pay, R.id.login_textView04);
        waitForToast("微信支付暂不可用，账单未支付");
        assertEquals("N", stored("bills", "UUID", "B20261101-101", "BILLSTATE"));
        assertFalse(pay.isFinishing());

        // An error code of 0 arriving later makes the pay screen toast success and finish, even
        // though the earlier attempt reported failure.
        wechatAnswers(0);
        waitForToast("支付成功");
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payScreenWantsAPaymentChoiceAndAsksBeforeLeaving() throws Exception {
        signIn("13800000001", "abc12345");
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("index", 0).putExtra("price", "200.0")
                .putExtra("uuid", "B20261101-101"));
        // After the cb_setdefault click, the pay click is refused with the choose-a-method toast,
        // so that click leaves no payment method selected.
        click(pay, R.id.cb_setdefault);
        click(pay, R.id.login_textView04);
        waitForToast("请选择支付方式");
        // A cancel answer gives its own toast; the assertion after the back press shows the screen
        // is still open at that point.
        wechatAnswers(-2);
        waitForToast("取消支付");

        // Back is sent straight to onKeyDown; instead of closing, the screen shows a confirm
        // dialog and stays open until the positive button is pressed.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出支付吗", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(pay.isFinishing());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the positive button's handler has run before finishing is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void walletTopUpIsAnsweredUnpaidAndAPaidResponseRaisesTheBalanceAndAddsARecord() throws Exception {
        // The user name contains an ampersand, and it is used as the key of the walletrecords
        // lookup below, so the top-up record has to carry the full name.
        server.find("users", "RID", 1).put("USERNAME", "李雷&韩梅梅");
        signIn("13800000001", "abc12345");
        WalletActivity wallet = start(WalletActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(wallet, R.id.tv_val).equals("12.50");
            }
        });
        // tv_100 picks the 100 amount, which the pay screen then shows as ￥100 next to the top-up
        // label.
        click(wallet, R.id.tv_100);
        click(wallet, R.id.tv_pay);
        PayActivity pay = start(PayActivity.class, shadowOf(wallet).getNextStartedActivity());
        assertEquals("充值余额", text(pay, R.id.bill));
        assertEquals("￥100", text(pay, R.id.bill_price));
        click(pay, R.id.login_textView04);
        waitForToast("微信支付暂不可用，充值未完成");
        // The refused attempt leaves the stored balance at 12.5.
        assertEquals(12.5, stored("wallets", "USERID", 1, "BALANCE"));

        wechatAnswers(0);
        waitForToast("充值成功");
        assertTrue(pay.isFinishing());
        // The paid answer adds the amount to the stored balance, 12.5 + 100 = 112.5, and writes a
        // walletrecords row with ADDBALANCE 100.0 under the user's name.
        assertEquals(112.5, stored("wallets", "USERID", 1, "BALANCE"));
        assertEquals(100.0, stored("walletrecords", "USERNAME", "李雷&韩梅梅", "ADDBALANCE"));

        RecordActivity records = start(RecordActivity.class);
        // Three records are expected, and row 0 is this top-up together with the new balance.
        ListView list = rows((ListView) records.findViewById(R.id.lv_record), 3);
        assertEquals("+100.0元", row(list, 0, R.id.tv_money));
        assertEquals("余额: 112.5元", row(list, 0, R.id.tv_balance));

        // The wallet activity is still alive under the pay and record screens, so its
        // consume-record entry can be clicked and its started intent read.
        click(wallet, R.id.rel_consume_record);
        ConsumeRecordActivity consumed = start(ConsumeRecordActivity.class, shadowOf(wallet).getNextStartedActivity());
        assertEquals("-37.5元", row(rows((ListView) consumed.findViewById(R.id.lv_record), 1), 0, R.id.tv_money));
    }

    @Test
    public void repairReportIsSubmittedWithItsPhotosAndListed() throws Exception {
        signIn("13800000001", "abc12345");
        MaintainList list = start(MaintainList.class);
        rows((ListView) list.findViewById(R.id.lv_trouble), 1);
        click(list, R.id.tv_add);
        MaintainListAdd add = start(MaintainListAdd.class, shadowOf(list).getNextStartedActivity());

        // Submit checks the title before the content, so each empty field gets its own toast in
        // turn.
        click(add, R.id.lv_sumbut);
        waitForToast("标题不能为空");
        type(add, R.id.et_title, "楼道灯不亮");
        click(add, R.id.lv_sumbut);
        waitForToast("内容不能为空");
        type(add, R.id.et_content, "三楼楼道灯坏了");

        click(add, R.id.iv_add);
        // The photo picker is started for a result; its intent is kept so the result can be
        // delivered back to that same request.
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // The picked files are written into the parent of the server's image folder, not into
            // the folder itself, so the isFile check below can only pass if the upload put a copy
            // there.
            File f = new File(server.images.getParentFile(), name);
            Files.write(f.toPath(), name.getBytes("UTF-8"));
            photos.add(f.getPath());
        }
        // The result carries the picked absolute paths in the select_result list extra.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        click(add, R.id.lv_sumbut);
        waitForToast("提交成功");
        assertTrue(add.isFinishing());

        Map<String, Object> report = server.find("troubles", "TROUBLETITLE", "楼道灯不亮");
        assertEquals("三楼楼道灯坏了", report.get("REMARK"));
        List<?> images = (List<?>) report.get("IMAGES");
        // Both photos are stored on the report as names resolved against the server's image
        // folder.
        assertEquals(2, images.size());
        assertTrue(new File(server.images, (String) images.get(1)).isFile());

        ListView reports = rows((ListView) start(MaintainList.class).findViewById(R.id.lv_trouble), 2);
        assertEquals("楼道灯不亮", row(reports, 0, R.id.tv_title));

        // No connection: the failure is shown and the loading dialog goes away.
        MaintainListAdd offline = start(MaintainListAdd.class);
        type(offline, R.id.et_title, "电梯异响");
        type(offline, R.id.et_content, "二号电梯运行时有异响");
        // The server is stopped before the click so the request fails, and ShadowToast is reset
        // first so the wait below can only be ended by the failure toast.
        server.stop();
        ShadowToast.reset();
        click(offline, R.id.lv_sumbut);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
        // On failure the loading dialog must be dismissed and the form kept open.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void payableOrderOpensPaymentWhichAnswersUnpaid() throws Exception {
        signIn("13800000001", "abc12345");
        OrderActivity orders = start(OrderActivity.class);
        ListView list = rows((ListView) orders.findViewById(R.id.lv_order), 2);
        assertEquals("待支付", row(list, 0, R.id.tv_state));
        assertEquals("已支付", row(list, 1, R.id.tv_state));

        // The already paid order's action button starts nothing.
        OrderDetailsActivity paidOrder = start(OrderDetailsActivity.class, tapRow(orders, list, 1));
        click(paidOrder, R.id.distribution_iv);
        assertNull(shadowOf(paidOrder).getNextStartedActivity());

        OrderDetailsActivity order = start(OrderDetailsActivity.class, tapRow(orders, list, 0));
        assertEquals("阳光便利店", text(order, R.id.shop_name));
        assertEquals("￥28.0", text(order, R.id.distribution_price));
        // The unpaid order labels its button for payment and passes the shop name and price on to
        // PayActivity.
        assertEquals("去支付", text(order, R.id.distribution_iv));
        click(order, R.id.distribution_iv);
        PayActivity pay = start(PayActivity.class, shadowOf(order).getNextStartedActivity());
        assertEquals("阳光便利店", text(pay, R.id.tv_shangjia));
        assertEquals("￥28.0", text(pay, R.id.tv_total_price));
        click(pay, R.id.login_textView04);
        waitForToast("微信支付暂不可用，订单未支付");
        // After the refused payment the order's STATE is still WZF on the server.
        assertEquals("WZF", stored("orders", "ORDERNUM", "O202612010001", "STATE"));
    }

    @Test
    public void shopsTabListsTheCommunitysShops() throws Exception {
        signIn("13800000001", "abc12345");
        Start_Main main = start(Start_Main.class);
        // ll_tabbar_never switches to the tab that holds the shop list.
        click(main, R.id.ll_tabbar_never);
        ListView shops = rows((ListView) main.findViewById(R.id.lv_shop), 2);
        assertEquals("阳光便利店", row(shops, 0, R.id.tv_name));
        assertEquals("鲜果坊", row(shops, 1, R.id.tv_name));
        // isExistShops(2) must be true once the tab has loaded, so loading the tab also writes to
        // the local database.
        assertTrue(new ShopsDao(main).isExistShops(2));
    }
}
