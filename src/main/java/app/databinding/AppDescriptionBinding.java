/*
 * Binds a layout holding an icon, a title and a description, with no bound expressions. The public
 * constructor maps the view tree into slots, and the private one casts the slots into the base and
 * marks the binding dirty. executeBindings only clears that flag.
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

public class AppDescriptionBinding extends AppDescriptionBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Slot 0 is the layout root, so the view ids take slots 1 to 3.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.text_app_description, 1);
        VIEWS_WITH_IDS.put(R.id.text_app_title, 2);
        VIEWS_WITH_IDS.put(R.id.app_icon, 3);
    }
    private final ConstraintLayout rootLayout;

    /**
     * Starts nonzero, so a pending rebind is reported from construction on.
     */
    private long dirtyFlags = -1;
    public AppDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        // The size 4 is the three mapped ids plus the root slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    private AppDescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order, not slot order: slot 3 is the icon, slot 1
        // the description and slot 2 the title.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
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
        requestRebind();
    }

}
