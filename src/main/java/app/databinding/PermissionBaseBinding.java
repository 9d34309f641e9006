/*
 * Abstract base for the permission screen binding; it exposes the grant button, the progress bar
 * and the usage-access and overlay-access switches as public final fields, set once in the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;

public abstract class PermissionBaseBinding extends StaticLayoutBinding {
  public final Button grantPermissionButton;

  public final SwitchCompat overlayAccessSwitch;

  public final ProgressBar progressBar;

  public final SwitchCompat usageAccessSwitch;

  protected PermissionBaseBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatImageView appIcon, Button grantPermissionButton, SwitchCompat overlayAccessSwitch,
      TextView permissionReqText, ProgressBar progressBar, Group switchGroup,
      SwitchCompat usageAccessSwitch) {
    // StaticLayoutBinding is set up first with the component, root and local field count.
    super(bindingComponent, root, localFieldCount);
    this.grantPermissionButton = grantPermissionButton;
    this.overlayAccessSwitch = overlayAccessSwitch;
    this.progressBar = progressBar;
    this.usageAccessSwitch = usageAccessSwitch;
  }
}
