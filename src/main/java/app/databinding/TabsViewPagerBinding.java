/*
 * Binds a layout of toolbar, view pager and tabs with no bound expressions. It maps four slots,
 * casts three of them into the base and keeps slot 0 as the root, then marks itself dirty so a
 * rebind is requested at once.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.utils.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public class TabsViewPagerBinding extends TabsViewPagerBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * toolbar is slot 1, view_pager slot 2 and tabs slot 3; the base takes them as tabs, toolbar,
     * viewPager, hence the order 3, 1, 2.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.toolbar, 1);
        VIEWS_WITH_IDS.put(R.id.view_pager, 2);
        VIEWS_WITH_IDS.put(R.id.tabs, 3);
    }
    private final ConstraintLayout rootLayout;

    /**
     * The initial -1 is nonzero, so the binding counts as pending even before markDirtyAndRebind
     * sets 1.
     */
    private long dirtyFlags = -1;
    public TabsViewPagerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    private TabsViewPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TabLayout) bindings[3]
            , (Toolbar) bindings[1]
            , (CustomViewPager) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirtyAndRebind() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        // Called from the constructor, and public so callers can force another pass.
        requestRebind();
    }

}
