/*
 * Robolectric tests of the account flows against the test server: splash auto sign-in, sign-in,
 * personal and company registration, input refusals, password reset and the agreement screens.
 * Each flow drives real activities by typing into fields and clicking. It takes the intent each
 * screen starts, launches it and continues, then checks both the next screen and what the server
 * stored. Server answers are awaited through toasts or next-started intents while the main looper
 * runs, and the @After settle step keeps one test's requests and windows out of the next.
 */
package com.example.mama.wemex3.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.TestSupport;
import com.example.mama.wemex3.ui.activity.myinfo.IndustryActivity2;
import com.example.mama.wemex3.ui.activity.myinfo.Job2Activity;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import standin.server.Member;

import static com.example.mama.wemex3.TestSupport.answer;
import static com.example.mama.wemex3.TestSupport.click;
import static com.example.mama.wemex3.TestSupport.launch;
import static com.example.mama.wemex3.TestSupport.member;
import static com.example.mama.wemex3.TestSupport.nextStarted;
import static com.example.mama.wemex3.TestSupport.pickPhoto;
import static com.example.mama.wemex3.TestSupport.server;
import static com.example.mama.wemex3.TestSupport.submitPicker;
import static com.example.mama.wemex3.TestSupport.type;
import static com.example.mama.wemex3.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void settle() {
        TestSupport.settle();
    }

    /**
     * Runs the main looper until the activity starts another screen, then returns that screen's
     * class name; it fails after 10 seconds.
     */
    private static String started(Activity activity) {
        return nextStarted(activity).getComponent().getClassName();
    }

    /**
     * Waits until the latest toast has exactly this text, which shows that the answer has been
     * handled.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String splashGoesTo(String phone, String password) {
        // Stores the credentials in shared preferences for the splash to find, then builds the
        // splash to see which screen it opens.
        SharedPreferenceUtil sp = new SharedPreferenceUtil(RuntimeEnvironment.getApplication());
        sp.saveSharePre("phone", phone);
        sp.saveSharePre("password", password);
        return started(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    @Test
    public void splashSignsInWithSavedPasswordElseOpensLogin() {
        // Each test uses its own phone number, because the server and its members are shared by
        // all tests in the run.
        member("13800000001", "abc123", "1");
        assertEquals(MainActivity.class.getName(), splashGoesTo("13800000001", "abc123"));
        assertEquals(LoginActivity.class.getName(), splashGoesTo("13800000001", "wrong1"));
        // A phone with no member is refused too.
        assertEquals(LoginActivity.class.getName(), splashGoesTo("0", "0"));
    }

    private static LoginActivity signIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void signInOpensMainOrShowsTheRefusal() {
        Member m = member("13800000002", "abc123", "2");
        // The refusal for the wrong password is awaited as a toast.
        signIn("13800000002", "bad123");
        waitForToast("密码错误");
        LoginActivity login = signIn("13800000002", "abc123");
        assertEquals(MainActivity.class.getName(), started(login));
        SharedPreferenceUtil sp = new SharedPreferenceUtil(login);
        // After a successful sign-in, the token, type and id the server issued are kept in shared
        // preferences; the id is compared as a string.
        assertEquals(m.token, sp.getSharePre("token", ""));
        assertEquals("2", sp.getSharePre("type", ""));
        assertEquals("" + m.id, sp.getSharePre("id", ""));
    }

    /** Login, register, choose the type, verify the phone by SMS (a wrong code is refused): the step-3 screen. */
    private static Activity verifyPhone(int typeButton, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_register);
        Activity register = launch(nextStarted(login));
        click(register, typeButton);
        Activity per2 = launch(nextStarted(register));
        type(per2, R.id.et_regphone, phone);
        type(per2, R.id.et_regpassword, "abc123");
        click(per2, R.id.btn_code);
        waitForToast("验证码已发送");
        String code = server().store.smsCodes.get(phone);
        // Picks a code sure to differ from the real one: 111111 if the server chose 000000,
        // otherwise 000000.
        type(per2, R.id.et_regcode, code.equals("000000") ? "111111" : "000000");
        click(per2, R.id.btn_next);
        waitForToast("验证码错误");
        type(per2, R.id.et_regcode, code);
        click(per2, R.id.btn_next);
        // Only the correct code moves the screen on, so this is the step-3 screen for the chosen
        // account type.
        return launch(nextStarted(per2));
    }

    private static void pickIndustry(Activity caller, int button) {
        click(caller, button);
        // answer launches the industry screen, runs the click, then delivers its result code and
        // intent to the caller.
        answer(caller, nextStarted(caller), (IndustryActivity2 industry) -> {
            ListView right = industry.findViewById(R.id.menu_lvmenu);
            // Chooses the first row of the list; the personal test expects this to give industry
            // code 101.
            right.performItemClick(null, 0, 0);
        });
    }

    private static void pickJob(Activity caller, int button) {
        click(caller, button);
        answer(caller, nextStarted(caller), (Job2Activity job) -> {
            ExpandableListView right = job.findViewById(R.id.menu_lvmenu);
            // Flat position 0 is the expanded group's header, so position 1 is its first child;
            // the personal test expects job code 10101.
            right.expandGroup(0);
            right.performItemClick(null, 1, 0);
        });
    }

    @Test
    public void registerPersonalAccountThenSignIn() throws Exception {
        Activity per3 = verifyPhone(R.id.tv_geren, "13800000003");
        assertTrue(per3 instanceof RegisterPer3Activity);
        type(per3, R.id.et_username, "张三");
        type(per3, R.id.et_company, "测试公司");
        click(per3, R.id.tv_adrress);
        // Turns the address picker's first wheel to row 1 and submits.
        submitPicker(1);
        pickIndustry(per3, R.id.tv_industry);
        pickJob(per3, R.id.tv_job);
        click(per3, R.id.btn_next);
        // By now the member exists on the server, and the next intent carries its token.
        Intent next = nextStarted(per3);
        Member m = server().store.members.get("13800000003");
        assertEquals(m.token, next.getStringExtra("token"));
        assertEquals("1", m.type);
        assertEquals("10101", m.jobcode);
        assertEquals("101", m.industrycode);
        // The address chosen in the picker reaches the server as a non-empty workwhere.
        assertFalse(m.workwhere.isEmpty());

        Activity per4 = launch(next);
        type(per4, R.id.et_mynane, "张三");
        type(per4, R.id.et_mycompany, "测试公司");
        type(per4, R.id.et_mysort, "研发部");
        pickJob(per4, R.id.et_myjob);
        pickIndustry(per4, R.id.et_myindustry);
        click(per4, R.id.tv_adrress);
        submitPicker(1);
        type(per4, R.id.et_mydetailadress, "长安街1号");
        type(per4, R.id.et_mycompanydetail, "软件开发");
        type(per4, R.id.et_mycompanywww, "http://example.com");
        click(per4, R.id.tv_myphoto);
        // Chooses the gallery option in the photo dialog; pickPhoto then answers the image-picker
        // request with a 20 x 20 PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_gallery).performClick();
        File photo = pickPhoto(per4);
        click(per4, R.id.btn_finish);
        assertEquals(LoginActivity.class.getName(), started(per4));
        assertEquals("研发部", m.info.get("department"));
        // The card field holds a path. Stripping everything up to the last slash gives the
        // upload's name on the server, and its byte count must equal the file sent.
        assertEquals(photo.length(), server().store.uploads.get(m.info.get("card").replaceAll(".*/", "")).length);

        // The new account can sign in with the password set at step 2.
        assertEquals(MainActivity.class.getName(), started(signIn("13800000003", "abc123")));
    }

    @Test
    public void registerCompanyAccount() throws Exception {
        Activity com3 = verifyPhone(R.id.tv_qiye, "13800000004");
        assertTrue(com3 instanceof RegisterCom3Activity);
        type(com3, R.id.et_company, "测试集团");
        type(com3, R.id.et_brand, "测试");
        type(com3, R.id.et_brandadress, "http://example.com");
        click(com3, R.id.tv_adress);
        submitPicker(1);
        pickIndustry(com3, R.id.tv_industry);
        click(com3, R.id.btn_next);
        Activity com4 = launch(nextStarted(com3));
        Member m = server().store.members.get("13800000004");
        assertEquals("2", m.type);
        // The brand, not the company name, is what the server stores as the username.
        assertEquals("测试", m.username);

        type(com4, R.id.et_companyname, "测试集团");
        type(com4, R.id.et_companycode, "91110000");
        click(com4, R.id.tv_companyadresse);
        submitPicker(1);
        pickIndustry(com4, R.id.tv_companyindustry);
        type(com4, R.id.et_legal, "李四");
        type(com4, R.id.et_regmoney, "100");
        // Row 0 on each date picker's first wheel fills all three dates.
        for (int id : new int[]{R.id.tv_buildtime, R.id.tv_starttime, R.id.tv_endtime}) {
            click(com4, id);
            submitPicker(0);
        }
        // the business term may end today or later
        click(com4, R.id.tv_endtime);
        // Sets the first wheel to the current year's value; the end date then reads as today's
        // date.
        submitPicker(Calendar.getInstance().get(Calendar.YEAR));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) com4.findViewById(R.id.tv_endtime)).getText().toString());
        click(com4, R.id.tv_getphoto);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_gallery).performClick();
        pickPhoto(com4);
        click(com4, R.id.btn_finish);
        assertEquals(LoginActivity.class.getName(), started(com4));
        assertEquals("李四", m.info.get("legal"));
        assertFalse(m.info.get("regtime").isEmpty());
    }

    @Test
    public void registrationRefusesBadInput() {
        member("13800000006", "abc123", "1");
        Activity per2 = launch(new Intent(RuntimeEnvironment.getApplication(), RegisterPer2Activity.class).putExtra("type", "1"));
        type(per2, R.id.et_regphone, "12345");
        click(per2, R.id.btn_code);
        // Checked before any request, so the toast is there without waiting.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(per2, R.id.et_regphone, "13800000006");
        click(per2, R.id.btn_code);
        // The server refuses an already registered phone, so this toast is awaited.
        waitForToast("该手机号已注册");
        type(per2, R.id.et_regcode, "123456");
        type(per2, R.id.et_regpassword, "abcdef");
        click(per2, R.id.btn_next);
        // A password of letters only is refused at once, with no wait.
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());

        // Launches step 3 directly with the extras it needs, so no phone verification happens.
        Activity per3 = launch(new Intent(RuntimeEnvironment.getApplication(), RegisterPer3Activity.class)
                .putExtra("phone", "13800000007").putExtra("password", "abc123"));
        type(per3, R.id.et_username, "王五");
        click(per3, R.id.btn_next);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // The incomplete form creates no member for the phone.
        assertFalse(server().store.members.containsKey("13800000007"));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        member("13800000005", "old123", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.et_updatepassword);
        Activity forget = launch(nextStarted(login));
        type(forget, R.id.et_phonenumber, "13800000005");
        click(forget, R.id.btn_code);
        // Waits until the server has issued a code, then types that same code.
        waitFor(() -> server().store.smsCodes.containsKey("13800000005"));
        type(forget, R.id.et_code, server().store.smsCodes.get("13800000005"));
        click(forget, R.id.btn_next);
        Activity update = launch(nextStarted(forget));
        type(update, R.id.et_password, "new123");
        type(update, R.id.et_confirmpassword, "new123");
        click(update, R.id.btn_next);
        // A successful change returns to the login screen.
        assertEquals(LoginActivity.class.getName(), started(update));

        signIn("13800000005", "old123");
        waitForToast("密码错误");
        // The old password is now refused, and the new one signs in.
        assertEquals(MainActivity.class.getName(), started(signIn("13800000005", "new123")));

        // without a verified code, the new password is refused
        Activity again = launch(update.getIntent());
        // A fresh copy of the update screen, built from the same intent.
        type(again, R.id.et_password, "abc456");
        type(again, R.id.et_confirmpassword, "abc456");
        click(again, R.id.btn_next);
        waitForToast("请先验证手机号");
    }

    @Test
    public void readTheAgreementAndThePrivacyTerms() {
        Activity per2 = launch(new Intent(RuntimeEnvironment.getApplication(), RegisterPer2Activity.class).putExtra("type", "1"));
        click(per2, R.id.tv_useragree);
        Activity agree = launch(nextStarted(per2));
        // Both links are clicked on the same step-2 screen, and each started intent is taken
        // before the next click.
        click(per2, R.id.tv_usersecret);
        Activity secret = launch(nextStarted(per2));
        assertEquals("用户协议", ((TextView) agree.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("隐私条款", ((TextView) secret.findViewById(R.id.tv_title)).getText().toString());
        // The contents are checked only by their opening words.
        assertTrue(((TextView) agree.findViewById(R.id.tv_content)).getText().toString().startsWith("用户协议"));
        assertTrue(((TextView) secret.findViewById(R.id.tv_content)).getText().toString().startsWith("隐私条款"));
    }
}
