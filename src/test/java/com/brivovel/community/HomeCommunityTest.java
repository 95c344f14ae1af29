/*
 * Covers the main screen's home, service, community and message tabs, the all-services grid, and
 * several list and form screens reached from them, under Robolectric against the base class's
 * server. Navigation checks are built on opens, which clicks a view or a view id and compares the
 * class of the screen the host starts; gated adds the toast that a sign-in or house check shows
 * before redirecting. One signed-in account has a house and another does not, and one test also
 * runs signed out. Some tests change static state, such as Constants.htmlstatus and UCSManager's
 * connected flag, before clicking.
 */
package com.brivovel.community;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;

import com.brivovel.community.pay.weixin.Constants;
import com.brivovel.community.popuwindow.Main_UnLockPopuWindow;
import com.brivovel.util.PrefrenceUtils;
import com.brivovel.util.sp.MainControlSPUtils;
import com.brivovel.widget.HoloCircularProgressBar;
import com.brivovel.widget.MainControlView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.yzxtcp.UCSManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeCommunityTest extends AppTestBase {

    /**
     * Returns the started screen's class name, for comparison with Class.getName().
     */
    private static String started(Activity host) throws Exception {
        return waitForStarted(host).getComponent().getClassName();
    }

    /** Clicks each view (or the host's view by id) and checks the screen the host then starts. */
    private static void opens(Activity host, Object... viewsAndScreens) throws Exception {
        // The arguments come in pairs of a view or view id followed by the expected screen class;
        // an odd count fails on the missing class.
        for (int i = 0; i < viewsAndScreens.length; i += 2) {
            Object v = viewsAndScreens[i];
            // performClick returns true only when a click listener ran, so a view without a
            // listener fails here rather than at the screen check.
            assertTrue((v instanceof View ? (View) v : host.findViewById((Integer) v)).performClick());
            assertEquals(((Class<?>) viewsAndScreens[i + 1]).getName(), started(host));
        }
    }

    /** Clicks the view and checks the gate's toast and the screen it sends the user to. */
    private static void gated(Activity host, Object v, String toast, Class<?> screen) throws Exception {
        opens(host, v, screen);
        // The latest toast is checked after the redirect has been confirmed.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The shortcut with this id on the shown page of the home tab's grid. */
    private static View grid(final Start_Main main, int id) throws Exception {
        // The home tab is the fragment in R.id.fragment, and its grid pages are its child
        // fragments; the wait holds until both pages exist.
        final Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.getChildFragmentManager().getFragments().size() == 2;
            }
        });
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            View v = page.getView().findViewById(id);
            // A view with this id is looked up on each page, and the one whose parent is visible
            // belongs to the shown page; if none is visible the test fails with the id in its
            // message.
            if (((View) v.getParent()).getVisibility() == View.VISIBLE) {
                return v;
            }
        }
        throw new AssertionError("no shortcut " + id);
    }

    /** The list with this id once it shows n rows. */
    private static ListView list(Activity a, int id, final int n) throws Exception {
        return rows((ListView) a.findViewById(id), n);
    }

    /** Fetches an address as the app would, through the proxy setting (the stub server). */
    private static byte[] fetch(String url) throws Exception {
        // The whole body is read into bytes, so an image or page fetched back can be compared in
        // full.
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes();
    }

    @Test
    public void homeTabShowsHouseAdsNewestNoticeAndOpensTheControllerScreens() throws Exception {
        signIn("13800000001", "abc12345");
        final Start_Main main = start(Start_Main.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The newest notice title must appear in tv_tz before the banner is checked.
                return "冬季供暖开始通知".equals(text(main, R.id.tv_tz));
            }
        });
        // The banner has no background drawable; the ad is an ImageView child that Glide fills.
        assertEquals(null, main.findViewById(R.id.main_banner).getBackground());
        final ImageView ad = (ImageView) ((ViewGroup) main.findViewById(R.id.main_banner)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ad.getDrawable() instanceof GlideDrawable;
            }
        });
        // The image view's tag holds Glide's request, and its model field, read by reflection,
        // must be the ad's URL.
        assertEquals("http://203.0.113.10:8080/images/ad1.png", ReflectionHelpers.getField(ad.getTag(), "model"));
        assertEquals("阳光花园1幢1单元101室", text(main, R.id.tv_hous_name));
        // This account has a house, so the controller is in a mode without deny, and its three
        // parts open the door, parking and home screens.
        assertEquals(MainControlView.MODE_PARK_HOME_OPENDOOR, ((MainControlView) main.findViewById(R.id.mcv_controller)).getMode());
        opens(main, R.id.iv_control_opendoor, OpenDoorControlActivity.class, R.id.ll_control_park_left,
                SmartParkingActivity.class, R.id.ll_control_home_right, HuhutongActivity.class);
    }

    @Test
    public void controllerOfAUserWithoutHouseStaysTheDenyVariantOnEveryReturn() throws Exception {
        // The second account has no house, so the house name shows the verify prompt.
        signIn("13800000002", "abc12345");
        ActivityController<Start_Main> controller = Robolectric.buildActivity(Start_Main.class).setup();
        Start_Main main = controller.get();
        MainControlView mcv = (MainControlView) main.findViewById(R.id.mcv_controller);
        assertEquals("请先验证房屋", text(main, R.id.tv_hous_name));
        // Three pause and resume cycles check that the deny mode is reapplied on every return and
        // does not change to another mode.
        for (int i = 0; i < 3; i++) {
            controller.pause().resume();
            assertEquals(MainControlView.MODE_PARK_HOME_OPENDOOR_DENY, mcv.getMode());
        }
        // With the park state turned off in MainControlSPUtils, the following resumes switch the
        // controller to the deny mode without the parking part.
        MainControlSPUtils.getInstance().putParkState(false);
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(MainControlView.MODE_HOME_OPENDOOR_DENEY, mcv.getMode());
        // In that mode the deny door button only shows a toast and starts nothing.
        click(main, R.id.iv_control_opendoor_deny);
        assertEquals("当前不可开门，请先关联地址", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeShortcutsAndGridPagesOpenTheirScreens() throws Exception {
        signIn("13800000001", "abc12345");
        Start_Main main = start(Start_Main.class);
        opens(main, R.id.tv_hous_name, HousingList.class, R.id.ll_tz, NoticeList.class, R.id.ll_zl, HouseLeaseList.class,
                R.id.ll_parking, SmartParkingActivity.class, R.id.ll_jiaju, HuhutongActivity.class,
                R.id.ll_bh, HuhutongActivity.class, R.id.iv_main_controller_settings, MainControlSetActivity.class);
        click(main, R.id.iv_key);
        // iv_key shows a popup, which is read from the application's shadow as its latest popup
        // window.
        PopupWindow keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keys instanceof Main_UnLockPopuWindow && keys.isShowing());
        // Pairs of a shortcut id and the screen it opens; grid() finds the copy on the visible
        // page each time.
        Object[] pages = {R.id.ll_fk, GuestPassActivity.class, R.id.ll_hht, HuhutongActivity.class,
                R.id.ll_gg, NoticeList.class, R.id.ll_wx, MaintainList.class, R.id.ll_ts, FeedbackActivity.class,
                R.id.ll_wy, ContactPropertyList.class, R.id.ll_zd, BillList.class};
        for (int i = 0; i < pages.length; i += 2) {
            opens(main, grid(main, (Integer) pages[i]), pages[i + 1]);
        }
        // htmlstatus is set to a non-zero value first, so the check after the click shows that the
        // dp shortcut sets it to 0 when it opens HtmlLoad.
        Constants.htmlstatus = 5;
        opens(main, grid(main, R.id.ll_dp), HtmlLoad.class);
        assertEquals(0, Constants.htmlstatus);
    }

    @Test
    public void shortcutsSendSignedOutUsersToLoginAndUsersWithoutHouseToTheHouseList() throws Exception {
        // No signIn here, so the screens run signed out.
        Start_Main main = start(Start_Main.class);
        assertEquals("请先登录", text(main, R.id.tv_hous_name));
        gated(main, R.id.ll_tz, "请先登录", Login_Activity.class);
        gated(main, grid(main, R.id.ll_wy), "请先登录", Login_Activity.class);
        AllActivity all = start(AllActivity.class);
        GridView gv = (GridView) all.findViewById(R.id.gv_all);
        // performItemClick with a null view still calls the grid's item listener with position 7,
        // which needs sign-in.
        gv.performItemClick(null, 7, 7);
        assertEquals(Login_Activity.class.getName(), started(all));

        // Signing in as the account without a house changes the gate from login to house
        // verification; the AllActivity started while signed out is clicked again, and this time
        // it sends the user to the house list.
        signIn("13800000002", "abc12345");
        main = start(Start_Main.class);
        gated(main, R.id.ll_zl, "请先验证房屋", HousingList.class);
        gated(main, grid(main, R.id.ll_dp), "请先验证房屋", HousingList.class);
        gv.performItemClick(null, 3, 3);
        assertEquals(HousingList.class.getName(), started(all));
        assertEquals("请先验证房屋", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceCommunityAndMessageTabsOpenTheirScreens() throws Exception {
        signIn("13800000001", "abc12345");
        Start_Main main = start(Start_Main.class);
        click(main, R.id.ll_tabbar_service);
        opens(main, R.id.tv_com_feedback, FeedbackActivity.class, R.id.ll_com_call, HuhutongActivity.class,
                R.id.tv_com_wy, ContactPropertyList.class, R.id.tv_com_order, BillList.class,
                R.id.tv_com_fix, MaintainList.class, R.id.tv_look_more_msg, NoticeList.class);
        // ll_never_circle only shows the coming-soon toast.
        click(main, R.id.ll_never_circle);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // iv_home_service and then iv_home_msg move to the message tab, whose notification row
        // opens the notice list.
        click(main, R.id.iv_home_service);
        click(main, R.id.iv_home_msg);
        opens(main, R.id.ll_msg_notity, NoticeList.class);
    }

    @Test
    public void noticeListShowsTheNoticesForTheUsersCellNewestFirst() throws Exception {
        signIn("13800000001", "abc12345");
        // Three notices for the user's cell, in the newest-first order of the titles below.
        ListView lv = list(start(NoticeList.class), R.id.lv_notice, 3);
        String[] titles = {"冬季供暖开始通知", "1幢1单元电梯年检", "小区消防演练通知"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(row(lv, i), R.id.tv_notice_title));
        }
        // The content is checked by its start only.
        assertTrue(text(row(lv, 0), R.id.tv_notice_content).startsWith("本小区自12月10日起正式供暖"));
        assertEquals("2026-12-10 08:30", text(row(lv, 0), R.id.tv_notice_date));
    }

    @Test
    public void postingTextWithImagesStoresThePostAndTheFeedShowsIt() throws Exception {
        signIn("13800000001", "abc12345");
        NeighborhoodActivity feed = start(NeighborhoodActivity.class);
        // The feed starts with three posts, and row 1 carries two images.
        ListView lv = list(feed, R.id.lv_nbh, 3);
        assertEquals("阿三", text(row(lv, 1), R.id.tv_name));
        assertEquals(2, ((GridLayout) row(lv, 1).findViewById(R.id.gl_images)).getChildCount());

        click(feed, R.id.add_neighborhood);
        AddNeighborhoodActivity add = start(AddNeighborhoodActivity.class, shadowOf(feed).getNextStartedActivity());
        click(add, R.id.add_neighborhood);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        click(add, R.id.iv_add);
        // Files from the project's stub image folder serve as the picked photos, given as absolute
        // paths.
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(new File("stubs/server/images/post1.png").getAbsolutePath(),
                new File("stubs/server/images/ad2.png").getAbsolutePath()));
        // The next started activity is the picker opened by the iv_add click, and it is answered
        // with the picked paths.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        type(add, R.id.et_content, "楼下的腊梅开了");
        click(add, R.id.add_neighborhood);
        waitForToast("发布成功");
        assertTrue(add.isFinishing());

        List<Map<String, Object>> posts = server.table("posts");
        // The new post is the last row of the posts table, and its USERID is stored as the string
        // 1.
        Map<String, Object> post = posts.get(posts.size() - 1);
        assertEquals(Arrays.asList("楼下的腊梅开了", "1"), Arrays.asList(post.get("CONTENTINFO"), post.get("USERID")));
        List<?> images = (List<?>) post.get("IMAGES");
        assertEquals(2, images.size());
        for (int i = 0; i < 2; i++) {
            // Each uploaded image, fetched back through its server image URL, must match the
            // picked file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File(picked.get(i)).toPath()),
                    fetch("http://203.0.113.10:8080/images/" + images.get(i)));
        }
        // After posting, the feed has four rows and the new post is at row 1.
        list(feed, R.id.lv_nbh, 4);
        assertEquals("楼下的腊梅开了", text(row(lv, 1), R.id.tv_content));
        assertEquals(2, ((GridLayout) row(lv, 1).findViewById(R.id.gl_images)).getChildCount());
    }

    @Test
    public void spaceShowsOnlyTheUsersOwnPosts() throws Exception {
        signIn("13800000001", "abc12345");
        NeighborhoodActivity feed = start(NeighborhoodActivity.class);
        // Tapping the head in row 0 opens that poster's space, with the name passed as the
        // USERNAME extra.
        row(list(feed, R.id.lv_nbh, 3), 0).findViewById(R.id.civ_userHead).performClick();
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals("阿三", intent.getStringExtra("USERNAME"));
        SpaceActivity space = start(SpaceActivity.class, intent);
        // The space lists one post, although the feed holds three.
        ListView lv = list(space, R.id.lv_space, 1);
        assertEquals("今天小区的银杏叶全黄了，真好看", text(row(lv, 0), R.id.tv_content));
        assertEquals("阿三", text(space, R.id.tv_name));
    }

    @Test
    public void pointsRingShowsTheLevelOfTheStoredPoints() throws Exception {
        signIn("13800000001", "abc12345");
        String[] points = {"0", "120", "800", "2500"};
        String[] levels = {null, " 开门小白", " 开门学徒", " 开门大师"};
        for (int i = 0; i < points.length; i++) {
            // Each points value is saved as the PTNADDUP preference before a new screen starts, so
            // every pass reads its own value; 0 points gives no level text, which is null.
            PrefrenceUtils.saveUser("PTNADDUP", points[i], RuntimeEnvironment.getApplication());
            PtnActivity ptn = start(PtnActivity.class);
            // Two seconds of looper time are idled so the ring's animation has finished before its
            // fields are read.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            HoloCircularProgressBar ring = (HoloCircularProgressBar) ptn.findViewById(R.id.holoCircularProgressBar);
            // The level text is a private field of the ring, read by reflection.
            assertEquals(levels[i], ReflectionHelpers.getField(ring, "thumbStrokeText"));
            assertEquals(points[i], text(ptn, R.id.tv_integral_num));
            if (i == 1) {
                // Only the 120-point case checks progress: 0.4, within 0.001.
                assertEquals(0.4f, ring.getProgress(), 0.001f);
            }
        }
    }

    @Test
    public void houseLeaseListShowsTheCommunitysListingsNewestFirst() throws Exception {
        signIn("13800000001", "abc12345");
        // Two listings, with the newest first.
        ListView lv = list(start(HouseLeaseList.class), R.id.lv_lease, 2);
        assertEquals("1幢101室次卧出租", text(row(lv, 0), R.id.tv_lease_title));
        assertEquals("1500元/月", text(row(lv, 0), R.id.tv_lease_rent));
        assertEquals("1幢102室整租", text(row(lv, 1), R.id.tv_lease_title));
    }

    @Test
    public void shopDistrictPageListsTheCommunitysShops() throws Exception {
        signIn("13800000001", "abc12345");
        // htmlstatus 0 makes HtmlLoad open the shop-district page, as its title and URL show.
        Constants.htmlstatus = 0;
        HtmlLoad page = start(HtmlLoad.class);
        assertEquals("商圈", text(page, R.id.tv_title));
        // The WebView's shadow reports the last URL loaded, which carries COMMUNITYID 1.
        String url = shadowOf((WebView) page.findViewById(R.id.wv_html)).getLastLoadedUrl();
        assertEquals("http://203.0.113.10:8080/hxejuke/appcity/getShopDistrict.do?COMMUNITYID=1", url);
        String html = new String(fetch(url), "UTF-8");
        // The page is fetched and must list both shops; the HTML itself is the failure message.
        assertTrue(html, html.contains("<li>阳光便利店</li>") && html.contains("<li>鲜果坊</li>"));
    }

    @Test
    public void contactPropertyDialsTheServicePhoneOrSaysThereIsNone() throws Exception {
        signIn("13800000001", "abc12345");
        ContactPropertyList contact = start(ContactPropertyList.class);
        assertEquals("057188880001", text(contact, R.id.tv_phone));
        click(contact, R.id.btn_call);
        Intent dial = shadowOf(contact).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in rather than placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057188880001", dial.getDataString());

        // The second account has no property phone, so both the label and the button show the
        // no-phone text.
        signIn("13800000002", "abc12345");
        contact = start(ContactPropertyList.class);
        assertEquals("暂无物业电话", text(contact, R.id.tv_phone));
        click(contact, R.id.btn_call);
        assertEquals("暂无物业电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsStoredAndEmptyTextIsRefused() throws Exception {
        signIn("13800000001", "abc12345");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // Empty content is refused locally, and nothing reaches the feedbacks table.
        click(feedback, R.id.btn_submit);
        assertEquals("请输入投诉建议内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("feedbacks").isEmpty());
        type(feedback, R.id.et_content, "地下车库的灯坏了两盏");
        click(feedback, R.id.btn_submit);
        waitForToast("提交成功，感谢您的反馈");
        assertTrue(feedback.isFinishing());
        Map<String, Object> row = server.table("feedbacks").get(0);
        // USERID and COMMUNITYID are stored as strings, alongside the content.
        assertEquals(Arrays.asList("1", "1", "地下车库的灯坏了两盏"),
                Arrays.asList(row.get("USERID"), row.get("COMMUNITYID"), row.get("CONTENT")));
    }

    @Test
    public void allServicesGridOpensEachScreenAndAnnouncementShowsTheBadge() throws Exception {
        signIn("13800000001", "abc12345");
        AllActivity all = start(AllActivity.class);
        GridView gv = (GridView) all.findViewById(R.id.gv_all);
        // An entry's array index is its grid position; the null entries at 0 and 11 are gated
        // positions that are checked separately below.
        Class<?>[] screens = {null, BillList.class, GuestPassActivity.class, NoticeList.class, HuhutongActivity.class,
                MaintainList.class, HousingList.class, HouseLeaseList.class, NeighborhoodActivity.class, HtmlLoad.class,
                SmartParkingActivity.class, null, ContactPropertyList.class, FeedbackActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                gv.performItemClick(null, i, i);
                assertEquals(screens[i].getName(), started(all));
            }
        }
        // With the messaging flag set false and Bluetooth not yet enabled, position 0 asks for
        // Bluetooth, position 11 reports that the channel is not connected, and neither starts a
        // screen.
        ReflectionHelpers.setStaticField(UCSManager.class, "connected", false);
        gv.performItemClick(null, 0, 0);
        assertEquals("请打开蓝牙", ShadowToast.getTextOfLatestToast());
        gv.performItemClick(null, 11, 11);
        assertEquals("消息通道未连接", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(all).getNextStartedActivity());
        // Once the shadow Bluetooth adapter is enabled, position 0 opens BlueToothActivity.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        gv.performItemClick(null, 0, 0);
        assertEquals(BlueToothActivity.class.getName(), started(all));
        ReflectionHelpers.setStaticField(UCSManager.class, "connected", true);
        gv.performItemClick(null, 11, 11);
        // The flag is set back to false right after the click, before the check, so it stays false
        // even if the assert fails.
        ReflectionHelpers.setStaticField(UCSManager.class, "connected", false);
        assertEquals(SmartHomeControlActivity.class.getName(), started(all));

        // Position 3 is the announcement item, and its icon background is compared by the resource
        // id it was created from.
        View notice = row(gv, 3).findViewById(R.id.iv_icon);
        assertEquals(R.drawable.advertisement, shadowOf(notice.getBackground()).getCreatedFromResId());
        // An ANNOUNCEMENT broadcast, once the looper runs, switches the icon to the badge drawable
        // and sets SUPERCRIPT to false in preferences.
        all.sendBroadcast(new Intent("ANNOUNCEMENT"));
        ShadowLooper.idleMainLooper();
        // The row is looked up again after the change before its icon is read.
        notice = row(gv, 3).findViewById(R.id.iv_icon);
        assertEquals(R.drawable.advertisement_hava, shadowOf(notice.getBackground()).getCreatedFromResId());
        assertEquals("false", PrefrenceUtils.getStringUser("SUPERCRIPT", all));
    }
}
