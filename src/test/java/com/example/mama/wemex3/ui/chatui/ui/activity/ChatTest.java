/*
 * Robolectric tests that drive the app's chat screens against a local test server: each test seeds
 * members, balances, chats or IM messages in the server store, opens a chat screen, taps its views
 * and checks both what the screen shows and what the store recorded. Static helpers post IM
 * messages and knock requests as the other member, find rows in the chat list and wait for
 * dialogs, toasts or the IM client. Every screen opened through open is recorded in a list so that
 * the after-test hook can tear it down. Most checks go through shows, which lays the window out
 * before reading the visible texts.
 */
package com.example.mama.wemex3.ui.chatui.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.content.Context;
import android.text.ClipboardManager;
import android.widget.TextView;
import android.graphics.drawable.AnimationDrawable;

import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.TestSupport;

import com.example.mama.wemex3.ui.activity.lianjie.SucaikuActivity;
import com.example.mama.wemex3.ui.activity.myinfo.ChongzhiActivity;
import com.example.mama.wemex3.ui.chatui.enity.FullImageInfo;
import com.example.mama.wemex3.utils.YuyueTimeData;
import com.example.mama.wemex3.ui.contactview.PersonDetailActivity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

import standin.server.Im;
import standin.server.Member;
import standin.server.Store;

import static com.example.mama.wemex3.TestSupport.click;
import static com.example.mama.wemex3.TestSupport.nextStarted;
import static com.example.mama.wemex3.TestSupport.openTab;
import static com.example.mama.wemex3.TestSupport.pickPhoto;
import static com.example.mama.wemex3.TestSupport.post;
import static com.example.mama.wemex3.TestSupport.server;
import static com.example.mama.wemex3.TestSupport.signIn;
import static com.example.mama.wemex3.TestSupport.submitPicker;
import static com.example.mama.wemex3.TestSupport.type;
import static com.example.mama.wemex3.TestSupport.viewWithText;
import static com.example.mama.wemex3.TestSupport.visibleTexts;
import static com.example.mama.wemex3.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens, dialogs, toasts and the clipboard are all Robolectric shadows here; the server behind
 * post and server() keeps the members, chats, uploads and IM messages that the assertions read.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Chat screens opened by a test, closed after it (they listen on the app-wide event bus). */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /**
     * Runs after every test, so a screen still registered on the event bus cannot receive the next
     * test's events; screens a test already destroyed itself must be removed from opened first, or
     * they would be destroyed twice.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        TestSupport.settle();
    }

    /** Opens the chat screen that the intent names, as the system would. */
    private Activity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so the screen is live and
        // loading when this returns; the class comes from the intent's component, so the intent
        // decides which chat screen variant opens.
        ActivityController<?> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(c);
        return (Activity) c.get();
    }

    /**
     * Sets the display name as username, because openConversation finds the conversation row by
     * that text.
     */
    private static Member member(String phone, String name) {
        Member m = TestSupport.member(phone, "abc123", "1");
        m.username = name;
        return m;
    }

    /** The other member sends me an IM message (type 0 text, 100 knock with its status). */
    private static void says(Member from, Member to, int type, String content, String status) throws Exception {
        // With a null status the ext is an empty string, so plain text messages carry no knock
        // data; otherwise ext and attach both carry the same JSON with that status and an empty
        // messageId.
        String ext = status == null ? "" : "{\"type\":241,\"data\":{\"value\":{\"status\":\"" + status + "\",\"messageId\":\"\"}}}";
        // Sends as the given member with its own token, with a fresh uuid and the current time, so
        // each call stores a distinct message.
        post("im/send", "accid", from.accid, "token", from.token1, "to", to.accid,
                "uuid", UUID.randomUUID().toString(), "type", "" + type, "content", content, "ext", ext, "attach", ext,
                "time", "" + System.currentTimeMillis());
    }

    /** The other member knocks on my door from its chat screen: pays through knockdoor, then sends the knock. */
    private static void knocks(Member from, Member to) throws Exception {
        // Records the knock (status 1) on the server first, so the chat row exists before the
        // knock message reaches the screen.
        post("v1_1/chat/knockdoor", "accid", from.accid, "otherid", to.accid, "status", "1");
        says(from, to, 100, "你好，我想和你聊天", "1");
    }

    /**
     * Returns the last chat stored for that direction, or null if there is none; direction
     * matters, since from is the member who knocked or paid.
     */
    private static Store.Chat chatOf(Member from, Member to) {
        Store.Chat found = null;
        for (Store.Chat c : server().store.chats) {
            if (c.from == from.id && c.to == to.id) {
                found = c;
            }
        }
        return found;
    }

    /** A running paid chat from one member to the other with that much time left (as the server keeps it). */
    private static Store.Chat running(Member from, Member to, long left) {
        // Status 2 with ends set relative to now is the running state the screens count down from;
        // tests later move ends or status on this same object to drive the screen.
        Store.Chat c = new Store.Chat();
        c.from = from.id;
        c.to = to.id;
        c.status = "2";
        c.created = System.currentTimeMillis();
        c.ends = c.created + left;
        server().store.chats.add(c);
        return c;
    }

    /** Taps the positive button of the alert that shows. */
    private static void confirm() {
        // Waits until the latest dialog is an AlertDialog, since the tap that opens it may show it
        // asynchronously.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Compares only against the latest toast, so an earlier toast with the same text does not
     * satisfy it.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the dialog that shows the view, and returns it. */
    private static View inDialog(int id) {
        // Requires the dialog to be showing and to contain the view, so a stale or dismissed
        // dialog from an earlier step is not used.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Signs in, opens the message tab and taps the conversation with that name: the chat screen. */
    private Activity openConversation(Member me, String name) throws Exception {
        // The conversation list is filled asynchronously from the IM client, so this waits until
        // the peer's name is visible before looking for its row.
        MainActivity main = signIn(me);
        openTab(main, "消息");
        waitFor(() -> shows(main, name));
        View row = viewWithText(main, name);
        // Climbs from the name's TextView to the view that is a direct child of the RecyclerView,
        // which is the row that handles the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The row click only starts an activity; open builds the screen from that intent.
        return open(nextStarted(main));
    }

    /** The other member says something, then I open our conversation from the message tab. */
    private Activity afterSaying(Member peer, Member me, String text) throws Exception {
        says(peer, me, 0, text, null);
        return openConversation(me, peer.username);
    }

    private static void shadowLayout(Activity activity) {
        // Measures and lays out the whole window at 1080 by 1920 so that views added since the
        // last pass have a size and position before their texts are read.
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /**
     * Lays out first and then reads, so every check reflects the current state of the screen.
     */
    private static boolean shows(Activity activity, String text) {
        shadowLayout(activity);
        return visibleTexts(activity).contains(text);
    }

    /**
     * Returns the newest stored IM message sent from that account, or null if it has sent none;
     * tests wait for non-null because sending happens asynchronously.
     */
    private static Im.Msg lastSent(Member from) {
        Im.Msg last = null;
        for (Im.Msg m : server().store.imMessages) {
            if (m.from.equals(from.accid)) {
                last = m;
            }
        }
        return last;
    }

    @Test
    public void chatWithAFriend() throws Exception {
        // Mutual friends get the Chat2Activity variant.
        Member me = member("13811000001", "小明");
        Member friend = member("13811000002", "小红");
        me.friends.add(friend.id);
        friend.friends.add(me.id);
        says(friend, me, 0, "早上好", null);
        Activity chat = afterSaying(friend, me, "吃了吗");
        assertTrue(chat instanceof Chat2Activity);
        waitFor(() -> shows(chat, "吃了吗"));
        // The older message must be listed above the newer one; index comparison works because
        // visibleTexts keeps the order of the screen.
        assertTrue(visibleTexts(chat).indexOf("早上好") < visibleTexts(chat).indexOf("吃了吗"));

        // Putting the cursor at position 2, the end of the two typed characters, makes the emoji
        // insert after them, giving the text asserted below.
        type(chat, R.id.edit_text, "在吗");
        ((EditText) chat.findViewById(R.id.edit_text)).setSelection(2);
        click(chat, R.id.emotion_button);
        // The emoji grid only has children after a layout pass.
        shadowLayout(chat);
        GridView emoji = chat.findViewById(R.id.gv_emotion);
        emoji.performItemClick(null, 0, 0);
        // The send goes through the IM client, so the test waits for the store to record it before
        // checking content and recipient.
        click(chat, R.id.emotion_send);
        waitFor(() -> lastSent(me) != null);
        assertEquals("在吗[可爱]", lastSent(me).content);
        assertEquals(friend.accid, lastSent(me).to);
        assertTrue(shows(chat, "在吗[可爱]"));

        says(friend, me, 0, "在的", null);
        waitFor(() -> shows(chat, "在的"));
    }

    private static void friends(Member a, Member b) {
        a.friends.add(b.id);
        b.friends.add(a.id);
    }

    /** The view of that id in the chat list's row that shows the text (or the last row with such a view). */
    private static View inRow(Activity chat, int id, String text) {
        shadowLayout(chat);
        RecyclerView list = ((com.jude.easyrecyclerview.EasyRecyclerView) chat.findViewById(R.id.chat_list)).getRecyclerView();
        View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(id) != null && (text == null || textsIn(row).contains(text))) {
                found = row.findViewById(id);
            }
        }
        return found;
    }

    /**
     * Collects TextView texts depth-first, skipping any view that is not VISIBLE together with its
     * whole subtree, so hidden labels such as status markers do not count.
     */
    private static java.util.List<String> textsIn(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsIn(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void sendAnImagePlayAVoiceOpenTheImageAndBothProfiles() throws Exception {
        Member me = member("13811000003", "小刚");
        Member friend = member("13811000004", "小丽");
        friends(me, friend);
        // The voice file must exist in the store's uploads before the message that points at it
        // arrives.
        server().store.uploads.put("v1.amr", new byte[]{1, 2, 3});
        // A type 2 message with a dur of 3000 is a voice message; the row shows its length as 3"
        // (3000 ms rounded to seconds).
        post("im/send", "accid", friend.accid, "token", friend.token1, "to", me.accid, "uuid", "v1", "type", "2",
                "attach", "{\"url\":\"" + server().base() + "upload/v1.amr\",\"dur\":3000}", "time", "" + System.currentTimeMillis());
        Activity chat = openConversation(me, "小丽");

        waitFor(() -> inRow(chat, R.id.chat_item_voice, "3\"") != null);
        // Registers the voice URL with the MediaPlayer shadow as 3000 ms long, so the player can
        // prepare it when the row is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server().base() + "upload/v1.amr"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ((View) inRow(chat, R.id.chat_item_voice, "3\"").getParent()).performClick();
        // The voice icon's drawable is an AnimationDrawable that runs while the voice plays.
        ImageView voice = (ImageView) inRow(chat, R.id.chat_item_voice, "3\"");
        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());

        click(chat, R.id.emotion_add);
        shadowLayout(chat);
        click(chat, R.id.tv_photo);
        // Choosing the photo uploads it and sends a type 1 message whose attach holds the uploaded
        // file's URL.
        File photo = pickPhoto(chat);
        waitFor(() -> lastSent(me) != null);
        assertEquals(1, lastSent(me).type);
        String url = new JSONObject(lastSent(me).attach).getString("url");
        // The upload key is the URL's last path segment; replaceAll strips everything up to the
        // final slash, e.g. base/upload/abc.jpg becomes abc.jpg, and the stored bytes must match
        // the picked file's length.
        assertEquals(photo.length(), server().store.uploads.get(url.replaceAll(".*/", "")).length);

        inRow(chat, R.id.chat_item_content_image, null).performClick();
        assertEquals(FullImageActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
        assertEquals(photo.getPath(), EventBus.getDefault().getStickyEvent(FullImageInfo.class).getImageUrl());

        click(chat, R.id.iv_touxianginfo);
        Intent peer = nextStarted(chat);
        assertEquals(PersonDetailActivity.class.getName(), peer.getComponent().getClassName());
        // The title bar's avatar opens the peer's profile with the peer's numeric id, while the
        // header in my own message row opens mine.
        assertEquals("" + friend.id, peer.getStringExtra("userid"));
        inRow(chat, R.id.chat_item_header, null).performClick();
        assertEquals("" + me.id, nextStarted(chat).getStringExtra("userid"));
    }

    @Test
    public void knockOnANonFriendsDoorPayingItsFees() throws Exception {
        Member me = member("13811000005", "阿强");
        Member peer = member("13811000006", "阿珍");
        // The knock price shown is exMoney plus chatMoney of the member being knocked: 5 + 10 =
        // 15.0.
        peer.exMoney = "5";
        peer.chatMoney = "10";
        server().store.credit(me, 20, "充值");
        Activity chat = afterSaying(peer, me, "你好");
        // Not being friends makes the conversation open Chat3Activity, which has the paid knock
        // controls.
        assertTrue(chat instanceof Chat3Activity);
        waitFor(() -> shows(chat, "你好"));

        click(chat, R.id.tv_jishi);
        assertEquals("15.0", ((TextView) inDialog(R.id.tv_needpay)).getText().toString());
        inDialog(R.id.btn_confirmorder).performClick();
        waitFor(() -> shows(chat, "你好，我想和你聊天"));
        assertTrue(shows(chat, "等待对方回复"));
        // Paying the knock takes the full 15 from my credited 20, leaving 5, and the chat row is
        // stored with status 1 (knock pending).
        assertEquals(5.0, me.balance, 0.001);
        assertEquals("1", chatOf(me, peer).status);
        waitFor(() -> lastSent(me) != null);
        assertEquals(100, lastSent(me).type);
        assertTrue(lastSent(me).ext.contains("\"status\":\"1\""));

        // The peer agreeing is two steps, as in the app: status 2 on the server, then a type 100
        // message carrying status 2.
        post("v1_1/chat/knockdoor", "accid", peer.accid, "otherid", me.accid, "status", "2");
        says(peer, me, 100, "你好，我同意了你的聊天", "2");
        waitFor(() -> shows(chat, "你好，我同意了你的聊天") && shows(chat, "剩余时间"));
        assertFalse(shows(chat, "等待对方回复"));
        assertFalse(shows(chat, "金币敲门"));
        // Once the knock is agreed, the knocked member is credited the whole 15 paid.
        assertEquals(15.0, peer.balance, 0.001);
    }

    @Test
    public void answerAKnockByAgreeing() throws Exception {
        Member me = member("13811000007", "老王");
        Member peer = member("13811000008", "老李");
        me.exMoney = "3";
        me.chatMoney = "7";
        server().store.credit(peer, 50, "充值");
        knocks(peer, me);
        // Kept so the reply can be checked to refer to this exact knock message.
        String knock = lastSent(peer).uuid;
        Activity chat = openConversation(me, "老李");
        waitFor(() -> shows(chat, "同意"));

        // Agreeing replaces the knock text in the row with the agreement text and marks it agreed.
        inRow(chat, R.id.tv_yuyueagree, null).performClick();
        waitFor(() -> shows(chat, "你好，我同意了你的聊天"));
        assertTrue(shows(chat, "已同意"));
        assertFalse(shows(chat, "你好，我想和你聊天"));
        assertEquals("2", chatOf(peer, me).status);
        // The agreement credits me 3 + 7 = 10 and the knocker's 50 drops to 40.
        assertEquals(10.0, me.balance, 0.001);
        assertEquals(40.0, peer.balance, 0.001);
        waitFor(() -> lastSent(me) != null);
        assertTrue(lastSent(me).ext.contains("\"status\":\"2\""));
        // The agreement message's ext carries the original knock's uuid, tying the reply to that
        // knock.
        assertTrue(lastSent(me).ext.contains(knock));
        waitFor(() -> shows(chat, "剩余时间"));
    }

    @Test
    public void runATimedSessionContinueItAndSeeItEnd() throws Exception {
        Member me = member("13811000009", "大明");
        Member peer = member("13811000010", "大红");
        peer.chatMoney = "10";
        server().store.credit(me, 30, "充值");
        // With 4 minutes left the screen offers to continue (续聊) and warns that the chat is ending
        // soon.
        Store.Chat session = running(me, peer, 4 * 60 * 1000);
        Activity chat = afterSaying(peer, me, "来聊吧");
        waitFor(() -> shows(chat, "续聊") && shows(chat, "聊天即将结束"));

        click(chat, R.id.tv_xuliao);
        // Continuing asks for confirmation before it charges.
        confirm();
        waitForToast("续聊成功");
        // Continuing costs the peer's chatMoney: 30 - 10 = 20 for me, +10 for the peer.
        assertEquals(20.0, me.balance, 0.001);
        assertEquals(10.0, peer.balance, 0.001);
        // The session started with 4 minutes left and must now have more than 18, so continuing
        // added more than 14 minutes to ends.
        assertTrue(session.ends - System.currentTimeMillis() > 18 * 60 * 1000);
        waitFor(() -> shows(chat, "剩余时间") && !shows(chat, "续聊"));

        // Moving ends to now makes the running countdown reach zero, after which the chat is
        // stored as status 6 and the knock button returns.
        session.ends = System.currentTimeMillis();
        waitFor(() -> shows(chat, "聊天结束"));
        assertEquals("6", session.status);
        assertTrue(shows(chat, "金币敲门"));
        // Reopening the same intent reloads the ended state from the server rather than from the
        // old screen.
        Activity again = open(chat.getIntent());
        waitFor(() -> shows(again, "聊天结束"));
    }

    @Test
    public void bookATimedChat() throws Exception {
        Member me = member("13811000011", "小芳");
        Member peer = member("13811000012", "小军");
        Activity chat = afterSaying(peer, me, "改天聊");
        waitFor(() -> shows(chat, "改天聊"));

        click(chat, R.id.tv_yuyue);
        // Picks the second entry of the time picker; the booked time must be the same entry of
        // getListtime4.
        submitPicker(1);
        inDialog(R.id.btn_confirmorder).performClick();
        waitForToast("预约聊天请求已发送，请在预约中查看状态");
        // The newest appointment in the store is the one this booking created.
        Store.Appointment booked = server().store.appointments.get(server().store.appointments.size() - 1);
        assertEquals(me.id, booked.from);
        assertEquals(peer.id, booked.to);
        assertEquals(YuyueTimeData.getListtime4().get(1), booked.time);
    }

    @Test
    public void sendAdvertMaterialFromTheChat() throws Exception {
        Member me = member("13811000013", "老张");
        Member peer = member("13811000014", "老赵");
        peer.adMoney = "8";
        Activity chat = afterSaying(peer, me, "发点资料");

        click(chat, R.id.tv_editor);
        // The material library is opened for one recipient with type 2 and the peer's adMoney as
        // totalnumber.
        Intent sucai = nextStarted(chat);
        assertEquals(SucaikuActivity.class.getName(), sucai.getComponent().getClassName());
        assertEquals("2", sucai.getStringExtra("type"));
        assertEquals("" + peer.id, sucai.getStringExtra("userids"));
        assertEquals("8", sucai.getStringExtra("totalnumber"));
    }

    /**
     * The long press opens a popup; Robolectric's application shadow records the latest one shown.
     */
    private static PopupWindow longPress(Activity chat, String text) {
        inRow(chat, R.id.chat_item_layout_content, text).performLongClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void copyOrDeleteOneMessage() throws Exception {
        Member me = member("13811000015", "阿福");
        Member peer = member("13811000016", "阿贵");
        says(peer, me, 0, "第一句", null);
        Activity chat = afterSaying(peer, me, "第二句");
        waitFor(() -> shows(chat, "第二句"));

        longPress(chat, "第一句").getContentView().findViewById(R.id.tv_copy).performClick();
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        // Copy puts the message text on the clipboard.
        assertEquals("第一句", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        longPress(chat, "第二句").getContentView().findViewById(R.id.tv_detele).performClick();
        // Delete removes the row at once, and reopening the screen shows that it stays removed.
        assertFalse(shows(chat, "第二句"));
        assertTrue(shows(chat, "第一句"));
        Activity again = open(chat.getIntent());
        waitFor(() -> shows(again, "第一句"));
        assertFalse(shows(again, "第二句"));
    }

    @Test
    public void giveUpAKnock() throws Exception {
        Member me = member("13811000017", "小周");
        Member peer = member("13811000018", "小吴");
        // A non-friend, so this is the paid knock screen; tapping the knock and confirming makes
        // me the knocker waiting for a reply.
        Activity chat = afterSaying(peer, me, "哈喽");
        waitFor(() -> shows(chat, "哈喽"));
        click(chat, R.id.tv_jishi);
        inDialog(R.id.btn_confirmorder).performClick();
        waitFor(() -> shows(chat, "等待对方回复"));

        // Giving up happens from my own knock row; it posts a give-up message and the server
        // status becomes 4.
        inRow(chat, R.id.tv_yuyuefangqi, null).performClick();
        waitFor(() -> shows(chat, "你好，我放弃了聊天") && shows(chat, "已放弃"));
        assertFalse(shows(chat, "等待对方回复"));
        waitFor(() -> "4".equals(chatOf(me, peer).status));
    }

    @Test
    public void theProfilesInstantChatKnocksOncePerOpening() throws Exception {
        Member me = member("13811000026", "小卫");
        Member peer = member("13811000027", "小蒋");
        signIn(me);
        // The screen needs the IM client logged in as me before it opens.
        waitFor(() -> me.accid.equals(com.netease.nimlib.sdk.NIMClient.getAccount()));
        // as the profile's instant chat opens it once the fees are confirmed
        open(new Intent(RuntimeEnvironment.getApplication(), Chat3Activity.class).putExtra("name", "小蒋")
                .putExtra("userid", peer.accid).putExtra("userid2", "" + peer.id).putExtra("chattype", "1"));
        waitFor(() -> chatOf(me, peer) != null);
        // Marking the chat given up and then pausing and resuming the same screen checks that
        // resuming does not knock again.
        chatOf(me, peer).status = "4"; // given up, and back to the screen later
        opened.get(0).pause().resume();
        // Lets 1.5 seconds pass so any knock started by the resume would have reached the server
        // before the status is checked.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals("4", chatOf(me, peer).status);
    }

    @Test
    public void refuseAKnockOrLetItTimeOut() throws Exception {
        Member me = member("13811000019", "小郑");
        Member peer = member("13811000020", "小冯");
        // The peer knocks me, so my row shows agree and refuse buttons.
        knocks(peer, me);
        Activity chat = openConversation(me, "小冯");
        waitFor(() -> shows(chat, "拒绝"));

        inRow(chat, R.id.tv_yuyuerefuse, null).performClick();
        waitFor(() -> shows(chat, "你好，我拒绝了你的聊天") && shows(chat, "已拒绝"));
        // Refusing stores status 3 and sends a reply whose ext carries status 3.
        assertEquals("3", chatOf(peer, me).status);
        waitFor(() -> lastSent(me) != null && lastSent(me).ext.contains("\"status\":\"3\""));

        // A second knock on the same open screen shows new buttons for it.
        knocks(peer, me);
        waitFor(() -> shows(chat, "同意"));
        // Backdating the knock by 16 minutes puts it past the screen's reply window, so the row
        // switches to the timed-out label and the agree button goes away.
        chatOf(peer, me).created -= 16 * 60 * 1000;
        waitFor(() -> shows(chat, "已超时"));
        assertFalse(shows(chat, "同意"));
    }

    @Test
    public void theKnockedMemberEndsTheSessionAndTheKnockerShortOfMoneyIsSentToTopUp() throws Exception {
        Member me = member("13811000021", "小陈");
        Member peer = member("13811000022", "小林");
        peer.chatMoney = "10";
        // The peer is the payer here, so I, the knocked member, get the end-continuation (结束续聊)
        // control instead of continuing.
        Store.Chat asked = running(peer, me, 8 * 60 * 1000);
        Activity chat = afterSaying(peer, me, "继续吗");
        waitFor(() -> shows(chat, "结束续聊"));
        assertFalse(shows(chat, "续聊"));

        click(chat, R.id.tv_endxuliao);
        confirm();
        // Ending the continuation sets hang to 1 on the running chat in the store.
        waitFor(() -> "1".equals(asked.hang));

        Member other = member("13811000023", "小何");
        other.chatMoney = "10";
        running(me, other, 3 * 60 * 1000);
        Activity mine = afterSaying(other, me, "时间快到了");
        waitFor(() -> shows(mine, "续聊"));
        click(mine, R.id.tv_xuliao);
        confirm();
        waitForToast("费用不足");
        assertEquals(ChongzhiActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
    }

    @Test
    public void theProfilesFriendChatShowsTheSendStatusAndKeepsReceivingAfterAnotherScreen() throws Exception {
        Member me = member("13811000024", "小钱");
        Member friend = member("13811000025", "小孙");
        friends(me, friend);
        says(friend, me, 0, "在吗", null);
        signIn(me);
        waitFor(() -> me.accid.equals(com.netease.nimlib.sdk.NIMClient.getAccount()));
        Activity chat = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("name", "小孙").putExtra("userid", friend.accid).putExtra("userid2", "" + friend.id));
        // Lets a second of delayed main-thread work run so the history load finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shows(chat, "在吗"));
        type(chat, R.id.edit_text, "你好");
        click(chat, R.id.emotion_send);
        // Right after sending, the row shows the progress spinner; when the IM client confirms, it
        // hides and no failure mark appears.
        assertEquals(View.VISIBLE, inRow(chat, R.id.chat_item_progress, "你好").getVisibility());
        waitFor(() -> inRow(chat, R.id.chat_item_progress, "你好").getVisibility() == View.GONE);
        assertEquals(View.GONE, inRow(chat, R.id.chat_item_fail, "你好").getVisibility());

        // Pausing and resuming must leave the screen still receiving new messages.
        opened.get(0).pause().resume();
        says(friend, me, 0, "回来了", null);
        waitFor(() -> shows(chat, "回来了"));

        // a pulled reload that the IM server refuses leaves the screen open
        me.token1 = "expired";
        ((ChatActivity) chat).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        imAnswered();
        assertFalse(chat.isFinishing());
    }

    @Test
    public void aChatScreenClosedEarlyOrBehindAnotherOneStaysQuiet() throws Exception {
        Member me = member("13811000026", "小周");
        Member friend = member("13811000027", "小吴");
        friends(me, friend);
        says(friend, me, 0, "早", null);
        signIn(me);
        waitFor(() -> me.accid.equals(NIMClient.getAccount()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("name", "小吴").putExtra("userid", friend.accid).putExtra("userid2", "" + friend.id);
        open(intent);
        // Closed right after opening and removed from opened, so the after-test hook does not
        // destroy it a second time; the wait below gives its pending IM calls time to come back
        // after it is gone.
        opened.remove(0).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        imAnswered();

        open(intent);
        // The first screen is stopped but left alive under a second one opened on top with the
        // same intent.
        opened.get(0).pause().stop();
        Activity top = open(intent);
        type(top, R.id.edit_text, "只发一次");
        click(top, R.id.emotion_send);
        imAnswered();
        // Exactly one stored copy proves that only the top screen sent, not the stopped one
        // beneath it as well.
        assertEquals(1, server().store.imMessages.stream().filter(m -> m.content.equals("只发一次")).count());
        // The stopped screen is removed and destroyed here so the after-test hook does not pause
        // it again.
        opened.remove(0).destroy();
    }

    /** Waits until the IM client has answered every call made so far (it makes them one at a time). */
    private static void imAnswered() {
        // A one-element array, because the callback must set a flag that the waiting lambda can
        // read.
        boolean[] answered = {false};
        // A cheap query is queued behind all earlier calls; its callback coming back means they
        // have all been answered.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                answered[0] = true;
            }
        });
        waitFor(() -> answered[0]);
    }
}
