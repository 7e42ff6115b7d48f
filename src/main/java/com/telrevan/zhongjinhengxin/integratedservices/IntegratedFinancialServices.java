/*
 * Shows a menu screen with three entries, each opening the shared content list screen with its own
 * numeric type and title in a Bundle. onCreate sets the layout first, then initToolbar sets up the
 * back-enabled toolbar and calls initViews, so the click listeners are attached only after the
 * views exist.
 */
package com.telrevan.zhongjinhengxin.integratedservices;

import android.os.Bundle;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.base.BaseActivity;
import com.telrevan.zhongjinhengxin.content.ContentListPage;

public class IntegratedFinancialServices extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integrated_financial_services_page);
        initToolbar();
    }

    @Override public void initViews() {
        // The three listeners differ only in the int stored under "type" and the string under
        // "title".
        $(R.id.item1).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 12);
            bundle.putString("title", "车贷专区");
            moveToNextPage(ContentListPage.class, bundle);
        });

        $(R.id.item2).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 13);
            bundle.putString("title", "综合金融专区");
            moveToNextPage(ContentListPage.class, bundle);
        });

        $(R.id.item3).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 14);
            bundle.putString("title", "线下产品专区");
            moveToNextPage(ContentListPage.class, bundle);
        });
    }

    @Override public void refresh() {

    }

    @Override public void initToolbar() {
        setSupportActionBar($(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("综合金融服务");
        initViews();
    }
}
