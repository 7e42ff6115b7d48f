/*
 * Settings screen that shows the combined size of four app storage directories and a service phone
 * number fetched from the server, clears those directories after a confirmation dialog, and dials
 * the shown number. onActivityCreated calls initToolbar, which calls initViews; initViews binds
 * the views, wires the click handlers and calls refresh. refresh runs again whenever the fragment
 * becomes visible. Disk and network work run on the io scheduler, and results are posted to the
 * main thread.
 */
package com.telrevan.zhongjinhengxin.mainpage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.base.BaseFragment;
import com.telrevan.zhongjinhengxin.data.ApiRetrofit;
import com.telrevan.zhongjinhengxin.data.bean.HttpResult;
import com.telrevan.zhongjinhengxin.utils.DialogHelp;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPage extends BaseFragment {
	TextView tvCacheCount;
	TextView tvServicePhone;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_setting, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initToolbar();
	}

	@Override
	public void refresh() {
		// The size walks whole directory trees, so it is computed off the main thread; only the
		// label update runs on the main thread.
		Observable.fromCallable(() -> countCacheSize())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(s -> tvCacheCount.setText(s));


		ApiRetrofit.getInstance().servicePhone()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(stringHttpResult -> {
					// Only status 1 updates the number; any other status or an error leaves the
					// label's previous text.
					if(stringHttpResult.getStatus() == 1){
						tvServicePhone.setText(stringHttpResult.getData());
					}
				}, throwable -> {
					throwable.printStackTrace();
				});
	}

	@Override
	public void initViews() {
		tvCacheCount = $(R.id.tvCacheCount);
		tvServicePhone = $(R.id.tvServicePhone);

		$(R.id.itemClearCache).setOnClickListener(v -> {
			DialogHelp.getDialog(mContext)
					.setTitle("清除缓存")
					.setMessage("你确定要清除缓存吗?")
					.setPositiveButton("确定", (dialog, which) -> {
						waitDialog.setMessage("正在清理缓存...");
						waitDialog.show();
						// The wait dialog is dismissed and the size recounted only in the
						// completion callback, so the label shows what remains after deletion
						// finishes.
						Observable.create(subscriber -> {
							cleanCache();
							subscriber.onCompleted();
						})
								.subscribeOn(Schedulers.io())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe((o -> {

								}), throwable -> {
									throwable.printStackTrace();
								}, () -> {
									waitDialog.dismiss();
									Observable.fromCallable(() -> countCacheSize())
											.subscribeOn(Schedulers.io())
											.observeOn(AndroidSchedulers.mainThread())
											.subscribe(s -> tvCacheCount.setText(s));
								});
					})
					.setNegativeButton("取消", null)
					.show();
		});

		$(R.id.itemCallSerivce).setOnClickListener(v ->{
			// The tel: URI is built from the label's current text, whether or not the phone
			// request has succeeded yet.
			String url = "tel:" + tvServicePhone.getText();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mContext.startActivity(intent);

		});
		refresh();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when the fragment becomes shown, not when it is hidden.
		if(!hidden) {
			refresh();
		}
	}

	@Override
	public void initToolbar() {
		// Delegates to initViews, so view binding and the first refresh both start from
		// onActivityCreated.
		initViews();
	}

	/**
	 * 清除缓存
	 */
	public void cleanCache(){
		deleteFile(mContext.getExternalFilesDir(""));
		deleteFile(mContext.getExternalCacheDir());
		deleteFile(mContext.getCacheDir());
		deleteFile(mContext.getFilesDir());

	}

	/**
	 * 循环删除文件
	 * file 要删除的文件夹的所在位置
	 */
	public void deleteFile(File file){
		if(file != null){
			// Children are deleted before the directory itself, because File.delete does not
			// remove a non-empty directory.
			if(file.isDirectory()){
				for(File currFile:file.listFiles()){
					deleteFile(currFile);
				}
				file.delete();
			}else{
				file.delete();
			}
		}
	}

	/**
	 * 统计缓存的大小
	 */
	public String countCacheSize(){
		// Totals the same four directories that cleanCache deletes.
		Long countSize = 0l;
		countSize += fileSize(mContext.getExternalFilesDir(""));
		countSize += fileSize(mContext.getExternalCacheDir());
		countSize += fileSize(mContext.getCacheDir());
		countSize += fileSize(mContext.getFilesDir());
		return memorySizeString(countSize);
	}

	/**
	 * 循环获得文件大小
	 * file 文件夹
	 */
	public Long fileSize(File file){
		Long size = 0l;
		if(file != null){
			// A directory's size is the sum of the lengths of the files beneath it; directories
			// themselves add nothing.
			if(file.isDirectory()){
				for(File currfile:file.listFiles()){
					size += fileSize(currfile);
				}
			}else{
				size += file.length();
			}
		}
		return size;
	}

	public String memorySizeString(Long size){
		// Picks the largest unit in which the value exceeds 0.8. For example, 900 bytes gives
		// 900/1024 ≈ 0.88, so the result is "0.88KB", while 500 bytes falls through to "500B".
		if(size/1024f/1024f/1024f > 0.8){
			return String.format("%.2f",size/1024f/1024f/1024f) + "GB";
		}else if(size/1024f/1024f > 0.8){
			return String.format("%.2f",size/1024f/1024f) + "MB";
		}else if(size/1024f > 0.8){
			return String.format("%.2f",size/1024f) + "KB";
		}
		return size.toString() + "B";
	}
}
