/*
 * Robolectric UI tests for the link tab and the screens its header opens: contacts, friend
 * requests, agent standing, follows, adverts and the material library, the feed and publishing.
 * Each test seeds the in-process server's store directly with members, requests, adverts and
 * posts, signs in, and reaches a screen by tapping. It then checks visible texts, toasts, the
 * intents a screen starts, and the store's state. A started activity is only recorded, so the
 * tests build each one themselves with launch(nextStarted(..)). The helpers wait by idling the
 * main looper in 20 ms steps until a condition holds.
 */
package com.example.mama.wemex3.ui.activity.lianjie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.TestSupport;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.Member;
import standin.server.Store;

import static com.example.mama.wemex3.TestSupport.answer;
import static com.example.mama.wemex3.TestSupport.click;
import static com.example.mama.wemex3.TestSupport.launch;
import static com.example.mama.wemex3.TestSupport.nextStarted;
import static com.example.mama.wemex3.TestSupport.pickPhoto;
import static com.example.mama.wemex3.TestSupport.server;
import static com.example.mama.wemex3.TestSupport.type;
import static com.example.mama.wemex3.TestSupport.viewWithText;
import static com.example.mama.wemex3.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that the lists show all their rows. */
@Config(qualifiers = "w400dp-h2000dp")
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    /**
     * JUnit runs this after every test, including one that fails, so TestSupport.settle runs
     * between every two tests of the class.
     */
    @After
    public void settle() {
        TestSupport.settle();
    }

    /**
     * Counter behind the phone numbers of the members created here; the shown code only ever
     * increments it and never resets it.
     */
    private static int phones;

    private static Member member(String name) {
        // The pre-increment gives each member its own phone number: the first call formats 1 as
        // "0001", giving "13900000001", and the next gives "13900000002". The other two arguments
        // are the same for every member.
        Member m = TestSupport.member(String.format("1390000%04d", ++phones), "abc123", "1");
        m.username = name;
        return m;
    }

    /** Runs the main looper, frames included, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // The lambda is TestSupport.waitFor's condition, so each poll first idles the main looper
        // for 20 ms, which runs posted work and frames, and only then reads the caller's
        // condition.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private static void untilShown(Activity activity, String text) {
        // A failed wait is rethrown as an AssertionError that lists the texts currently on screen,
        // so a failure shows what was visible instead of only that the wait ran out.
        try {
            until(() -> visibleTexts(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + visibleTexts(activity));
        }
    }

    private static void untilToast(String text) {
        try {
            until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not shown, last toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The toast is cleared once it has matched. Otherwise a later wait for the same text, such
        // as the second "保存成功" in createEditViewDeleteAndShareAMaterial, would pass at once on the
        // old toast.
        ShadowToast.reset();
    }

    /** Signs in and opens the link tab; returns the main screen once the tab's header shows. */
    private static MainActivity linkTab(Member m) {
        MainActivity main = TestSupport.signIn(m);
        TestSupport.openTab(main, "链接");
        // The header entry only exists once the tab's content is built. Waiting for it here lets
        // openFromHeader click R.id.ll_addfriend and the other entries without a null view.
        until(() -> main.findViewById(R.id.ll_addfriend) != null);
        return main;
    }

    /** Taps an entry of the link tab's header and returns the screen it opens. */
    private static <T extends Activity> T openFromHeader(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        // The click only records the intent the header entry started. launch builds that screen,
        // and the caller picks its type T, so a wrong type fails only where the result is used.
        return launch(nextStarted(main));
    }

    /** The row of a list that shows the text. */
    private static View row(Activity activity, String text) {
        untilShown(activity, text);
        View v = viewWithText(activity, text);
        // Climbs from the view holding the text until its parent is a RecyclerView or an
        // AbsListView, so the view returned is the list's direct child, the whole row. The text
        // must sit inside such a list; outside one the climb passes the root view.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView || v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view (or the nearest of its parents that reacts to taps). */
    private static void tap(View v) {
        // Many rows put the listener on an outer layout rather than on the TextView that holds the
        // text, so the climb finds the first view that has one. Some ancestor must have a
        // listener.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static String startedUser(Activity activity) {
        Intent next = nextStarted(activity);
        // Each contact-like screen opens a profile the same way, so this checks the started screen
        // is PersonDetailActivity and returns its "userid" extra as a string, which callers
        // compare with "" + id.
        assertEquals(PersonDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("userid");
    }

    private static Dialog dialog() {
        // Always the latest dialog. After a click that opens another dialog, the next call returns
        // the new one, as the share step of createEditViewDeleteAndShareAMaterial relies on.
        return ShadowDialog.getLatestDialog();
    }

    private static Store store() {
        return server().store;
    }

    private static Store.FriendRequest request(Member from, Member to, String content) {
        Store.FriendRequest q = new Store.FriendRequest();
        // Ids come from the store's own counter, so seeded rows cannot clash with ones the app
        // creates through the server.
        q.id = store().nextId();
        q.from = from.id;
        q.to = to.id;
        q.content = content;
        // Status "2" is what the contact screen treats as pending: with it the "新" marker shows in
        // contactsShowMyFriendsAndOpenOne. With "1" it does not, in letterIndexJumpsToItsGroup.
        // Ignoring a request turns it into "3".
        q.status = "2";
        store().friendRequests.add(q);
        return q;
    }

    private static Store.Advert material(Member owner, String title) {
        Store.Advert a = new Store.Advert();
        a.id = store().nextId();
        a.memberId = owner.id;
        a.title = title;
        a.content = title + "的内容";
        // The cover points at the server's upload path; the link is made unique by the advert's
        // id, so tests can match the WebView's loaded URL to one advert.
        a.cover = server().base() + "upload/none.png";
        a.url = "http://example.com/" + a.id;
        store().adverts.add(a);
        return a;
    }

    private static Store.Post post(Member by, String content, Member... likers) {
        Store.Post p = new Store.Post();
        p.id = store().nextId();
        p.memberId = by.id;
        p.content = content;
        // The post is stamped with the current time and each liker's id is added once per
        // argument; passing the author as a liker counts the author's own like.
        p.time = System.currentTimeMillis();
        for (Member m : likers) {
            p.likes.add(m.id);
        }
        store().posts.add(p);
        return p;
    }

    private static void befriend(Member a, Member b) {
        // Friendship is stored on both members, and the screens and the assertions on accept read
        // both lists.
        a.friends.add(b.id);
        b.friends.add(a.id);
    }

    // ---- jobs ----

    @Test
    public void contactsShowMyFriendsAndOpenOne() {
        Member me = member("刘备");
        Member zhang = member("张飞");
        Member guan = member("关羽");
        befriend(me, zhang);
        befriend(me, guan);
        request(member("曹操"), me, "你好");
        MainActivity main = linkTab(me);
        // Two friends give the count in the header. The request from a third member is pending
        // (status "2"), which makes the "新" marker appear.
        untilShown(main, "2位好友,上限99人");
        assertTrue(visibleTexts(main).contains("新"));
        untilShown(main, "张飞");
        tap(viewWithText(main, "张飞"));
        assertEquals("" + zhang.id, startedUser(main));
        // The friend added second is listed above the one added first, so the list is not in
        // insertion order.
        assertTrue(visibleTexts(main).indexOf("关羽") < visibleTexts(main).indexOf("张飞"));
    }

    @Test
    public void acceptAFriendRequestFromTheList() {
        Member me = member("孙权");
        Member lu = member("鲁肃");
        request(lu, me, "我是鲁肃");
        NewFriendActivity requests = openFromHeader(linkTab(me), R.id.ll_addfriend);
        View row = row(requests, "我是鲁肃");
        // R.id.tv_deel on a request row accepts it. The server then adds both members to each
        // other's friends, which the last assertion checks on both sides.
        tap(row.findViewById(R.id.tv_deel));
        untilToast("添加成功");
        untilShown(requests, "已同意");
        assertTrue(me.friends.contains(lu.id) && lu.friends.contains(me.id));
    }

    @Test
    public void inspectRequestsThenIgnoreOrBlock() {
        Member me = member("周瑜");
        Member huang = member("黄盖");
        Member jiang = member("蒋干");
        huang.brief = "老将";
        huang.label = "水军/火攻";
        huang.jobcode = "10102";
        request(huang, me, "愿效力");
        Store.FriendRequest spy = request(jiang, me, "叙旧");
        MainActivity main = linkTab(me);
        NewFriendActivity requests = openFromHeader(main, R.id.ll_addfriend);
        // Tapping a request row, not its button, opens the request's detail screen for the sender.
        tap(row(requests, "叙旧"));
        NewFriendInfoActivity info = launch(nextStarted(requests));
        untilShown(info, "蒋干");
        click(info, R.id.tv_onhulue);
        untilToast("已忽略");
        // Ignoring is done on the server: the stored request's status becomes "3", and the detail
        // screen's state text changes to match.
        assertEquals("3", spy.status);
        assertEquals("已忽略", ((TextView) info.findViewById(R.id.tv_state)).getText().toString());

        tap(row(requests, "愿效力"));
        info = launch(nextStarted(requests));
        untilShown(info, "老将");
        // The label "水军/火攻" is shown as separate tags, so "火攻" appears on its own. Job code
        // "10102" is shown as the job title "Android开发工程师".
        assertTrue(visibleTexts(info).containsAll(java.util.Arrays.asList("火攻", "Android开发工程师")));
        click(info, R.id.tv_onblack);
        untilToast("添加黑名单成功");
        assertTrue(me.blacklist.contains(huang.id));
        untilShown(info, "已拉黑");
        // The request list is opened again from the header so the row is built fresh from the
        // server; its accept button now reads "已拉黑" in place of an accept action.
        View blocked = row(openFromHeader(main, R.id.ll_addfriend), "愿效力");
        assertEquals("已拉黑", ((TextView) blocked.findViewById(R.id.tv_deel)).getText().toString());
    }

    @Test
    public void agentStandingAndDownline() {
        Member me = member("诸葛亮");
        Member ma = member("马谡");
        Member jiang = member("姜维");
        ma.leader = me.id;
        jiang.leader = me.id;
        // This third member is under the first downline member, not under me, so it counts for
        // that member's own downline and not for my direct count.
        member("王平").leader = ma.id;
        // The second downline member is credited 100 and then charged 50. The screen's total,
        // 5.00, is pinned as the figure that results from this activity.
        store().credit(jiang, 100, "充值");
        store().charge(jiang, 50, "敲门费");
        DailiActivity daili = openFromHeader(linkTab(me), R.id.ll_daili);
        untilShown(daili, "5.00");
        // Two members name me as leader directly, so tv_number is "2"; the grandchild is not
        // counted here.
        assertEquals("2", ((TextView) daili.findViewById(R.id.tv_number)).getText().toString());
        View row = row(daili, "马谡");
        // The first downline member has exactly one member of his own, so his row's tv_usercount
        // is "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_usercount)).getText().toString());
        tap(row.findViewById(R.id.tv_index));
        assertEquals("" + ma.id, startedUser(daili));
    }

    @Test
    public void followedMembersOpenOne() {
        Member me = member("赵云");
        Member huang = member("黄忠");
        me.follows.add(huang.id);
        GuanzhuActivity follows = openFromHeader(linkTab(me), R.id.ll_follow);
        untilShown(follows, "黄忠");
        tap(viewWithText(follows, "黄忠"));
        assertEquals("" + huang.id, startedUser(follows));
    }

    @Test
    public void sentAdvertsAndTheirPage() {
        Member me = member("马超");
        Store.Advert a = material(me, "西凉骏马");
        Store.SentAdvert s = new Store.SentAdvert();
        s.id = store().nextId();
        s.advertId = a.id;
        s.from = me.id;
        s.to.add(member("甲").id);
        s.to.add(member("乙").id);
        // The 20 paid is split 12 and 8 between the two receivers, and only the first has read it.
        s.parts.put(s.to.get(0), 12.0);
        s.parts.put(s.to.get(1), 8.0);
        s.read.add(s.to.get(0));
        s.price = 20;
        s.time = System.currentTimeMillis();
        store().sentAdverts.add(s);
        MyAdvertActivity adverts = openFromHeader(linkTab(me), R.id.ll_advert);
        View row = row(adverts, "西凉骏马");
        // tv_leftmoney shows what is still unclaimed: the 8 share of the receiver who has not read
        // it, that is 20 − 12.
        assertEquals("8.00", ((TextView) row.findViewById(R.id.tv_leftmoney)).getText().toString());
        tap(row.findViewById(R.id.tv_gotoadvert));
        MyAdvertDetail2Activity page = launch(nextStarted(adverts));
        // The advert's page loads the advert's own link into R.id.wv_detail, which the shadow
        // records as the last loaded URL.
        assertEquals(a.url, shadowOf((WebView) page.findViewById(R.id.wv_detail)).getLastLoadedUrl());
        click(page, R.id.tv_editor);
        assertEquals("" + a.id, nextStarted(page).getStringExtra("id"));
    }

    @Test
    public void materialLibraryOpensAMaterialAndSendsIt() {
        Member me = member("吕布");
        Member diao = member("貂蝉");
        diao.adMoney = "8";
        store().credit(me, 10, "充值");
        Store.Advert a = material(me, "方天画戟");
        MyAdvertActivity adverts = openFromHeader(linkTab(me), R.id.ll_advert);
        untilShown(adverts, "素材库");
        tap(viewWithText(adverts, "素材库"));
        SucaikuActivity library = launch(nextStarted(adverts));
        tap(row(library, "方天画戟"));
        MyAdvertDetailActivity detail = launch(nextStarted(library));
        // Unlike the sent-advert page, this detail screen loads its link later, so the test waits
        // for the URL rather than reading it once.
        until(() -> a.url.equals(shadowOf((WebView) detail.findViewById(R.id.wv_detail)).getLastLoadedUrl()));

        // the profile's "advertise to" hands the library the receiver and its fee
        SucaikuActivity send = launch(new Intent(RuntimeEnvironment.getApplication(), SucaikuActivity.class)
                .putExtra("type", "2").putExtra("userids", "" + diao.id).putExtra("totalnumber", diao.adMoney));
        // In send mode the confirm dialog shows the fee passed in totalnumber, "8". The sender
        // holds 10, so paying it leaves 2, and the new sent advert goes to the receiver.
        tap(row(send, "方天画戟").findViewById(R.id.tv_sendadvert));
        assertEquals("￥8", ((TextView) dialog().findViewById(R.id.tv_needpay)).getText().toString());
        dialog().findViewById(R.id.btn_confirmorder).performClick();
        untilToast("私信发布成功");
        assertEquals(2.0, me.balance, 0.001);
        assertEquals(diao.id, (int) store().sentAdverts.get(store().sentAdverts.size() - 1).to.get(0));

        // A second send costs 8 again but only 2 is left. The server refuses, the toast asks for a
        // top-up, and the balance stays at 2.
        tap(row(send, "方天画戟").findViewById(R.id.tv_sendadvert));
        dialog().findViewById(R.id.btn_confirmorder).performClick();
        untilToast("余额不足，请先充值");
        assertEquals(2.0, me.balance, 0.001);
    }

    @Test
    public void createEditViewDeleteAndShareAMaterial() throws Exception {
        Member me = member("曹丕");
        MyAdvertActivity adverts = openFromHeader(linkTab(me), R.id.ll_advert);
        untilShown(adverts, "新建广告");
        tap(viewWithText(adverts, "新建广告"));
        NewAdvertActivity create = launch(nextStarted(adverts));
        type(create, R.id.et_title, "铜雀台");
        type(create, R.id.et_content, "登台赋诗");
        type(create, R.id.et_linkurl2, "http://example.com/tai");
        type(create, R.id.et_detail2, "看看");
        click(create, R.id.tv_picture);
        // The picture editor runs inside answer, so its result comes back to the create screen
        // before save. A photo is picked from the gallery and saved there.
        answer(create, nextStarted(create), (EditpictureActivity editor) -> {
            click(editor, R.id.tv_selectPicture);
            dialog().findViewById(R.id.tv_select_gallery).performClick();
            try {
                pickPhoto(editor);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            click(editor, R.id.tv_save);
        });
        click(create, R.id.tv_save);
        untilToast("保存成功");
        Store.Advert a = store().adverts.get(store().adverts.size() - 1);
        assertEquals("铜雀台", a.title);
        assertEquals(me.id, a.memberId);
        assertTrue(store().uploads.containsKey(a.cover.replaceAll(".*/", "")));

        MyAdvertDetailActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(), MyAdvertDetailActivity.class)
                .putExtra("id", "" + a.id));
        until(() -> a.url.equals(shadowOf((WebView) detail.findViewById(R.id.wv_detail)).getLastLoadedUrl()));
        click(detail, R.id.tv_editor);
        dialog().findViewById(R.id.tv_edite).performClick();
        NewAdvertActivity edit = launch(nextStarted(detail));
        // The edit screen fills its fields after it starts. Typing before the old title arrives
        // could be overwritten, so the test waits for "铜雀台" to be in the field first.
        until(() -> "铜雀台".equals(((TextView) edit.findViewById(R.id.et_title)).getText().toString()));
        type(edit, R.id.et_title, "铜雀春深");
        click(edit, R.id.tv_save);
        untilToast("保存成功");
        assertEquals("铜雀春深", a.title);
        assertEquals("http://example.com/tai", a.url);

        click(detail, R.id.tv_editor);
        // tv_share opens a chooser. dialog() then returns that new AlertDialog, and clicking list
        // item 0 makes the share, which the toast confirms.
        dialog().findViewById(R.id.tv_share).performClick();
        ((android.app.AlertDialog) dialog()).getListView().performItemClick(null, 0, 0);
        untilToast("分享成功");

        click(detail, R.id.tv_editor);
        dialog().findViewById(R.id.tv_detele).performClick();
        untilToast("删除成功");
        assertFalse(store().adverts.contains(a));
    }

    @Test
    public void feedLikeDeleteLikersAndPictures() {
        Member me = member("孙策");
        Member qiao = member("大乔");
        befriend(me, qiao);
        Store.Post hers = post(qiao, "江东春色", qiao);
        hers.pics.add(server().base() + "upload/a.png");
        post(me, "我的动态");
        // A stranger's post is in the store but must not reach the feed, which shows only my posts
        // and my friends' posts.
        post(member("陌生人"), "看不见");
        DongtaiAndEditeActivity feed = openFromHeader(linkTab(me), R.id.ll_trends);
        View row = row(feed, "江东春色");
        assertFalse(visibleTexts(feed).contains("看不见"));
        // Delete is hidden on someone else's post and shown on my own, which is used at the end of
        // the test.
        assertEquals(View.GONE, row.findViewById(R.id.tv_delete).getVisibility());
        tap(row.findViewById(R.id.tv_zan));
        // The post started with its author's own like, so my like makes the count 2.
        untilShown(feed, "已赞 2");
        assertTrue(hers.likes.contains(me.id));

        tap(row(feed, "江东春色").findViewById(R.id.tv_zanname));
        ZanActivity likers = launch(nextStarted(feed));
        untilShown(likers, "孙策");

        // The first thumbnail is the first child of the first child of R.id.ll_picture. Tapping it
        // starts the viewer with that picture's URL in the "url" extra.
        tap(((ViewGroup) ((ViewGroup) row(feed, "江东春色").findViewById(R.id.ll_picture)).getChildAt(0)).getChildAt(0));
        Intent pictures = nextStarted(feed);
        assertEquals(hers.pics.get(0), pictures.getStringExtra("url"));
        Activity viewer = launch(pictures);
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        // The viewer's pager holds the post's one picture, and tapping the page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());

        tap(row(feed, "我的动态").findViewById(R.id.tv_delete));
        dialog().findViewById(R.id.tv_confirm).performClick();
        untilToast("删除成功");
        until(() -> !visibleTexts(feed).contains("我的动态"));
        // After the delete only her post remains among posts by me or her, so the count is 1. The
        // stranger's post is left out by the filter.
        assertEquals(1, store().posts.stream().filter(p -> p.memberId == me.id || p.memberId == qiao.id).count());
    }

    @Test
    public void publishAPostWithAPictureShowsInTheFeed() throws Exception {
        Member me = member("陆逊");
        MainActivity main = linkTab(me);
        DongtaiAndEditeActivity feed = openFromHeader(main, R.id.ll_trends);
        click(feed, R.id.tv_fabu);
        FabuActivity fabu = launch(nextStarted(feed));
        type(fabu, R.id.et_content, "火烧连营");
        click(fabu, R.id.iv_picture);
        dialog().findViewById(R.id.tv_select_gallery).performClick();
        File photo = pickPhoto(fabu);
        click(fabu, R.id.tv_submit);
        untilToast("发布成功");
        Store.Post p = store().posts.get(store().posts.size() - 1);
        assertEquals("火烧连营", p.content);
        assertEquals(1, p.pics.size());
        // The picked photo's file is still on disk after the post is published.
        assertTrue(photo.exists());
        // The feed is opened again from the header so it loads from the server, where the new post
        // must now be.
        untilShown(openFromHeader(main, R.id.ll_trends), "火烧连营");
    }

    // ---- rules the jobs rest on ----

    /** On a short screen, a letter of the index brings its group into view; no pending request, no marker. */
    @Test
    @Config(qualifiers = "w400dp-h700dp")
    public void letterIndexJumpsToItsGroup() {
        Member me = member("曹操");
        for (int i = 0; i < 15; i++) {
            befriend(me, member("Amy" + i));
        }
        befriend(me, member("Zoe"));
        // This request's status is set to "1", not pending, so the "新" marker must not appear.
        request(member("袁绍"), me, "旧友").status = "1";
        MainActivity main = linkTab(me);
        untilShown(main, "Amy0");
        assertFalse(visibleTexts(main).contains("新"));
        assertFalse(visibleTexts(main).contains("Zoe"));
        View letters = main.findViewById(R.id.letter_view);
        // The strip is treated as 28 equal cells and the touch lands in the middle of cell 26
        // (counting from 0). With a 1400 px strip that is y = 1325, the cell the test expects to
        // bring the "Zoe" group into view.
        float y = letters.getHeight() * 26.5f / 28;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough. The 700dp screen, shorter than the class default, keeps
        // "Zoe" below the fifteen "Amy" rows until then.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        untilShown(main, "Zoe");
    }

    /** Pulling up at the end of a full page asks for one page more. */
    @Test
    public void feedLoadsMoreWhenPulledUpAtTheEnd() {
        Member me = member("司马懿");
        for (int i = 1; i <= 12; i++) {
            post(me, "第" + i + "条");
        }
        DongtaiAndEditeActivity feed = openFromHeader(linkTab(me), R.id.ll_trends);
        untilShown(feed, "第12条");
        ListView list = feed.findViewById(R.id.lv_dongtai);
        list.setSelection(9);
        // With the list scrolled, "第3条" is visible but "第2条" is not. So the first page holds ten
        // posts, from the 12th down to the 3rd.
        untilShown(feed, "第3条");
        assertFalse(visibleTexts(feed).contains("第2条"));
        View refresh = feed.findViewById(R.id.sl_refresh);
        long now = SystemClock.uptimeMillis();
        // A drag upward from y 900 to 300 on the refresh layout, at the end of a full page, asks
        // for the next page. The adapter then grows to all twelve posts.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 100, 300, 0));
        until(() -> list.getAdapter().getCount() == 12);
    }

    /** A thumbnail tapped away is not uploaded; a photo from the camera is. */
    @Test
    public void publishSendsOnlyThePicturesLeftAndTakesCameraPhotos() throws Exception {
        Member me = member("魏延");
        TestSupport.signIn(me);
        // The camera and storage permissions are granted first, so choosing the camera starts
        // CameraActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        FabuActivity fabu = launch(new Intent(RuntimeEnvironment.getApplication(), FabuActivity.class));
        click(fabu, R.id.iv_picture);
        dialog().findViewById(R.id.tv_select_gallery).performClick();
        pickPhoto(fabu);
        click(fabu, R.id.iv_picture);
        dialog().findViewById(R.id.tv_select_camera).performClick();
        answer(fabu, nextStarted(fabu), (com.example.mama.wemex3.ui.activity.CameraActivity camera) ->
                TestSupport.clickText(camera, "拍照"));
        ViewGroup strip = fabu.findViewById(R.id.ll_picture);
        // Tapping the first thumbnail in the strip, the gallery photo, removes it, so only the
        // camera photo is uploaded.
        tap(((ViewGroup) strip.getChildAt(0)).getChildAt(0));
        click(fabu, R.id.tv_submit);
        untilToast("发布成功");
        Store.Post p = store().posts.get(store().posts.size() - 1);
        assertEquals(me.id, p.memberId);
        assertEquals(1, p.pics.size());
        // A post with a picture but no text is accepted and stored with empty content.
        assertEquals("", p.content);
    }

    @Test
    public void publishRefusesEmptyPostsAndATenthPicture() throws Exception {
        member("廖化");
        FabuActivity fabu = launch(new Intent(RuntimeEnvironment.getApplication(), FabuActivity.class));
        click(fabu, R.id.tv_submit);
        // The toast is read at once, with no wait, so the refusal must be raised within the click
        // itself.
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 9; i++) {
            click(fabu, R.id.iv_picture);
            dialog().findViewById(R.id.tv_select_gallery).performClick();
            pickPhoto(fabu);
        }
        click(fabu, R.id.iv_picture);
        // After nine pictures the picture button refuses a tenth with a toast, without opening the
        // source dialog.
        assertEquals("最多不能超过9张图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void materialNeedsEveryField() {
        NewAdvertActivity create = launch(new Intent(RuntimeEnvironment.getApplication(), NewAdvertActivity.class));
        type(create, R.id.et_title, "合肥");
        click(create, R.id.tv_save);
        // A title alone is not enough; saving with the other fields empty is refused with "请填写完整".
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        click(create, R.id.tv_picture);
        EditpictureActivity editor = launch(nextStarted(create));
        click(editor, R.id.tv_save);
        // Saving the editor with no picture is refused, and the editor stays open instead of
        // returning a result.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
