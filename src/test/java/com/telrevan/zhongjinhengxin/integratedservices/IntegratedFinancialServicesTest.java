/*
 * Checks that the three items of the integrated financial services screen each open the content
 * list with their own category type and title. The screen needs no server data for this, so the
 * test neither starts nor stops the API.
 */
package com.telrevan.zhongjinhengxin.integratedservices;

import android.content.Intent;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.content.ContentListPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntegratedFinancialServicesTest {
    @Test public void itemsOpenTheirLists() {
        IntegratedFinancialServices a = buildActivity(IntegratedFinancialServices.class).setup().get();
        int[] ids = {R.id.item1, R.id.item2, R.id.item3};
        String[] titles = {"车贷专区", "综合金融专区", "线下产品专区"};
        for (int k = 0; k < 3; k++) {
            a.findViewById(ids[k]).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(ContentListPage.class.getName(), i.getComponent().getClassName());
            // The expected type is 12 + k, so item1 gives 12, item2 gives 13 and item3 gives 14,
            // in the same order as the titles.
            assertEquals(12 + k, i.getIntExtra("type", 0));
            assertEquals(titles[k], i.getStringExtra("title"));
        }
    }
}
