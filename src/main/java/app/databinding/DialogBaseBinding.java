/*
 * Abstract base for the dialog layout binding; it stores the checkbox, its container, the
 * description, the title and both button labels as public final fields, set once in the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

public abstract class DialogBaseBinding extends StaticLayoutBinding {
  public final AppCompatCheckBox checkBox;

  public final LinearLayout checkboxLayout;

  public final TextView descText;

  public final TextView leftBtnText;

  public final TextView rightBtnText;

  public final TextView titleText;

  protected DialogBaseBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatCheckBox checkBox, LinearLayout checkboxLayout, TextView descText,
      TextView leftBtnText, LinearLayout parentLayoutDialog, TextView rightBtnText,
      TextView titleText) {
    // The superclass receives the component, root and field count before any view field is
    // assigned.
    super(bindingComponent, root, localFieldCount);
    this.checkBox = checkBox;
    this.checkboxLayout = checkboxLayout;
    this.descText = descText;
    this.leftBtnText = leftBtnText;
    this.rightBtnText = rightBtnText;
    this.titleText = titleText;
  }
}
