/*
 * Lets the user choose one of nine secret questions and save a hashed answer. selectedIndex is the
 * shared state: the picker listener writes it, the dialog's close and dismiss handlers read it to
 * refresh the label, and saveAnswer stores it. The questions array is built in onViewCreated,
 * before any click listener that opens the dialog exists. Saving stores the zero-based question
 * index and the hash of the answer in LockPrefs, then moves the onboarding activity to step 3.
 */
package app.onboarding.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.EditAnswerBaseBinding;
import lock.AppLogger;
import app.lock.AppUtils;
import app.lock.LockPrefs;
import app.lock.ToastHelper;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.onboarding.OnBoardingActivity;

public class SecurityQuestionFragment extends Fragment {
    private LockPrefs appSettings;
    private EditAnswerBaseBinding binding;
    /**
     * Zero-based position in questions; the picker uses values 1 to 9, so value 4 maps to index 3.
     */
    private int selectedIndex = 0;
    public String[] questions;
    private NumberPicker.OnValueChangeListener valueChangeListener
            = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            selectedIndex = picker.getValue() - 1;

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSettings= LockPrefs.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_step3,container,false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        questions = new String[] {
                getString(R.string.password_question_01),
                getString(R.string.password_question_02),
                getString(R.string.password_question_03),
                getString(R.string.password_question_04),
                getString(R.string.password_question_05),
                getString(R.string.password_question_06), getString(R.string.password_question_07),
                getString(R.string.password_question_08), getString(R.string.password_question_09)

        };
        binding.questionDropDownText.setText(questions[0]);
        binding.questionDropDownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showQuestionDialog();
            }
        });
        binding.icDropArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showQuestionDialog();
            }
        });
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnswer();
            }
        });


    }

    private void saveAnswer() {
        String answer =null;
        // If reading the text throws, answer stays null, and TextUtils.isEmpty treats null as
        // empty, so the user just gets the empty-answer toast.
        try{
            answer=binding.editTextAnswer.getText().toString();
        }catch (Exception e){

        }


        // Only length is checked, so an answer of spaces counts as non-empty.
        if (TextUtils.isEmpty(answer)) {
            ToastHelper
                    .showToastResId(getContext(),
                            R.string.password_answer_null_toast);
        } else {
            appSettings.setSecretQuestionId(selectedIndex);
            // Only the hash of the answer is kept, next to the zero-based question index.
            appSettings.setSecretAnswer(AppLogger.hash(answer));
            ((OnBoardingActivity)getActivity()).showStep(3);

        }

    }

    private void showQuestionDialog() {
        AlertDialog dialog =
                new  AlertDialog.Builder(getActivity())
                        .create();
        // show() comes first because AlertDialog installs its own layout when it is first shown;
        // setting the window content afterwards replaces that layout with the custom one.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_setleavetime);
        final NumberPicker numberPicker = window
                .findViewById(R.id.wv_leavetime);
        TextView title = window.findViewById(R.id.update_title);
        title.setText(R.string.secret_question_str);

        // setDisplayedValues needs at least max - min + 1 entries; nine questions fit the range 1
        // to 9 set below.
        numberPicker.setDisplayedValues(questions);
        numberPicker.setWrapSelectorWheel(true);
       // 0 - 8  => 1 - 9
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(9);
        // Reopening the dialog starts at the current choice, for example index 2 becomes value 3.
        numberPicker.setValue(selectedIndex + 1);
        AppUtils.setupNumberPicker(numberPicker, getActivity());
        // The listener updates selectedIndex on every scroll, so the choice is kept even when the
        // dialog is closed by back or an outside tap.
        numberPicker.setOnValueChangedListener(valueChangeListener);
        numberPicker
                .setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        ImageView close = window.findViewById(R.id.updateclose);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dismiss listener below sets the same text, so the label ends up identical
                // however the dialog closes.
                binding.questionDropDownText.setText(questions[selectedIndex]);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                binding.questionDropDownText.setText(questions[selectedIndex]);
            }
        });
    }
}
