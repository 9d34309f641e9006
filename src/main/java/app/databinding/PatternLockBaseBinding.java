/*
 * Abstract base for the pattern-lock screen binding; it keeps the ad container and the root
 * constraint layout as public final fields, and forwards component, root and field count to
 * StaticLayoutBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldalio.applockmanager.widgets.patternoverlay.PatternLockView;

public abstract class PatternLockBaseBinding extends StaticLayoutBinding {
  public final View adLayout;

  public final ConstraintLayout rootLayout;

  protected PatternLockBaseBinding(Object bindingComponent, View root, int localFieldCount,
      View adLayout, AppCompatImageView appIcon, ConstraintLayout rootLayout,
      PatternLockView patternLockView, TextView tvTextAlert, TextView tvTextTitle) {
    // Runs before the two field assignments, as a super call must.
    super(bindingComponent, root, localFieldCount);
    this.adLayout = adLayout;
    this.rootLayout = rootLayout;
  }
}
