/*
 * Binds each credit card service row to an image URL made from the API host and the item's image
 * path. It keeps the caller's list by reference, so the owning activity changes rows by editing
 * that list and notifying the adapter. Item views are inflated through data binding, and the
 * binding is found again from the view when a row is bound.
 */
package com.telrevan.zhongjinhengxin.creditcard;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrevan.zhongjinhengxin.data.ApiRetrofit;
import com.telrevan.zhongjinhengxin.databinding.ItemOfCreditCardServiceBinding;

import java.util.List;

public class CreditCardServiceAdapter extends RecyclerView.Adapter<CreditCardServiceAdapter.CreditCardServiceViewHolder> {
    List<com.telrevan.zhongjinhengxin.data.bean.CreditCardService> dataList;

    public CreditCardServiceAdapter(List<com.telrevan.zhongjinhengxin.data.bean.CreditCardService> dataList) {
        this.dataList = dataList;
    }

    @Override
    public CreditCardServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreditCardServiceViewHolder(
                ItemOfCreditCardServiceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot());
    }

    @Override
    public void onBindViewHolder(CreditCardServiceViewHolder holder, int position) {
        // getBinding only finds a binding because onCreateViewHolder inflated the root through
        // ItemOfCreditCardServiceBinding.inflate.
        ItemOfCreditCardServiceBinding binding = DataBindingUtil.getBinding(holder.itemView);
        // HOST is read at bind time, so an img of "upload/a.png" becomes HOST + "upload/a.png";
        // this relies on img being a relative path, and the default host ends in a slash.
        binding.setImageUrl(ApiRetrofit.HOST + dataList.get(position).getImg());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    protected static class CreditCardServiceViewHolder extends RecyclerView.ViewHolder {
        public CreditCardServiceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
