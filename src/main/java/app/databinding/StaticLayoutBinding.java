package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * A binding of a layout with no variables or observed fields: it only rebinds when invalidated.
 */
public abstract class StaticLayoutBinding extends ViewDataBinding {
    protected StaticLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void markDirtyAndRebind();

    @Override
    public void invalidateAll() {
        // Full invalidation only marks the binding dirty and rebinds, because there is nothing
        // else to reset.
        markDirtyAndRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so a change never asks for a rebind.
        return false;
    }
}
