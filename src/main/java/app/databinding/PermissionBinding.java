/*
 * Binds the permission layout, which has no bound expressions. The public constructor maps the
 * root and seven identified views, among them a constraint-layout Group, into an eight-slot array.
 * The private one casts them into the base, keeps the root and marks the binding dirty.
 * executeBindings then just resets the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldalio.applockmanager.R;

public class PermissionBinding extends PermissionBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Slot numbers follow declaration order here: the grant button is 1 and the Group switch_grp
     * is 7.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.grant_permission_btn, 1);
        VIEWS_WITH_IDS.put(R.id.progressBar, 2);
        VIEWS_WITH_IDS.put(R.id.permission_req_text, 3);
        VIEWS_WITH_IDS.put(R.id.app_icon, 4);
        VIEWS_WITH_IDS.put(R.id.usage_access_switch, 5);
        VIEWS_WITH_IDS.put(R.id.overlay_access_switch, 6);
        VIEWS_WITH_IDS.put(R.id.switch_grp, 7);
    }
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;
    public PermissionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }
    private PermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Both switches are SwitchCompat, so only the slot tells them apart: slot 6 goes in as
        // overlayAccessSwitch and slot 5 as usageAccessSwitch.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[4]
            , (Button) bindings[1]
            , (SwitchCompat) bindings[6]
            , (TextView) bindings[3]
            , (ProgressBar) bindings[2]
            , (Group) bindings[7]
            , (SwitchCompat) bindings[5]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirtyAndRebind();
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a rebind only resets the flag to 0.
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
