/*
 * Exercises the smart-home tab of the main activity and the screens it leads to, with Robolectric
 * against the `server` tables inherited from AppTestBase, which tests edit before acting to steer
 * replies. Most tests enter through smartTab, which signs in, stores the indoor-unit id the tab
 * uses, builds Start_Main and clicks the tab. frag then digs page fragments out of nested child
 * managers, and tap clicks and drains the main looper so work posted by a handler runs before the
 * asserts. SmartHome.isSetMM is static, so the password test resets it to false on both sides.
 */
package com.brivovel.community;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovel.community.fragment.MonitorFragment;
import com.brivovel.community.fragment.SmartHomeGlobalFragment;
import com.brivovel.community.fragment.SmartHomeSceneFragment;
import com.brivovel.community.fragment.SmartHomeSecurityFragment;
import com.brivovel.util.PrefrenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmartHomeTest extends AppTestBase {
    /**
     * Kept so a test can destroy the activity itself and then check what was unregistered.
     */
    private ActivityController<Start_Main> controller;
    private Start_Main main;

    /** Signs in as the seeded owner, with the indoor unit chosen as IndoorUnitActivity stores it, and opens the tab. */
    private View smartTab() throws Exception {
        signIn("13800000001", "abc12345");
        // "1" is the id IndoorUnitActivity saves for the seeded unit (see
        // indoorUnitIsShownAndConfirmingStoresIt); it is saved before the activity is built.
        PrefrenceUtils.saveUser("INDOORUNITID", "1", RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(Start_Main.class, new Intent()).setup();
        main = controller.get();
        // ll_msg is the bottom-bar button that shows SmartHome, as StartMainTest's tab table also
        // expects.
        click(main, R.id.ll_msg);
        return frag(SmartHome.class).getView();
    }

    /** The fragment of this class in the activity or, as the tab's pages, in a fragment's child manager. */
    private <T extends Fragment> T frag(Class<T> cls) {
        // Breadth-first: `all` grows while it is scanned, so an index loop is used; a for-each
        // iterator would throw ConcurrentModificationException on addAll. Top-level fragments are
        // checked before nested pages, and the first match in that order wins.
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (cls.isInstance(all.get(i))) {
                return cls.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        // Fails the test, naming the class that was not found.
        throw new AssertionError(cls.getName());
    }

    private static void tap(View root, int id) {
        // performClick returns false when the view has no click listener, so a dead button fails
        // here.
        assertTrue(root.findViewById(id).performClick());
        // Runs whatever the click posted to the main thread before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static AdapterView<?> waitForRows(View root, int listId, int count) throws Exception {
        // The view is cast to AdapterView and handed to the base class's rows with the expected
        // row count.
        return rows((AdapterView<?>) root.findViewById(listId), count);
    }

    @Test
    public void indoorUnitIsShownAndConfirmingStoresIt() throws Exception {
        signIn("13800000001", "abc12345");
        final IndoorUnitActivity a = start(IndoorUnitActivity.class);
        // The labels are filled after the server replies, so the check goes through waitFor rather
        // than a direct assert.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(a.getWindow().getDecorView(), R.id.tv_unitno).equals("室内机：101");
            }
        });
        assertEquals("呼叫顺序：13800000001", text(a.getWindow().getDecorView(), R.id.tv_callorder));
        click(a, R.id.btn_confirm);
        // Confirming stores the unit's id "1", the same value smartTab writes by hand.
        assertEquals("1", PrefrenceUtils.getStringUser("INDOORUNITID", a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aHouseWithoutIndoorUnitGetsTheServersMessageAndStoresNothing() throws Exception {
        signIn("13800000001", "abc12345");
        // With no indoor units on the server, the screen reports its message and confirming finds
        // nothing to save.
        server.table("indoorunits").clear();
        IndoorUnitActivity a = start(IndoorUnitActivity.class);
        waitForToast("该住房没有室内机");
        click(a, R.id.btn_confirm);
        waitForToast("未找到室内机");
        // The stored id stays "0" rather than the "1" a found unit would give.
        assertEquals("0", PrefrenceUtils.getStringUser("INDOORUNITID", a));
    }

    @Test
    public void eachTabButtonShowsItsPageAndTheScenePageListsScenesAndAreas() throws Exception {
        View home = smartTab();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        int[] tabs = {R.id.layout_scene, R.id.layout_remote, R.id.layout_video, R.id.layout_security};
        int[] icons = {R.id.iv_scene, R.id.iv_remote, R.id.iv_video, R.id.iv_security};
        int[] labels = {R.id.tv_scene, R.id.tv_remote, R.id.tv_video, R.id.tv_security};
        int[] pressed = {R.drawable.scene_p, R.drawable.remote_p, R.drawable.video_p, R.drawable.security_p};
        int[] normal = {R.drawable.scene_n, R.drawable.remote_n, R.drawable.video_n, R.drawable.security_n};
        int orange = main.getResources().getColor(R.color.orange);
        // Out of order, so each tap moves to a different page and page 0, the starting page, is
        // only checked after the pager has left it.
        for (int i : new int[]{3, 1, 2, 0}) {
            tap(home, tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            // For every tap all four buttons are checked: only the chosen one has its pressed
            // drawable and an orange label.
            for (int j = 0; j < 4; j++) {
                ImageView icon = (ImageView) home.findViewById(icons[j]);
                assertEquals(i == j ? pressed[j] : normal[j], shadowOf(icon.getBackground()).getCreatedFromResId());
                assertEquals(i == j, ((TextView) home.findViewById(labels[j])).getCurrentTextColor() == orange);
            }
            // The add button belongs to the remote page (index 1) and is hidden on the other
            // three.
            assertEquals(i == 1, home.findViewById(R.id.remote_add).getVisibility() == View.VISIBLE);
        }
        AdapterView<?> scenes = waitForRows(frag(SmartHomeSceneFragment.class).getView(), R.id.lv_scene, 2);
        assertEquals("回家", row(scenes, 0, R.id.tv_name));
        assertEquals("离家", row(scenes, 1, R.id.tv_name));
        // The area list lives in the scene page's first child fragment, not in the scene page
        // itself.
        Fragment global = frag(SmartHomeSceneFragment.class).getChildFragmentManager().getFragments().get(0);
        assertTrue(global instanceof SmartHomeGlobalFragment);
        AdapterView<?> areas = waitForRows(global.getView(), R.id.message_listView1, 2);
        assertEquals("客厅", row(areas, 0, R.id.tv_name));
        assertEquals("卧室", row(areas, 1, R.id.tv_name));
        // the area page's receiver goes with its view when the screen closes
        controller.destroy();
        // Matched on the action alone, so any receiver still registered for it would be counted.
        Intent refresh = new Intent(SmartHomeGlobalFragment.SMARTHOMEGLOBALFRAGMENT_STATE);
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
    }

    @Test
    public void securityPageListsTheSensorsAndEachOpensItsScreenWithItsAlarms() throws Exception {
        View home = smartTab();
        tap(home, R.id.layout_security);
        AdapterView<?> sensors = waitForRows(frag(SmartHomeSecurityFragment.class).getView(), R.id.lv_sensor, 5);
        List<Class<?>> screens = Arrays.<Class<?>>asList(SensorDoorActivity.class, SensorGasActivity.class,
                SensorHumanActivity.class, SensorSmokeActivity.class, SensorSosActivity.class);
        // In the same order as `screens`, so row i should open screens.get(i) for the device whose
        // TYPE is types[i].
        String[] types = {"MC", "RQ", "RT", "YW", "SOS"};
        for (int i = 0; i < 5; i++) {
            Map<String, Object> d = server.find("devices", "TYPE", types[i]);
            // startsWith, since the row label may carry more after the device name.
            assertTrue(row(sensors, i, R.id.tv_name).startsWith((String) d.get("DEVICENAME")));
            // Clicks row i with no item view; position and id are both i.
            sensors.performItemClick(null, i, i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            android.app.Activity s = start((Class<android.app.Activity>) screens.get(i), intent);
            View v = s.getWindow().getDecorView();
            assertEquals(d.get("DEVICENAME"), text(v, R.id.tv_name));
            assertEquals("防拆:" + d.get("TAMPER"), text(v, R.id.tv_tamper));
            assertEquals("电量:" + d.get("BATTERY"), text(v, R.id.tv_electricity));
            // The device's alarms are those whose CELLID equals its UID; the screen must show one
            // row for each.
            List<Map<String, Object>> alarms = server.where("alarms", "CELLID", d.get("UID"));
            AdapterView<?> records = waitForRows(v, R.id.lv_record, alarms.size());
            // The top row holds the alarm last in the server table, so the list shows them in
            // reverse table order.
            assertEquals(d.get("DEVICENAME") + "--" + alarms.get(alarms.size() - 1).get("CONTENT"),
                    row(records, 0, R.id.tv_name_state));
            // Only the door sensor (index 0) has a state line to check.
            if (i == 0) {
                assertEquals("状态:关门", text(v, R.id.tv_deviceState));
            }
        }
    }

    /**
     * Opens the password dialog from smart_set, types into its custom EditText and presses OK; it
     * does not wait, so callers follow with a toast or started-activity wait.
     */
    private void enterPassword(View home, String password) {
        tap(home, R.id.smart_set);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void homeManagementPasswordIsCheckedByTheServer() throws Exception {
        // Cleared first so the flag can only become true through the successful entry below.
        SmartHome.isSetMM = false;
        View home = smartTab();
        enterPassword(home, "");
        waitForToast("输入密码不能为空！");
        enterPassword(home, "654321");
        waitForToast("家居管理密码错误");
        // A rejected password must not open any screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // The password contains & and #, so the match only passes if these characters reach the
        // server unchanged.
        server.find("indoorunits", "RID", 1).put("SETMM", "12&34#56");
        enterPassword(home, "12&34#56");
        assertEquals(SmartSetActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        assertTrue(SmartHome.isSetMM);
        // Reset so the static flag does not carry over into later tests.
        SmartHome.isSetMM = false;
    }

    @Test
    public void alarmRecordsListTheIndoorUnitsAlarmsNewestFirst() throws Exception {
        signIn("13800000001", "abc12345");
        PrefrenceUtils.saveUser("INDOORUNITID", "1", RuntimeEnvironment.getApplication());
        SmartHomeActivity a = start(SmartHomeActivity.class);
        // Expects one row per alarm in the server table.
        AdapterView<?> records = waitForRows(a.getWindow().getDecorView(), R.id.lv_record, server.table("alarms").size());
        // The first row is the newest record.
        assertEquals("紧急按钮--紧急求助", row(records, 0, R.id.tv_name_state));
        assertEquals("2026-12-05 20:30:18", row(records, 0, R.id.tv_time));
    }

    /**
     * Replaces the Wi-Fi entry in the shadow connectivity manager; `connected` sets both the
     * detailed and the coarse state, with subtype 0 and the network marked available.
     */
    private void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void remoteAddSearchesDevicesOnWifiAndShareOpensTheQrPage() throws Exception {
        View home = smartTab();
        tap(home, R.id.layout_remote);
        // Set before opening the dialog, so the search option sees no Wi-Fi and refuses.
        wifi(false);
        tap(home, R.id.remote_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_take_photo is the dialog's search option here: it leads to
        // SearchCoolTouchDevicesActivity once Wi-Fi is up.
        dialog.findViewById(R.id.btn_take_photo).performClick();
        waitForToast("请先连接WIFI");
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        wifi(true);
        tap(home, R.id.remote_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchCoolTouchDevicesActivity.class.getName(), search.getComponent().getClassName());
        // With nothing to find, the search screen shows its no-devices result.
        assertEquals("未搜索到设备", text(start(SearchCoolTouchDevicesActivity.class, search).getWindow().getDecorView(), R.id.tv_result));
        tap(home, R.id.remote_add);
        // btn_pick_photo in the same dialog opens the QR code page instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        assertEquals(CTQRCodeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPageListsTheStandInsCamerasWithoutALogoutButton() throws Exception {
        View home = smartTab();
        tap(home, R.id.layout_video);
        final MonitorFragment monitor = frag(MonitorFragment.class);
        // The empty view appears once the camera list has loaded with no entries.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return monitor.getView().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, monitor.mAdapter.getCount());
        // regis_back is looked up in the whole tab view and must be hidden while the camera page
        // shows.
        assertEquals(View.GONE, home.findViewById(R.id.regis_back).getVisibility());
    }
}
