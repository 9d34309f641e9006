/*
 * Abstract base for the fingerprint screen binding, exposing an ad container, two fingerprint
 * icons, a forget-password text view, a frame and the root constraint layout as public final
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class FingerprintBaseBinding extends StaticLayoutBinding {
  public final View adLayout;

  public final AppCompatImageView fingerPrintIcon;

  public final AppCompatTextView forgetPasswordIcon;

  public final AppCompatImageView onlyForFingerPrintIcon;

  protected FingerprintBaseBinding(Object bindingComponent, View root, int localFieldCount,
      View adLayout, AppCompatImageView fingerPrintIcon, AppCompatTextView forgetPasswordIcon,
      FrameLayout fragmentFrame, ConstraintLayout rootLayout, AppCompatImageView onlyForFingerPrintIcon) {
    // Every final field, including fragmentFrame and rootLayout declared below, is assigned here
    // once; FingerprintBinding reads rootLayout only after this returns.
    super(bindingComponent, root, localFieldCount);
    this.adLayout = adLayout;
    this.fingerPrintIcon = fingerPrintIcon;
    this.forgetPasswordIcon = forgetPasswordIcon;
    this.onlyForFingerPrintIcon = onlyForFingerPrintIcon;
    this.fragmentFrame = fragmentFrame;
    this.rootLayout = rootLayout;
  }

  public final FrameLayout fragmentFrame;

  public final ConstraintLayout rootLayout;
}
