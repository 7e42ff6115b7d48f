/*
 * Binds one image item. An image URL given through setImageUrl or setVariable is stored, marked
 * dirty and passed to DataBindUtils.itemImage on the next executeBindings. With no observed
 * fields, only the setter and invalidateAll trigger a rebind. bind checks the view's layout tag,
 * and each inflate overload ends in a binding for item_of_credit_card_service.
 */
package com.telrevan.zhongjinhengxin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrevan.zhongjinhengxin.BR;
import com.telrevan.zhongjinhengxin.R;
import com.telrevan.zhongjinhengxin.utils.DataBindUtils;
import com.telrevan.zhongjinhengxin.widgets.RatioImageView;

public class ItemOfCreditCardServiceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means there are no id-only views, so mapBindings finds just the two bound views: the
     * LinearLayout root at 0 and the image at 1.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final RatioImageView toCreditCardLoans;
    private final LinearLayout itemRoot;
    /**
     * Bit 0x1 marks a new URL and 0x2 a full rebind; executeBindings tests both with the mask 0x3.
     */
    private long mDirtyFlags = -1L;
    private String mImageUrl;

    public ItemOfCreditCardServiceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed-field slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.itemRoot = (LinearLayout) bindings[0];
        this.itemRoot.setTag(null);
        this.toCreditCardLoans = (RatioImageView) bindings[1];
        this.toCreditCardLoans.setTag(null);
        setRootTag(root);
        // Starting dirty means the first pass calls itemImage even if no URL was set, with
        // imageUrl still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids other than BR.imageUrl return false.
        if (BR.imageUrl == variableId) {
            setImageUrl((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setImageUrl(String imageUrl) {
        // The value is stored before the bit is set, so the rebind requested below reads this
        // value.
        this.mImageUrl = imageUrl;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imageUrl);
        super.requestRebind();
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String imageUrl = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The bits are copied and cleared under the lock, so a URL set during binding keeps
            // its bit for the next pass.
            mDirtyFlags = 0;
        }
        imageUrl = mImageUrl;

        if ((dirtyFlags & 0x3L) != 0) {
            // This is reached only when 0x1 or 0x2 was dirty, so a pass with nothing changed does
            // not call itemImage again.
            DataBindUtils.itemImage(this.toCreditCardLoans, imageUrl);
        }
    }

    public static ItemOfCreditCardServiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemOfCreditCardServiceBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_of_credit_card_service,
                root, attachToRoot, bindingComponent);
    }

    public static ItemOfCreditCardServiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemOfCreditCardServiceBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_of_credit_card_service, null, false), bindingComponent);
    }

    public static ItemOfCreditCardServiceBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemOfCreditCardServiceBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for item_of_credit_card_service passes; a view from any other layout
        // throws before a binding is made.
        if (!"layout/item_of_credit_card_service_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemOfCreditCardServiceBinding(bindingComponent, view);
    }
}
