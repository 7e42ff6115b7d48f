/*
 * Binds one content_list_item row to an ItemContent: its cover is loaded into a RatioImageView
 * through DataBindUtils.imageUrl and its name is shown in a TextView. setData and invalidateAll
 * set dirty bits 1 and 2 under the object lock and request a rebind. executeBindings then clears
 * those bits and pushes both values together. ItemContent is read once per pass and is not
 * observed, so edits to it show only after setData is called again; the static inflate and bind
 * factories build instances, and bind checks the root's tag first.
 */
package com.telrevan.zhongjinhengxin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrevan.zhongjinhengxin.BR;
import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.data.bean.ItemContent;
import com.telrevan.zhongjinhengxin.utils.DataBindUtils;
import com.telrevan.zhongjinhengxin.widgets.RatioImageView;

public class ContentListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * No id-only views are mapped, so the three bound views at slots 0 to 2 are the only ones
     * captured.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;

    private final RatioImageView mboundView1;

    private final TextView mboundView2;

    private long mDirtyFlags = -1L;

    public ContentListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed-field slots are reserved, which is why onFieldChange returns false.
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.mboundView1 = (RatioImageView) bindings[1];
        this.mboundView1.setTag(null);

        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces the first pass to apply cover and name even before setData is called;
            // with mData still null, both are applied as null.
            mDirtyFlags = 2L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // BR.data is the only variable id accepted. Any other id returns false and leaves the
            // binding unchanged.
            case BR.data:
                setData((ItemContent) variable);
                return true;

            default:
                variableSet = false;
        }

        return variableSet;
    }

    private ItemContent mData;

    public void setData(ItemContent data) {
        this.mData = data;

        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    public ItemContent getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        ItemContent data = mData;

        String dataCover = null;
        String dataName = null;

        // Either bit in 0x3 (data set or full invalidate) refreshes both the image and the text
        // together. If data is null, both receive null.
        if ((dirtyFlags & 0x3L) != 0L) {

            if (data != null) {
                dataCover = data.getCover();
                dataName = data.getName();
            }
        }

        if ((dirtyFlags & 0x3L) != 0L) {
            DataBindUtils.imageUrl(this.mboundView1, dataCover);

            TextViewBindingAdapter.setText(this.mboundView2, dataName);
        }
    }

    public static ContentListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ContentListItemBinding>inflate(inflater, R.layout.content_list_item, root, attachToRoot, bindingComponent);
    }

    public static ContentListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ContentListItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.content_list_item, null, false), bindingComponent);
    }

    public static ContentListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ContentListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view not inflated from content_list_item is rejected with a RuntimeException, and so
        // is an untagged view, since equals(null) is false.
        if (!"layout/content_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContentListItemBinding(bindingComponent, view);
    }
}
