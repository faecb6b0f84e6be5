package com.example.mama.wemex3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.Member;
import standin.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests and the start: the stand-in server, the looper, the screen's texts. */
public class TestSupport {

    public static StandInServer server;

    /** Starts the stand-in server once on a free port of this machine and points the app at it. */
    public static StandInServer server() {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("api.base", server.base());
        }
        return server;
    }

    /** Another member's app: a form POST to the server (the path and its fields), once the server has answered. */
    public static void post(String path, String... params) throws Exception {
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
        while (in.read() >= 0) {
            // the whole answer is read
        }
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * After a test: lets the app's requests still on their way answer, then takes the test's windows off the screen,
     * so that nothing of this test lays out or answers in the next one (whose setup runs the main looper).
     */
    public static void settle() {
        okhttp3.Dispatcher requests = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> requests.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Launches the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** A member the server already holds (made by code, as the tests' own data). */
    public static Member member(String phone, String password, String type) {
        Member m = server().store.newMember(phone);
        m.password = password;
        m.type = type;
        return m;
    }

    /** Signs the member in on the login screen, as the app's start does, and returns the main screen. */
    public static MainActivity signIn(Member m) {
        com.example.mama.wemex3.ui.activity.LoginActivity login =
                Robolectric.buildActivity(com.example.mama.wemex3.ui.activity.LoginActivity.class).setup().get();
        type(login, R.id.et_phone, m.phone);
        type(login, R.id.et_password, m.password);
        click(login, R.id.btn_login);
        return launch(nextStarted(login));
    }

    /** Taps the main screen's tab with the title ("搜索", "链接", "消息", "我的") and returns its fragment once shown. */
    public static android.support.v4.app.Fragment openTab(MainActivity main, String title) {
        List<View> views = new ArrayList<>();
        all(main.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof com.fe.library.widget.AbsTab) {
                List<View> inTab = new ArrayList<>();
                all(v, inTab);
                for (View t : inTab) {
                    if (t instanceof TextView && title.equals(((TextView) t).getText().toString())) {
                        v.performClick();
                    }
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The view that shows the text. */
    public static View viewWithText(Activity activity, String text) {
        List<View> views = new ArrayList<>();
        all(activity.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** Clicks the view that shows the text. */
    public static void clickText(Activity activity, String text) {
        viewWithText(activity, text).performClick();
    }

    /** In the picker dialog that shows: turns the first wheel to the given row, then submits (its last button). */
    public static void submitPicker(int first) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        all(dialog.getWindow().getDecorView(), views);
        Button submit = null;
        boolean turned = false;
        for (View v : views) {
            if (v instanceof NumberPicker && !turned) {
                ((NumberPicker) v).setValue(first);
                turned = true;
            } else if (v instanceof Button) {
                submit = (Button) v;
            }
        }
        submit.performClick();
    }

    /** Runs the screen that the caller started for a result, does the action on it, and hands its result back. */
    public static <T extends Activity> T answer(Activity caller, Intent started, java.util.function.Consumer<T> action) {
        T screen = launch(started);
        action.accept(screen);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Hands the caller a picture file as the image picker's result. */
    public static File pickPhoto(Activity caller) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> result = new ArrayList<>();
        result.add(file.getPath());
        shadowOf(caller).receiveResult(nextStarted(caller), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", result));
        return file;
    }

    private static void all(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** The texts a user sees on the activity's screen (hints in brackets). */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                texts.add(tv.getText().toString());
            } else if (tv.getHint() != null) {
                texts.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
