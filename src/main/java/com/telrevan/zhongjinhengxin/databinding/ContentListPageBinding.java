/*
 * Turns one integer status and an optional error text into which of three containers a list page
 * shows, and what its failure message says. setStatus and setErrorText store the value, set a
 * dirty bit and request a rebind. onFieldChange also sets the status bit when the observed
 * ObservableInt changes its value in place. executeBindings then takes and clears the dirty bits
 * under the lock, maps the status to the three visibilities and the failure text, and writes only
 * the views whose inputs changed. bind and the inflate overloads build the binding from a view of
 * the content_list_page layout.
 */
package com.telrevan.zhongjinhengxin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrevan.zhongjinhengxin.BR;
import com.telrevan.zhongjinhengxin.R;

public class ContentListPageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bound expressions sit at mapBindings indexes 6 to 10, after the
     * bound views at 0 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appBarLayout, 6);
        sViewsWithIds.put(R.id.statusBarSpace, 7);
        sViewsWithIds.put(R.id.root, 8);
        sViewsWithIds.put(R.id.mRecyclerView, 9);
        sViewsWithIds.put(R.id.reload, 10);
    }

    public final AppBarLayout appBarLayout;
    public final AppCompatTextView failedDesc;
    public final LinearLayout internalEmpty;
    /**
     * Bit 0x1 means the status changed, 0x2 the error text changed and 0x4 a full rebind. Higher
     * bits are set only on the local copy inside executeBindings, to record which way each status
     * test went.
     */
    private long mDirtyFlags = -1L;
    private String mErrorText;
    public final CoordinatorLayout mCoordinatorLayout;
    public final RecyclerView mRecyclerView;
    public final SwipeRefreshLayout mSwipeRefresh;
    private ObservableInt mStatus;
    public final LinearLayout progressContainer;
    public final AppCompatTextView reload;
    public final FrameLayout root;
    public final LinearLayout scrollFlag;
    public final View statusBarSpace;

    public ContentListPageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot, local id 0, which setStatus uses for the status
        // ObservableInt.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[6];
        this.failedDesc = (AppCompatTextView) bindings[5];
        // Clearing the tag on each bound view removes the marker mapBindings used to find it; the
        // views at indexes 6 to 10 are not changed.
        this.failedDesc.setTag(null);
        this.internalEmpty = (LinearLayout) bindings[4];
        this.internalEmpty.setTag(null);
        this.mCoordinatorLayout = (CoordinatorLayout) bindings[0];
        this.mCoordinatorLayout.setTag(null);
        this.mRecyclerView = (RecyclerView) bindings[9];
        this.mSwipeRefresh = (SwipeRefreshLayout) bindings[3];
        this.mSwipeRefresh.setTag(null);
        this.progressContainer = (LinearLayout) bindings[2];
        this.progressContainer.setTag(null);
        this.reload = (AppCompatTextView) bindings[10];
        this.root = (FrameLayout) bindings[8];
        this.scrollFlag = (LinearLayout) bindings[1];
        this.scrollFlag.setTag(null);
        this.statusBarSpace = (View) bindings[7];
        setRootTag(root);
        // Starting with a full rebind means the first executeBindings sets every view, even before
        // status or errorText is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both the 0x5 and 0x7 masks, so every visibility and the failure text
                // are recomputed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.status and BR.errorText returns false so the caller knows the
        // variable does not belong here.
        if (BR.status == variableId) {
            setStatus((ObservableInt) variable);
        }
        else if (BR.errorText == variableId) {
            setErrorText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStatus(ObservableInt status) {
        // Moves the change listener onto this ObservableInt under slot 0; with a null status,
        // executeBindings reads the status as 0.
        updateRegistration(0, status);
        this.mStatus = status;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.status);
        super.requestRebind();
    }
    public ObservableInt getStatus() {
        return mStatus;
    }
    /**
     * Only bit 0x2 is set, so a new text refreshes failedDesc but leaves the three visibilities
     * alone, since they are gated by the 0x5 mask.
     */
    public void setErrorText(String errorText) {
        this.mErrorText = errorText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.errorText);
        super.requestRebind();
    }
    public String getErrorText() {
        return mErrorText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; any other slot returns false, so no rebind is
        // scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeStatus((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatus(ObservableInt status, int fieldId) {
        switch (fieldId) {
            // BR._all means the observable's own value changed, which marks the same bit as
            // setStatus.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String failedDescText = null;
        android.databinding.ObservableInt status = null;
        java.lang.String errorText = null;
        boolean networkServerOrNoData = false;
        int swipeRefreshVisibility = 0;
        boolean networkOrServerError = false;
        int internalEmptyVisibility = 0;
        java.lang.String serverErrorText = null;
        java.lang.String noDataText = null;
        boolean isNetworkError = false;
        boolean isServerError = false;
        boolean isNoData = false;
        boolean isStatusSix = false;
        int statusGet = 0;
        int progressContainerVisibility = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock, so a setter that runs during binding
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        status = mStatus;
        errorText = mErrorText;

        // Status 1 shows the swipe-refresh list, 2 the progress container, and 3 to 6 the empty
        // container; 0, a null status or any other value hides all three.
        if ((dirtyFlags & 0x7L) != 0) {
            if(status != null) {
                statusGet = status.get();
            }

            if ((dirtyFlags & 0x5L) != 0) {
                boolean isListShown = statusGet == 1;
                boolean isLoading = statusGet == 2;
                if((dirtyFlags & 0x5L) != 0) {
                    if(isListShown) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x5L) != 0) {
                    if(isLoading) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // The list shows only for status 1 and the progress only for status 2.
                swipeRefreshVisibility = (isListShown) ? (View.VISIBLE) : (View.GONE);
                progressContainerVisibility = (isLoading) ? (View.VISIBLE) : (View.GONE);
            }

            isNetworkError = statusGet == 3;
            if((dirtyFlags & 0x7L) != 0) {
                if(isNetworkError) {
                        // These local bits carry the result into later masks: 0x8 or 0x800 means
                        // the status is not 3, and that gates the server-error test.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(isNetworkError) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        if ((dirtyFlags & 0x808L) != 0) {
            if(status != null) {
                statusGet = status.get();
            }
            isServerError = statusGet == 4;
            if((dirtyFlags & 0x8L) != 0) {
                if(isServerError) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // True for status 3 or 4; when the status is 3, isServerError stays false because its
            // test was skipped.
            networkOrServerError = (isNetworkError) ? (true) : (isServerError);
            if((dirtyFlags & 0x5L) != 0) {
                if(networkOrServerError) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // 0x8000 or 0x20 is set only when the status is neither 3 nor 4, so the no-data test runs
        // only then.
        if ((dirtyFlags & 0x8020L) != 0) {
            isNoData = statusGet == 5;
            if((dirtyFlags & 0x8000L) != 0) {
                if(isNoData) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            networkServerOrNoData = (networkOrServerError) ? (true) : (isNoData);
            if((dirtyFlags & 0x5L) != 0) {
                if(networkServerOrNoData) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // 0x200 means the status is none of 3, 4 or 5, so the test for 6 is reached only then.
        if ((dirtyFlags & 0x200L) != 0) {
            isStatusSix = statusGet == 6;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // the empty view is shown for status 3 to 6
            boolean showEmpty = (networkServerOrNoData) ? (true) : (isStatusSix);
            if((dirtyFlags & 0x5L) != 0) {
                if(showEmpty) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            internalEmptyVisibility = (showEmpty) ? (View.VISIBLE) : (View.GONE);
        }
        if ((dirtyFlags & 0x8000L) != 0) {
            // The failure text is built inside out: status 5 gets one fixed text, 4 a second and 3
            // a third. Any other status, including 6 and 0, shows errorText.
            noDataText = (isNoData) ? ("\u6682\u65e0\u6570\u636e") : (errorText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            serverErrorText = (isServerError) ? ("\u670d\u52a1\u5668\u51fa\u95ee\u9898\u4e86\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5") : (noDataText);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: status 4 sets 0x8 and 0x10000 but not 0x8000, so noDataText is skipped and
            // serverErrorText takes the server fixed text, which failedDesc then shows.
            failedDescText = (isNetworkError) ? ("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25") : (serverErrorText);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // This runs under 0x7, so a new error text alone updates failedDesc even while its
            // container is hidden.
            TextViewBindingAdapter.setText(this.failedDesc, failedDescText);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Status 6 shows internalEmpty with errorText as its message, because no fixed text
            // matches that value.
            this.internalEmpty.setVisibility(internalEmptyVisibility);
            this.mSwipeRefresh.setVisibility(swipeRefreshVisibility);
            this.progressContainer.setVisibility(progressContainerVisibility);
        }
    }

    public static ContentListPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentListPageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates content_list_page and returns its binding, attaching the view
        // to root only when attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.content_list_page, root,
                attachToRoot, bindingComponent);
    }

    public static ContentListPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ContentListPageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The view is inflated with no parent and is not attached, then goes through the same tag
        // check as bind.
        return bind(inflater.inflate(R.layout.content_list_page, null, false), bindingComponent);
    }

    public static ContentListPageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ContentListPageBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag. A view from any other layout, or one with no
        // tag, fails here with a RuntimeException before any binding is made.
        if (!"layout/content_list_page_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ContentListPageBinding(bindingComponent, view);
    }
}
