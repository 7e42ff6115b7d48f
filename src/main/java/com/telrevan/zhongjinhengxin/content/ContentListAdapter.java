/*
 * Binds ItemContent entries to data-bound item views in a RecyclerView. It reads the caller's list
 * directly, so the caller must notify the adapter after changing it.
 */
package com.telrevan.zhongjinhengxin.content;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrevan.zhongjinhengxin.data.bean.ItemContent;
import com.telrevan.zhongjinhengxin.databinding.ContentListItemBinding;

import java.util.List;

public class ContentListAdapter extends RecyclerView.Adapter<ContentListAdapter.ContentViewHolder> {

    List<ItemContent> dataList;

    public ContentListAdapter(List<ItemContent> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the holder keeps the binding's root view so the binding can
        // be recovered in onBindViewHolder.
        ContentListItemBinding binding = ContentListItemBinding.inflate(LayoutInflater.from(parent.getContext()),null);
        return new ContentViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        // Fetches the binding attached to the root inflated above, instead of storing it in the
        // holder.
        ContentListItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // Counts the shared list live, so clearing or refilling it is seen on the next layout
        // pass.
        return dataList.size();
    }

    protected static class ContentViewHolder extends RecyclerView.ViewHolder {

        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
