/*
 * Binds the start screen layout, which has an icon, a title, a description, privacy text, a link
 * and a start button, but no bound expressions. Construction maps seven slots, hands them to the
 * base, clears the root tag, records the binding on the root and marks it dirty. executeBindings
 * later only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldalio.applockmanager.R;

public class StartPrivacyBinding extends StartPrivacyBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Six ids sit in slots 1 to 6, so mapBindings is sized 7 to include the root at 0.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.start_btn, 1);
        VIEWS_WITH_IDS.put(R.id.privacy_policy_text, 2);
        VIEWS_WITH_IDS.put(R.id.privacy_policy_link, 3);
        VIEWS_WITH_IDS.put(R.id.text_app_description, 4);
        VIEWS_WITH_IDS.put(R.id.text_app_title, 5);
        VIEWS_WITH_IDS.put(R.id.app_icon, 6);
    }
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;
    public StartPrivacyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }
    private StartPrivacyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (privacy_policy_link) and slot 1 (start_btn) become the two fields the base
        // keeps.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[6]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (Button) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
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
        // Returns true for both -1 and 1; only executeBindings brings the flag back to 0.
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
