/*
 * Binds the pattern-lock layout, which has a title, an alert text, an icon and a PatternLockView
 * but no bound expressions. Construction maps six slots and passes them to the base. It then
 * clears the tag on the inherited rootLayout, records the binding on the root and marks it dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.widgets.patternoverlay.PatternLockView;

public class PatternLockBinding extends PatternLockBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Five ids take slots 1 to 5, and slot 0, the root, is why mapBindings is given 6.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.ad_layout, 1);
        VIEWS_WITH_IDS.put(R.id.tv_text_title, 2);
        VIEWS_WITH_IDS.put(R.id.tv_text_alert, 3);
        VIEWS_WITH_IDS.put(R.id.app_icon, 4);
        VIEWS_WITH_IDS.put(R.id.pattern_lock_view, 5);
    }

    private long dirtyFlags = -1;
    public PatternLockBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }
    private PatternLockBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view behind pattern_lock_view must be a PatternLockView, or the cast at slot 5
        // throws.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (AppCompatImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (PatternLockView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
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

    /**
     * Setting 1 before requestRebind makes hasPendingBindings answer true until executeBindings
     * next runs.
     */
    public void markDirtyAndRebind() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

}
