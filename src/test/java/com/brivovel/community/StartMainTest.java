/*
 * Drives Start_Main after sign-in: the services it starts, the upgrade offer and download, what
 * the started services log on a later sign-in, every tab button, and where an opened push
 * notification leads. waitForService drains the application's started-service queue into the
 * `services` field, because getNextStartedService hands out each intent once and a service seen
 * while waiting for another would otherwise be lost. updateDialog finds the upgrade prompt among
 * the dialogs Robolectric has seen shown.
 */
package com.brivovel.community;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brivovel.community.fragment.CommunityFragment;
import com.brivovel.community.fragment.MsgFragment;
import com.brivovel.community.fragment.ServiceFragment;
import com.brivovel.community.service.MainService;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.Util;
import com.brivovel.yzx.service.ConnectionService;
import com.intelligoo.sdk.AutoOpenService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell after sign-in, its services, and the screens an opened push notification leads to. */
public class StartMainTest extends AppTestBase {
    /**
     * Filled by waitForService; JUnit creates a new instance for each test, so it never spans
     * tests.
     */
    private final List<Intent> services = new ArrayList<>();

    /** Waits until the app has started a service of this class, and gives its intent. */
    private Intent waitForService(final Class<?> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent i;
                // Drains the whole queue on each poll, not just one entry.
                while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    services.add(i);
                }
                // With several intents for the class, the last one collected is returned.
                for (Intent s : services) {
                    if (s.getComponent().getClassName().equals(cls.getName())) {
                        found[0] = s;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static AlertDialog updateDialog() {
        // The first AlertDialog still showing, or null when none is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedAndTheBluetoothDoorsStartTheScan() throws Exception {
        // Mounted storage is set before the download needs the external storage folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn("13800000001", "abc12345");
        // At version 1 no prompt appears; the three services still start, and their waits give the
        // check time.
        server.table("upgrades").get(0).put("VERSIONNUMBER", "1");
        start(Start_Main.class);
        waitForService(AutoOpenService.class);
        waitForService(ConnectionService.class);
        waitForService(MainService.class);
        assertEquals(null, updateDialog());

        // Raising the server's version to 2 makes the second start offer the upgrade.
        server.table("upgrades").get(0).put("VERSIONNUMBER", "2");
        start(Start_Main.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return updateDialog() != null;
            }
        });
        AlertDialog dialog = updateDialog();
        assertEquals("有最新版本是否更新？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("通知栏下载中");
        final File apk = new File(Environment.getExternalStorageDirectory(), "jiemi.apk");
        // The download is complete when the saved file is as long as the APK the stub serves.
        final long size = new File("stubs/server/images/community-2.apk").length();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return apk.length() == size;
            }
        });
    }

    @Test
    public void theStartedServicesSignInToUcsAndBindThePushAliasWhenAUserSignsIn() throws Exception {
        signIn("13800000002", "abc12345");
        start(Start_Main.class);
        // Create and startCommand are run by hand so both services are live before the next
        // sign-in.
        Robolectric.buildService(ConnectionService.class, waitForService(ConnectionService.class)).create().startCommand(0, 1);
        Robolectric.buildService(MainService.class, waitForService(MainService.class)).create().startCommand(0, 1);
        // The stored user is cleared and old logs dropped, so the lines checked below come only
        // from the second sign-in.
        PrefrenceUtils.clearUser(RuntimeEnvironment.getApplication());
        ShadowLog.clear();
        signIn("13800000001", "abc12345");
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ELog")) {
            logs.add(item.msg);
        }
        assertTrue(logs.toString(), logs.contains("云之讯登录 0"));
        assertTrue(logs.toString(), logs.contains("推送别名绑定成功 1"));
    }

    @Test
    public void everyTabButtonShowsItsPageAndTheMiddleButtonOpensTheDoorControl() throws Exception {
        signIn("13800000002", "abc12345");
        Start_Main main = start(Start_Main.class);
        // Each pair is a button id and the one fragment that must then be visible in the
        // R.id.fragment container; buttons in different bars lead to the same pages.
        Object[][] tabs = {{R.id.ll_tabbar_service, CommunityFragment.class}, {R.id.ll_tabbar_never, Sale_Activity.class},
                {R.id.ll_tabbar_my, Me_Activity.class}, {R.id.ll_tabbar_home, MainActivity.class},
                {R.id.ll_zb, Sale_Activity.class}, {R.id.ll_msg, SmartHome.class}, {R.id.ll_me, Me_Activity.class},
                {R.id.ll_home, MainActivity.class}, {R.id.iv_home_msg, MsgFragment.class},
                {R.id.iv_home_service, ServiceFragment.class}, {R.id.iv_home_community, CommunityFragment.class},
                {R.id.iv_home_my, Me_Activity.class}};
        for (Object[] tab : tabs) {
            click(main, (Integer) tab[0]);
            List<Class<?>> shown = new ArrayList<>();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Hidden fragments stay in the manager, so only the visible one in the container
                // counts.
                if (f.getId() == R.id.fragment && !f.isHidden()) {
                    shown.add(f.getClass());
                }
            }
            // The expected class is the failure message, naming the button pair that failed.
            assertEquals(tab[1].toString(), 1, shown.size());
            assertEquals(tab[1], shown.get(0));
        }
        // These two buttons start OpenDoorControlActivity instead of switching pages.
        for (int id : new int[]{R.id.ll_tabbar_yun, R.id.iv_home_control}) {
            click(main, id);
            assertEquals(OpenDoorControlActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void anOpenedNotificationOpensTheScreenOfItsType() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so only the call case (type "14") can set the door address.
        Util.dooraddress = null;
        // Notification type and the screen it opens; "7" and "14" both return to Start_Main.
        Object[][] cases = {{"2", HousingList.class}, {"13", NoticeList.class}, {"15", BillList.class},
                {"7", Start_Main.class}, {"14", Start_Main.class}};
        for (Object[] c : cases) {
            PopupPushActivity popup = start(PopupPushActivity.class, new Intent()
                    .putExtra("title", "门口机呼叫").putExtra("summary", "1幢1单元门口").putExtra("type", (String) c[0]));
            Intent opened = shadowOf(popup).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            // The flags must be exactly these two, with no others.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
            if (c[0].equals("2")) {
                // Type "2" also opens HousingList at index 1.
                assertEquals(1, opened.getIntExtra("index", 0));
            }
            // Only a call, type "14", stores the summary as the door address, starts
            // ConnectionService and sends the YZXLOGIIN broadcast.
            boolean call = c[0].equals("14");
            assertEquals(call, "1幢1单元门口".equals(Util.dooraddress));
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(call, service != null && service.getComponent().getClassName().equals(ConnectionService.class.getName()));
            assertEquals(call, !shadowOf(app).getBroadcastIntents().isEmpty()
                    && "YZXLOGIIN".equals(shadowOf(app).getBroadcastIntents().get(0).getAction()));
        }
    }
}
