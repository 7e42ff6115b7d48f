/*
 * Checks that the credit-card service screen shows one row for each entry of the data file's
 * "CreditCardServiceList" array, and that tapping a row starts the page chosen by that entry's
 * type. An entry of type 1 opens the content list and passes the entry's id as the "type" extra.
 * Every other type opens the detail page with the entry's content and target URLs. The row's name
 * always travels as the "title" extra.
 */
package com.telrevan.zhongjinhengxin.creditcard;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telrevan.zhongjinhengxin.content.ContentDetailPage;
import com.telrevan.zhongjinhengxin.content.ContentListPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.telrevan.zhongjinhengxin.TestSupport.*;
import static com.telrevan.zhongjinhengxin.content.ContentListPageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditCardServiceTest {
    @Before public void up() throws Exception { apiUp(); }
    @After public void down() { apiDown(); }

    @Test public void listsServicesAndOpensByType() throws Exception {
        JsonArray services = data().getAsJsonArray("CreditCardServiceList");
        CreditCardService a = buildActivity(CreditCardService.class).setup().get();
        RecyclerView rv = a.mRecyclerView;
        // The adapter fills after the answer arrives, so the test waits until the item count
        // equals the array length. Tapping earlier would hit rows that do not exist yet.
        idleUntil(() -> rv.getAdapter().getItemCount() == services.size());
        for (int k = 0; k < services.size(); k++) {
            JsonObject s = services.get(k).getAsJsonObject();
            tap(rv, k);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop reads
            // the intent that its own tap started.
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(s.get("name").getAsString(), i.getStringExtra("title"));
            if (s.get("type").getAsInt() == 1) {
                assertEquals(ContentListPage.class.getName(), i.getComponent().getClassName());
                assertEquals(s.get("id").getAsInt(), i.getIntExtra("type", 0));
            } else {
                assertEquals(ContentDetailPage.class.getName(), i.getComponent().getClassName());
                assertEquals(s.get("contenturl").getAsString(), i.getStringExtra("contentUrl"));
                assertEquals(s.get("targeturl").getAsString(), i.getStringExtra("targetUrl"));
            }
        }
    }
}
