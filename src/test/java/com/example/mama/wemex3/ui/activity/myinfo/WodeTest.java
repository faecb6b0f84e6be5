/*
 * Robolectric tests of the My info tab and the screens reached from it. Each test seeds members
 * and store records, either directly or through post() to server endpoints, then signs in and
 * opens the tab. It reaches screens by tapping and launching the started intent, and asserts on
 * both the UI and the Member or Store fields the server changed. Two families of helpers coexist:
 * myTab and openFromTab wait for the summary, while fromMyInfo and open retry a tap until a screen
 * starts and keep the main activity in a static field that the logout test reads. Input dialogs,
 * pickers and photo picking go through TestSupport helpers and ShadowDialog's latest dialog.
 */
package com.example.mama.wemex3.ui.activity.myinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.TestSupport;
import com.example.mama.wemex3.fragment.MyInfo_Fragment;
import com.example.mama.wemex3.ui.activity.ForgetPaaawordctivity;
import com.example.mama.wemex3.ui.activity.LoginActivity;
import com.example.mama.wemex3.utils.SharedPreferenceUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.Member;
import standin.server.Store;

import static com.example.mama.wemex3.TestSupport.answer;
import static com.example.mama.wemex3.TestSupport.click;
import static com.example.mama.wemex3.TestSupport.launch;
import static com.example.mama.wemex3.TestSupport.member;
import static com.example.mama.wemex3.TestSupport.nextStarted;
import static com.example.mama.wemex3.TestSupport.openTab;
import static com.example.mama.wemex3.TestSupport.pickPhoto;
import static com.example.mama.wemex3.TestSupport.post;
import static com.example.mama.wemex3.TestSupport.server;
import static com.example.mama.wemex3.TestSupport.signIn;
import static com.example.mama.wemex3.TestSupport.submitPicker;
import static com.example.mama.wemex3.TestSupport.type;
import static com.example.mama.wemex3.TestSupport.visibleTexts;
import static com.example.mama.wemex3.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The My info tab: profile summary and editor, QR code, education and work history, fees, evaluations, own posts,
 * sharing, about and advice, certification, company members, wallet, security, settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WodeTest {

    @After
    public void settle() {
        // Runs after every test; its effect is defined by TestSupport.settle.
        TestSupport.settle();
    }

    private static Store store() {
        // Every test reads and seeds the one store behind the running server.
        return server().store;
    }

    private static Member person(String phone, String name) {
        // A personal member (third argument "1") with password "abc123", renamed so the tab's
        // username check in myTab can recognise the loaded summary.
        Member m = member(phone, "abc123", "1");
        m.username = name;
        return m;
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        // Reads a TextView's current text by id; a missing id or a non-TextView fails with an
        // exception.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs in and opens the My info tab once the summary has loaded. */
    private static Fragment myTab(Member m) {
        // The one-element array lets the polling lambda hand the fragment out. Loading counts as
        // done only when a visible MyInfo_Fragment shows the member's own name, which the tab
        // takes from the server.
        MainActivity main = signIn(m);
        openTab(main, "我的");
        Fragment[] tab = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyInfo_Fragment && f.isVisible()) tab[0] = f;
            }
            return tab[0] != null && m.username.equals(((TextView) tab[0].getView().findViewById(R.id.tv_username)).getText().toString());
        });
        return tab[0];
    }

    /** Taps the row of the My info tab and returns the screen it opens. */
    private static <T extends Activity> T openFromTab(Fragment tab, int id) {
        // The click must start an activity; nextStarted is what yields its intent, and launch then
        // creates that screen.
        tab.getView().findViewById(id).performClick();
        return launch(nextStarted(tab.getActivity()));
    }

    private static <T extends Activity> T openFrom(Activity a, int id) {
        click(a, id);
        return launch(nextStarted(a));
    }

    /** The profile editor of the tab's avatar, once its rows have loaded. */
    private static Activity editor(Member m) {
        // The avatar opens the editor that fits the member type (EditActivity for "1",
        // Edit2Activity for "2" in these tests). Waiting for row 0 to be laid out makes later row
        // taps by position possible.
        Activity edit = openFromTab(myTab(m), R.id.iv_userpicture);
        RecyclerView rows = edit.findViewById(R.id.rec_editinfo);
        waitFor(() -> rows.getAdapter() != null && rows.getLayoutManager().findViewByPosition(0) != null);
        return edit;
    }

    private static void tapRow(Activity edit, int position) {
        RecyclerView rows = edit.findViewById(R.id.rec_editinfo);
        // findViewByPosition returns null for a row that is not laid out, so the position must be
        // among the rows currently on screen.
        rows.getLayoutManager().findViewByPosition(position).performClick();
    }

    private static String rowValue(Activity edit, int position) {
        RecyclerView rows = edit.findViewById(R.id.rec_editinfo);
        return ((TextView) rows.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_value)).getText().toString();
    }

    /** Saves the long text on the DetailActivity the editor opened for the row. */
    private static void saveDetail(Activity edit, int position, String text) {
        tapRow(edit, position);
        // answer runs the block on the DetailActivity the tap started, so the text is saved back
        // through the editor's own flow.
        answer(edit, nextStarted(edit), (DetailActivity detail) -> {
            type(detail, R.id.et_content, text);
            click(detail, R.id.tv_save);
        });
    }

    /** The list under the view once it shows one row. */
    private static ListView oneRow(View root, int id) {
        // Waits until the adapter reports exactly one row; more or fewer rows keep it waiting.
        ListView rows = root.findViewById(id);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        return rows;
    }

    /** The one evaluation of the tab ("我发起的" 0, "我接受的" 1). */
    private static ListView evaluations(MyPinglunActivity screen, int tab) {
        // Picks the page by its index in the fragment manager's list, so this relies on the pages
        // being added in tab order.
        return oneRow(screen.getSupportFragmentManager().getFragments().get(tab).getView(), R.id.lv_pinglunlist);
    }

    /** Taps the list's first row and returns the screen it opens. */
    private static Activity tapFirst(Activity screen, ListView rows) {
        // Taps position 0 (id 0) and launches whatever screen that starts.
        rows.performItemClick(null, 0, 0);
        return launch(nextStarted(screen));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void inputDialog(String text) {
        ((TextView) dialog().findViewById(R.id.et_number)).setText(text);
        dialog().findViewById(R.id.tv_confirm).performClick();
    }

    private static Store.Evaluation evaluation(Member from, Member to, String score, String content) {
        // A finished evaluation as the server stores it, stamped now; score is a string such as
        // "5.0".
        Store.Evaluation e = new Store.Evaluation();
        e.id = store().nextId();
        e.from = from.id;
        e.to = to.id;
        e.score = score;
        e.content = content;
        e.time = System.currentTimeMillis();
        store().evaluations.add(e);
        return e;
    }

    @Test
    public void tabShowsMyProfileSummary() {
        Member m = person("13900000001", "王五");
        m.jobcode = "10101";
        m.label = "Java/Android";
        m.exMoney = "5";
        Member other = person("13900000002", "赵六");
        evaluation(other, m, "5.0", "很好");
        evaluation(other, m, "2.0", "一般");
        Store.Post p = new Store.Post();
        p.id = store().nextId();
        p.memberId = m.id;
        store().posts.add(p);

        Fragment fragment = myTab(m);
        View tab = fragment.getView();
        assertEquals("Java开发工程师", ((TextView) tab.findViewById(R.id.tv_job)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_brief).getVisibility());
        m.brief = "十年开发经验";
        // back on the tab from another screen: the summary reloads
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(fragment.getActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(fragment.getActivity());
        waitFor(() -> "十年开发经验".equals(((TextView) tab.findViewById(R.id.tv_brief)).getText().toString()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_brief).getVisibility());
        assertEquals(2, ((LinearLayout) ((LinearLayout) tab.findViewById(R.id.ll_label)).getChildAt(0)).getChildCount());
        assertEquals("5", ((TextView) tab.findViewById(R.id.tv_qiao)).getText().toString());
        assertEquals("1", ((TextView) tab.findViewById(R.id.tv_dongtai)).getText().toString());
        assertEquals("50%", ((TextView) tab.findViewById(R.id.tv_pingjia)).getText().toString());
        assertEquals("评价(2)", ((TextView) tab.findViewById(R.id.tv_pingjiacount)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_waringcontent).getVisibility());
    }

    @Test
    public void editMyPersonalProfile() throws Exception {
        Member m = person("13900000011", "孙七");
        m.citycode = "110101";
        Activity edit = editor(m);
        assertTrue(edit instanceof EditActivity);

        saveDetail(edit, 10, "热爱技术");
        waitFor(() -> "热爱技术".equals(m.brief));
        assertEquals("110101", m.citycode);

        tapRow(edit, 1);
        ((ListView) dialog().findViewById(R.id.lv_showdata)).performItemClick(null, 1, 0);
        waitFor(() -> "2".equals(m.sex));
        waitFor(() -> "女".equals(rowValue(edit, 1)));

        tapRow(edit, 0);
        answer(edit, nextStarted(edit), (Job2Activity job) -> {
            ExpandableListView right = job.findViewById(R.id.menu_lvmenu);
            right.expandGroup(0);
            right.performItemClick(null, 1, 0);
        });
        waitFor(() -> "10101".equals(m.jobcode));
        waitFor(() -> "Java开发工程师".equals(rowValue(edit, 0)));

        tapRow(edit, 8);
        submitPicker(1);
        waitFor(() -> !"110101".equals(m.citycode));

        click(edit, R.id.iv_touxiang);
        dialog().findViewById(R.id.tv_select_gallery).performClick();
        File photo = pickPhoto(edit);
        waitFor(() -> !m.headPic.isEmpty());
        assertEquals(photo.length(), store().uploads.get(m.headPic.replaceAll(".*/", "")).length);
    }

    @Test
    public void editMyCompanyProfile() {
        Member m = member("13900000021", "abc123", "2");
        m.username = "测试品牌";
        Activity edit = editor(m);
        assertTrue(edit instanceof Edit2Activity);

        tapRow(edit, 0);
        answer(edit, nextStarted(edit), (IndustryActivity2 industry) ->
                ((ListView) industry.findViewById(R.id.menu_lvmenu)).performItemClick(null, 0, 0));
        waitFor(() -> "101".equals(m.industrycode));
        saveDetail(edit, 3, "品牌故事");
        waitFor(() -> "品牌故事".equals(m.brief));
        saveDetail(edit, 14, "软件开发");
        waitFor(() -> "软件开发".equals(m.info.get("scope")));
        tapRow(edit, 9);
        inputDialog("李四");
        waitFor(() -> "李四".equals(m.info.get("legal")));
        // a name already set opens its input again
        waitFor(() -> "测试品牌".equals(text(edit, R.id.tv_username)));
        click(edit, R.id.tv_username);
        inputDialog("新品牌");
        waitFor(() -> "新品牌".equals(m.username));

        Activity history = openFrom(edit, R.id.ll_worklist);
        click(history, R.id.tv_addfazhan);
        Dialog input = dialog();
        ((TextView) input.findViewById(R.id.et_content)).setText("公司成立");
        input.findViewById(R.id.tv_addtime).performClick();
        submitPicker(0);
        input.findViewById(R.id.tv_confirm).performClick();
        oneRow(history.getWindow().getDecorView(), R.id.lv_fazhanlist);
        Store.History h = store().histories.stream().filter(x -> x.memberId == m.id).findFirst().get();
        assertEquals("公司成立", h.content);
    }

    /** The text of the QR code the view shows. */
    private static String qrText(ImageView view) throws Exception {
        // Copies the bitmap's ARGB pixels into an array, converts them to luminance, binarises
        // them and decodes the QR code; ZXing throws if no code is found.
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void showMyQrCode() throws Exception {
        Member m = person("13900000031", "周八");
        Activity edit = editor(m);
        click(edit, R.id.ll_erweima);
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals("周八", ((TextView) dialog().findViewById(R.id.tv_name)).getText().toString());
        assertEquals(server().base() + "card?id=" + m.id, qrText((ImageView) dialog().findViewById(R.id.iv_erweima)));
    }

    private static void fillEducation(Activity add, String school, String major) {
        // Picker value 1 for degree is stored as 本科. Value 0 is the start date; the leave date is
        // left untouched, so it is saved as 至今.
        type(add, R.id.et_school, school);
        type(add, R.id.et_zhuangye, major);
        click(add, R.id.tv_xueli);
        submitPicker(1);
        click(add, R.id.tv_starttime);
        submitPicker(0);
    }

    @Test
    public void addAndEditAnEducationRecord() {
        Member m = person("13900000041", "吴九");
        Activity list = openFrom(editor(m), R.id.ll_education);
        Activity add = openFrom(list, R.id.tv_addedu);
        fillEducation(add, "北京大学", "计算机");
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);
        Store.Education e = store().educations.stream().filter(x -> x.memberId == m.id).findFirst().get();
        assertEquals("北京大学", e.school);
        assertEquals("本科", e.degree);
        assertEquals("至今", e.leaveTime);

        Activity list2 = launch(new Intent(list, EducationActivity.class));
        Activity again = tapFirst(list2, oneRow(list2.getWindow().getDecorView(), R.id.lv_edulist));
        waitFor(() -> "北京大学".equals(text(again, R.id.et_school)));
        type(again, R.id.et_zhuangye, "软件工程");
        click(again, R.id.tv_save);
        waitFor(() -> "软件工程".equals(e.major));
        assertEquals("北京大学", e.school);
    }

    @Test
    public void workHistoryAddEditDelete() {
        Member m = person("13900000051", "郑十");
        Activity list = openFrom(editor(m), R.id.ll_worklist);
        Activity add = openFrom(list, R.id.tv_addworklist);
        type(add, R.id.et_job, "工程师");
        type(add, R.id.et_company, "测试公司");
        type(add, R.id.et_industry, "互联网");
        click(add, R.id.tv_starttime);
        submitPicker(0);
        click(add, R.id.tv_save);
        waitFor(add::isFinishing);

        Activity list2 = launch(new Intent(list, WorklistActivity.class));
        ListView rows = oneRow(list2.getWindow().getDecorView(), R.id.lv_worklist);
        Activity edit = tapFirst(list2, rows);
        waitFor(() -> "测试公司".equals(text(edit, R.id.et_company)));
        type(edit, R.id.et_job, "架构师");
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        assertEquals("架构师", store().works.get(0).job);

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ((ListView) dialog().findViewById(R.id.lv_showdata)).performItemClick(null, 0, 0);
        waitForToast("删除成功");
        assertTrue(store().works.isEmpty());
    }

    @Test
    public void setMyFeesAndAcceptingAppointments() {
        Member m = person("13900000061", "钱一");
        Activity fees = openFromTab(myTab(m), R.id.ll_pricesetting);
        click(fees, R.id.ll_qiao);
        inputDialog("abc");
        waitForToast("价格格式不对");
        inputDialog("20");
        waitForToast("保存成功");
        assertEquals("20", m.exMoney);
        waitFor(() -> "20".equals(text(fees, R.id.tv_qiao)));

        click(fees, R.id.sw_aceept);
        waitForToast("设置成功");
        assertEquals("0", m.isAccept);
    }

    @Test
    public void giveAnEvaluationAndSeeTheOnesIReceived() throws Exception {
        Member m = person("13900000071", "陈二");
        Member other = person("13900000072", "林三");
        // I asked the other for an appointment and it was agreed: I have an evaluation to give
        post("v1/chat/appchat", "accid", m.accid, "otherid", other.accid, "time", "2030/01/02 10:30");
        post("v1/agreeapp", "token", other.token, "id", "" + store().appointments.get(store().appointments.size() - 1).id);
        // Both evaluations are read as the last one added right after the calls that create them,
        // so nothing may be added in between.
        Store.Evaluation todo = store().evaluations.get(store().evaluations.size() - 1);
        assertEquals(m.id, todo.from);
        // the other knocked on my door, I agreed, and the other evaluated me
        post("v1_1/chat/knockdoor", "accid", other.accid, "otherid", m.accid, "status", "1");
        post("v1_1/chat/knockdoor", "accid", m.accid, "otherid", other.accid, "status", "2");
        Store.Evaluation theirs = store().evaluations.get(store().evaluations.size() - 1);
        post("v1/doeval", "order_id", "" + theirs.id, "user_id", "" + other.id, "goods_id", "" + m.id,
                "level", "4", "content", "准时专业");
        MyPinglunActivity screen = openFromTab(myTab(m), R.id.ll_pinglun);
        ListView given = evaluations(screen, 0);
        // getView with no recycled view builds the row directly from the adapter, without needing
        // the list laid out.
        View row = given.getAdapter().getView(0, null, given);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_ispingjia2).getVisibility());
        ((TextView) row.findViewById(R.id.et_pingluncontent2)).setText("沟通顺畅");
        ((ScaleRatingBar) row.findViewById(R.id.simpleRatingBar2)).setRating(4);
        row.findViewById(R.id.tv_pingluntime2).performClick();
        waitForToast("提交评论成功");
        assertEquals("4.0", todo.score);
        assertEquals("沟通顺畅", todo.content);
        assertEquals("100", store().goodRate(other.id));

        ListView received = evaluations(screen, 1);
        View mine = received.getAdapter().getView(0, null, received);
        assertEquals("林三", ((TextView) mine.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("准时专业", ((TextView) mine.findViewById(R.id.tv_pingluncontent)).getText().toString());
    }

    @Test
    public void seeMyOwnPosts() {
        Member m = person("13900000081", "黄四");
        Store.Post p = new Store.Post();
        p.id = store().nextId();
        p.memberId = m.id;
        p.content = "今天发布了新产品";
        store().posts.add(p);
        Fragment tab = myTab(m);
        // from the posts row, and from the post count
        for (int entry : new int[]{R.id.ll_dongtai, R.id.tv_dongtai}) {
            Activity posts = openFromTab(tab, entry);
            ListView rows = oneRow(posts.getWindow().getDecorView(), R.id.lv_dongtai);
            View row = rows.getAdapter().getView(0, null, rows);
            assertEquals("今天发布了新产品", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        }
    }

    @Test
    public void shareMyCardAndLink() throws Exception {
        Member m = person("13900000091", "刘五");
        m.company = "测试公司";
        m.jobcode = "10102";
        Activity share = openFromTab(myTab(m), R.id.ll_fenxiang);
        Activity card = openFrom(share, R.id.ll_sharecard);
        waitFor(() -> "测试公司".equals(text(card, R.id.tv_usercompany)));
        assertEquals("Android开发工程师", text(card, R.id.tv_userjob));
        String link = qrText((ImageView) card.findViewById(R.id.iv_erweima));
        assertEquals(server().base() + "card?id=" + m.id, link);
        // The "\\A" delimiter makes the whole stream a single token, so next() returns the full
        // page.
        String page = new java.util.Scanner(new java.net.URL(link).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("刘五") && page.contains("测试公司") && page.contains("Android开发工程师"));

        assertEquals(link, loaded(openFrom(share, R.id.ll_sharecardweb)));
        // Robolectric's WebView takes no size, so the link card is shared here, not the page screenshot.
        Activity screen = openFrom(share, R.id.ll_sharelink);
        assertEquals(link, loaded(screen));
        shareToFirstPlatform(screen);
    }

    private static String loaded(Activity page) {
        // Robolectric's WebView shadow keeps the last URL passed to loadUrl; nothing is rendered.
        return shadowOf((WebView) page.findViewById(R.id.wv_detail)).getLastLoadedUrl();
    }

    /** Taps the screen's share button and picks the first platform of the share sheet. */
    private static void shareToFirstPlatform(Activity screen) {
        // Clearing the toast first prevents an earlier 分享成功 from satisfying the wait. Sharing is
        // started only once the screen has a width, that is, after layout.
        ShadowToast.reset();
        waitFor(() -> screen.getWindow().getDecorView().getWidth() > 0);
        click(screen, R.id.tv_share);
        ((AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        waitForToast("分享成功");
    }

    @Test
    public void aboutTheAppAndSendAdvice() {
        Member m = person("13900000101", "杨六");
        Fragment tab = myTab(m);
        Activity about = openFrom(openFromTab(tab, R.id.ll_setting), R.id.ll_about);
        assertEquals("WeMex", text(about, R.id.tv_appname));
        assertEquals("当前版本v1.0 正式版", text(about, R.id.tv_versionnumber));

        Activity advise = openFromTab(tab, R.id.ll_advise);
        click(advise, R.id.tv_submit);
        waitForToast("请输入您的意见");
        type(advise, R.id.et_advise, "希望增加夜间模式");
        click(advise, R.id.tv_submit);
        waitForToast("提交成功");
        assertEquals("希望增加夜间模式", store().advices.get(0).content);
        assertEquals(m.id, store().advices.get(0).memberId);
    }

    @Test
    public void profileRowRules() {
        Member m = person("13900000111", "何七");
        Activity edit = editor(m);
        click(edit, R.id.tv_zhanghuname);
        inputDialog("hq2026");
        waitFor(() -> "hq2026".equals(text(edit, R.id.tv_zhanghuname)));
        assertEquals("hq2026", m.info.get("account"));
        click(edit, R.id.tv_zhanghuname);
        waitForToast("不可修改");

        m.info.remove("account");
        click(edit, R.id.tv_zhanghuname);
        inputDialog("a123456789012345");
        waitForToast("长度不能超过14");
        m.info.put("account", "hq2026");
        click(edit, R.id.tv_zhanghuname);
        waitForToast("不可修改");
        tapRow(edit, 9);
        inputDialog("研发部");
        waitFor(() -> "研发部".equals(m.info.get("department")));
    }

    @Test
    public void educationNeedsItsFields() {
        Member m = person("13900000131", "梁十");
        Activity add = openFrom(openFrom(editor(m), R.id.ll_education), R.id.tv_addedu);
        type(add, R.id.et_school, "复旦大学");
        click(add, R.id.tv_save);
        waitForToast("请填写完整");
    }

    /** A valid resident ID number (its check character fits). */
    private static final String ID_NUMBER = "11010519491231002X";

    /**
     * Fills the fields the certification form prefills: 10101 shows Java开发工程师, 101 shows 计算机软件,
     * and 110101 shows 北京市东城区.
     */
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
        // A company account (type "2") with the given company name and certification state.
        Member m = member(phone, "abc123", "2");
        m.username = "测试";
        m.company = name;
        m.authen = authen;
        return m;
    }

    /**
     * Static, so it keeps the last activity from fromMyInfo; the logout test reads it to check
     * that the main screen finishes.
     */
    private static MainActivity main;

    /** Signs in and taps the row of the My info tab (once the tab has its data), returning the screen it opens. */
    private static <T extends Activity> T fromMyInfo(Member m, int row) {
        main = signIn(m);
        openTab(main, "我的");
        final Intent[] next = new Intent[1];
        // The row is clicked on every poll until a started activity is recorded, because the tab
        // may not have its fragment or data yet. getNextStartedActivity removes the intent it
        // returns, so it is captured here and not fetched again.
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
        // Taps the view on the activity, then launches the intent that the tap recorded.
        click(activity, id);
        return launch(nextStarted(activity));
    }

    private static void waitForText(Activity activity, String text) {
        waitFor(() -> visibleTexts(activity).contains(text));
    }

    /** The rows of the list once it shows that many. */
    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> {
            // Each poll forces a 1000 x 2000 layout because Robolectric gives the list no size.
            // The RecyclerView creates children only when laid out, and the wait needs both the
            // adapter count and the child count to equal count.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return list;
    }

    private static void clickInRow(RecyclerView list, int row, int id) {
        // Child index equals adapter position only while every row is laid out from the top, as
        // rows() ensures.
        list.getChildAt(row).findViewById(id).performClick();
    }

    /** Types the pay code into the pay-password sheet that shows. */
    private static void payCode(String code) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_password)).setText(code);
    }

    private static void dialogClick(int id) {
        // Clicks a view inside the latest dialog; a missing id fails with an exception.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static Store.AuthApply apply(Member from, Member to, String status) {
        // Mirrors what an application does to the applicant: a pending application ("1") sets
        // authen to "3", and any other status sets it to "4".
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
        type(form, R.id.et_mycompanydetail, "测试品牌");
        type(form, R.id.et_mycompanywww, "http://brand.example");
        click(form, R.id.tv_myphoto);
        dialogClick(R.id.tv_select_gallery);
        File photo = pickPhoto(form);
        click(form, R.id.btn_finish);
        waitForToast("信息提交成功");
        assertTrue(form.isFinishing());
        assertEquals("1", p.authen);
        assertEquals("研发部", p.info.get("department"));
        assertEquals("110101", p.workwhere);
        assertEquals("测试品牌", p.info.get("brand"));
        assertEquals("http://brand.example", p.brandhttp);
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
        // The rows are fetched again because the agreement rebinds the list and the old child
        // views may no longer be shown.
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
    public void refuseTwoApplicationsInQuickSuccession() throws Exception {
        Member c = company("13900000044", "快拒公司", "2");
        Member first = person("13900000045"), second = person("13900000046");
        apply(first, c, "1");
        apply(second, c, "1");
        Renzheng2Activity renzheng = fromMyInfo(c, R.id.ll_renzheng);
        waitFor(() -> text(renzheng, R.id.tv_personstate).equals("已认证"));
        RenzhengCom2Activity members = open(renzheng, R.id.ll_companyrenzheng);
        ShenpiActivity shenpi = open(members, R.id.tv_shenhe);
        RecyclerView list = rows(shenpi, R.id.rec_shenqinglist, 2);
        // The dispatcher of the shared OkHttpUtils client counts the calls still in flight.
        okhttp3.Dispatcher requests = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        clickInRow(list, 0, R.id.tv_refuse);
        while (requests.runningCallsCount() > 0) {
            Thread.sleep(10); // the first reply is in, but not yet handled
        }
        clickInRow(list, 1, R.id.tv_refuse);
        waitFor(() -> "2".equals(first.authen) && "2".equals(second.authen));
        rows(shenpi, R.id.rec_shenqinglist, 0);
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
        // Clears the earlier 保存成功 so the wait below sees only the edit's own toast.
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
