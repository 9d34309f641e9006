/*
 * Binds the secret-answer layout, which has ten identified views and no bound expressions. The
 * public constructor fills an eleven-slot array from the view tree. The private one casts the
 * slots into the base by parameter order, keeps slot 0 as the root and marks the binding dirty.
 * hasPendingBindings then reports true until executeBindings clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldalio.applockmanager.R;

public class SecretAnswerBinding extends SecretAnswerBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Ten ids run from ad_layout at 1 to frame_layout at 10; slot 0 is the root.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.ad_layout, 1);
        VIEWS_WITH_IDS.put(R.id.save_btn, 2);
        VIEWS_WITH_IDS.put(R.id.question_text, 3);
        VIEWS_WITH_IDS.put(R.id.secret_ans_ques, 4);
        VIEWS_WITH_IDS.put(R.id.secret_ans, 5);
        VIEWS_WITH_IDS.put(R.id.sep_top, 6);
        VIEWS_WITH_IDS.put(R.id.sep_bottom, 7);
        VIEWS_WITH_IDS.put(R.id.edit_text_answer, 8);
        VIEWS_WITH_IDS.put(R.id.toolbar, 9);
        VIEWS_WITH_IDS.put(R.id.frame_layout, 10);
    }
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;
    public SecretAnswerBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the ten ids plus the root slot; every slot index used below must stay under it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }
    private SecretAnswerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The separators cross over: slot 7, sep_bottom, becomes separatorBottom and slot 6,
        // sep_top, becomes separatorTop, because the base lists separatorBottom first.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (AppCompatEditText) bindings[8]
            , (FrameLayout) bindings[10]
            , (TextView) bindings[3]
            , (Button) bindings[2]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (View) bindings[7]
            , (View) bindings[6]
            , (Toolbar) bindings[9]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks dirty last, once every field and tag is in place.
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
