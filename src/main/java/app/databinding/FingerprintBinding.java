/*
 * Binds the fingerprint layout, which has no bound expressions. It maps six slots from the view
 * tree and passes them to the base. Because it declares no root field of its own, it uses the
 * base's rootLayout for the root. The dirty flag drives hasPendingBindings until executeBindings
 * zeroes it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldalio.applockmanager.R;

public class FingerprintBinding extends FingerprintBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.ad_layout, 1);
        // The view with id fragment_change_password_frame fills slot 2 and reaches the base as
        // fragmentFrame.
        VIEWS_WITH_IDS.put(R.id.fragment_change_password_frame, 2);
        VIEWS_WITH_IDS.put(R.id.only_for_finger_print, 3);
        VIEWS_WITH_IDS.put(R.id.finger_print_iv, 4);
        VIEWS_WITH_IDS.put(R.id.forget_password_iv, 5);
    }

    private long dirtyFlags = -1;
    public FingerprintBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }
    private FingerprintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, goes in as rootLayout; the other five slots feed the remaining base
        // parameters by type.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (AppCompatImageView) bindings[4]
            , (AppCompatTextView) bindings[5]
            , (FrameLayout) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (AppCompatImageView) bindings[3]
            );
        // This works only because super() has already assigned rootLayout from slot 0.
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
        requestRebind();
    }

}
