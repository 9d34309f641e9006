/*
 * Abstract base for a binding with an answer field, a drop-down arrow and its text, a save button
 * and two separator views, each exposed as a public final field fixed at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

public abstract class EditAnswerBaseBinding extends StaticLayoutBinding {
  public final AppCompatEditText editTextAnswer;

  public final AppCompatImageView icDropArrow;

  public final TextView questionDropDownText;

  public final Button saveButton;

  public final View separatorBottom;

  public final View separatorTop;

  protected EditAnswerBaseBinding(Object bindingComponent, View root, int localFieldCount,
      AppCompatEditText editTextAnswer, AppCompatImageView icDropArrow,
      TextView questionDropDownText, Button saveButton, TextView secretAns, TextView secretAnsQues,
      TextView securityAnsDesc, View separatorBottom, View separatorTop) {
    // Calls StaticLayoutBinding first, as Java requires, before assigning the final view fields.
    super(bindingComponent, root, localFieldCount);
    this.editTextAnswer = editTextAnswer;
    this.icDropArrow = icDropArrow;
    this.questionDropDownText = questionDropDownText;
    this.saveButton = saveButton;
    this.separatorBottom = separatorBottom;
    this.separatorTop = separatorTop;
  }
}
