/*
 * Exercises the "me" tab and the profile, address, house, face, password and settings screens
 * against the stub server. Tests sign in as a seeded user where needed and drive the screens
 * through clicks and popups. Each result is checked in the server row, in the user preferences the
 * app saved, and in what a screen shows when opened again. Asynchronous work is awaited by polling
 * for a toast, a started intent, a server value with its matching preference, or a completed Glide
 * request.
 */
package com.brivovel.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovel.chad4.VideoConverseActivity;
import com.brivovel.cropimage.ImageSelectorActivity;
import com.brivovel.community.view.city.WheelView;
import com.brivovel.community.vo.HouseLease;
import com.brivovel.face.RegisterActivity;
import com.brivovel.util.PrefrenceUtils;
import com.bumptech.glide.request.Request;
import com.yzx.api.UCSCall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {

    private static Start_Main meTab() {
        // Each call starts a fresh main screen, so the tab shows the current sign-in state, and
        // selects the tab by clicking its tab-bar item.
        Start_Main main = start(Start_Main.class);
        click(main, R.id.ll_tabbar_my);
        return main;
    }

    private static String pref(String key) {
        // The profile fields are saved under keys equal to the server's column names, which
        // waitForServer relies on.
        return PrefrenceUtils.getStringUser_(key, RuntimeEnvironment.getApplication());
    }

    /** Clicks a view, checks the screen it starts and returns the intent sent. */
    private static Intent started(Activity from, int id, Class<?> cls) throws Exception {
        // Fails if the click starts a different screen. The intent is returned so that open can
        // start the target with the same extras.
        click(from, id);
        Intent intent = waitForStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) throws Exception {
        return start(cls, started(from, id, cls));
    }

    private Object user(String column) {
        // Always reads the seeded user with RID 1, the account 13800000001 signs into.
        return server.find("users", "RID", 1).get(column);
    }

    /** Waits until the server holds the value and the app has stored its answer, as a user waits for the spinner. */
    private void waitForServer(final String table, final Object rid, final String column, final String value)
            throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Map<String, Object> row = server.find(table, "RID", rid);
                // Both must hold, so the poll passes only after the app has handled the server's
                // reply, not merely sent the request. A missing row keeps it waiting.
                return row != null && value.equals(row.get(column)) && value.equals(pref(column));
            }
        });
    }

    /** Picks an item of the item dialog the view opens once its items have arrived. */
    private static void pick(final Activity a, final int id, int item) throws Exception {
        // The latest dialog is remembered and the view clicked on every poll until a different
        // dialog appears, so clicks made before the items arrive do not end the wait.
        final Dialog before = ShadowDialog.getLatestDialog();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                click(a, id);
                return ShadowDialog.getLatestDialog() != before;
            }
        });
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until Glide has loaded the view's picture from the server. */
    private static void waitForPicture(final ImageView view) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Glide keeps its request in the view's tag. A failed load fails the test at once
                // instead of polling on.
                Request request = (Request) view.getTag();
                assertFalse(request.isFailed());
                return request.isComplete();
            }
        });
    }

    private static void confirm(AlertDialog dialog) {
        // The positive button is clicked directly and the looper idled, so the dialog's handler
        // has run when this returns.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meTabHeaderAndRowsFollowTheSignInAndHouseGates() throws Exception {
        // Walks three sign-in states in turn: signed out, signed in without a verified house (user
        // 2), and signed in with one (user 1).
        Start_Main main = meTab();
        assertEquals("登录/注册", text(main, R.id.textView12));
        started(main, R.id.my_hous, Login_Activity.class);
        waitForToast("请先登录");

        signIn("13800000002", "abc12345");
        main = meTab();
        assertEquals("您尚未认证（点击认证房屋）", text(main, R.id.textView12));
        // The phone is masked as its first three digits, four stars and the last four: 13800000002
        // shows as 138****0002.
        assertEquals("138****0002", text(main, R.id.tv_my_phone));
        started(main, R.id.textView12, HousingAuthorityActivity.class);
        // Without a verified house, the address row opens the house list and asks for
        // verification, while the lease row still opens the lease list.
        started(main, R.id.address, HousingList.class);
        waitForToast("请先认证房屋");
        started(main, R.id.rel_layout2, MyHouseLeaseList.class);

        signIn("13800000001", "abc12345");
        main = meTab();
        assertEquals("阳光花园1幢1单元101室", text(main, R.id.textView12));
        waitForPicture((ImageView) main.findViewById(R.id.me_image));
        // Each pair is a row id and the screen it must start for a verified user. The header and
        // the house row both lead to the house list.
        Object[][] rows = {{R.id.textView12, HousingList.class}, {R.id.my_hous, HousingList.class},
                {R.id.myorder, OrderActivity.class}, {R.id.address, AddressManageActivity1.class},
                {R.id.openrecord, OpenDoorRecordActivity.class}, {R.id.me_image, MemberInfoActivity.class},
                {R.id.ll_my_userinfo, MemberInfoActivity.class}, {R.id.ll_my_car, MyCarActivity.class},
                {R.id.rel_layout2, MyHouseLeaseList.class}, {R.id.re_bjrecord, SmartHomeActivity.class},
                {R.id.rel_layout11, IndoorUnitActivity.class}, {R.id.rel_layout10, SetPwdActivity.class},
                {R.id.rel_wallet, WalletActivity.class}, {R.id.rel_layout3, SetActivity.class}};
        for (Object[] row : rows) {
            started(main, (Integer) row[0], (Class<?>) row[1]);
        }
    }

    @Test
    public void profileChangesAreStoredAndShowAfterReopeningAndSigningInAgain() throws Exception {
        signIn("13800000001", "abc12345");
        ActivityController<MemberInfoActivity> profile = Robolectric.buildActivity(MemberInfoActivity.class).setup();
        MemberInfoActivity info = profile.get();
        assertEquals("阿三", text(info, R.id.tv_username));

        click(info, R.id.rl_birthday);
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2000, 1, 3);
        // DatePicker months count from zero, so month 1 is February, and 2000, 1, 3 is saved as
        // 2000年2月3日.
        confirm(date);
        waitForServer("users", 1, "BIRTHDATE", "2000年2月3日");

        click(info, R.id.rl_sex);
        // The second child of the sex popup is clicked, and its own text is what must be stored,
        // so the test does not fix which sex that is.
        ViewGroup sexes = (ViewGroup) popup(R.id.pw_sex);
        sexes.getChildAt(1).performClick();
        waitForServer("users", 1, "SEX", ((TextView) sexes.getChildAt(1)).getText().toString());
        // Column and value alternate: step i uses column fields[i*2] and value fields[i*2+1], so
        // step 0 stores EDUCATION 浙江大学 and step 1 stores JOB 工程师.
        String[] fields = {"EDUCATION", "浙江大学", "JOB", "工程师"};
        int[] rows = {R.id.rl_school, R.id.rl_professional};
        for (int i = 0; i < 2; i++) {
            click(info, rows[i]);
            ((EditText) popup(R.id.pw_value)).setText(fields[i * 2 + 1]);
            popup(R.id.pw_sure).performClick();
            waitForServer("users", 1, fields[i * 2], fields[i * 2 + 1]);
        }

        UpdateUserInfoActivity edit = open(info, R.id.rl_username, UpdateUserInfoActivity.class);
        // An empty username is refused with a toast before the valid name is saved.
        type(edit, R.id.et_update, "");
        click(edit, R.id.tv_save);
        waitForToast("用户名不能为空");
        type(edit, R.id.et_update, "新名字");
        click(edit, R.id.tv_save);
        waitForToast("修改用户名成功!");
        profile.pause().resume();
        edit = open(info, R.id.rl_signature, UpdateUserInfoActivity.class);
        type(edit, R.id.et_sintrue, "天天向上");
        click(edit, R.id.tv_save);
        waitForToast("修改个性签名成功!");
        assertEquals("新名字", user("USERNAME"));
        assertEquals("天天向上", user("SIGNATURE"));

        int[] views = {R.id.tv_birthday, R.id.tv_school, R.id.tv_professional, R.id.tv_username, R.id.tv_signature};
        String[] shown = {"2000年2月3日", "浙江大学", "工程师", "新名字", "天天向上"};
        // Pass 0 opens the profile on values saved during this test. After the preferences are
        // cleared and the user signs in again, pass 1 must show the same values as loaded at
        // sign-in.
        for (int pass = 0; pass < 2; pass++) {
            MemberInfoActivity again = start(MemberInfoActivity.class);
            for (int i = 0; i < views.length; i++) {
                assertEquals(shown[i], text(again, views[i]));
            }
            assertEquals(user("SEX"), text(again, R.id.tv_sex));
            PrefrenceUtils.clearUser(again);
            signIn("13800000001", "abc12345");
        }

        // The server refuses a change (the account is gone there): the profile keeps what the server holds.
        server.table("users").remove(server.find("users", "RID", 1));
        info = start(MemberInfoActivity.class);
        click(info, R.id.rl_birthday);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) refused.findViewById(R.id.datePicker)).updateDate(2001, 1, 3);
        confirm(refused);
        waitForToast("用户不存在");
        // The refused 2001 birthday is neither saved in the preferences nor shown; both keep the
        // earlier value.
        assertEquals("2000年2月3日", pref("BIRTHDATE"));
        assertEquals("2000年2月3日", text(info, R.id.tv_birthday));
    }

    @Test
    public void avatarIsUploadedAndShown() throws Exception {
        signIn("13800000001", "abc12345");
        final MemberInfoActivity info = start(MemberInfoActivity.class);
        click(info, R.id.civ_head_portrait);
        // The head portrait asks the image selector for a result. The reply below is built by
        // hand: a PNG copied into the cache directory, with its path passed in select_result.
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(info.getCacheDir(), "crop.png");
        byte[] bytes = Files.readAllBytes(new File("stubs/server/images/head1.png").toPath());
        Files.write(photo.toPath(), bytes);
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(photo.getPath()))));
        waitForToast("上传成功");
        waitForPicture((ImageView) info.findViewById(R.id.civ_head_portrait));
        // The server picks the stored file name. The app must save the same name under photo, and
        // the server's file must hold the exact uploaded bytes.
        String stored = (String) user("HEADIMGURL");
        assertEquals(stored, pref("photo"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(server.images, stored).toPath()));
    }

    @Test
    public void realNameChangesAfterTheSmsCode() throws Exception {
        signIn("13800000001", "abc12345");
        MemberInfoActivity info = start(MemberInfoActivity.class);
        UpdateRealNameActivity real = open(info, R.id.rl_realname, UpdateRealNameActivity.class);
        assertEquals("13800000001", text(real, R.id.tv_phone));
        type(real, R.id.cet_real_name, "张小三");
        click(real, R.id.tv_save);
        waitForToast("请获取验证码");
        click(real, R.id.tv_get_verify);
        waitForToast("验证码发送成功");
        String code = smsCode("13800000001");
        // The wrong code always differs from the sent one: 654321 if the sent code is 123456,
        // otherwise 123456.
        type(real, R.id.cet_verify_code, code.equals("123456") ? "654321" : "123456");
        click(real, R.id.tv_save);
        waitForToast("验证码错误");
        type(real, R.id.cet_verify_code, code);
        click(real, R.id.tv_save);
        waitForToast("修改成功");
        assertEquals("张小三", user("REALNAME"));
        assertEquals("张小三", text(start(MemberInfoActivity.class), R.id.tv_relname));
    }

    @Test
    public void deliveryAddressesAreListedAddedEditedAndDeleted() throws Exception {
        signIn("13800000001", "abc12345");
        AddressManageActivity1 manage = start(AddressManageActivity1.class);
        ListView list = (ListView) manage.findViewById(R.id.lv_address);
        rows(list, 1);

        AddressEditActivity add = open(manage, R.id.tv_add_address, AddressEditActivity.class);
        // A new address is prefilled with the user's house. Clearing it shows that the required
        // fields are checked in order: details, consignee, then phone, with one toast per save
        // attempt.
        assertEquals("阳光花园1幢1单元101室", text(add, R.id.et_details_address));
        type(add, R.id.et_details_address, "");
        click(add, R.id.tv_save);
        waitForToast("详细地址不能为空");
        type(add, R.id.et_details_address, "学院路8号");
        click(add, R.id.tv_save);
        waitForToast("收货人姓名不能为空");
        type(add, R.id.et_consignee, "王五");
        click(add, R.id.tv_save);
        waitForToast("联系电话不能为空");
        type(add, R.id.et_contact, "13900000009");
        click(add, R.id.rel_region);
        String[] region = {"四川省", "成都市", "武侯区"};
        int[] wheels = {R.id.wheel_province, R.id.wheel_city, R.id.wheel_district};
        for (int i = 0; i < 3; i++) {
            WheelView wheel = (WheelView) popup(wheels[i]);
            // Each wheel's index is found by looking up the wanted name in the wheel's items
            // field, read by reflection.
            wheel.setCurrentItem(ReflectionHelpers.<List<String>>getField(wheel, "items").indexOf(region[i]));
        }
        popup(R.id.city_sure).performClick();
        assertEquals("四川省 成都市 武侯区", text(add, R.id.et_region));
        // Marking the new address as default clears the default flag on RID 1, as the ISDEFAULT
        // "F" check shows.
        add.findViewById(R.id.sb_set_default).performClick();
        click(add, R.id.tv_save);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        Map<String, Object> added = server.find("addresses", "RID", 2);
        // The region shown with spaces is stored in three columns, and joining them must give
        // 四川省成都市武侯区.
        assertEquals("四川省成都市武侯区", "" + added.get("PROVINCE") + added.get("CITY") + added.get("DISTRICT"));
        assertEquals("F", server.find("addresses", "RID", 1).get("ISDEFAULT"));

        manage = start(AddressManageActivity1.class);
        list = (ListView) manage.findViewById(R.id.lv_address);
        rows(list, 2);
        // Row 0 is still the original address, RID 1. Only its phone changes; its street and
        // region keep their stored values.
        list.performItemClick(list, 0, 0);
        AddressEditActivity edit = start(AddressEditActivity.class, waitForStarted(manage));
        assertEquals("文三路100号", text(edit, R.id.et_details_address));
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.et_region));
        type(edit, R.id.et_contact, "13800000011");
        click(edit, R.id.tv_save);
        waitForToast("修改成功");
        Map<String, Object> first = server.find("addresses", "RID", 1);
        assertEquals("13800000011", first.get("MOBILE"));
        assertEquals("文三路100号", first.get("ADDRESS"));
        assertEquals("浙江省杭州市西湖区", "" + first.get("PROVINCE") + first.get("CITY") + first.get("DISTRICT"));

        // Deleting row 0 removes RID 1 on the server and leaves only the added address in the
        // list.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_ok).performClick();
        waitForToast("删除成功");
        assertNull(server.find("addresses", "RID", 1));
        rows(list, 1);
    }

    @Test
    public void aHouseIsVerifiedAndListedAndTheNextLoginHasIt() throws Exception {
        signIn("13800000002", "abc12345");
        HousingList houses = start(HousingList.class);
        final ListView list = (ListView) houses.findViewById(R.id.lv_list);
        // User 2 starts with no houses. Committing before choosing, or choosing a building before
        // a community, each gives a toast.
        rows(list, 0);
        HousingAuthorityActivity auth = open(houses, R.id.tv_right, HousingAuthorityActivity.class);
        click(auth, R.id.tv_commit);
        waitForToast("请选择房屋");
        click(auth, R.id.tv_cell);
        waitForToast("请先选择小区");
        // Picks are made in order because each list needs the previous choice: community 0,
        // building 1, room 0. The room shows as 201室 and is stored with UNITID "3". A second
        // commit of the same room is refused.
        pick(auth, R.id.tv_community, 0);
        pick(auth, R.id.tv_cell, 1);
        pick(auth, R.id.tv_unit, 0);
        assertEquals("201室", text(auth, R.id.tv_unit));
        click(auth, R.id.tv_commit);
        waitForToast("认证成功");
        click(auth, R.id.tv_commit);
        waitForToast("该房屋已认证");
        assertEquals("3", StubServer.text(server.where("housings", "USERID", 2).get(0).get("UNITID")));

        houses = start(HousingList.class);
        rows((ListView) houses.findViewById(R.id.lv_list), 1);
        // Signing in again must load the verified house, saving state "2" and the full house name
        // in the preferences.
        signIn("13800000002", "abc12345");
        assertEquals("2", pref("state"));
        assertEquals("阳光花园1幢2单元201室", pref("HOUSING"));
    }

    @Test
    public void faceRegistrationSubmitsTheCameraPhotoForTheUnit() throws Exception {
        signIn("13800000001", "abc12345");
        Start_Main main = meTab();
        click(main, R.id.rel_layout12);
        // Face registration asks the camera for a photo with a media-store Uri in EXTRA_OUTPUT.
        // The PNG is written to that Uri, and RESULT_OK is returned with no data.
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes the picture to the media store row it was handed.
        byte[] bytes = Files.readAllBytes(new File("stubs/server/images/head1.png").toPath());
        Uri row = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        OutputStream out = main.getContentResolver().openOutputStream(row);
        out.write(bytes);
        out.close();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent face = waitForStarted(main);
        // The face screen gets the user's unit id "1" and submits the photo, which is stored with
        // the user's phone.
        assertEquals("1", face.getStringExtra("UNITID"));
        RegisterActivity register = start(RegisterActivity.class, face);
        click(register, R.id.tv_commit);
        waitForToast("人脸注册成功");
        Map<String, Object> stored = server.find("faces", "UNITID", "1");
        assertEquals("13800000001", stored.get("MOBILE"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(server.images, (String) stored.get("IMAGE")).toPath()));
    }

    @Test
    public void monitorButtonCallsTheFixedPeer() throws Exception {
        Start_Main main = meTab();
        VideoConverseActivity call = open(main, R.id.btn_monite, VideoConverseActivity.class);
        // No sign-in is needed. The call screen shows the fixed peer id, and the call library
        // reports it as the current call.
        assertEquals("56723a6333c2", text(call, R.id.tv_name));
        assertEquals("56723a6333c2", UCSCall.getCurrentCallId());
        click(call, R.id.tv_hangup);
        assertTrue(call.isFinishing());
    }

    @Test
    public void leaseListShowsOnlyTheUsersOwnListings() throws Exception {
        signIn("13800000001", "abc12345");
        MyHouseLeaseList leases = start(MyHouseLeaseList.class);
        assertEquals("分租管理", text(leases, R.id.tv_title));
        ListView list = (ListView) leases.findViewById(R.id.lv_lease);
        rows(list, 1);
        // The adapter's item is the HouseLease itself, so title and rent are read from it, not
        // from row views.
        HouseLease lease = (HouseLease) list.getAdapter().getItem(0);
        assertEquals("1幢101室次卧出租", lease.getTITLE());
        assertEquals("1500", lease.getRENT());
    }

    @Test
    public void passwordIsChangedAfterTheSmsCode() throws Exception {
        signIn("13800000001", "abc12345");
        SetPwdActivity set = start(SetPwdActivity.class);
        assertEquals("13800000001", text(set, R.id.cet_phone));
        // The phone is filled from the signed-in user and cannot be edited, so the code goes to
        // that number.
        assertFalse(set.findViewById(R.id.cet_phone).isEnabled());
        click(set, R.id.btn_get_code);
        waitForToast("验证码发送成功");
        type(set, R.id.et_pwd, "newpass123");
        type(set, R.id.et_confirm_pwd, "newpass124");
        // The code is correct here, so the failure that follows comes only from the mismatched
        // confirmation. Signing in with the new password at the end proves the server took it.
        type(set, R.id.cet_code, smsCode("13800000001"));
        click(set, R.id.btn_commit);
        waitForToast("两次密码输入不一样");
        type(set, R.id.et_confirm_pwd, "newpass123");
        click(set, R.id.btn_commit);
        waitForToast("密码修改成功");
        assertEquals("newpass123", user("PASSWORD"));
        signIn("13800000001", "newpass123");
    }

    @Test
    public void settingsShowTheServicePhoneAndSignOut() throws Exception {
        signIn("13800000001", "abc12345");
        SetActivity set = start(SetActivity.class);
        assertEquals("057188880001", text(set, R.id.tv_service_phone));
        click(set, R.id.rl_service_phone);
        assertEquals("tel:057188880001", waitForStarted(set).getDataString());
        click(set, R.id.tv_logout);
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        // Signing out resets state to "0" and sends the user to the login screen.
        assertEquals("0", PrefrenceUtils.getStringUser("state", set));
        assertEquals(Login_Activity.class.getName(), waitForStarted(set).getComponent().getClassName());
    }
}
