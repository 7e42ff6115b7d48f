/*
 * Shows a three-column grid of content items for the type id passed in the intent, and opens a
 * detail page on tap. onCreate inflates the binding, then initToolbar reads the intent extras and
 * calls initViews. initViews sets up the grid, status bindings and padding, marks the page as
 * loading and starts refresh(). Each refresh replaces the whole list with the server result and
 * sets pageStatus. A listener on pageStatus decides whether the toolbar scrolls away.
 */
package com.telrevan.zhongjinhengxin.content;

import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.base.BaseRecyclerViewActivity;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;
import com.telrevan.zhongjinhengxin.data.bean.HttpResult;
import com.telrevan.zhongjinhengxin.data.bean.ItemContent;
import com.telrevan.zhongjinhengxin.databinding.ContentListPageBinding;
import com.telrevan.zhongjinhengxin.utils.DeviceUtils;
import com.telrevan.zhongjinhengxin.utils.RecyclerItemClickListener;
import com.telrevan.zhongjinhengxin.widgets.MarginDecoration;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContentListPage extends BaseRecyclerViewActivity {

    ContentListPageBinding binding;
    Toolbar toolbar;
    int typeId = 0;
    List<ItemContent> dataList = new ArrayList<>();
    /**
     * The adapter shares this list instance, so refresh() mutates it in place rather than
     * reassigning it.
     */
    ContentListAdapter adapter = new ContentListAdapter(dataList);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentListPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initToolbar();
    }

    @Override
    public void initViews() {
        super.initViews();
        binding.setStatus(pageStatus);
        // Three columns fixed here; the nine-item threshold below is three full rows.
        mLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new MarginDecoration(mContext));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(mContext){
                    @Override
                    public void onItemClick(View view, int position) {
                        Bundle bundle = new Bundle();
                        // The position indexes dataList directly, so it matches the adapter's
                        // order.
                        bundle.putString("contentUrl", dataList.get(position).getContenturl());
                        bundle.putString("targetUrl", dataList.get(position).getTargeturl());
                        bundle.putString("title",dataList.get(position).getName());
                        moveToNextPage(ContentDetailPage.class, bundle);
                    }
                }
        );
        pageStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                AppBarLayout.LayoutParams scrollFlagP = (AppBarLayout.LayoutParams) binding.scrollFlag.getLayoutParams();
                // The toolbar scrolls away only when content is shown and there are more than nine
                // items. Otherwise only ENTER_ALWAYS is set, and without SCROLL the bar stays
                // fixed.
                if(pageStatus.get()==PAGE_STATUS_SHOW && dataList.size()>9){
                    scrollFlagP.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL|
                            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS|
                            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);

                }else{
                    scrollFlagP.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                }
                binding.scrollFlag.setLayoutParams(scrollFlagP);
            }
        });
        binding.statusBarSpace.getLayoutParams().height = DeviceUtils.getStatusBarHeight();
        // Bottom padding is the navigation bar height plus one item margin, so the last row clears
        // the bar.
        setBottomPadding((int)(DeviceUtils.getNavigationBarHeight(mContext)+getResources().getDimension(R.dimen.item_margin)));
        setTopPadding((int)getResources().getDimension(R.dimen.item_margin));
        AppBarLayout.LayoutParams scrollFlagP = (AppBarLayout.LayoutParams) binding.scrollFlag.getLayoutParams();
        scrollFlagP.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        // Setting LOADING fires the listener above, which keeps the toolbar fixed during the first
        // load.
        pageStatus.set(PAGE_STATUS_LOADING);
        refresh();
    }

    @Override
    public void refresh() {
        // Each call requests the full list for typeId off the main thread and handles the result
        // on the main thread, bound to this page's lifecycle.
        ApiRetrofit.getInstance().contentList(typeId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<HttpResult<List<ItemContent>>>bindToLifecycle())
                .subscribe(
                        listHttpResult -> {
                            // Any status other than 1 shows the server's message as an error.
                            if (listHttpResult.getStatus() == 1) {
                                // Replaces the list instead of appending; an empty result yields
                                // DATA_EMPTY.
                                dataList.clear();
                                dataList.addAll(listHttpResult.getData());
                                adapter.notifyDataSetChanged();
                                pageStatus.set(dataList.size() == 0 ? PAGE_STATUS_DATA_EMPTY : PAGE_STATUS_SHOW);
                            } else {
                                pageStatus.set(PAGE_STATUS_OTHER_ERROR);
                                binding.setErrorText(listHttpResult.getMsg());
                            }
                            // Runs after pageStatus is set, so loading indicators end whether the
                            // result is content, empty or an error.
                            hideLoadingStatus();
                        },
                        throwable -> {
                            hideLoadingStatus();
                            // Connection, DNS and timeout failures count as network errors; every
                            // other throwable is a server error.
                            if (throwable instanceof ConnectException
                                    || throwable instanceof UnknownHostException
                                    || throwable instanceof SocketTimeoutException) {
                                pageStatus.set(PAGE_STATUS_NETWORK_ERROR);
                            } else {
                                pageStatus.set(PAGE_STATUS_SERVER_ERROR);
                            }
                        }
                );
    }

    @Override
    public void reload() {
        pageStatus.set(PAGE_STATUS_LOADING);
        refresh();
    }

    @Override
    public void initToolbar() {
        toolbar = $(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // typeId must be read before initViews runs, because initViews calls refresh(), which uses
        // it.
        typeId = getIntent().getIntExtra("type", 0);
        setTitle(getIntent().getStringExtra("title"));
        initViews();
    }
}
