package com.example.mama.wemex3.ui.chatui.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.example.mama.wemex3.MainActivity;
import com.example.mama.wemex3.R;
import com.example.mama.wemex3.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import standin.server.Im;
import standin.server.Member;

import static com.example.mama.wemex3.TestSupport.click;
import static com.example.mama.wemex3.TestSupport.launch;
import static com.example.mama.wemex3.TestSupport.nextStarted;
import static com.example.mama.wemex3.TestSupport.openTab;
import static com.example.mama.wemex3.TestSupport.server;
import static com.example.mama.wemex3.TestSupport.signIn;
import static com.example.mama.wemex3.TestSupport.type;
import static com.example.mama.wemex3.TestSupport.viewWithText;
import static com.example.mama.wemex3.TestSupport.visibleTexts;
import static com.example.mama.wemex3.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static Member member(String phone, String name) {
        Member m = TestSupport.member(phone, "abc123", "1");
        m.username = name;
        return m;
    }

    /** The other member's app: a form POST to the server, signed as that member. */
    private static String post(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server().base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            answer.write(b);
        }
        return answer.toString("UTF-8");
    }

    /** The other member sends me an IM message (type 0 text, 100 knock with its status). */
    private static void says(Member from, Member to, int type, String content, String status) throws Exception {
        post("im/send", "accid", from.accid, "token", from.token1, "to", to.accid,
                "uuid", UUID.randomUUID().toString(), "type", "" + type, "content", content,
                "ext", status == null ? "" : "{\"type\":241,\"data\":{\"value\":{\"status\":\"" + status + "\",\"messageId\":\"\"}}}",
                "time", "" + System.currentTimeMillis());
    }

    /** Signs in, opens the message tab and taps the conversation with that name: the chat screen. */
    private static Activity openConversation(Member me, String name) {
        MainActivity main = signIn(me);
        openTab(main, "消息");
        waitFor(() -> shows(main, name));
        View row = viewWithText(main, name);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return launch(nextStarted(main));
    }

    private static void shadowLayout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    private static boolean shows(Activity activity, String text) {
        shadowLayout(activity);
        return visibleTexts(activity).contains(text);
    }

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
        Member me = member("13811000001", "小明");
        Member friend = member("13811000002", "小红");
        me.friends.add(friend.id);
        friend.friends.add(me.id);
        says(friend, me, 0, "早上好", null);
        Activity chat = openConversation(me, "小红");
        assertTrue(chat instanceof Chat2Activity);
        waitFor(() -> shows(chat, "早上好"));

        type(chat, R.id.edit_text, "在吗");
        ((EditText) chat.findViewById(R.id.edit_text)).setSelection(2);
        click(chat, R.id.emotion_button);
        shadowLayout(chat);
        GridView emoji = chat.findViewById(R.id.gv_emotion);
        emoji.performItemClick(null, 0, 0);
        click(chat, R.id.emotion_send);
        waitFor(() -> lastSent(me) != null);
        assertEquals("在吗[可爱]", lastSent(me).content);
        assertEquals(friend.accid, lastSent(me).to);
        assertTrue(shows(chat, "在吗[可爱]"));

        says(friend, me, 0, "在的", null);
        waitFor(() -> shows(chat, "在的"));
    }
}
