/*
 * Robolectric tests of the Messages tab ("消息") and the appointment centre it opens. Each test
 * seeds the shared server store with members, IM messages, appointments, adverts and notices, then
 * signs in and opens the tab. It then asserts on visible texts, started intents and the store
 * fields the screens changed. The record builders stamp each record at now minus an offset in
 * milliseconds, so list order, countdowns and timeout states all follow from those offsets.
 * Screens load over network calls, so every check that depends on loaded data polls through
 * waitFor instead of asserting at once.
 */
package com.example.mama.wemex3.ui.activity.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.TestSupport;
import com.example.mama.wemex3.ui.chatui.ui.activity.Chat2Activity;
import com.example.mama.wemex3.ui.chatui.ui.activity.Chat3Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import standin.server.Im;
import standin.server.Member;
import standin.server.Store;

import static com.example.mama.wemex3.TestSupport.launch;
import static com.example.mama.wemex3.TestSupport.nextStarted;
import static com.example.mama.wemex3.TestSupport.openTab;
import static com.example.mama.wemex3.TestSupport.server;
import static com.example.mama.wemex3.TestSupport.signIn;
import static com.example.mama.wemex3.TestSupport.viewWithText;
import static com.example.mama.wemex3.TestSupport.visibleTexts;
import static com.example.mama.wemex3.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** On a phone-sized screen, so that the tab's header and a few conversations show at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class MessageTest {

    @After
    public void settle() {
        // Runs after every test; what it waits for or resets is decided by TestSupport.settle, not
        // here.
        TestSupport.settle();
    }

    /**
     * One minute in milliseconds (60 * 1000 = 60000), the unit of every "ago" offset passed to the
     * record builders below.
     */
    private static final long MINUTE = 60 * 1000;

    private static Member member(String phone, String name) {
        // Creates the member with the fixed password "abc123" and third argument "1", then
        // replaces only the display name that rows and headers show.
        Member m = TestSupport.member(phone, "abc123", "1");
        m.username = name;
        return m;
    }

    /** A text message from one IM account to another, as the IM cloud holds it once sent. */
    private static void im(Member from, Member to, String text, long ago) {
        // A plain text message is type 0 with an empty attachment; knock requests use the longer
        // overload with their own type and attachment.
        im(from, to, text, ago, 0, "");
    }

    /**
     * Builds one IM message and updates the store's sequence and unread counters. For example, ago
     * = 2 * MINUTE stamps the message 120000 ms before the current time, which places it behind
     * any message built with a smaller offset.
     */
    private static void im(Member from, Member to, String text, long ago, int type, String attach) {
        Store s = server().store;
        // Holds the store's own lock so that the sequence bump, the list add and the unread count
        // change together, as one step, for any server thread that locks the same store.
        synchronized (s) {
            Im.Msg m = new Im.Msg();
            m.type = type;
            m.attach = attach;
            m.uuid = UUID.randomUUID().toString();
            m.from = from.accid;
            m.to = to.accid;
            m.content = text;
            m.time = System.currentTimeMillis() - ago;
            // Pre-increment: the first message after a reset of imSeq gets 1, and each later one
            // gets the previous highest number plus one.
            m.seq = ++s.imSeq;
            s.imMessages.add(m);
            s.imUnread.merge(to.accid + "/" + from.accid, 1, Integer::sum);
        }
    }

    /** An appointment as the profile's or chat's booking (v1/chat/appchat) leaves it. */
    private static Store.Appointment appointment(Member from, Member to, String status, long ago) {
        // Only the status and the creation offset vary between tests; the meeting time is fixed,
        // and the creation time is what the centre's countdown and timeout states are measured
        // from.
        Store.Appointment a = new Store.Appointment();
        a.id = server().store.nextId();
        a.from = from.id;
        a.to = to.id;
        a.time = "2030/01/02 10:30";
        a.status = status;
        a.created = System.currentTimeMillis() - ago;
        server().store.appointments.add(a);
        return a;
    }

    /** An advert material of the sender's library, sent to the receiver from the Link tab. */
    private static Store.SentAdvert advert(Member from, Member to, String title) {
        // Creates two records: the advert in the sender's library, and a sent record addressed to
        // one receiver. The receiver's share is 8.0 and the price is 8; the URL is derived from
        // the advert id so a test can predict the link an opened advert starts.
        Store.Advert a = new Store.Advert();
        a.id = server().store.nextId();
        a.memberId = from.id;
        a.title = title;
        a.content = title + "的介绍";
        a.url = "https://shop.example/" + a.id;
        server().store.adverts.add(a);
        Store.SentAdvert s = new Store.SentAdvert();
        s.id = server().store.nextId();
        s.advertId = a.id;
        s.from = from.id;
        s.to.add(to.id);
        // This share is the amount the opening test later expects on the receiver's balance (8.0).
        s.parts.put(to.id, 8.0);
        s.price = 8;
        s.time = System.currentTimeMillis();
        server().store.sentAdverts.add(s);
        return s;
    }

    private static Store.Notice notice(Member to, String title, String content) {
        // A notice addressed to one member, stamped now, with a fresh store id; read stays at its
        // default until the notices screen marks it.
        Store.Notice n = new Store.Notice();
        n.id = server().store.nextId();
        n.memberId = to.id;
        n.title = title;
        n.content = content;
        n.time = System.currentTimeMillis();
        server().store.notices.add(n);
        return n;
    }

    private static MainActivity messageTab(Member me) {
        // Signs in as the member and switches MainActivity to the messages tab; the tab's contents
        // load afterwards, so callers still wait for texts.
        MainActivity main = signIn(me);
        openTab(main, "消息");
        return main;
    }

    private static Fragment shownTab(MainActivity main) {
        // The first visible fragment of the main screen; Optional.get throws
        // NoSuchElementException if none is visible yet.
        return main.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().get();
    }

    private static void waitShown(Activity activity, String text) {
        waitFor(() -> visibleTexts(activity).contains(text));
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean visible(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        // Climbs from the view showing the text through its parents to the list item layout. A
        // text outside any such row reaches the window root, where the cast of a non-View parent
        // fails with an exception rather than returning null.
        View v = viewWithText(activity, text);
        while (v.getId() != R.id.ll_itemlayout) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps "删除" in the row's popup that the screen opened. */
    private static void deleteInPopup(Object screen) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // screen passed in must be the class that declares the popup field.
        Field field = screen.getClass().getDeclaredField("windowsss");
        field.setAccessible(true);
        PopupWindow popup = (PopupWindow) field.get(screen);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_detele).performClick();
    }

    /** Taps the item of the list dialog that shows. */
    private static void chooseInDialog(String item) {
        // Takes the latest dialog as a support AlertDialog and matches items by their
        // String.valueOf text. performItemClick gets the same index as both position and id; with
        // no match, it fails with an AssertionError naming the item.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    private static <T extends Fragment> T page(YuyueActivity yuyue, Class<T> cls) {
        // Returns the first fragment of the centre that is an instance of the class; the centre
        // keeps one fragment per tab page.
        for (Fragment f : yuyue.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls);
    }

    private static YuyueActivity appointmentCentre(MainActivity main) {
        // The header's appointment entry appears only once the tab has inflated its header, hence
        // the wait before the click.
        waitFor(() -> main.findViewById(R.id.ll_yuyue) != null);
        main.findViewById(R.id.ll_yuyue).performClick();
        Intent intent = nextStarted(main);
        assertEquals(YuyueActivity.class.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    @Test
    public void recentConversationsShowNewestFirstWithUnreadMarks() {
        Member me = member("13810000001", "我");
        Member zhang = member("13810000002", "张三");
        Member li = member("13810000003", "李四");
        im(zhang, me, "明天见", 2 * MINUTE);
        im(li, me, "在吗", MINUTE);
        Member wang = member("13810000004", "王五");
        im(me, wang, "收到", MINUTE / 2);
        MainActivity main = messageTab(me);
        waitShown(main, "张三");
        List<String> texts = visibleTexts(main);
        assertTrue(texts.indexOf("王五") < texts.indexOf("李四") && texts.indexOf("李四") < texts.indexOf("张三"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("明天见", "在吗", "收到")));
        assertTrue(visible(row(main, "张三"), R.id.tv_unreadcount));
        assertFalse(visible(row(main, "王五"), R.id.tv_unreadcount));
    }

    @Test
    public void headerShowsLatestAppointmentAdvertAndNoticeWithRedDots() {
        Member me = member("13810000011", "我");
        Member zhang = member("13810000012", "张三");
        appointment(zhang, me, "0", MINUTE);
        advert(zhang, me, "新品发布");
        notice(me, "系统通知", "欢迎使用");
        MainActivity main = messageTab(me);
        waitShown(main, "张三向你发起了预约");
        assertTrue(visibleTexts(main).containsAll(java.util.Arrays.asList("新品发布", "系统通知")));
        assertTrue(visible(main.getWindow().getDecorView(), R.id.tv_yuyuenumber));
        assertTrue(visible(main.getWindow().getDecorView(), R.id.tv_advertnumber));
        assertTrue(visible(main.getWindow().getDecorView(), R.id.tv_noticenumber));
    }

    @Test
    public void tappingAConversationOpensTheFriendChatOrThePaidChat() {
        Member me = member("13810000021", "我");
        Member friend = member("13810000022", "张三");
        Member stranger = member("13810000023", "李四");
        me.friends.add(friend.id);
        im(friend, me, "老朋友", 2 * MINUTE);
        im(stranger, me, "你好", MINUTE);
        MainActivity main = messageTab(me);
        waitShown(main, "张三");
        row(main, "张三").performClick();
        Intent chat = nextStarted(main);
        assertEquals(Chat2Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.accid, chat.getStringExtra("userid"));
        assertEquals("" + friend.id, chat.getStringExtra("userid2"));
        row(main, "李四").performClick();
        chat = nextStarted(main);
        assertEquals(Chat3Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + stranger.id, chat.getStringExtra("userid2"));
        assertEquals("0", chat.getStringExtra("chattype"));
    }

    @Test
    public void longPressDeletesAConversation() throws Exception {
        Member me = member("13810000031", "我");
        Member zhang = member("13810000032", "张三");
        Member li = member("13810000033", "李四");
        im(zhang, me, "明天见", 2 * MINUTE);
        im(li, me, "在吗", MINUTE);
        MainActivity main = messageTab(me);
        waitShown(main, "张三");
        row(main, "张三").performLongClick();
        deleteInPopup(shownTab(main));
        waitFor(() -> !visibleTexts(main).contains("张三"));
        assertTrue(visibleTexts(main).contains("李四"));
    }

    @Test
    public void appointmentCentreShowsMyAppointmentsCountingDownAndDeletesOne() throws Exception {
        Member me = member("13810000041", "我");
        Member zhang = member("13810000042", "张三");
        Member li = member("13810000043", "李四");
        Store.Appointment asked = appointment(zhang, me, "0", MINUTE);
        Store.Appointment older = appointment(me, li, "0", 10 * MINUTE);
        Store.Appointment newer = appointment(me, zhang, "0", MINUTE);
        MainActivity main = messageTab(me);
        waitShown(main, "张三向你发起了预约");
        assertTrue(visible(main.getWindow().getDecorView(), R.id.tv_yuyuenumber));
        YuyueActivity yuyue = appointmentCentre(main);
        // The seen set is filled by the server once the centre has loaded, so it is polled rather
        // than asserted.
        waitFor(() -> asked.seen.contains(me.id));
        assertTrue(visibleTexts(yuyue).containsAll(java.util.Arrays.asList("我接受的", "我发起的")));
        waitShown(yuyue, "我向张三发起了预约聊天");
        assertTrue(stateOf(yuyue, "我向张三发起了预约聊天").matches("等待对方处理 1[34]:\\d\\d"));
        assertTrue(stateOf(yuyue, "我向李四发起了预约聊天").matches("等待对方处理 0[45]:\\d\\d"));

        // In the centre a plain click, not a long press, opens the row's popup, and the popup
        // belongs to the Mystart_fragment page.
        row(yuyue, "我向张三发起了预约聊天").performClick();
        deleteInPopup(page(yuyue, Mystart_fragment.class));
        waitFor(() -> !visibleTexts(yuyue).contains("我向张三发起了预约聊天"));
        assertTrue(newer.deleted.contains(me.id));
        assertTrue(stateOf(yuyue, "我向李四发起了预约聊天").matches("等待对方处理 0[45]:\\d\\d"));
        assertFalse(older.deleted.contains(me.id));

        Fragment messages = shownTab(main);
        openTab(main, "我的");
        waitFor(messages::isHidden);
        // The tab's title, not the hidden tab page's own title "消息" that openTab would find first.
        List<View> views = new java.util.ArrayList<>();
        collect(main.getWindow().getDecorView(), views);
        // Keeps only TextViews whose text is exactly "消息"; in depth-first order the bottom bar's
        // title is the last of them, and its parent is the clickable tab item.
        views.removeIf(v -> !(v instanceof android.widget.TextView) || !"消息".equals(((android.widget.TextView) v).getText().toString()));
        ((View) views.get(views.size() - 1).getParent()).performClick();
        waitFor(() -> !visible(main.getWindow().getDecorView(), R.id.tv_yuyuenumber));
    }

    private static String stateOf(Activity activity, String content) {
        // Reads the state label of the row found by its content text; this throws if no such row
        // is shown.
        return ((android.widget.TextView) row(activity, content).findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void appointmentsMadeWithMeAreAgreedRefusedWithAReasonAndCancelled() {
        Member me = member("13810000051", "我");
        Member zhang = member("13810000052", "张三");
        Member li = member("13810000053", "李四");
        Store.Appointment a = appointment(zhang, me, "0", 2 * MINUTE);
        Store.Appointment b = appointment(li, me, "0", MINUTE);
        YuyueActivity yuyue = appointmentCentre(messageTab(me));
        waitShown(yuyue, "张三向我发起了预约聊天");
        assertEquals("待处理", stateOf(yuyue, "张三向我发起了预约聊天"));

        row(yuyue, "张三向我发起了预约聊天").findViewById(R.id.tv_xietiao).performClick();
        chooseInDialog("同意预约");
        waitToast("操作成功");
        waitFor(() -> "已同意".equals(stateOf(yuyue, "张三向我发起了预约聊天")));
        assertEquals("1", a.status);

        row(yuyue, "李四向我发起了预约聊天").findViewById(R.id.tv_xietiao).performClick();
        chooseInDialog("拒绝预约");
        AlertDialog reason = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(reason).setText("那天出差");
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "已拒绝".equals(stateOf(yuyue, "李四向我发起了预约聊天")));
        assertEquals("那天出差", b.reason);
        assertTrue(server().store.notices.stream().anyMatch(n -> n.memberId == li.id && n.content.contains("那天出差")));

        row(yuyue, "张三向我发起了预约聊天").findViewById(R.id.tv_xietiao).performClick();
        chooseInDialog("取消预约");
        waitFor(() -> "已取消".equals(stateOf(yuyue, "张三向我发起了预约聊天")));
        assertEquals("3", a.status);
        assertTrue(server().store.notices.stream().anyMatch(n -> n.memberId == zhang.id && n.title.equals("预约已取消")));
    }

    private static EditText findEdit(AlertDialog dialog) {
        // Returns the first EditText met in depth-first order under the dialog's decor view.
        List<View> views = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof EditText) {
                return (EditText) v;
            }
        }
        throw new AssertionError("no EditText");
    }

    private static void collect(View view, List<View> views) {
        // Pre-order walk: each view is added before its children, so a parent always precedes its
        // descendants in the list.
        views.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    @Test
    public void noticesOpenFromTheHeaderAndAreRead() {
        Member me = member("13810000061", "我");
        Store.Notice n = notice(me, "预约被拒绝", "张三拒绝了你的预约聊天，理由：开会");
        MainActivity main = messageTab(me);
        waitShown(main, "预约被拒绝");
        assertTrue(visible(main.getWindow().getDecorView(), R.id.tv_noticenumber));
        main.findViewById(R.id.ll_notice).performClick();
        Intent intent = nextStarted(main);
        assertEquals("" + n.id, intent.getStringExtra("id"));
        Activity notes = launch(intent);
        waitShown(notes, "张三拒绝了你的预约聊天，理由：开会");
        waitFor(() -> n.read);
    }

    @Test
    public void advertsSentToMeOpenAndAreRead() {
        Member me = member("13810000071", "我");
        Member zhang = member("13810000072", "张三");
        Store.SentAdvert sent = advert(zhang, me, "新品发布");
        MainActivity main = messageTab(me);
        waitShown(main, "新品发布");
        main.findViewById(R.id.ll_advert).performClick();
        Activity adverts = launch(nextStarted(main));
        waitShown(adverts, "新品发布的介绍");
        View advert = row(adverts, "新品发布");
        assertTrue(visible(advert, R.id.tv_isread));
        advert.performClick();
        Intent page = nextStarted(adverts);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://shop.example/" + sent.advertId, page.getDataString());
        assertTrue(sent.read.contains(me.id));
        assertEquals(8.0, me.balance, 0.001);
        waitFor(() -> !visible(row(adverts, "新品发布"), R.id.tv_isread));
    }

    @Test
    public void timedOutRequestsShowSoAndARefusalNeedsAReason() {
        Member me = member("13810000081", "我");
        Member zhang = member("13810000082", "张三");
        Member li = member("13810000083", "李四");
        Store.Appointment a = appointment(zhang, me, "0", MINUTE);
        appointment(li, me, "0", 20 * MINUTE);
        appointment(me, li, "0", 16 * MINUTE);
        YuyueActivity yuyue = appointmentCentre(messageTab(me));
        waitShown(yuyue, "张三向我发起了预约聊天");
        // The outgoing list fills after the incoming one; until its row exists, row throws an
        // AssertionError, which is counted here as "not shown yet".
        waitFor(() -> {
            try {
                return row(yuyue, "我向李四发起了预约聊天") != null;
            } catch (AssertionError notYet) {
                return false;
            }
        });
        assertEquals("已超时", stateOf(yuyue, "李四向我发起了预约聊天"));
        assertFalse(visible(row(yuyue, "李四向我发起了预约聊天"), R.id.tv_xietiao));
        assertEquals("已超时", stateOf(yuyue, "我向李四发起了预约聊天"));

        row(yuyue, "张三向我发起了预约聊天").findViewById(R.id.tv_xietiao).performClick();
        chooseInDialog("拒绝预约");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("请填写拒绝理由");
        assertEquals("0", a.status);
    }

    @Test
    public void knockRequestRowsShowTheKnockIconUntilTheyAre15MinutesOld() {
        Member me = member("13810000091", "我");
        Member zhang = member("13810000092", "张三");
        Member li = member("13810000093", "李四");
        String knock = "{\"type\":241,\"data\":{\"value\":{\"status\":\"1\",\"messageId\":\"\"}}}";
        im(zhang, me, "你好，我想和你聊天", 20 * MINUTE, 100, knock);
        im(li, me, "你好，我想和你聊天", MINUTE, 100, knock);
        MainActivity main = messageTab(me);
        waitShown(main, "张三");
        assertEquals(R.mipmap.chat_timeout, iconOf(row(main, "张三")));
        assertEquals(R.mipmap.chat_qiao, iconOf(row(main, "李四")));
    }

    private static int iconOf(View row) {
        // Asserts the status icon is visible, then reads, through Robolectric's shadow, the
        // resource id its drawable was built from, so icons compare as resource ids.
        ImageView status = row.findViewById(R.id.iv_statue);
        assertEquals(View.VISIBLE, status.getVisibility());
        return org.robolectric.Shadows.shadowOf(status.getDrawable()).getCreatedFromResId();
    }
}
