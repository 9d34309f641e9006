/*
 * Abstract base for the app-description layout binding; it keeps no view fields and only forwards
 * component, root and local field count to StaticLayoutBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public abstract class AppDescriptionBaseBinding extends StaticLayoutBinding {
  protected AppDescriptionBaseBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageView appIcon, TextView textAppDescription, TextView textAppTitle) {
    super(bindingComponent, root, localFieldCount);
  }
}
