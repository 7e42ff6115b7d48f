package com.telrevan.zhongjinhengxin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrevan.zhongjinhengxin.BR;
import com.telrevan.zhongjinhengxin.R;

/**
 * Binding for the activity_main layout. The ObservableInt position picks the selected tab, and a
 * tap on tab N sets position to N.
 */
public class ActivityMainBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * contentPanel is found by id only. Its slot 4 follows the tag-numbered slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.contentPanel, 4);
    }

    public final FrameLayout contentPanel;

    private final LinearLayout mboundView0;

    public final TextView tabMain;

    public final TextView tabAboutUs;

    public final TextView tabSetting;

    /**
     * The tabs' click listeners. Each passes its source id to _internalCallbackOnClick, which
     * sets position to that id minus 1.
     */
    private final View.OnClickListener mCallback1;

    private final View.OnClickListener mCallback2;

    private final View.OnClickListener mCallback3;

    /**
     * Bit 1 means position changed and bit 2 means a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field: position in slot 0.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.contentPanel = (FrameLayout) bindings[4];

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.tabMain = (TextView) bindings[1];
        this.tabMain.setTag(null);

        this.tabAboutUs = (TextView) bindings[2];
        this.tabAboutUs.setTag(null);

        this.tabSetting = (TextView) bindings[3];
        this.tabSetting.setTag(null);

        setRootTag(root);

        mCallback1 = v -> _internalCallbackOnClick(1, v);
        mCallback2 = v -> _internalCallbackOnClick(2, v);
        mCallback3 = v -> _internalCallbackOnClick(3, v);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
            case BR.position:
                setPosition((ObservableInt) variable);
                return true;

            default:
                variableSet = false;
        }

        return variableSet;
    }

    private ObservableInt mPosition;

    public void setPosition(ObservableInt position) {
        // Slot 0 watches this ObservableInt, so a later set() reaches onFieldChange. A position
        // object set earlier stops being watched.
        updateRegistration(0, position);
        this.mPosition = position;

        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangePosition((ObservableInt) object, fieldId);
        }

        return false;
    }

    private boolean onChangePosition(ObservableInt position, int fieldId) {
        switch (fieldId) {
            case BR._all:
                synchronized (this) {
                    mDirtyFlags |= 1L;
                }
                return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        ObservableInt position = mPosition;
        int positionGet = 0;
        boolean isMain = false;
        boolean isAboutUs = false;
        boolean isSetting = false;

        if ((dirtyFlags & 3L) != 0L) {
            // A null position reads as 0, so the main tab is selected.
            if (position != null) {
                positionGet = position.get();
            }

            isMain = positionGet == 0;
            isAboutUs = positionGet == 1;
            isSetting = positionGet == 2;
        }

        // The listeners never change, so only a full rebind sets them.
        if ((dirtyFlags & 2L) != 0L) {
            this.tabMain.setOnClickListener(mCallback1);
            this.tabAboutUs.setOnClickListener(mCallback2);
            this.tabSetting.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.tabMain.setSelected(isMain);
            this.tabAboutUs.setSelected(isAboutUs);
            this.tabSetting.setSelected(isSetting);
        }
    }

    private void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        ObservableInt position = mPosition;
        // A tap before setPosition does nothing.
        if (position != null) {
            position.set(sourceId - 1);
        }
    }

    public static ActivityMainBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view inflated from activity_main passes.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
