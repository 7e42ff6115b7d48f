/*
 * Calls the network interface from ApiRetrofit directly and checks the decoded HttpResult beans
 * against the data that apiUp serves. Each call returns an RxJava 1 Observable, and get blocks
 * until its first item arrives, so the assertions run only after the response is parsed. The tests
 * cover contentList filtering by category, login codes that are accepted only once, and the fixed
 * answers of the other calls.
 */
package com.telrevan.zhongjinhengxin.data;

import com.telrevan.zhongjinhengxin.TestSupport;
import com.telrevan.zhongjinhengxin.data.bean.CreditCardService;
import com.telrevan.zhongjinhengxin.data.bean.HttpResult;
import com.telrevan.zhongjinhengxin.data.bean.ItemContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
    private final NetworkApi api = ApiRetrofit.getInstance();

    /**
     * toBlocking().first() waits on the calling thread for the first emission and rethrows an
     * error as an exception. A failed request therefore fails the test at this call instead of
     * yielding an empty result.
     */
    private static <T> T get(Observable<T> o) {
        return o.toBlocking().first();
    }

    @Before
    public void up() throws Exception {
        TestSupport.apiUp();
    }

    @After
    public void down() {
        TestSupport.apiDown();
    }

    @Test
    public void contentListFiltersByType() {
        HttpResult<List<ItemContent>> r = get(api.contentList(5));
        assertEquals(1, r.getStatus());
        // Category 5 yields three items and category 6 yields twelve, so each category gets its
        // own list. Category 99 has none and answers with status 0 and a message in place of data.
        assertEquals(3, r.getData().size());
        ItemContent c = r.getData().get(0);
        assertEquals("违章查询", c.getName());
        assertEquals("files/5-1.png", c.getCover());
        assertEquals("files/content.html?id=5-1", c.getContenturl());
        // Cover and content URLs are checked as relative paths and the target URL as an absolute
        // one, so the bean must pass both through exactly as sent.
        assertEquals("http://127.0.0.1:18080/app/files/content.html?to=5-1", c.getTargeturl());
        assertEquals(12, get(api.contentList(6)).getData().size());
        assertEquals("车主信用贷", get(api.contentList(12)).getData().get(0).getName());
        r = get(api.contentList(99));
        assertEquals(0, r.getStatus());
        assertEquals("分类不存在", r.getMsg());
    }

    @Test
    public void loginAcceptsAnIssuedCodeOnce() {
        String code = "a1b2c3d4e5f60718293a4b5c6d7e8f90";
        // A code listed in the data file logs in the first time. The same code a second time gets
        // status 0 with a message, and a code that was never issued also gets status 0.
        assertEquals(1, get(api.login(code)).getStatus());
        HttpResult again = get(api.login(code));
        assertEquals(0, again.getStatus());
        assertEquals("二维码已失效", again.getMsg());
        assertEquals(0, get(api.login("ffffffffffffffffffffffffffffffff")).getStatus());
    }

    @Test
    public void otherCallsAnswerTheDataFile() {
        // Each remaining call answers one value from the data file. Reading one field from each
        // confirms the bean type that the call decodes into.
        assertEquals("1.0", get(api.getVersion()).getData().getVersion());
        assertEquals("400-800-6688", get(api.servicePhone()).getData());
        assertEquals("files/ad.png", get(api.AdData()).getData().getCover());
        assertEquals("线下产品专区", get(api.feidai()).getData().getName());
        assertEquals("files/content.html?id=credit", get(api.creditCardLoansData()).getData().getContenturl());
        // The two services have types 1 and 2, which covers both branches the credit-card screen
        // takes on type.
        List<CreditCardService> s = get(api.CreditCardServiceList()).getData();
        assertEquals(2, s.size());
        assertEquals(1, s.get(0).getType());
        assertEquals(5, s.get(0).getId());
        assertEquals("便民查询", s.get(0).getName());
        assertEquals("files/s-1.png", s.get(0).getImg());
        assertEquals(2, s.get(1).getType());
        assertEquals("http://127.0.0.1:18080/app/files/content.html?to=s-2", s.get(1).getTargeturl());
    }
}
