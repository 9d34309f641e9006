/*
 * Abstract base for the start and privacy screen binding; it exposes only the privacy policy link
 * and the start button as public final fields, set after StaticLayoutBinding is constructed.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

public abstract class StartPrivacyBaseBinding extends StaticLayoutBinding {
  public final TextView privacyPolicyLink;

  public final Button startButton;

  protected StartPrivacyBaseBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageView appIcon, TextView privacyPolicyLink, TextView privacyPolicyText,
      Button startButton, TextView textAppDescription, TextView textAppTitle) {
    super(bindingComponent, root, localFieldCount);
    this.privacyPolicyLink = privacyPolicyLink;
    this.startButton = startButton;
  }
}
