/*
 * Abstract base for the secret-answer screen binding; it exposes the ad container, answer field,
 * frame, question text, save button, two separators and toolbar as public final fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

public abstract class SecretAnswerBaseBinding extends StaticLayoutBinding {
  public final View adLayout;

  public final AppCompatEditText answerEdit;

  public final FrameLayout frame;

  public final TextView questionText;

  public final Button saveButton;

  public final View separatorBottom;

  public final View separatorTop;

  public final Toolbar toolbar;

  protected SecretAnswerBaseBinding(Object bindingComponent, View root, int localFieldCount,
      View adLayout, AppCompatEditText answerEdit, FrameLayout frame, TextView questionText,
      Button saveButton, TextView secretAns, TextView secretAnsQues, View separatorBottom,
      View separatorTop, Toolbar toolbar) {
    // Runs before the eight field assignments; after construction each field is fixed, and it
    // holds null only if its slot was null.
    super(bindingComponent, root, localFieldCount);
    this.adLayout = adLayout;
    this.answerEdit = answerEdit;
    this.frame = frame;
    this.questionText = questionText;
    this.saveButton = saveButton;
    this.separatorBottom = separatorBottom;
    this.separatorTop = separatorTop;
    this.toolbar = toolbar;
  }
}
