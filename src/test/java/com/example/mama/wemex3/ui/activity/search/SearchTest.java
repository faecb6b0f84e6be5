/*
 * Drives the app's search tab, search result screen and member profile screen under Robolectric,
 * against a test server reached through server(). Each test fills that server's store directly.
 * The helpers then call search() to sign in, set filters on the search tab and launch the result
 * screen, and they read rows back through names() and waitForNames(). Profile tests go one step
 * further through profile(), which opens the single matching row and waits for the detail screen
 * to load. Because the screens load asynchronously, assertions poll with waitFor and then
 * re-assert on timeout, so a failure shows both the expected and the actual values.
 */
package com.example.mama.wemex3.ui.activity.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.TestSupport;
import com.example.mama.wemex3.ui.activity.lianjie.Picture2Activity;
import com.example.mama.wemex3.ui.activity.lianjie.SucaikuActivity;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;
import com.example.mama.wemex3.utils.YuyueTimeData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Member;
import standin.server.Store;

import static com.example.mama.wemex3.TestSupport.answer;
import static com.example.mama.wemex3.TestSupport.launch;
import static com.example.mama.wemex3.TestSupport.nextStarted;
import static com.example.mama.wemex3.TestSupport.openTab;
import static com.example.mama.wemex3.TestSupport.server;
import static com.example.mama.wemex3.TestSupport.signIn;
import static com.example.mama.wemex3.TestSupport.submitPicker;
import static com.example.mama.wemex3.TestSupport.viewWithText;
import static com.example.mama.wemex3.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric shadows the activities, dialogs, popups and toasts, so the tests can inspect them
 * without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @After
    public void settle() {
        TestSupport.settle();
    }

    /**
     * This counter is shared by every test in the run and is never reset, so each member created
     * gets a number not used before in that run.
     */
    private static int phones;

    /** A member the server holds, with a name (searches in a test use a word of that test alone). */
    private static Member member(String name, String type) {
        // Pre-incrementing and zero-padding to four digits gives distinct login numbers; the first
        // call, for example, appends 0001 to the fixed prefix. All members share the password
        // abc123.
        Member m = com.example.mama.wemex3.TestSupport.member(String.format("1390008%04d", ++phones), "abc123", type);
        m.username = name;
        return m;
    }

    /**
     * Creates a type "1" member and sets its three fee fields as strings. Sort and payment tests
     * read these fields back; in the sort test, for instance, the ll_qiao order follows exMoney.
     */
    private static Member member(String name, String ex, String chat, String ad) {
        Member m = member(name, "1");
        m.exMoney = ex;
        m.chatMoney = chat;
        m.adMoney = ad;
        return m;
    }

    /**
     * Polls until the latest toast has the given text. If waitFor gives up by throwing an
     * AssertionError, the assertEquals below fails again, with the expected and actual toast text
     * in its message.
     */
    private static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /**
     * Returns the decor view of the most recent dialog, so that its buttons can be found by id.
     */
    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /**
     * Reads the most recent PopupWindow recorded by Robolectric's application shadow; the result
     * screen's sort and filter menus are reached this way.
     */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    /**
     * Adds an evaluation straight into the server store without the UI. Its content is the
     * author's name plus a fixed suffix, which evaluationsOfAMember checks on the newest row.
     */
    private static void evaluate(Member from, Member to, String score) {
        Store.Evaluation e = new Store.Evaluation();
        e.id = server().store.nextId();
        e.from = from.id;
        e.to = to.id;
        e.score = score;
        e.content = from.username + "的评价";
        e.time = System.currentTimeMillis();
        server().store.evaluations.add(e);
    }

    // ---- the search tab and its result screen

    /** The main screen's search tab, after the filters the caller sets; the result screen that the search opens. */
    private static SearchResultActivity search(Member viewer, String keyword, java.util.function.BiConsumer<MainActivity, View> filters) {
        // The keyword is typed before the filters run, and the search icon is tapped after them,
        // so every filter the caller sets is part of the query.
        MainActivity main = signIn(viewer);
        View tab = openTab(main, "搜索").getView();
        ((TextView) tab.findViewById(R.id.et_keywords)).setText(keyword);
        filters.accept(main, tab);
        click(tab, R.id.iv_search);
        // The search icon starts an activity instead of showing results in place; nextStarted
        // takes that intent and launch brings up the result screen.
        return launch(nextStarted(main));
    }

    private static SearchResultActivity search(Member viewer, String keyword) {
        // Searches with no filter beyond the keyword, using whatever defaults the tab starts with.
        return search(viewer, keyword, (main, tab) -> { });
    }

    /**
     * Reads the name shown in each data row. The adapter is wrapped in a HeaderViewListAdapter, so
     * unwrapping it leaves out header and footer views and the index runs over result rows only.
     * With no adapter yet, the result is an empty list.
     */
    private static List<String> names(Activity result) {
        ListView list = result.findViewById(R.id.lv_serachresult);
        List<String> names = new ArrayList<>();
        if (list.getAdapter() != null) {
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                names.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return names;
    }

    /**
     * Compares the whole ordered list of names, so extra, missing or reordered rows all fail; on
     * timeout, the assertEquals prints both lists.
     */
    private static void waitForNames(Activity result, String... expected) {
        try {
            waitFor(() -> names(result).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), names(result));
        }
    }

    /**
     * Fires the list's item click at a position, passing no row view.
     */
    private static void tapRow(Activity result, int position) {
        ListView list = result.findViewById(R.id.lv_serachresult);
        list.performItemClick(null, position, 0);
    }

    /** In the job picker: shows the top category, then ticks the job of group/child (child -1: the group itself). */
    private static void tickJob(JobActivity job, int top, int group, int child) {
        ((ListView) job.findViewById(R.id.side_menu_lv)).performItemClick(null, top, top);
        // The side-menu click at index top fills this expandable list with that category's groups.
        // Only after that can the group or child row be built and its checkbox clicked.
        ExpandableListView right = job.findViewById(R.id.menu_lvmenu);
        ExpandableListAdapter rows = right.getExpandableListAdapter();
        // A negative child selects the group row itself; tickJob(job, 0, 1, -1), for example,
        // ticks group 1 of the first category as a whole.
        View row = child < 0 ? rows.getGroupView(group, true, null, right) : rows.getChildView(group, child, false, null, right);
        row.findViewById(R.id.cb_checked).performClick();
    }

    @Test
    public void searchByKeywordTypeRegionIndustryJobAndFee() {
        Member viewer = member("看客", "1");
        // Each row holds name, workwhere, industrycode, jobcode and exMoney. Apart from 甲组合格, each
        // member differs from the common values 110105, 101, 10101 and 5 in exactly one field, or
        // in education for 甲组博士, so only 甲组合格 can pass every filter.
        for (String[] m : new String[][]{{"甲组合格", "110105", "101", "10101", "5"}, {"甲组上海", "310104", "101", "10101", "5"},
                {"甲组金融", "110105", "201", "10101", "5"}, {"甲组产品", "110105", "101", "10201", "5"},
                {"甲组贵价", "110105", "101", "10101", "50"}, {"甲组博士", "110105", "101", "10101", "5"}}) {
            Member p = member(m[0], m[4], "1", "1");
            p.workwhere = m[1];
            p.industrycode = m[2];
            p.jobcode = m[3];
            p.info.put("education", m[0].equals("甲组博士") ? "4" : "2");
            // worktime is set to 730 days before now, about two years, the same for all six
            // members.
            p.info.put("worktime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 730L * 86400000));
        }
        // Type "2", with the same region, industry and job as the match; the person tab leaves it
        // out and only the company tab finds it.
        Member company = member("甲组公司", "2");
        company.workwhere = "110105";
        company.industrycode = "101";
        company.jobcode = "10101";

        // Filters are set in order: person tab, region picker index 1, the first industry, the
        // first job, education index 1 and work-age index 0. The price panel is then opened and
        // et_qiao2 set to 10, which leaves out 甲组贵价 with its exMoney of 50.
        SearchResultActivity result = search(viewer, "甲组", (main, tab) -> {
            click(tab, R.id.tv_person);
            click(tab, R.id.ll_position);
            submitPicker(1);
            click(tab, R.id.ll_industry);
            answer(main, nextStarted(main), (IndustryActivity industry) -> {
                ((ListView) industry.findViewById(R.id.menu_lvmenu)).performItemClick(null, 0, 0);
                click(industry.getWindow().getDecorView(), R.id.btn_finish);
            });
            click(tab, R.id.ll_addjob);
            answer(main, nextStarted(main), (JobActivity job) -> {
                tickJob(job, 0, 0, 0);
                click(job.getWindow().getDecorView(), R.id.tv_finish);
            });
            click(tab, R.id.ll_addedu);
            submitPicker(1);
            click(tab, R.id.ll_addjobage);
            submitPicker(0);
            click(tab, R.id.iv_priceshow);
            ((TextView) tab.findViewById(R.id.et_qiao2)).setText("10");
            // These labels confirm that the pickers took the expected choices before the search
            // runs.
            assertEquals("北京市北京市", ((TextView) tab.findViewById(R.id.tv_city)).getText().toString());
            assertEquals("计算机软件", ((TextView) tab.findViewById(R.id.tv_industry)).getText().toString());
            assertEquals("Java开发工程师", ((TextView) tab.findViewById(R.id.tv_job)).getText().toString());
        });
        waitForNames(result, "甲组合格");
        ListView list = result.findViewById(R.id.lv_serachresult);
        // For jobcode 10101, the row's tv_brief shows the same job name that the picker label
        // showed.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("Java开发工程师", ((TextView) row.findViewById(R.id.tv_brief)).getText().toString());

        // the company tab finds the company alone
        result = search(viewer, "甲组", (main, tab) -> click(tab, R.id.tv_company));
        // A fresh sign-in and search with only the company tab selected returns the type "2"
        // member alone.
        waitForNames(result, "甲组公司");
    }

    @Test
    public void industryAndJobPickersTakeAtMostThree() {
        // The industry picker below takes three choices in the first category, then switches
        // category and tries a fourth; the count stays at 3, so the fourth choice is not taken.
        MainActivity main = signIn(member("看客", "1"));
        View tab = openTab(main, "搜索").getView();
        click(tab, R.id.ll_industry);
        answer(main, nextStarted(main), (IndustryActivity industry) -> {
            ListView right = industry.findViewById(R.id.menu_lvmenu);
            for (int i = 0; i < 3; i++) {
                right.performItemClick(null, i, i);
            }
            ((ListView) industry.findViewById(R.id.side_menu_lv)).performItemClick(null, 1, 1);
            right.performItemClick(null, 0, 0);
            assertEquals("3", text(industry, R.id.tv_selectcount));
            click(industry.getWindow().getDecorView(), R.id.btn_finish);
        });
        // The tab label joins the three chosen industries with commas, in the order they were
        // picked.
        assertEquals("计算机软件,互联网/电子商务,通信/电信", ((TextView) tab.findViewById(R.id.tv_industry)).getText().toString());
        click(tab, R.id.ll_industry);
        // Reopening the picker still counts the three earlier choices.
        answer(main, nextStarted(main), (IndustryActivity industry) -> {
            assertEquals("3", text(industry, R.id.tv_selectcount));
            click(industry.getWindow().getDecorView(), R.id.iv_close);
        });

        click(tab, R.id.ll_addjob);
        answer(main, nextStarted(main), (JobActivity job) -> {
            // Four ticks across two categories: two children of group 0, group 1 as a whole, then
            // a child in the second category. The counter stops at 3.
            tickJob(job, 0, 0, 0);
            tickJob(job, 0, 0, 1);
            tickJob(job, 0, 1, -1);
            tickJob(job, 1, 0, 0);
            assertEquals("3", text(job, R.id.tv_selectcount));
            // a chip tapped away is no longer picked
            viewWithText(job, "X Android开发工程师").performClick();
            // Tapping the chip made of X and a job name removes that pick, dropping the count from
            // 3 to 2.
            assertEquals("2", text(job, R.id.tv_selectcount));
            click(job.getWindow().getDecorView(), R.id.tv_finish);
        });
        // The label lists the two jobs left after the chip was removed.
        assertEquals("Java开发工程师,产品/运营", ((TextView) tab.findViewById(R.id.tv_job)).getText().toString());
    }

    /** Pulls the list up past its end: the next page loads. */
    private static void pullUp(Activity result) {
        // Moves the list to its end, then measures and lays it out at its current size so its
        // scroll position is settled before the gesture. The refresh layout that wraps the list
        // then gets a drag from y 300 to y 100, 200 pixels upward.
        View refresh = result.findViewById(R.id.sl_refresh);
        ListView list = result.findViewById(R.id.lv_serachresult);
        // Selecting the second-to-last position puts the list at its end before the touch events
        // arrive.
        list.setSelection(list.getCount() - 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t, with event times 0, 10 and 20 ms after it, so
        // they read as one quick gesture.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void loadMoreAndANewKeyword() {
        Member viewer = member("看客", "1");
        List<String> all = new ArrayList<>();
        // Twelve members share the keyword 丙页 and are created in order, so the expected list is in
        // creation order.
        for (int i = 1; i <= 12; i++) {
            member("丙页" + i, "1");
            all.add("丙页" + i);
        }
        SearchResultActivity result = search(viewer, "丙页");
        // The first page shows ten rows, and the pull-up adds the remaining two.
        waitForNames(result, all.subList(0, 10).toArray(new String[0]));
        pullUp(result);
        waitForNames(result, all.toArray(new String[0]));

        // after a sort, 综合 goes back to the plain search, and the next page keeps it
        server().store.members.values().stream().filter(m -> m.username.equals("丙页3")).findFirst().get().adMoney = "9";
        View screen = result.getWindow().getDecorView();
        click(screen, R.id.ll_price);
        click(popup(), R.id.ll_gao);
        waitForNames(result, "丙页1", "丙页2", "丙页4", "丙页5", "丙页6", "丙页7", "丙页8", "丙页9", "丙页10", "丙页11");
        // ll_zonghe restores the unsorted order, and the pull-up after it checks that the next
        // page follows that same order.
        click(screen, R.id.ll_zonghe);
        waitForNames(result, all.subList(0, 10).toArray(new String[0]));
        pullUp(result);
        waitForNames(result, all.toArray(new String[0]));

        ((TextView) result.findViewById(R.id.et_keywords)).setText("丙页1");
        // The new keyword 丙页1 is typed on the result screen; only the names containing it, 丙页1,
        // 丙页10, 丙页11 and 丙页12, come back.
        click(screen, R.id.iv_searchkeywords);
        waitForNames(result, "丙页1", "丙页10", "丙页11", "丙页12");
    }

    @Test
    public void sortByRatingAndFeesAndFilterByCertificationAndSex() {
        Member viewer = member("看客", "1");
        // Fees as exMoney/chatMoney/adMoney: 丁一 3/20/7, 丁二 1/30/9, 丁三 2/10/8.
        Member a = member("丁一", "3", "20", "7");
        Member b = member("丁二", "1", "30", "9");
        Member c = member("丁三", "2", "10", "8");
        // Scores: 丁一 has one 5, 丁二 one 2, and 丁三 a 5 and a 1, averaging 3.
        evaluate(viewer, a, "5");
        evaluate(viewer, b, "2");
        evaluate(viewer, c, "5");
        evaluate(viewer, c, "1");
        // Only 丁一 has both sex "2" and an authen value; 丁二 has sex "2" without one, and 丁三 has sex
        // "1".
        a.sex = "2";
        a.authen = "4";
        b.sex = "2";
        c.sex = "1";
        c.authen = "2";
        SearchResultActivity result = search(viewer, "丁");
        waitForNames(result, "丁一", "丁二", "丁三");
        View screen = result.getWindow().getDecorView();

        // The first tap orders the scores ascending, 2, 3, 5; the second tap reverses the order.
        click(screen, R.id.ll_pingjia);
        waitForNames(result, "丁二", "丁三", "丁一");
        click(screen, R.id.ll_pingjia);
        waitForNames(result, "丁一", "丁三", "丁二");

        // ll_qiao orders by exMoney 1, 2, 3 and reverses on a second tap. ll_liao orders by
        // chatMoney 10, 20, 30, and ll_gao by adMoney 7, 8, 9.
        click(screen, R.id.ll_price);
        click(popup(), R.id.ll_qiao);
        waitForNames(result, "丁二", "丁三", "丁一");
        click(popup(), R.id.ll_qiao);
        waitForNames(result, "丁一", "丁三", "丁二");
        click(popup(), R.id.ll_liao);
        waitForNames(result, "丁三", "丁一", "丁二");
        click(popup(), R.id.ll_gao);
        waitForNames(result, "丁一", "丁三", "丁二");

        // Certification plus tv_sex2 leaves 丁一 alone. After a reset, tv_sex leaves 丁三, the only
        // member with sex "1".
        click(screen, R.id.ll_shuaixuan);
        click(popup(), R.id.tv_renzheng);
        click(popup(), R.id.tv_sex2);
        click(popup(), R.id.tv_renzhengsearch);
        waitForNames(result, "丁一");
        click(screen, R.id.ll_shuaixuan);
        click(popup(), R.id.tv_reset);
        click(popup(), R.id.tv_sex);
        click(popup(), R.id.tv_renzhengsearch);
        waitForNames(result, "丁三");
    }

    @Test
    public void selectedResultsGetAnAdvertAsAPaidPrivateMessage() {
        Member viewer = member("看客", "1");
        // The three members have adMoney 10, 20 and 30. The viewer owns one advert and, after the
        // credit, has a balance of 50, up from the 0 a fresh member starts with.
        Member a = member("戊一", "0", "0", "10");
        member("戊二", "0", "0", "20");
        Member c = member("戊三", "0", "0", "30");
        Store.Advert advert = new Store.Advert();
        advert.id = server().store.nextId();
        advert.memberId = viewer.id;
        advert.title = "新品上市";
        server().store.adverts.add(advert);
        server().store.credit(viewer, 50, "测试充值");

        SearchResultActivity result = search(viewer, "戊");
        waitForNames(result, "戊一", "戊二", "戊三");
        View screen = result.getWindow().getDecorView();
        // In send mode, select-all totals 10 + 20 + 30 = 60 for 3 members. Clearing the selection
        // and tapping rows 0 and 2 gives 10 + 30, shown as 40.0.
        click(screen, R.id.tv_sendad);
        click(screen, R.id.tv_isselectall);
        assertEquals("60", text(result, R.id.tv_totalprice));
        assertEquals("3", text(result, R.id.tv_totalcount));
        click(screen, R.id.tv_isselectall);
        tapRow(result, 0);
        tapRow(result, 2);
        assertEquals("40.0", text(result, R.id.tv_totalprice));
        assertEquals("2", text(result, R.id.tv_totalcount));
        click(screen, R.id.ll_sendadvert);
        // The started intent carries the chosen ids joined by a comma, in row order.
        Intent started = nextStarted(result);
        assertEquals(a.id + "," + c.id, started.getStringExtra("userids"));

        SucaikuActivity sucaiku = launch(started);
        RecyclerView list = sucaiku.findViewById(R.id.rec_advertlist);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its child views;
        // getChildAt(0) relies on this.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("新品上市", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        click(list.getChildAt(0), R.id.tv_sendadvert);
        // The payment dialog shows the 40 total, and confirming takes it from the balance: 50 - 40
        // = 10.
        assertEquals("￥40.0", ((TextView) dialog().findViewById(R.id.tv_needpay)).getText().toString());
        click(dialog(), R.id.btn_confirmorder);
        waitForToast("私信发布成功");
        assertEquals(10, viewer.balance, 0.001);
        // The latest sent-advert record lists exactly the two chosen recipients.
        Store.SentAdvert sent = server().store.sentAdverts.get(server().store.sentAdverts.size() - 1);
        assertEquals(Arrays.asList(a.id, c.id), sent.to);

        // a second sending is more than the balance left
        click(list.getChildAt(0), R.id.tv_sendadvert);
        // Sending again needs 40 while only 10 is left, so it is refused and the balance stays at
        // 10.
        click(dialog(), R.id.btn_confirmorder);
        waitForToast("余额不足，请先充值");
        assertEquals(10, viewer.balance, 0.001);
    }

    // ---- a member's profile

    private static PersonDetailActivity profile(Member viewer, Member shown) {
        // Searches by the full username, expects that single row, opens it, and waits until the
        // username is shown, so the profile has loaded.
        SearchResultActivity result = search(viewer, shown.username);
        waitForNames(result, shown.username);
        tapRow(result, 0);
        PersonDetailActivity detail = launch(nextStarted(result));
        waitFor(() -> text(detail, R.id.tv_username).equals(shown.username));
        return detail;
    }

    private static Member shown(String name) {
        // Every profile target has exMoney 5, chatMoney 10, adMoney 12, sex "2" and a head picture
        // under the server's base URL; the fee checks below rely on these values.
        Member m = member(name, "5", "10", "12");
        m.sex = "2";
        m.headPic = server().base() + "upload/none.png";
        return m;
    }

    private static View moreMenu(PersonDetailActivity detail) {
        // The more button opens a dialog whose decor view holds the actions that the tests tap by
        // id.
        click(detail.getWindow().getDecorView(), R.id.iv_getmore);
        return dialog();
    }

    @Test
    public void profileShowsDetailsWorkFeesAndThePhoto() {
        Member viewer = member("看客", "1");
        Member p = shown("己主页");
        // Fills the fields the detail screen reads, plus one work record and one education record
        // linked by memberId.
        p.brief = "十年经验";
        p.company = "己公司";
        p.jobcode = "10101";
        p.industrycode = "101";
        p.workwhere = "110105";
        p.label = "[\"沟通/管理\"]";
        p.info.put("department", "研发部");
        Store.Work work = new Store.Work();
        work.memberId = p.id;
        work.job = "工程师";
        work.company = "旧公司";
        server().store.works.add(work);
        Store.Education school = new Store.Education();
        school.memberId = p.id;
        school.school = "北京大学";
        school.degree = "硕士";
        server().store.educations.add(school);
        p.info.put("education", "3");
        // Two evaluations, scored 5 and 3, show as 50% with a count of 2.
        evaluate(viewer, p, "5");
        evaluate(viewer, p, "3");

        PersonDetailActivity detail = profile(viewer, p);
        // The three fee fields appear as shown() set them: 5, 10 and 12.
        assertEquals("5", text(detail, R.id.tv_qiao));
        assertEquals("10", text(detail, R.id.tv_liao));
        assertEquals("12", text(detail, R.id.tv_gao));
        assertEquals("Java开发工程师", text(detail, R.id.tv_job));
        assertEquals("十年经验", text(detail, R.id.tv_brief));
        assertEquals("50%", text(detail, R.id.tv_pingjia));
        assertEquals("评价（2）", text(detail, R.id.tv_pingjiacount));
        viewWithText(detail, "管理");
        ListView rows = detail.findViewById(R.id.lv_company);
        waitFor(() -> rows.getAdapter() != null);
        List<String> shownRows = new ArrayList<>();
        // Each info row is read as title:value. The expected list fixes both which rows appear and
        // their order, including values derived from codes such as industrycode 101 and education
        // "3".
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shownRows.add(((TextView) row.findViewById(R.id.tv_title)).getText() + ":" + ((TextView) row.findViewById(R.id.tv_value)).getText());
        }
        assertEquals(Arrays.asList("性别:女", "行业:计算机软件", "公司:己公司", "部门:研发部", "职位:Java开发工程师",
                "办公地址:北京市朝阳区", "学历:研究生"), shownRows);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_worklist).getVisibility());
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_worklist)).getAdapter().getCount());
        ListView edu = detail.findViewById(R.id.lv_edulist);
        View eduRow = edu.getAdapter().getView(0, null, edu);
        assertEquals("北京大学", ((TextView) eduRow.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("硕士", ((TextView) eduRow.findViewById(R.id.tv_job)).getText().toString());

        // Tapping the photo starts Picture2Activity, with the head picture URL as its url extra.
        click(detail.getWindow().getDecorView(), R.id.iv_userpicture);
        Intent picture = nextStarted(detail);
        assertEquals(Picture2Activity.class.getName(), picture.getComponent().getClassName());
        assertEquals(p.headPic, picture.getStringExtra("url"));
    }

    /**
     * Stores a post with a store id and the current time; pics may be empty.
     */
    private static Store.Post post(Member by, String content, String... pics) {
        Store.Post post = new Store.Post();
        post.id = server().store.nextId();
        post.memberId = by.id;
        post.content = content;
        post.pics.addAll(Arrays.asList(pics));
        post.time = System.currentTimeMillis();
        server().store.posts.add(post);
        return post;
    }

    /**
     * Builds the row view fresh from the adapter on each call, so it reflects current data after a
     * like or a delete.
     */
    private static View postRow(DongtaiActivity posts, int position) {
        ListView list = posts.findViewById(R.id.lv_dongtai);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void postsOfAMemberLikeDeleteOwnAndOpenThePoster() {
        Member viewer = member("看客", "1");
        Member p = shown("庚作者");
        // p has two posts and the viewer one; p's list must show only p's two.
        Store.Post first = post(p, "第一条");
        post(p, "第二条", "http://127.0.0.1/upload/a.png");
        post(viewer, "我的动态");

        PersonDetailActivity detail = profile(viewer, p);
        assertEquals("2", text(detail, R.id.tv_dongtai));
        click(detail.getWindow().getDecorView(), R.id.ll_dongtai);
        DongtaiActivity posts = launch(nextStarted(detail));
        ListView list = posts.findViewById(R.id.lv_dongtai);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Newest first: 第二条, created after 第一条, is row 0. Delete is hidden on another member's
        // posts.
        assertEquals("第二条", ((TextView) postRow(posts, 0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, postRow(posts, 0).findViewById(R.id.tv_delete).getVisibility());

        // 第一条 is row 1. Liking it shows 已赞 1 and records the viewer in likes; a second tap undoes
        // the like, back to 赞 0.
        click(postRow(posts, 1), R.id.tv_zan);
        waitFor(() -> ((TextView) postRow(posts, 1).findViewById(R.id.tv_zan)).getText().toString().equals("已赞 1"));
        assertTrue(first.likes.contains(viewer.id));
        click(postRow(posts, 1), R.id.tv_zan);
        waitFor(() -> ((TextView) postRow(posts, 1).findViewById(R.id.tv_zan)).getText().toString().equals("赞 0"));

        // Tapping the avatar starts PersonDetailActivity with the poster's id as a string extra.
        click(postRow(posts, 0), R.id.iv_touxiang);
        Intent poster = nextStarted(posts);
        assertEquals(PersonDetailActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("" + p.id, poster.getStringExtra("userid"));

        // the viewer's own posts can be deleted
        DongtaiActivity own = launch(new Intent(posts, DongtaiActivity.class).putExtra("userid", "" + viewer.id));
        // Opening the list with the viewer's own id shows the single own post. Deleting asks for
        // confirmation, shows a toast, and empties the list.
        ListView ownList = own.findViewById(R.id.lv_dongtai);
        waitFor(() -> ownList.getAdapter() != null && ownList.getAdapter().getCount() == 1);
        click(postRow(own, 0), R.id.tv_delete);
        assertEquals("你确定要删除吗？", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        click(dialog(), R.id.tv_confirm);
        waitForToast("删除成功");
        waitFor(() -> ownList.getAdapter().getCount() == 0);
    }

    @Test
    public void evaluationsOfAMember() {
        Member viewer = member("看客", "1");
        Member p = shown("辛主页");
        // Two evaluations, the second by another member; the newest is at row 0 and shows its
        // author and the content that evaluate() built.
        evaluate(viewer, p, "4");
        evaluate(member("辛路人", "1"), p, "2");
        PersonDetailActivity detail = profile(viewer, p);
        click(detail.getWindow().getDecorView(), R.id.ll_pinglun);
        PinglunActivity pinglun = launch(nextStarted(detail));
        ListView list = pinglun.findViewById(R.id.lv_pinglunlist);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("辛路人", ((TextView) newest.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("辛路人的评价", ((TextView) newest.findViewById(R.id.tv_pingluncontent)).getText().toString());
    }

    @Test
    public void instantChatOpensTheChatForAFriendElseAfterTheFees() {
        Member viewer = member("看客", "1");
        Member friend = shown("壬好友");
        // The friendship is set on both sides before the profile loads.
        viewer.friends.add(friend.id);
        friend.friends.add(viewer.id);
        PersonDetailActivity detail = profile(viewer, friend);
        // For a friend, the button reads 立即聊天 and starts ChatActivity at once, with the friend's
        // accid and numeric id as separate extras.
        assertEquals("立即聊天", text(detail, R.id.tv_startchat));
        click(detail.getWindow().getDecorView(), R.id.tv_startchat);
        Intent chat = nextStarted(detail);
        assertEquals("com.example.mama.wemex3.ui.chatui.ui.activity.ChatActivity", chat.getComponent().getClassName());
        assertEquals(friend.accid, chat.getStringExtra("userid"));
        assertEquals("" + friend.id, chat.getStringExtra("userid2"));

        Member other = shown("壬路人");
        detail = profile(viewer, other);
        click(detail.getWindow().getDecorView(), R.id.tv_startchat);
        // For a non-friend, the dialog asks ￥15.0, which equals exMoney 5 plus chatMoney 10 from
        // shown(); confirming starts Chat3Activity with chattype "1".
        assertEquals("￥15.0", ((TextView) dialog().findViewById(R.id.tv_needpay)).getText().toString());
        click(dialog(), R.id.btn_confirmorder);
        Intent knock = nextStarted(detail);
        assertTrue(knock.getComponent().getClassName().endsWith("Chat3Activity"));
        assertEquals("1", knock.getStringExtra("chattype"));
        assertEquals(other.accid, knock.getStringExtra("userid"));
    }

    @Test
    public void scheduledChatRequestForAPickedTime() {
        Member viewer = member("看客", "1");
        Member p = shown("癸主页");
        PersonDetailActivity detail = profile(viewer, p);
        click(detail.getWindow().getDecorView(), R.id.tv_startchat2);
        // Picker index 2 chooses the slot. The stored appointment holds the same value as
        // YuyueTimeData.getListtime4().get(2), so the picker rows follow that list's order.
        submitPicker(2);
        click(dialog(), R.id.btn_confirmorder);
        waitForToast("预约聊天请求已发送，请在预约中查看状态");
        Store.Appointment a = server().store.appointments.get(server().store.appointments.size() - 1);
        assertEquals(viewer.id, a.from);
        assertEquals(p.id, a.to);
        assertEquals(YuyueTimeData.getListtime4().get(2), a.time);

        // With isAccept "0" on the target, the next request is refused with a toast.
        p.isAccept = "0";
        click(detail.getWindow().getDecorView(), R.id.tv_startchat2);
        submitPicker(0);
        click(dialog(), R.id.btn_confirmorder);
        waitForToast("对方暂不接受预约");
    }

    @Test
    public void advertToThisMemberAtTheirFee() {
        Member viewer = member("看客", "1");
        Member p = shown("子主页");
        PersonDetailActivity detail = profile(viewer, p);
        // tv_editor starts SucaikuActivity for this one member, with totalnumber equal to its
        // adMoney of 12.
        click(detail.getWindow().getDecorView(), R.id.tv_editor);
        Intent started = nextStarted(detail);
        assertEquals(SucaikuActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("" + p.id, started.getStringExtra("userids"));
        assertEquals("12", started.getStringExtra("totalnumber"));
    }

    @Test
    public void friendRequestChargesTheKnockFeeAndFollowToggles() {
        Member viewer = member("看客", "1");
        Member p = shown("丑主页");
        // The balance is 8 and the request shows ￥5.0, the target's exMoney. After paying, 8 - 5 =
        // 3 remains and the target gains 5.
        server().store.credit(viewer, 8, "测试充值");
        PersonDetailActivity detail = profile(viewer, p);
        click(moreMenu(detail), R.id.tv_addfriend);
        assertEquals("￥5.0", ((TextView) dialog().findViewById(R.id.tv_needpay)).getText().toString());
        click(dialog(), R.id.btn_confirmorder);
        waitForToast("添加好友请求，已发送");
        assertEquals(3, viewer.balance, 0.001);
        assertEquals(5, p.balance, 0.001);
        Store.FriendRequest q = server().store.friendRequests.get(server().store.friendRequests.size() - 1);
        assertEquals(viewer.id, q.from);
        assertEquals(p.id, q.to);
        // a second request waits for the first
        click(moreMenu(detail), R.id.tv_addfriend);
        // A second request while the first is pending is refused with a waiting message.
        click(dialog(), R.id.btn_confirmorder);
        waitForToast("好友请求已发送，请等待对方同意");

        // The follow label starts as 添加关注. Each tap flips the follows set, and reopening the menu
        // shows the flipped label.
        View menu = moreMenu(detail);
        waitFor(() -> ((TextView) menu.findViewById(R.id.tv_addguanzhu)).getText().toString().equals("添加关注"));
        click(menu, R.id.tv_addguanzhu);
        waitForToast("添加关注成功");
        assertTrue(viewer.follows.contains(p.id));
        View again = moreMenu(detail);
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_addguanzhu)).getText().toString().equals("取消关注"));
        click(again, R.id.tv_addguanzhu);
        waitForToast("取消关注成功");
        assertFalse(viewer.follows.contains(p.id));
    }

    @Test
    public void friendRequestRefusedWhenTheBalanceIsShort() {
        Member viewer = member("看客", "1");
        // With no credit, the balance of 0 is below the fee of 5, so the request is refused and
        // nothing is taken.
        PersonDetailActivity detail = profile(viewer, shown("寅主页"));
        click(moreMenu(detail), R.id.tv_addfriend);
        click(dialog(), R.id.btn_confirmorder);
        waitForToast("余额不足，请先充值");
        assertEquals(0, viewer.balance, 0.001);
    }

    @Test
    public void remarkAFriendThenDeleteTheFriend() {
        Member viewer = member("看客", "1");
        Member friend = shown("卯好友");
        viewer.friends.add(friend.id);
        friend.friends.add(viewer.id);
        PersonDetailActivity detail = profile(viewer, friend);
        View menu = moreMenu(detail);
        // The toast for an empty remark is checked at once without polling, so the tap must show
        // it synchronously.
        click(menu, R.id.tv_addbeizhu);
        click(menu, R.id.tv_confirmbeizhu);
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) menu.findViewById(R.id.et_updetebeizhu)).setText("老卯");
        click(menu, R.id.tv_confirmbeizhu);
        waitForToast("备注成功");
        assertEquals("老卯", viewer.remarks.get(friend.id));
        assertTrue(viewer.friends.contains(friend.id));

        View again = moreMenu(detail);
        // Waits until OkHttp has no running calls, so requests started when the menu reopened
        // finish before tv_delete is tapped.
        okhttp3.Dispatcher requests = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> requests.runningCallsCount() == 0);
        click(again, R.id.tv_delete);
        waitForToast("删除成功");
        // Deleting removes the friendship on both sides. After that, chat asks for the 15 fee
        // again and a second delete is refused.
        assertFalse(viewer.friends.contains(friend.id));
        assertFalse(friend.friends.contains(viewer.id));
        // no longer a friend: chatting asks for the fees again
        click(detail.getWindow().getDecorView(), R.id.tv_startchat);
        assertEquals("￥15.0", ((TextView) dialog().findViewById(R.id.tv_needpay)).getText().toString());
        click(moreMenu(detail), R.id.tv_delete);
        waitForToast("对方不是你的好友");
    }

    @Test
    public void blockAndComplain() {
        Member viewer = member("看客", "1");
        Member p = shown("辰主页");
        PersonDetailActivity detail = profile(viewer, p);
        // Blocking asks for confirmation in a dialog and then adds p to the viewer's blacklist.
        click(moreMenu(detail), R.id.tv_blackname);
        click(dialog(), R.id.tv_confirm);
        waitForToast("添加黑名单成功");
        assertTrue(viewer.blacklist.contains(p.id));

        click(moreMenu(detail), R.id.tv_tousu);
        // The sixth complaint option starts TousuActivity with type "6". Submitting with no text
        // shows a prompt at once; with text, it stores a report against p.
        click(dialog(), R.id.tv_tousi6);
        Intent started = nextStarted(detail);
        assertEquals("6", started.getStringExtra("type"));
        TousuActivity tousu = launch(started);
        assertEquals("投诉原因：其他（请注明理由）", text(tousu, R.id.tv_tousutype));
        click(tousu.getWindow().getDecorView(), R.id.tv_submit);
        assertEquals("请注明投诉理由", ShadowToast.getTextOfLatestToast());
        ((TextView) tousu.findViewById(R.id.et_content)).setText("冒充他人");
        click(tousu.getWindow().getDecorView(), R.id.tv_submit);
        waitForToast("投诉成功");
        Store.Report report = server().store.reports.get(server().store.reports.size() - 1);
        assertEquals(p.id, report.to);
        assertEquals("冒充他人", report.content);
    }
}
