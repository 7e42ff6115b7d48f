/*
 * Binds the base_expandable_listview layout to two variables: status, an ObservableInt watched
 * through observer slot 0, and errorText, a plain String that only its setter updates. Each
 * setter, and each change reported on the watched status, sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears those bits under a lock and updates only the views
 * they affect. Status 1 shows the swipe-refresh list, status 2 the progress container, statuses 3
 * to 6 the empty/error panel, and any other value, including a null status read as 0, hides all
 * three. Instances come from inflate or bind, which both end in the tag check of bind.
 */
package com.telrevan.zhongjinhengxin.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.telrevan.zhongjinhengxin.BR;
import com.telrevan.zhongjinhengxin.R;

/**
 * Binding for the base_expandable_listview layout. The single ObservableInt status decides which of the
 * list, the progress container and the empty/error panel is shown, and it also picks the text of
 * failedDesc.
 */
public class BaseExpandableListviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * root, mExpandableListView and reload are found by id only and fill slots 5 to 7, after the
     * tag-numbered slots 0 to 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.root, 5);
        sViewsWithIds.put(R.id.mExpandableListView, 6);
        sViewsWithIds.put(R.id.reload, 7);
    }

    /**
     * Its text depends on both status and errorText; executeBindings picks a fixed text for
     * statuses 3, 4 and 5, and errorText for any other status.
     */
    public final AppCompatTextView failedDesc;

    public final LinearLayout internalEmpty;

    public final ExpandableListView mExpandableListView;

    public final SwipeRefreshLayout mSwipeRefresh;

    private final LinearLayout mboundView0;

    public final LinearLayout progressContainer;

    public final AppCompatTextView reload;

    public final FrameLayout root;

    /**
     * Bit 1 means status changed, bit 2 means errorText changed and bit 4 means a full rebind. The
     * starting value -1 is replaced by 4 when the constructor calls invalidateAll. Higher bits are
     * only set on a local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public BaseExpandableListviewBinding(DataBindingComponent bindingComponent, View root) {
        // One observed field: status in slot 0. errorText is a String and is not watched.
        super(bindingComponent, root, 1);

        // Eight slots in all: the tag-numbered views 0 to 4 plus the three id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);

        // Only the views found by tag get their tag cleared. mExpandableListView, reload and root keep
        // theirs.
        this.failedDesc = (AppCompatTextView) bindings[4];
        this.failedDesc.setTag(null);

        this.internalEmpty = (LinearLayout) bindings[3];
        this.internalEmpty.setTag(null);

        this.mExpandableListView = (ExpandableListView) bindings[6];

        this.mSwipeRefresh = (SwipeRefreshLayout) bindings[2];
        this.mSwipeRefresh.setTag(null);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.progressContainer = (LinearLayout) bindings[1];
        this.progressContainer.setTag(null);

        this.reload = (AppCompatTextView) bindings[7];

        this.root = (FrameLayout) bindings[5];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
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
            case BR.status:
                setStatus((ObservableInt) variable);
                return true;

            case BR.errorText:
                setErrorText((String) variable);
                return true;

            default:
                variableSet = false;
        }

        return variableSet;
    }

    private ObservableInt mStatus;

    public void setStatus(ObservableInt status) {
        // Slot 0 now watches this ObservableInt, so a later set() reaches onFieldChange and marks
        // bit 1. A status object set earlier stops being watched, and passing null leaves the slot
        // watching nothing.
        updateRegistration(0, status);
        this.mStatus = status;

        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.status);
        super.requestRebind();
    }

    public ObservableInt getStatus() {
        return mStatus;
    }

    private String mErrorText;

    /**
     * Marks only bit 2, so the next rebind refreshes the failedDesc text but leaves the three
     * visibilities as they are.
     */
    public void setErrorText(String errorText) {
        this.mErrorText = errorText;

        synchronized (this) {
            mDirtyFlags |= 2L;
        }

        notifyPropertyChanged(BR.errorText);
        super.requestRebind();
    }

    public String getErrorText() {
        return mErrorText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStatus((ObservableInt) object, fieldId);
        }

        return false;
    }

    private boolean onChangeStatus(ObservableInt status, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks status dirty. Other ids return false, and no rebind is
            // scheduled.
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

        // Reading and clearing the flags in one locked step means a setter that runs during the
        // binding sets fresh bits, and those bits get their own rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        ObservableInt status = mStatus;
        String errorText = mErrorText;

        // These defaults stand when their branch is skipped. With a null status, statusGet stays
        // 0, so every panel ends up GONE and failedDesc shows errorText.
        int statusGet = 0;
        boolean isFailed = false;
        boolean isError = false;
        boolean isEmpty = false;
        boolean isStatus6 = false;
        boolean isFailedOrError = false;
        boolean isFailedErrorOrEmpty = false;
        int mSwipeRefreshVisibility = 0;
        int progressContainerVisibility = 0;
        int internalEmptyVisibility = 0;
        String failedDescText = null;
        String errorDescText = null;
        String emptyDescText = null;

        // Mask 7 covers status, errorText and full rebind, so the failedDesc text is worked out
        // whenever any of them is dirty.
        if ((dirtyFlags & 7L) != 0L) {
            if (status != null) {
                statusGet = status.get();
            }

            // Mask 5 is status or full rebind; an errorText-only change skips the visibilities.
            if ((dirtyFlags & 5L) != 0L) {
                boolean isContent = statusGet == 1;
                boolean isLoading = statusGet == 2;
                if ((dirtyFlags & 5L) != 0L) {
                    if (isContent) {
                        // The high bits record which branch each condition took, so later blocks
                        // work out only the values that the chosen branch needs.
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 5L) != 0L) {
                    if (isLoading) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }

                // Status 1 shows the list and status 2 shows the progress container.
                mSwipeRefreshVisibility = isContent ? View.VISIBLE : View.GONE;
                progressContainerVisibility = isLoading ? View.VISIBLE : View.GONE;
            }

            isFailed = statusGet == 3;
            if ((dirtyFlags & 7L) != 0L) {
                if (isFailed) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 8L;
                }
            }
            if ((dirtyFlags & 5L) != 0L) {
                if (isFailed) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        }

        // Mask 0x808 holds only when status is not 3, so isError is read only when the failed
        // branch did not already decide the result.
        if ((dirtyFlags & 0x808L) != 0L) {
            if (status != null) {
                statusGet = status.get();
            }

            isError = statusGet == 4;
            if ((dirtyFlags & 8L) != 0L) {
                if (isError) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        }

        if ((dirtyFlags & 5L) != 0L) {
            if (isFailed) {
                isFailedOrError = true;
            } else {
                isFailedOrError = isError;
            }

            if ((dirtyFlags & 5L) != 0L) {
                if (isFailedOrError) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        }

        // isEmpty is needed only when status is neither 3 nor 4; otherwise it stays false.
        if ((dirtyFlags & 0x8020L) != 0L) {
            isEmpty = statusGet == 5;
            if ((dirtyFlags & 0x8000L) != 0L) {
                if (isEmpty) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
        }

        if ((dirtyFlags & 5L) != 0L) {
            if (isFailedOrError) {
                isFailedErrorOrEmpty = true;
            } else {
                isFailedErrorOrEmpty = isEmpty;
            }

            if ((dirtyFlags & 5L) != 0L) {
                if (isFailedErrorOrEmpty) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        }

        // Bit 0x200 means status is none of 3, 4 or 5, which is the only case where status 6 still
        // decides the panel.
        if ((dirtyFlags & 0x200L) != 0L) {
            isStatus6 = statusGet == 6;
        }

        if ((dirtyFlags & 5L) != 0L) {
            // The empty/error panel shows for statuses 3 to 6
            boolean showInternalEmpty;
            if (isFailedErrorOrEmpty) {
                showInternalEmpty = true;
            } else {
                showInternalEmpty = isStatus6;
            }

            if ((dirtyFlags & 5L) != 0L) {
                if (showInternalEmpty) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }

            internalEmptyVisibility = showInternalEmpty ? View.VISIBLE : View.GONE;
        }

        // The text is chosen in reverse order: status 5 takes the fixed no-data text, and any
        // other status falls through to errorText.
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (isEmpty) {
                emptyDescText = "暂无数据";
            } else {
                emptyDescText = errorText;
            }
        }

        // Status 4 overrides with the fixed server text. With status 4 and errorText "x",
        // failedDesc shows the server text. With status 6, it shows "x".
        if ((dirtyFlags & 8L) != 0L) {
            if (isError) {
                errorDescText = "服务器出问题了，请稍后重试";
            } else {
                errorDescText = emptyDescText;
            }
        }

        // Status 3 overrides everything with the fixed network text. For status 1 or 2, failedDesc
        // still gets errorText even though its panel is hidden.
        if ((dirtyFlags & 7L) != 0L) {
            if (isFailed) {
                failedDescText = "网络连接失败";
            } else {
                failedDescText = errorDescText;
            }
        }

        // The text is written on any dirty bit in mask 7. The visibilities below are written only
        // for status or a full rebind.
        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.failedDesc, failedDescText);
        }
        if ((dirtyFlags & 5L) != 0L) {
            this.internalEmpty.setVisibility(internalEmptyVisibility);
            this.mSwipeRefresh.setVisibility(mSwipeRefreshVisibility);
            this.progressContainer.setVisibility(progressContainerVisibility);
        }
    }

    public static BaseExpandableListviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout into root and returns the binding made for its root
     * view.
     */
    public static BaseExpandableListviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BaseExpandableListviewBinding>inflate(inflater, R.layout.base_expandable_listview, root, attachToRoot, bindingComponent);
    }

    public static BaseExpandableListviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then goes through bind, so the root tag is
     * checked there.
     */
    public static BaseExpandableListviewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.base_expandable_listview, null, false), bindingComponent);
    }

    public static BaseExpandableListviewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BaseExpandableListviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root view inflated from base_expandable_listview passes. Any other view, or a view
        // with no tag, throws.
        if (!"layout/base_expandable_listview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BaseExpandableListviewBinding(bindingComponent, view);
    }
}
