/*
 * End-to-end tests of the sign-in screens. They drive the real activities against the stub server
 * and check toasts, started activities, saved preferences and the server's user records. The
 * register, reset and WeChat screens share fillCodeForm, which requests an SMS code and reads it
 * back from the server's outbox. The WeChat path replays the SDK's answer into WXEntryActivity,
 * carrying the state that the login screen generated. The base class builds a new server per test,
 * so accounts created or changed in one test do not reach another.
 */
package com.brivovel.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivovel.community.wxapi.WXEntryActivity;
import com.brivovel.cropimage.ImageSelectorActivity;
import com.brivovel.util.PrefrenceUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, registration, password reset, WeChat and QQ sign-in. */
public class AuthTest extends AppTestBase {

    private static void assertToast(String text) {
        // Checks only the latest toast, so use it right after a click whose validation answers
        // without waiting for the server.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static String pref(String key) {
        return PrefrenceUtils.getStringUser(key, RuntimeEnvironment.getApplication());
    }

    /** Asks for a code for the phone and types it and the password twice, as on the register and reset screens. */
    private void fillCodeForm(Activity a, String phone, String pwd) throws Exception {
        type(a, R.id.cet_phone, phone);
        // The code request goes through the server and its toast arrives later, so the outbox is
        // read only after that toast.
        click(a, R.id.btn_get_code);
        waitForToast("验证码发送成功");
        type(a, R.id.cet_code, smsCode(phone));
        type(a, R.id.et_pwd, pwd);
        type(a, R.id.et_confirm_pwd, pwd);
    }

    /**
     * Does not wait for the answer; callers wait for a toast or a started activity.
     */
    private Login_Activity login(String mobile, String pwd) {
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.cet_account, mobile);
        type(login, R.id.cet_pwd, pwd);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void signInChecksTheFieldsAndThePasswordAndSavesTheLoginData() throws Exception {
        Login_Activity login = start(Login_Activity.class);
        // An empty form shows the account error first, then the password error once an account is
        // filled in.
        click(login, R.id.btn_login);
        assertToast("账号不能为空");
        type(login, R.id.cet_account, "13800000001");
        click(login, R.id.btn_login);
        assertToast("密码不能为空");
        login("13800000001", "abc99999");
        waitForToast("账号或密码错误");
        // Spaces around both values must still sign in, so the login screen has to trim its input.
        login = login(" 13800000001 ", "abc12345 ");
        assertEquals(Start_Main.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertToast("登录成功");
        assertTrue(login.isFinishing());
        // The expected values per account come from the stub data: user 1 has state 2, and user 2
        // has state 1.
        assertEquals("2", pref("state"));
        assertEquals("1", pref("userId"));
        assertEquals("阳光花园1幢1单元101室", pref("HOUSING"));
        assertEquals("1", pref("CELLID"));
        assertEquals("token-1", pref("LOGINTOKEN"));
        // Clears the saved login so the second sign-in is not checked against leftover values.
        PrefrenceUtils.clearUser(login);
        signIn("13800000002", "abc12345");
        assertEquals("1", pref("state"));
        assertEquals("2", pref("userId"));
    }

    @Test
    public void registerTakesTheProfileThenThePhoneAndSmsCodeAndTheNewAccountSignsIn() throws Exception {
        MyRegister_Activity reg = start(MyRegister_Activity.class);
        // The profile screen checks nickname, real name, sex, birthday and head image in that
        // order, one field per click.
        click(reg, R.id.btn_next);
        assertToast("昵称不能为空");
        type(reg, R.id.cet_user_name, "小王");
        click(reg, R.id.btn_next);
        assertToast("姓名不能为空");
        type(reg, R.id.cet_real_name, "王五");
        click(reg, R.id.btn_next);
        assertToast("请选择性别");
        click(reg, R.id.tv_sex);
        // Confirms the default choice, which the saved record later shows as 男.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_sex_sure).performClick();
        click(reg, R.id.btn_next);
        assertToast("请选择生日");
        click(reg, R.id.tv_birthday);
        // Only the date format is checked later, so the default date is enough.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_date_sure).performClick();
        click(reg, R.id.btn_next);
        assertToast("请选择头像");
        click(reg, R.id.civ_head);
        Intent picker = shadowOf(reg).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File head = new File(server.images.getParentFile(), "picked.png");
        Files.copy(new File("stubs/server/images/head1.png").toPath(), head.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(head.getAbsolutePath());
        // Hands back the picked file under select_result, as the image picker would.
        shadowOf(reg).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        click(reg, R.id.btn_next);
        // This intent carries the profile to the next screen and is reused for a second attempt
        // below.
        Intent next = waitForStarted(reg);

        RegisterCommitActivity commit = start(RegisterCommitActivity.class, next);
        click(commit, R.id.btn_commit);
        assertToast("密码不能为空");
        type(commit, R.id.cet_phone, "13800000001");
        type(commit, R.id.cet_code, "1");
        type(commit, R.id.et_pwd, "abc12345");
        type(commit, R.id.et_confirm_pwd, "abc12346");
        click(commit, R.id.btn_commit);
        assertToast("两次密码输入不一样");
        type(commit, R.id.et_confirm_pwd, "abc12345");
        click(commit, R.id.btn_commit);
        // Order on the commit screen: empty password, mismatched passwords, then no code requested
        // yet.
        assertToast("请先获取验证码");
        fillCodeForm(commit, "13800000001", "abc12345");
        // A wrong code is rejected even after one has been sent.
        type(commit, R.id.cet_code, "1");
        click(commit, R.id.btn_commit);
        assertToast("验证码输入有误");
        type(commit, R.id.cet_code, smsCode("13800000001"));
        click(commit, R.id.btn_commit);
        // 13800000001 already exists in the stub data.
        waitForToast("该手机号已注册");

        commit = start(RegisterCommitActivity.class, next);
        fillCodeForm(commit, "13900000003", "abc12345");
        click(commit, R.id.btn_commit);
        waitForToast("注册成功");
        assertTrue(commit.isFinishing());
        assertTrue(reg.isFinishing());
        Map<String, Object> user = server.find("users", "MOBILE", "13900000003");
        assertEquals("王五", user.get("REALNAME"));
        assertEquals("小王", user.get("USERNAME"));
        assertEquals("男", user.get("SEX"));
        assertTrue(((String) user.get("BIRTHDATE")).matches("\\d{4}-\\d\\d-\\d\\d"));
        // Equal file sizes show that the picked image reached the server's images folder.
        assertEquals(head.length(), new File(server.images, (String) user.get("HEADIMGURL")).length());
        signIn("13900000003", "abc12345");
        assertEquals("1", pref("state"));
    }

    @Test
    public void resetPasswordWithTheSmsCodeReplacesTheOldPassword() throws Exception {
        ResetPwd_Activity reset = start(ResetPwd_Activity.class);
        // An unregistered phone is turned away only after the code step.
        fillCodeForm(reset, "13900000009", "xyz98765");
        click(reset, R.id.btn_commit);
        waitForToast("该手机号未注册");
        reset = start(ResetPwd_Activity.class);
        fillCodeForm(reset, "13800000002", "xyz98765");
        click(reset, R.id.btn_commit);
        waitForToast("密码修改成功");
        assertTrue(reset.isFinishing());
        // The old password is rejected after the reset.
        login("13800000002", "abc12345");
        waitForToast("账号或密码错误");
        signIn("13800000002", "xyz98765");
        assertEquals("2", pref("userId"));
    }

    /** The WeChat app answering the sign-in request with this code, through the SDK's channel to WXEntryActivity. */
    private Intent weChatAnswers(Login_Activity login, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The state must equal the one the login screen generated, read from its wxState field.
        resp.state = ReflectionHelpers.getField(login, "wxState");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.bundle = bundle;
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        MMessageActV2.send(login, args);
        // The token is also put on the started intent as wx_token_key before it goes to
        // WXEntryActivity.
        Intent fromWeChat = shadowOf(login).getNextStartedActivity().putExtra("wx_token_key", args.token);
        // The entry activity finishes right away after passing the response on.
        assertTrue(start(WXEntryActivity.class, fromWeChat).isFinishing());
        return waitForStarted(login);
    }

    @Test
    public void weChatSignInRegistersAnUnknownOpenidAndThenSignsItIn() throws Exception {
        Login_Activity login = start(Login_Activity.class);
        // The click generates the wxState read in weChatAnswers.
        click(login, R.id.ll_login_weixin);
        Intent wxReg = weChatAnswers(login, "wx-code-7");
        assertEquals(WXRegister_Activity.class.getName(), wxReg.getComponent().getClassName());
        String openid = wxReg.getStringExtra("OPENID");
        // Expects the stub server to map this code to an openid with the oWx prefix.
        assertTrue(openid.startsWith("oWx"));

        WXRegister_Activity wx = start(WXRegister_Activity.class, wxReg);
        type(wx, R.id.cet_real_name, "赵六");
        fillCodeForm(wx, "13900000007", "abc#2345");
        click(wx, R.id.btn_commit);
        // '#' fails the letters-and-digits rule; the check runs only at commit, after the code is
        // filled in.
        assertToast("密码只能由数字和字母组成");
        type(wx, R.id.et_pwd, "1abc2345");
        type(wx, R.id.et_confirm_pwd, "1abc2345");
        click(wx, R.id.btn_commit);
        waitForToast("注册成功");
        assertTrue(wx.isFinishing());
        assertEquals(openid, server.find("users", "MOBILE", "13900000007").get("OPENID"));

        // The same code now maps to a registered openid, so sign-in goes to the main screen.
        assertEquals(Start_Main.class.getName(), weChatAnswers(login, "wx-code-7").getComponent().getClassName());
        assertEquals("13900000007", pref("MOBILE"));
        // The user name drops the openid's first three characters. Example: oWxAB12 gives
        // 微信用户#AB12.
        assertEquals("微信用户#" + openid.substring(3), pref("USERNAME"));
    }

    @Test
    public void qqSignInFindsTheServiceAbsentAndTheLoginScreenCarriesOn() throws Exception {
        Login_Activity login = start(Login_Activity.class);
        click(login, R.id.ll_login_qq);
        // No activity is started, the screen stays open and no toast is shown.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
