/*
 * Shows a list of credit card service entries fetched from the server and opens a content list or
 * a content detail page when one is tapped. onCreate inflates the binding and calls initToolbar,
 * which in turn calls initViews; initViews wires the recycler, sets the loading status and calls
 * refresh. refresh requests the list on an IO thread, handles the reply on the main thread,
 * refills dataList and sets pageStatus. The adapter holds the same dataList object, so refilling
 * it and calling notifyDataSetChanged is how new rows reach the screen.
 */
package com.telrevan.zhongjinhengxin.creditcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.base.BaseRecyclerViewActivity;
import com.telrevan.zhongjinhengxin.content.ContentDetailPage;
import com.telrevan.zhongjinhengxin.content.ContentListPage;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;
import com.telrevan.zhongjinhengxin.data.bean.HttpResult;
import com.telrevan.zhongjinhengxin.databinding.BaseRecyclerviewBinding;
import com.telrevan.zhongjinhengxin.utils.DeviceUtils;
import com.telrevan.zhongjinhengxin.utils.RecyclerItemClickListener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreditCardService extends BaseRecyclerViewActivity {
    /**
     * The adapter keeps this exact list, so it must be cleared and refilled in place, never
     * replaced, or the adapter would keep showing the old object.
     */
    List<com.telrevan.zhongjinhengxin.data.bean.CreditCardService> dataList = new ArrayList<>();
    CreditCardServiceAdapter adapter = new CreditCardServiceAdapter(dataList);
    BaseRecyclerviewBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BaseRecyclerviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // binding must be assigned before this call, because initToolbar calls initViews, which
        // uses binding.setStatus.
        initToolbar();
    }

    @Override
    public void initViews() {
        super.initViews();
        binding.setStatus(pageStatus);

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mContext) {
            @Override
            public void onItemClick(View view, int position) {
                // An entry with type 1 opens ContentListPage with its id as the "type" extra; any
                // other type opens ContentDetailPage with the entry's content and target URLs.
                if (dataList.get(position).getType() == 1) {
                    Intent intent = new Intent(mContext, ContentListPage.class);
                    intent.putExtra("type", dataList.get(position).getId());
                    intent.putExtra("title", dataList.get(position).getName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ContentDetailPage.class);
                    intent.putExtra("contentUrl", dataList.get(position).getContenturl());
                    intent.putExtra("targetUrl", dataList.get(position).getTargeturl());
                    intent.putExtra("title", dataList.get(position).getName());
                    startActivity(intent);
                }
            }
        });

        // The bottom padding is 13 dp converted to pixels, so the pixel value depends on the
        // device's screen density.
        setBottomPadding(DeviceUtils.dp2Px(13f));
        pageStatus.set(PAGE_STATUS_LOADING);
        refresh();
    }

    @Override
    public void reload() {
        // The status is reset to loading before repeating the same request that initViews makes.
        pageStatus.set(PAGE_STATUS_LOADING);
        refresh();
    }

    @Override
    public void refresh() {
        // bindToLifecycle composes the request with the activity's lifecycle, and both callbacks
        // run on the main thread because of observeOn.
        ApiRetrofit.getInstance()
                .CreditCardServiceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HttpResult<List<com.telrevan.zhongjinhengxin.data.bean.CreditCardService>>>bindToLifecycle())
                .subscribe(listHttpResult -> {
                    // Status 1 counts as success; any other status shows the server's msg text
                    // under the other-error state.
                    if (listHttpResult.getStatus() == 1) {
                        dataList.clear();
                        dataList.addAll(listHttpResult.getData());
                        adapter.notifyDataSetChanged();

                        // A successful reply with an empty list shows the empty-data state instead
                        // of an empty recycler.
                        pageStatus.set(dataList.size() == 0 ? PAGE_STATUS_DATA_EMPTY : PAGE_STATUS_SHOW);
                    } else {
                        pageStatus.set(PAGE_STATUS_OTHER_ERROR);
                        binding.setErrorText(listHttpResult.getMsg());
                    }
                    // The loading indicator is hidden on both the success and the error-status
                    // path.
                    hideLoadingStatus();
                }, e -> {
                    hideLoadingStatus();
                    // Connection refusals, unresolved hosts and timeouts map to the network error
                    // state; any other exception, such as a decoding failure, maps to the server
                    // error state.
                    if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
                        pageStatus.set(PAGE_STATUS_NETWORK_ERROR);
                    } else {
                        pageStatus.set(PAGE_STATUS_SERVER_ERROR);
                    }
                });
    }

    @Override
    public void initToolbar() {
        Toolbar toolbar = $(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("信用卡服务");
        initViews();
    }
}
