/*
 * Binds the security-question layout onto EditAnswerBaseBinding and has no bound expressions. A
 * ten-slot array is mapped from the view tree, the slots are cast into the base in its parameter
 * order, slot 0 is kept as the root, and the binding is marked dirty. hasPendingBindings then
 * reports the flag until executeBindings sets it to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meldalio.applockmanager.R;

public class SecurityQuestionBinding extends EditAnswerBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Nine ids fill slots 1 to 9, from save_btn to ic_drop_arrow.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.save_btn, 1);
        VIEWS_WITH_IDS.put(R.id.question_drop_down_text, 2);
        VIEWS_WITH_IDS.put(R.id.security_ans_desc, 3);
        VIEWS_WITH_IDS.put(R.id.secret_ans_ques, 4);
        VIEWS_WITH_IDS.put(R.id.secret_ans, 5);
        VIEWS_WITH_IDS.put(R.id.sep_top, 6);
        VIEWS_WITH_IDS.put(R.id.sep_bottom, 7);
        VIEWS_WITH_IDS.put(R.id.edit_text_answer, 8);
        VIEWS_WITH_IDS.put(R.id.ic_drop_arrow, 9);
    }
    private final ConstraintLayout rootLayout;

    private long dirtyFlags = -1;
    public SecurityQuestionBinding(DataBindingComponent bindingComponent, View root) {
        // 10 covers slot 0 for the root and the nine id slots.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
    }
    private SecurityQuestionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 8, 9, 2 and 1 feed the answer field, arrow, question text and save button; slots
        // 5, 4 and 3 feed the three text views after them; slots 7 and 6 feed the bottom and top
        // separators.
        super(bindingComponent, root, 0
            , (AppCompatEditText) bindings[8]
            , (AppCompatImageView) bindings[9]
            , (TextView) bindings[2]
            , (Button) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (View) bindings[7]
            , (View) bindings[6]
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
