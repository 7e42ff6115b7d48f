/*
 * Home-screen fragment that links to the credit-card, content-list, integrated-service and web
 * pages, and caches advert and credit data in the shared App.singleContent map. Setup runs in this
 * order: onActivityCreated calls initToolbar, initToolbar calls initViews, and initViews binds the
 * click listeners and then calls refresh. refresh sends two requests on the io scheduler and
 * handles their results on the main thread. The "AD" entry links refresh and the advert click:
 * once cached, a click opens its URL directly; before that, the click fetches the advert again
 * behind waitDialog.
 */
package com.telrevan.zhongjinhengxin.mainpage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrevan.zhongjinhengxin.App;
import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.base.BaseFragment;
import com.telrevan.zhongjinhengxin.base.WebViewActivity;
import com.telrevan.zhongjinhengxin.content.ContentListPage;
import com.telrevan.zhongjinhengxin.creditcard.CreditCardService;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;
import com.telrevan.zhongjinhengxin.integratedservices.IntegratedFinancialServices;
import com.telrevan.zhongjinhengxin.utils.ToastUtil;
import com.bumptech.glide.Glide;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPage extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.main_page, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);//必须调用父类的方法
        // initViews binds listeners to views of the inflated layout, so it can only run after
        // onCreateView has returned a view.
        initToolbar();
    }

    @Override
    public void refresh() {
        // Results are observed on the main thread because the handler loads an image into a view.
        // Only status 1 updates the cache; any other status, or an error that is only printed,
        // leaves the previous entry as it was.
        ApiRetrofit.getInstance().AdData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getStatus() == 1) {
                        App.singleContent.put("AD", result.getData());
                        // The cover value is joined directly onto ApiRetrofit.HOST to form the
                        // image URL.
                        Glide.with(mContext).load(ApiRetrofit.HOST + result.getData().getCover()).centerCrop().into((ImageView) $(R.id.iv_adShow));
                    }
                }, throwable -> throwable.printStackTrace());
        ApiRetrofit.getInstance().creditCardLoansData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getStatus() == 1) {
                        App.singleContent.put("credit", result.getData());
                    }
                }, throwable -> throwable.printStackTrace());
    }

    @Override
    public void initViews() {
        $(R.id.toCreditCard).setOnClickListener(view -> moveToNextPage(CreditCardService.class));
        // Each list tile opens ContentListPage with its own type code and a title for that page.
        $(R.id.toFacilitatePeopleList).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 5);
            bundle.putString("title", "便民查询");
            moveToNextPage(ContentListPage.class, bundle);
        });
        $(R.id.toCreditLoansList).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 6);
            bundle.putString("title", "信用贷款");
            moveToNextPage(ContentListPage.class, bundle);
        });
        $(R.id.toBaihuLoansList).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 7);
            bundle.putString("title", "白户贷款");
            moveToNextPage(ContentListPage.class, bundle);
        });
        $(R.id.toHeihuLoansList).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 8);
            bundle.putString("title", "黑户贷款");
            moveToNextPage(ContentListPage.class, bundle);
        });
        $(R.id.iv_adShow).setOnClickListener(view -> {
            // With a cached advert, the click navigates at once without a network call.
            if (App.singleContent.containsKey("AD")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", App.singleContent.get("AD").getContenturl());
                moveToNextPage(WebViewActivity.class, bundle);
            } else {
                // With no cached advert, the click repeats the refresh request, and on success it
                // also opens the advert's URL.
                waitDialog.setMessage("正在获取...");
                waitDialog.show();
                ApiRetrofit.getInstance().AdData().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            if (result.getStatus() == 1) {
                                App.singleContent.put("AD", result.getData());
                                Glide.with(mContext).load(ApiRetrofit.HOST + result.getData().getCover()).centerCrop().into((ImageView) $(R.id.iv_adShow));
                                Bundle bundle = new Bundle();
                                bundle.putString("url", result.getData().getContenturl());
                                moveToNextPage(WebViewActivity.class, bundle);
                            } else {
                                ToastUtil.showToast("暂无内容");
                            }
                            // The dialog is dismissed in both the success and the error branch, so
                            // it is closed however the request ends.
                            waitDialog.dismiss();
                        }, throwable -> {
                            throwable.printStackTrace();
                            ToastUtil.showToast("无法获取数据");
                            waitDialog.dismiss();
                        });
            }
        });

        // This tile goes to IntegratedFinancialServices rather than ContentListPage, again passing
        // a type code and a title.
        $(R.id.toFeidai).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            bundle.putString("title", "线下产品专区");
            moveToNextPage(IntegratedFinancialServices.class, bundle);
        });
        // refresh runs only after every listener is bound, so a tap on the advert before the data
        // arrives takes the fallback fetch path.
        refresh();
    }

    @Override
    public void initToolbar() {
        initViews();
    }
}
