/*
 * Shows a confirmation dialog with an icon, title, message, two buttons and an optional checkbox,
 * reporting the user's choice to a DeviceAdminCallback. newInstance packs the values into the
 * fragment arguments; onCreateView inflates the layout, copies the arguments into fields and sets
 * the icon; onViewCreated, which the framework runs after it, pushes those fields into the views
 * and wires the listeners. setCallback must be called before the user can click or toggle, since
 * each listener calls the callback directly.
 */
package app.lock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.meldalio.applockmanager.R;

import app.databinding.DialogBaseBinding;
import listeners.DeviceAdminCallback;

public class TwoButtonDialogFragment extends DialogFragment {
    private DialogBaseBinding binding;
    private String title = "";
    private String message = "";
    private String leftButtonText = "";
    private String rightButtonText = "";
    private boolean showCheckBox;
    /**
     * Set through setCallback rather than through the arguments, so it is not part of the Bundle.
     */
    private DeviceAdminCallback callback;

    public TwoButtonDialogFragment() {
    }

    /**
     * The keys written here are the ones onCreateView reads back, so a renamed key must change in
     * both places.
     */
    public static TwoButtonDialogFragment newInstance(int drawableId, String title, String message, String leftBtnText,
                                                      String rightBtnText, Boolean showCheckBox) {
        TwoButtonDialogFragment frag = new TwoButtonDialogFragment();
        Bundle args = new Bundle();
        args.putInt("drawableId", drawableId);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("leftBtnText", leftBtnText);
        args.putString("rightBtnText", rightBtnText);
        args.putBoolean("showCheckBoxLayout", showCheckBox);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fields hold their argument values here because onCreateView ran first; with no
        // arguments the checkbox row is hidden, as showCheckBox stays false.
        if (!showCheckBox) {
            binding.checkboxLayout.setVisibility(View.GONE);
        }

        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                callback.onCheckedChange(isChecked);
            }
        });

        binding.titleText.setText(title);

        binding.descText.setText(message);

        binding.leftBtnText.setText(leftButtonText);
        binding.rightBtnText.setText(rightButtonText);

        // The right button is the positive choice: it notifies the callback before dismissing.
        binding.rightBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onPositiveClick();
                requireDialog().dismiss();
            }
        });
        // The left button reports a negative choice, then dismisses.
        binding.leftBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onNegativeClick();
                requireDialog().dismiss();
            }
        });
    }

    public void setCallback(DeviceAdminCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.two_button_dialog_fragment, container, false);

        if (getArguments() != null) {
            // An id of 0 leaves the title with no icon.
            int imageResource = getArguments().getInt("drawableId", 0);
            title = getArguments().getString("title", "");
            message = getArguments().getString("message", "");
            leftButtonText = getArguments().getString("leftBtnText", "");
            rightButtonText = getArguments().getString("rightBtnText", "");
            showCheckBox = getArguments().getBoolean("showCheckBoxLayout", false);
            binding.titleText.setCompoundDrawablesWithIntrinsicBounds(imageResource, 0, 0, 0);
        }

        return binding.getRoot();
    }
}
