/*
 * Checks the home screen. With the API up, it loads two items into App.singleContent under "AD"
 * and "credit", and each entry view starts its page with fixed type and title extras. started
 * formats the next intent as the class name plus its extras bundle, so one string comparison
 * covers both the target and the extras, and a start without extras prints "null". The second test
 * taps the ad with nothing cached: with the API down it toasts and starts nothing, and once the
 * API is up it fetches, caches and opens the item.
 */
package com.telrevan.zhongjinhengxin.mainpage;

import android.content.Intent;

import com.telrevan.zhongjinhengxin.*;
import com.telrevan.zhongjinhengxin.base.WebViewActivity;
import com.telrevan.zhongjinhengxin.content.ContentListPage;
import com.telrevan.zhongjinhengxin.creditcard.CreditCardService;
import com.telrevan.zhongjinhengxin.integratedservices.IntegratedFinancialServices;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.telrevan.zhongjinhengxin.App.singleContent;
import static com.telrevan.zhongjinhengxin.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    @After
    public void down() {
        apiDown();
    }

    /**
     * The ad opens the web view, passing the cached ad item's content URL as "url".
     */
    static final String AD = WebViewActivity.class.getName() + " Bundle[{url=files/content.html?id=ad}]";

    static String started(MainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getClassName() + " " + i.getExtras();
    }

    static String open(MainActivity a, int id) {
        a.findViewById(id).performClick();
        return started(a);
    }

    @Test
    public void homeCachesDataAndOpensAdAndEntries() throws Exception {
        apiUp();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The items arrive asynchronously, so the test waits for both entries before tapping
        // anything.
        idleUntil(() -> singleContent.size() == 2);
        assertEquals("新客专享低息贷款", singleContent.get("AD").getName());
        assertEquals("信用卡贷款", singleContent.get("credit").getName());
        assertEquals(AD, open(a, R.id.iv_adShow));
        assertEquals(CreditCardService.class.getName() + " null", open(a, R.id.toCreditCard));
        String list = ContentListPage.class.getName();
        assertEquals(list + " Bundle[{type=5, title=便民查询}]", open(a, R.id.toFacilitatePeopleList));
        assertEquals(list + " Bundle[{type=6, title=信用贷款}]", open(a, R.id.toCreditLoansList));
        assertEquals(list + " Bundle[{type=7, title=白户贷款}]", open(a, R.id.toBaihuLoansList));
        assertEquals(list + " Bundle[{type=8, title=黑户贷款}]", open(a, R.id.toHeihuLoansList));
        assertEquals(IntegratedFinancialServices.class.getName() + " Bundle[{type=4, title=线下产品专区}]",
                open(a, R.id.toFeidai));
    }

    @Test
    public void adTapWithoutCacheFetchesOrToasts() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.iv_adShow).performClick();
        // With the API down the fetch fails asynchronously, so the test waits on the toast text
        // instead of checking right after the click.
        idleUntil(() -> "无法获取数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        apiUp();
        a.findViewById(R.id.iv_adShow).performClick();
        // peekNextStartedActivity leaves the intent queued, so started can still consume and
        // format it.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(AD, started(a));
        assertTrue(singleContent.containsKey("AD"));
    }
}
