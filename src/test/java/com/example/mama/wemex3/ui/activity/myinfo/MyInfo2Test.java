package com.example.mama.wemex3.ui.activity.myinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.TestSupport;
import com.example.mama.wemex3.fragment.MyInfo_Fragment;
import com.example.mama.wemex3.ui.activity.ForgetPaaawordctivity;
import com.example.mama.wemex3.ui.activity.LoginActivity;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.server.Member;
import standin.server.Store;

import static com.example.mama.wemex3.TestSupport.click;
import static com.example.mama.wemex3.TestSupport.launch;
import static com.example.mama.wemex3.TestSupport.member;
import static com.example.mama.wemex3.TestSupport.nextStarted;
import static com.example.mama.wemex3.TestSupport.openTab;
import static com.example.mama.wemex3.TestSupport.pickPhoto;
import static com.example.mama.wemex3.TestSupport.server;
import static com.example.mama.wemex3.TestSupport.signIn;
import static com.example.mama.wemex3.TestSupport.submitPicker;
import static com.example.mama.wemex3.TestSupport.type;
import static com.example.mama.wemex3.TestSupport.visibleTexts;
import static com.example.mama.wemex3.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My info tab, part 2: certification, company members, wallet, security, settings, work history. */
@RunWith(RobolectricTestRunner.class)
public class MyInfo2Test {

    @After
    public void settle() {
        TestSupport.settle();
    }

    /** A valid resident ID number (its check character fits). */
    private static final String ID_NUMBER = "11010519491231002X";

    private static Member person(String phone) {
        Member m = member(phone, "abc123", "1");
        m.username = "张三";
        m.company = "测试公司";
        m.jobcode = "10101";
        m.industrycode = "101";
        m.workwhere = "110101";
        m.workdetail = "长安街1号";
        return m;
    }

    private static Member company(String phone, String name, String authen) {
        Member m = member(phone, "abc123", "2");
        m.username = "测试";
        m.company = name;
        m.authen = authen;
        return m;
    }

    private static MainActivity main;

    /** Signs in and taps the row of the My info tab (once the tab has its data), returning the screen it opens. */
    private static <T extends Activity> T fromMyInfo(Member m, int row) {
        main = signIn(m);
        openTab(main, "我的");
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyInfo_Fragment && f.isVisible()) {
                    f.getView().findViewById(row).performClick();
                }
            }
            return (next[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        return launch(next[0]);
    }

    /** Taps the view and opens the screen it starts. */
    private static <T extends Activity> T open(Activity activity, int id) {
        click(activity, id);
        return launch(nextStarted(activity));
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitForText(Activity activity, String text) {
        waitFor(() -> visibleTexts(activity).contains(text));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of the list once it shows that many. */
    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    private static void clickInRow(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
    }

    /** Types the pay code into the pay-password sheet that shows. */
    private static void payCode(String code) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText(code);
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static Store.AuthApply apply(Member from, Member to, String status) {
        Store.AuthApply a = new Store.AuthApply();
        a.id = server().store.nextId();
        a.from = from.id;
        a.to = to.id;
        a.status = status;
        server().store.authApplies.add(a);
        from.authen = status.equals("1") ? "3" : "4";
        return a;
    }

    @Test
    public void seeCertificationStatusOfPersonAndCompany() {
        Member p = person("13900000001");
        p.authen = "3";
        RenzhengActivity per = fromMyInfo(p, R.id.ll_renzheng);
        waitFor(() -> text(per, R.id.tv_companystate).equals("审核中"));
        assertEquals("已认证", text(per, R.id.tv_personstate));
        click(per, R.id.ll_companyrenzheng);
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());

        Member c = company("13900000002", "状态公司", "2");
        apply(person("13900000003"), c, "1");
        Renzheng2Activity com = fromMyInfo(c, R.id.ll_renzheng);
        waitFor(() -> text(com, R.id.tv_personstate).equals("已认证"));
        assertEquals(View.VISIBLE, com.findViewById(R.id.tv_companystate).getVisibility());
        click(com, R.id.ll_personrenzheng);
        assertEquals("已认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitPersonalCertificationWithAPhoto() throws Exception {
        Member p = person("13900000011");
        RenzhengActivity renzheng = fromMyInfo(p, R.id.ll_renzheng);
        waitFor(() -> text(renzheng, R.id.tv_personstate).equals("未认证"));
        RenzhengPerActivity form = open(renzheng, R.id.ll_personrenzheng);
        waitFor(() -> text(form, R.id.et_myjob).equals("Java开发工程师"));
        assertEquals("计算机软件", text(form, R.id.et_myindustry));
        assertEquals("北京市东城区", text(form, R.id.tv_adrress));
        assertEquals("测试公司", text(form, R.id.et_mycompany));
        click(form, R.id.btn_finish);
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());

        type(form, R.id.et_mysort, "研发部");
        click(form, R.id.tv_myphoto);
        dialogClick(R.id.tv_select_gallery);
        File photo = pickPhoto(form);
        click(form, R.id.btn_finish);
        waitForToast("信息提交成功");
        assertTrue(form.isFinishing());
        assertEquals("1", p.authen);
        assertEquals("研发部", p.info.get("department"));
        assertEquals("110101", p.workwhere);
        assertEquals(photo.length(), server().store.uploads.get(p.info.get("card").replaceAll(".*/", "")).length);

        Activity again = launch(renzheng.getIntent());
        waitFor(() -> text(again, R.id.tv_personstate).equals("审核中"));
        click(again, R.id.ll_personrenzheng);
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyToBeCertifiedAsAMemberOfACertifiedCompany() {
        Member c = company("13900000021", "申请公司", "2");
        company("13900000023", "未审公司", "1");
        Member p = person("13900000022");
        p.authen = "2";
        RenzhengActivity renzheng = fromMyInfo(p, R.id.ll_renzheng);
        waitFor(() -> text(renzheng, R.id.tv_personstate).equals("已认证"));
        RenzhengPer2Activity step2 = open(renzheng, R.id.ll_companyrenzheng);
        String[][] refused = {{"没有的公司", "未找到该公司"}, {"未审公司", "该公司尚未通过资质认证"}};
        for (String[] r : refused) {
            type(step2, R.id.et_mycompany, r[0]);
            click(step2, R.id.btn_finish);
            waitForToast(r[1]);
        }
        assertEquals("2", p.authen);
        type(step2, R.id.et_mycompany, "申请公司");
        click(step2, R.id.btn_finish);
        waitForToast("申请已提交，等待公司审核");
        assertEquals("3", p.authen);
        Store.AuthApply a = server().store.authApplies.get(server().store.authApplies.size() - 1);
        assertEquals(p.id, a.from);
        assertEquals(c.id, a.to);
        assertEquals("1", a.status);
    }

    @Test
    public void submitCompanyQualification() throws Exception {
        Member c = company("13900000031", "", "0");
        Renzheng2Activity renzheng = fromMyInfo(c, R.id.ll_renzheng);
        waitFor(() -> text(renzheng, R.id.tv_personstate).equals("未认证"));
        click(renzheng, R.id.ll_companyrenzheng);
        assertEquals("请先资质认证", ShadowToast.getTextOfLatestToast());
        RenzhengComActivity form = open(renzheng, R.id.ll_personrenzheng);
        type(form, R.id.et_companyname, "资质集团");
        type(form, R.id.et_companycode, "91110000");
        type(form, R.id.et_legal, "李四");
        click(form, R.id.tv_getphoto);
        dialogClick(R.id.tv_select_gallery);
        pickPhoto(form);
        click(form, R.id.btn_finish);
        waitForToast("信息提交成功");
        assertEquals("1", c.authen);
        assertEquals("资质集团", c.company);
        assertEquals("李四", c.info.get("legal"));
        assertTrue(server().store.uploads.containsKey(c.info.get("card").replaceAll(".*/", "")));
    }

    @Test
    public void reviewApplicationsAndRemoveAMember() {
        Member c = company("13900000041", "审批公司", "2");
        Member first = person("13900000042"), second = person("13900000043");
        second.username = "李四";
        apply(first, c, "1");
        apply(second, c, "1");
        Renzheng2Activity renzheng = fromMyInfo(c, R.id.ll_renzheng);
        waitFor(() -> text(renzheng, R.id.tv_personstate).equals("已认证"));
        RenzhengCom2Activity members = open(renzheng, R.id.ll_companyrenzheng);
        waitFor(() -> text(members, R.id.tv_comanyname).equals("审批公司"));
        assertEquals("0", text(members, R.id.tv_comanynumber));
        assertEquals(View.VISIBLE, members.findViewById(R.id.tv_warning).getVisibility());

        ShenpiActivity shenpi = open(members, R.id.tv_shenhe);
        RecyclerView list = rows(shenpi, R.id.rec_shenqinglist, 2);
        clickInRow(list, 0, R.id.tv_agree);
        waitForToast("已同意");
        assertEquals("4", first.authen);
        list = rows(shenpi, R.id.rec_shenqinglist, 2);
        assertEquals("已同意", ((TextView) list.getChildAt(0).findViewById(R.id.tv_agree)).getText().toString());
        clickInRow(list, 1, R.id.tv_refuse);
        waitForToast("已拒绝");
        assertEquals("2", second.authen);

        RenzhengCom2Activity after = launch(members.getIntent());
        list = rows(after, R.id.rec_userlist, 1);
        assertEquals("1", text(after, R.id.tv_comanynumber));
        assertEquals(View.GONE, after.findViewById(R.id.tv_warning).getVisibility());
        assertEquals("张三", ((TextView) list.getChildAt(0).findViewById(R.id.tv_username)).getText().toString());
        clickInRow(list, 0, R.id.tv_shanchu);
        dialogClick(R.id.tv_confirm);
        waitForToast("已删除");
        rows(after, R.id.rec_userlist, 0);
        assertEquals("2", first.authen);
    }

    @Test
    public void seeBalanceAndBills() {
        Member m = person("13900000051");
        server().store.credit(m, 100, "测试充值");
        server().store.charge(m, 20, "敲门费");
        ZhanghuActivity zhanghu = fromMyInfo(m, R.id.ll_zhanghu);
        waitFor(() -> text(zhanghu, R.id.tv_user_money).equals("80.00"));
        assertEquals("张三", text(zhanghu, R.id.tv_username));
        assertEquals("13900000051", text(zhanghu, R.id.tv_number));

        ZhangdanActivity bills = open(zhanghu, R.id.ll_zhangdan);
        RecyclerView list = rows(bills, R.id.rec_myzhangdan, 2);
        assertEquals("-20.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_costnumber)).getText().toString());
        assertEquals("敲门费", ((TextView) list.getChildAt(0).findViewById(R.id.tv_costcontent)).getText().toString());
        assertEquals("+100.00", ((TextView) list.getChildAt(1).findViewById(R.id.tv_costnumber)).getText().toString());
    }

    @Test
    public void topUpIsAnsweredUnpaid() {
        Member m = person("13900000061");
        ZhanghuActivity zhanghu = fromMyInfo(m, R.id.ll_zhanghu);
        ChongzhiActivity chongzhi = open(zhanghu, R.id.ll_chongzhi);
        click(chongzhi, R.id.btn_confirm);
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        click(chongzhi, R.id.tv_money2);
        click(chongzhi, R.id.btn_confirm);
        waitForToast("支付未完成，余额未变");
        assertEquals(0, m.balance, 0);
    }

    @Test
    public void withdrawAfterActivatingTheAccount() {
        Member m = person("13900000071");
        server().store.credit(m, 100, "测试充值");
        m.alipay = "zs@example.com";
        m.payPassword = "135790";
        ZhanghuActivity zhanghu = fromMyInfo(m, R.id.ll_zhanghu);
        waitFor(() -> text(zhanghu, R.id.tv_user_money).equals("100.00"));
        TixianActivity tixian = open(zhanghu, R.id.ll_tixian);
        waitFor(() -> text(tixian, R.id.tv_zhanghaonumber).equals("zs@example.com"));
        type(tixian, R.id.et_inputnumber, "30");
        click(tixian, R.id.btn_confirm);
        payCode("135790");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_myname) != null);
        dialogType(R.id.et_myname, "张三");
        dialogType(R.id.et_mycardnumber, ID_NUMBER);
        dialogClick(R.id.tv_confirmjihuo);
        waitForToast("激活成功");
        assertEquals(ID_NUMBER, m.idCard);

        click(tixian, R.id.btn_confirm);
        payCode("135790");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish) != null);
        assertEquals(70, m.balance, 0.001);
        Store.Bill bill = server().store.bills.get(server().store.bills.size() - 1);
        assertEquals(-30, bill.amount, 0.001);
        assertEquals(m.id, bill.memberId);
    }

    @Test
    public void withdrawalNeedsAnAmountAndABoundAccount() {
        Member m = person("13900000081");
        server().store.credit(m, 10, "测试充值");
        ZhanghuActivity zhanghu = fromMyInfo(m, R.id.ll_zhanghu);
        waitFor(() -> text(zhanghu, R.id.tv_user_money).equals("10.00"));
        TixianActivity tixian = open(zhanghu, R.id.ll_tixian);
        type(tixian, R.id.et_inputnumber, "0");
        click(tixian, R.id.btn_confirm);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(tixian, R.id.et_inputnumber, "5");
        click(tixian, R.id.btn_confirm);
        assertEquals("请绑定提现账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindAlipayAndSetThenChangeThePayPassword() {
        Member m = person("13900000101");
        SettingActivity setting = fromMyInfo(m, R.id.ll_setting);
        SafeActivity safe = open(setting, R.id.ll_safe);
        click(safe, R.id.ll_zhifubao);
        dialogType(R.id.et_number, "zs@example.com");
        dialogClick(R.id.tv_confirm);
        waitForToast("保存成功");
        waitFor(() -> text(safe, R.id.tv_statue).equals("已绑定"));
        assertEquals("zs@example.com", m.alipay);

        click(safe, R.id.ll_updatepassword2);
        payCode("000000");
        payCode("135790");
        waitForToast("密码修改成功");
        assertEquals("135790", m.payPassword);

        click(safe, R.id.ll_updatepassword);
        assertEquals(ForgetPaaawordctivity.class.getName(), nextStarted(safe).getComponent().getClassName());
    }

    @Test
    public void pushSwitchFlipsOnTheServer() {
        Member m = person("13900000111");
        SettingActivity setting = fromMyInfo(m, R.id.ll_setting);
        ImageView sw = setting.findViewById(R.id.sw_aceept);
        waitFor(() -> shadowOf(sw.getDrawable()).getCreatedFromResId() == R.mipmap.icon_switchgreen);
        click(setting, R.id.sw_aceept);
        waitForToast("设置成功");
        assertEquals("0", m.push);
        waitFor(() -> shadowOf(sw.getDrawable()).getCreatedFromResId() == R.mipmap.icon_switchrefuse);
    }

    @Test
    public void clearTheCache() throws Exception {
        Member m = person("13900000121");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cached.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        SettingActivity setting = fromMyInfo(m, R.id.ll_setting);
        assertFalse(text(setting, R.id.tv_cache).equals("0KB"));
        click(setting, R.id.ll_clearbite);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("清除成功");
        assertFalse(file.exists());
        assertEquals("0KB", text(setting, R.id.tv_cache));
    }

    @Test
    public void logOutClearsTheSignIn() {
        Member m = person("13900000131");
        SettingActivity setting = fromMyInfo(m, R.id.ll_setting);
        click(setting, R.id.btn_loginout);
        dialogClick(R.id.tv_confirm);
        assertEquals(LoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
        assertEquals("", new SharedPreferenceUtil(setting).getSharePre("token", ""));
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void removeFromTheBlacklist() {
        Member m = person("13900000141");
        Member other = person("13900000142");
        other.username = "王五";
        m.blacklist.add(other.id);
        SettingActivity setting = fromMyInfo(m, R.id.ll_setting);
        BlackActivity black = open(setting, R.id.ll_blacklist);
        RecyclerView list = rows(black, R.id.rec_blacklist, 1);
        assertEquals("王五", ((TextView) list.getChildAt(0).findViewById(R.id.tv_blackname)).getText().toString());
        clickInRow(list, 0, R.id.ll_itemlayout);
        dialogClick(R.id.tv_confirm);
        waitForToast("已移出黑名单");
        rows(black, R.id.rec_blacklist, 0);
        assertTrue(m.blacklist.isEmpty());
    }

    @Test
    public void addEditAndDeleteWorkHistory() {
        Member m = person("13900000151");
        Activity edit = fromMyInfo(m, R.id.iv_userpicture);
        WorklistActivity worklist = open(edit, R.id.ll_worklist);
        AddWorkActivity add = open(worklist, R.id.tv_addworklist);
        type(add, R.id.et_job, "工程师");
        type(add, R.id.et_company, "甲公司");
        type(add, R.id.et_industry, "计算机软件");
        click(add, R.id.tv_save);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_starttime);
        submitPicker(0);
        click(add, R.id.tv_save);
        waitForToast("保存成功");
        Store.Work work = server().store.works.get(server().store.works.size() - 1);
        assertEquals(m.id, work.memberId);
        assertEquals("至今", work.leaveTime);

        Activity back = launch(worklist.getIntent());
        ListView list = back.findViewById(R.id.lv_worklist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        AddWorkActivity change = launch(nextStarted(back));
        waitFor(() -> text(change, R.id.et_company).equals("甲公司"));
        type(change, R.id.et_company, "乙公司");
        ShadowToast.reset();
        click(change, R.id.tv_save);
        waitForToast("保存成功");
        assertEquals("乙公司", work.company);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_showdata)).performItemClick(null, 0, 0);
        waitForToast("删除成功");
        assertFalse(server().store.works.contains(work));
    }

    private static void dialogType(int id, String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }
}
