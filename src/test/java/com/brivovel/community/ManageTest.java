/*
 * Drives the home-management screens against the stub server through the inherited helpers, signed
 * in with indoor unit "1" saved first. A list is read by rendering every adapter row and joining
 * the first text found in each. Waits poll until that joined string matches, because the data
 * arrives asynchronously. Each action is checked against the rows shown, the rows stored on the
 * server, and the broadcasts or toasts the app emits. Areas and scenes share one server table and
 * are told apart by ISUSED.
 */
package com.brivovel.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.brivovel.community.service.MainService;
import com.brivovel.util.PrefrenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home management: areas, area devices, scenes, scene switches, linkages, infrared. */
public class ManageTest extends AppTestBase {

    @Before
    public void house() throws Exception {
        signIn("13800000001", "abc12345");
        // Saved after signIn and before any screen starts, so every screen opened below reads
        // indoor unit "1".
        PrefrenceUtils.saveUser("INDOORUNITID", "1", RuntimeEnvironment.getApplication());
    }

    /** The first text of each row an adapter view shows, comma-separated. */
    private static String shown(AdapterView<?> list) {
        // Each row comes from getView(i, null, list), so a fresh row view is inflated rather than
        // the one on screen. An empty adapter yields the empty string, which the linkage test
        // waits for.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(text(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    /**
     * Depth-first, in child order: the first descendant with text wins. A view group with no text
     * inside gives null, and a lone TextView or EditText gives its own text.
     */
    private static CharSequence text(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            CharSequence t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return v instanceof TextView ? ((TextView) v).getText() : null;
    }

    /**
     * The adapter null check comes first because shown would fail on a list whose data has not
     * arrived yet.
     */
    private static void waitShown(final AdapterView<?> list, final String rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && rows.equals(shown(list));
            }
        });
    }

    /**
     * Every management screen here keeps its list under this one id, so one lookup serves areas,
     * switches, scenes, linkages and infrared lists.
     */
    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.message_listView1);
    }

    /**
     * Calls the long-click listener directly, with no row view and the position reused as the id,
     * so the list must already have its listener set.
     */
    private static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /**
     * performClick returns true only when a click listener ran, so a view with no handler fails
     * here. Idling the main looper then runs work the handler posted, such as showing a dialog.
     */
    private static void tap(View v) {
        assertTrue(v.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The row's names of the indoor unit's scenes (ISUSED "A") or areas ("B") on the server. */
    private String stored(String isUsed) {
        // Names follow the server's row order, so comparing this with shown also checks that the
        // list keeps the stored order.
        StringBuilder sb = new StringBuilder();
        for (Map<String, Object> row : server.where("scenes", "ISUSED", isUsed)) {
            sb.append(sb.length() == 0 ? "" : ",").append(row.get("SCENENAME"));
        }
        return sb.toString();
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    /** The smart-home tab as Start_Main shows it when started with "success". */
    private static Activity smartTab() {
        return start(Start_Main.class, new Intent().putExtra("success", true));
    }

    @Test
    public void areasAddEditAndDelete() throws Exception {
        // Seeded areas are 客厅 and 卧室. A new area goes to the end of the list, and the icon at grid
        // position 5 is stored as ICONURL "5".
        SmartHomeQuYuActivity areas = start(SmartHomeQuYuActivity.class);
        waitShown(list(areas), "客厅,卧室");
        click(areas, R.id.add);
        View add = popup(R.id.tv_sure);
        ((EditText) popup(R.id.et_name)).setText("书房");
        tap(popup(R.id.img));
        ((GridView) popup(R.id.gv_icon)).performItemClick(null, 5, 5);
        tap(add);
        waitShown(list(areas), "客厅,卧室,书房");
        assertEquals("5", server.find("scenes", "SCENENAME", "书房").get("ICONURL"));

        // On a long-pressed area, the dialog's sure button opens the add popup prefilled with the
        // current name for editing. Its cancel button deletes the area, as row 1 shows below. The
        // smart tab's area grid must then show the same list.
        longPress(list(areas), 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        assertEquals("客厅", ((EditText) popup(R.id.et_name)).getText().toString());
        ((EditText) popup(R.id.et_name)).setText("客餐厅");
        tap(popup(R.id.tv_sure));
        waitShown(list(areas), "客餐厅,卧室,书房");

        longPress(list(areas), 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        waitForToast("删除成功");
        assertEquals("客餐厅,书房", shown(list(areas)));
        assertEquals("客餐厅,书房", stored("B"));
        waitShown((GridView) smartTab().findViewById(R.id.fl_global).findViewById(R.id.message_listView1), "客餐厅,书房");
    }

    @Test
    public void anAreaOpensItsSwitchesAndASwitchSendsItsCommand() throws Exception {
        // MainService is created before the tap, and the last UCSManager log line must then start
        // with "to 1: " and carry uid S001 in its JSON.
        Robolectric.buildService(MainService.class).create();
        SmartHomeQuYuActivity areas = start(SmartHomeQuYuActivity.class);
        waitShown(list(areas), "客厅,卧室");
        list(areas).performItemClick(null, 0, 0);
        SmartHomeControlActivity control = start(SmartHomeControlActivity.class, waitForStarted(areas));
        assertEquals("客厅", ((TextView) control.findViewById(R.id.tv_title)).getText().toString());
        waitShown(list(control), "客厅灯,卧室灯,情景开关");
        View row = row(list(control), 0);
        tap(row.findViewById(R.id.tb_state));
        Intent sent = lastBroadcast();
        assertEquals("smart.control", sent.getAction());
        assertEquals("S001", sent.getStringExtra("uid"));
        assertEquals(0, sent.getIntExtra("status", -1));
        List<ShadowLog.LogItem> relayed = ShadowLog.getLogsForTag("UCSManager");
        assertTrue(relayed.get(relayed.size() - 1).msg.matches("to 1: .*\"uid\":\"S001\".*"));
    }

    @Test
    public void scenesAddEditAndDelete() throws Exception {
        // Built with a controller rather than start, so pause().resume() can be driven later to
        // make the screen load the scenes again after each edit.
        ActivityController<SmartHomeChangjingActivity> controller =
                Robolectric.buildActivity(SmartHomeChangjingActivity.class, new Intent()).setup();
        SmartHomeChangjingActivity scenes = controller.get();
        waitShown(list(scenes), "回家,离家");
        click(scenes, R.id.add);
        SmartQingjingAdd add = start(SmartQingjingAdd.class, waitForStarted(scenes));
        // The ampersand has to reach the server unchanged, since the stored row is looked up by
        // this exact name.
        type(add, R.id.et_name, "观影&休闲");
        // Add is clicked on every poll until exactly one device row exists, so the test does not
        // depend on when the device list arrives. A click that made a second row would keep the
        // poll from ever passing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.findViewById(R.id.add).performClick()
                        && ((ViewGroup) add.findViewById(R.id.ll_devices)).getChildCount() == 1;
            }
        });
        Spinner state = (Spinner) add.findViewById(R.id.value1);
        // Picking state position 1 for the first device, 客厅灯 with uid S001, is what stores
        // DEVICESTATE "0".
        state.getOnItemSelectedListener().onItemSelected(state, null, 1, 1);
        click(add, R.id.save);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        List<?> detail = (List<?>) server.find("scenes", "SCENENAME", "观影&休闲").get("detail");
        assertEquals("{UID=S001, TYPE=A, DEVICENAME=客厅灯, DEVICESTATE=0}", detail.get(0).toString());

        controller.pause().resume();
        waitShown(list(scenes), "回家,离家,观影&休闲");
        // Row 0 is the seeded scene 回家 with two devices, so the edit screen is ready once both
        // device rows are shown. Renaming it to 到家 keeps both detail entries on server row RID 1.
        list(scenes).performItemClick(null, 0, 0);
        final SmartQingjingAdd edit = start(SmartQingjingAdd.class, waitForStarted(scenes));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewGroup) edit.findViewById(R.id.ll_devices)).getChildCount() == 2;
            }
        });
        assertEquals("回家", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.et_name, "到家");
        click(edit, R.id.save);
        waitForToast("修改成功");
        assertEquals(2, ((List<?>) server.find("scenes", "RID", 1).get("detail")).size());

        controller.pause().resume();
        waitShown(list(scenes), "到家,离家,观影&休闲");
        // Row 2 is the scene added above. Confirming with the dialog's ok button removes it from
        // the list, from the server and from the smart tab's scene list.
        longPress(list(scenes), 2);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_ok));
        waitForToast("删除成功");
        assertEquals("到家,离家", shown(list(scenes)));
        assertEquals("到家,离家", stored("A"));
        waitShown((ListView) smartTab().findViewById(R.id.lv_scene), "到家,离家");
    }

    @Test
    public void aSceneSwitchKeyTakesAScene() throws Exception {
        SmartHomeChangjingSetActivity switches = start(SmartHomeChangjingSetActivity.class);
        waitShown(list(switches), "客厅灯,卧室灯,情景开关");
        list(switches).performItemClick(null, 2, 2);
        SmartSceneSwichControlActivity keys = start(SmartSceneSwichControlActivity.class, waitForStarted(switches));
        ListView scenes = (ListView) keys.findViewById(R.id.lv_sence);
        waitShown(scenes, "回家,离家");
        // The row for 离家 is rendered fresh. Setting its key spinner to position 2 sends a type 7
        // binding broadcast for switch S003 with key "2" and the scene name, then shows a toast.
        Spinner key = (Spinner) scenes.getAdapter().getView(1, null, scenes).findViewById(R.id.sp_key);
        key.getOnItemSelectedListener().onItemSelected(key, null, 2, 2);
        Intent sent = lastBroadcast();
        assertEquals(7, sent.getIntExtra("type", 0));
        assertEquals("S003", sent.getStringExtra("uid"));
        assertEquals("离家", sent.getStringExtra("sceneName"));
        assertEquals("2", sent.getStringExtra("key"));
        assertEquals("绑定指令已发送", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The name field is not there right after start, so callers wait until it is found. An empty
     * intent gives a new linkage, and the intent from a tapped row gives an edit.
     */
    private SmartLinkageAddActivity linkageEditor(Intent intent) throws Exception {
        final SmartLinkageAddActivity editor = start(SmartLinkageAddActivity.class, intent);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.findViewById(R.id.linkage_name) != null;
            }
        });
        return editor;
    }

    @Test
    public void linkagesAddEitherKindEditAndDelete() throws Exception {
        ActivityController<SmartLinkageMainActivity> controller =
                Robolectric.buildActivity(SmartLinkageMainActivity.class, new Intent()).setup();
        SmartLinkageMainActivity linkages = controller.get();
        waitShown(list(linkages), "门开亮灯,定时回家");
        // Seeded linkages are 门开亮灯 and 定时回家. Deleting row 1 first leaves one stored linkage before
        // anything is added.
        longPress(list(linkages), 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_ok));
        waitForToast("删除成功");
        assertEquals("门开亮灯", shown(list(linkages)));
        assertEquals(null, server.find("linkages", "NAME", "定时回家"));

        click(linkages, R.id.add);
        SmartLinkageAddActivity alarm = linkageEditor(waitForStarted(linkages));
        type(alarm, R.id.linkage_name, "烟雾&开灯");
        // One add click with no further choices gives a detail row from S001 to S001, both in
        // state T, with an empty TIME.
        click(alarm, R.id.add);
        click(alarm, R.id.save);
        waitForToast("添加成功");
        assertEquals("[{SRCCELLID=S001, SRCSTATE=T, EXECELLID=S001, EXESTATE=T, TIME=}]",
                server.find("linkages", "NAME", "烟雾&开灯").get("detail").toString());

        // The second editor is switched to the timed kind. Its form lives in the second fragment,
        // so views are looked up in that fragment's view, not in the activity.
        SmartLinkageAddActivity timed = linkageEditor(new Intent());
        click(timed, R.id.tv_dingshi);
        View page = timed.getSupportFragmentManager().getFragments().get(1).getView();
        EditText name = (EditText) page.findViewById(R.id.linkage_name);
        name.setText("早起");
        tap(page.findViewById(R.id.add));
        tap(page.findViewById(R.id.equipment1));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        tap(picker.getButton(Dialog.BUTTON_POSITIVE));
        Spinner target = (Spinner) page.findViewById(R.id.equipment2);
        // Target position 8 resolves to the scene 回家 as EXECELLID, and the source fields stay
        // empty. Together with the 7:30 picked above, stored as TIME "7:30" without zero-padding,
        // this gives TYPE "2".
        target.getOnItemSelectedListener().onItemSelected(target, null, 8, 8);
        tap(page.findViewById(R.id.img));
        ((GridView) popup(R.id.gv_icon)).performItemClick(null, 3, 3);
        // Cleared so that waitForToast matches the new 添加成功 toast, not the one left by the first
        // add.
        ShadowToast.reset();
        click(timed, R.id.save);
        waitForToast("添加成功");
        Map<String, Object> stored = server.find("linkages", "NAME", "早起");
        assertEquals("2", stored.get("TYPE"));
        assertEquals("3", stored.get("IMAGE"));
        assertEquals("[{SRCCELLID=, SRCSTATE=, EXECELLID=回家, EXESTATE=T, TIME=7:30}]", stored.get("detail").toString());

        list(linkages).performItemClick(null, 0, 0);
        SmartLinkageAddActivity edit = linkageEditor(waitForStarted(linkages));
        assertEquals("门开亮灯", ((EditText) edit.findViewById(R.id.linkage_name)).getText().toString());
        type(edit, R.id.linkage_name, "门开开灯");
        click(edit, R.id.save);
        waitForToast("修改成功");
        assertEquals("[{SRCCELLID=M001, SRCSTATE=T, EXECELLID=S001, EXESTATE=T, TIME=}]",
                server.find("linkages", "NAME", "门开开灯").get("detail").toString());
        // The three rows are the renamed seed, the alarm linkage and the timed one, so editing
        // renamed in place and added no row.
        assertEquals(3, server.table("linkages").size());

        controller.pause().resume();
        waitShown(list(linkages), "门开开灯,烟雾&开灯,早起");
        ShadowToast.reset();
        longPress(list(linkages), 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_ok));
        waitForToast("删除成功");
        assertEquals("门开开灯,早起", shown(list(linkages)));
        server.table("linkages").clear();
        controller.pause().resume();
        waitShown(list(linkages), "");

        // With no devices on the server, add is refused at once with a toast and adds no row.
        server.table("devices").clear();
        SmartLinkageAddActivity none = linkageEditor(new Intent());
        click(none, R.id.add);
        assertEquals("当前没有设备可以选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infraredTransponderDevicesAndTheTvRemote() throws Exception {
        SmartHomeHongwaiActivity transponders = start(SmartHomeHongwaiActivity.class);
        waitShown(list(transponders), "客厅红外转发器");
        list(transponders).performItemClick(null, 0, 0);
        SmartHomeHongwaiChildActivity devices = start(SmartHomeHongwaiChildActivity.class, waitForStarted(transponders));
        waitShown(list(devices), "客厅电视");
        list(devices).performItemClick(null, 0, 0);
        DeviceKnowTVActivity tv = start(DeviceKnowTVActivity.class, waitForStarted(devices));
        assertEquals("客厅电视", ((TextView) tv.findViewById(R.id.tv_title)).getText().toString());

        // A remote key sends a type 6 learning broadcast for cell IR001 with the key's name and
        // leaves a dialog showing.
        click(tv, R.id.key_power);
        Intent learn = lastBroadcast();
        assertEquals(6, learn.getIntExtra("type", 0));
        assertEquals("IR001", learn.getStringExtra("currentCellid"));
        assertEquals("电源", learn.getStringExtra("mKeyName"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Save asks for a name in an alert dialog whose custom view is the EditText. Confirming
        // sends a type 11 broadcast with remote type "D", and the test then expects the failure
        // toast.
        click(tv, R.id.save);
        AlertDialog named = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(named).getView()).setText("客厅电视");
        tap(named.getButton(Dialog.BUTTON_POSITIVE));
        Intent save = lastBroadcast();
        assertEquals(11, save.getIntExtra("type", 0));
        assertEquals("D", save.getStringExtra("remoteType"));
        waitForToast("操作失败，请检查设备是否在线");
    }

    @Test
    public void namesAreRequiredAndUnique() throws Exception {
        SmartHomeQuYuActivity areas = start(SmartHomeQuYuActivity.class);
        waitShown(list(areas), "客厅,卧室");
        click(areas, R.id.add);
        // An empty name is refused before any request, so the toast is read at once instead of
        // waited for.
        tap(popup(R.id.tv_sure));
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        ((EditText) popup(R.id.et_name)).setText("回家");
        // 回家 is a seeded scene name. Because areas and scenes share one table, the clash is
        // reported for a new area too, and the stored areas stay unchanged.
        tap(popup(R.id.tv_sure));
        waitForToast("名称已存在");
        assertEquals("客厅,卧室", stored("B"));

        SmartQingjingAdd scene = start(SmartQingjingAdd.class);
        click(scene, R.id.save);
        assertEquals("请输入情景名称", ShadowToast.getTextOfLatestToast());

        SmartLinkageAddActivity linkage = linkageEditor(new Intent());
        click(linkage, R.id.save);
        assertEquals("请输入联动名称", ShadowToast.getTextOfLatestToast());
        type(linkage, R.id.linkage_name, "门开亮灯");
        click(linkage, R.id.save);
        waitForToast("名称已存在");
        // 门开亮灯 is a seeded linkage, so the refused save leaves the two seeded rows.
        assertEquals(2, server.table("linkages").size());
    }
}
