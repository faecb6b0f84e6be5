/*
 * Robolectric test of the main screen for a signed-in member. It checks that the four tab titles
 * are on screen, and that tapping each in turn shows the expected fragment class with no other
 * fragment still visible. The @After step lets pending requests finish and removes the windows, so
 * the next test starts clean.
 */
package com.example.mama.wemex3;

import android.support.v4.app.Fragment;

import com.example.mama.wemex3.fragment.Link_Fragment;
import com.example.mama.wemex3.fragment.Message_Fragment;
import com.example.mama.wemex3.fragment.MyInfo_Fragment;
import com.example.mama.wemex3.fragment.Search_Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.example.mama.wemex3.TestSupport.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void signedInMainShowsTheFourTabsAndEachOpens() {
        // Creates the member on the test server with type "1", then signs in through the login
        // screen.
        MainActivity main = TestSupport.signIn(member("13800000010", "abc123", "1"));
        Class<?>[] tabs = {Search_Fragment.class, Link_Fragment.class, Message_Fragment.class, MyInfo_Fragment.class};
        String[] titles = {"搜索", "链接", "消息", "我的"};
        assertTrue(TestSupport.visibleTexts(main).containsAll(Arrays.asList(titles)));
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], TestSupport.openTab(main, titles[i]).getClass());
            // Counts visible fragments, so a previous tab left showing makes the count go above 1
            // and fails.
            int visible = 0;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                visible += f.isVisible() ? 1 : 0;
            }
            assertEquals(1, visible);
        }
    }
}
