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
import callback.DeviceAdminCallback;

public class TwoButtonDialogFragment extends DialogFragment {
    private DialogBaseBinding binding;
    private String title = "";
    private String message = "";
    private String leftButtonText = "";
    private String rightButtonText = "";
    private boolean showCheckBox;
    private DeviceAdminCallback callback;

    public TwoButtonDialogFragment() {
    }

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
        frag.y1(args);
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!showCheckBox) {
            binding.checkBoxLayout.setVisibility(View.GONE);
        }

        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                callback.onCheckBoxChanged(b);
            }
        });

        binding.titleText.setText(title);

        binding.messageText.setText(message);

        binding.leftButton.setText(leftButtonText);
        binding.rightButton.setText(rightButtonText);

        binding.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onRightButtonClicked();
                Q1().dismiss();
            }
        });
        binding.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onLeftButtonClicked();
                Q1().dismiss();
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

        if (r() != null) {
            int imageResource = r().getInt("drawableId", 0);
            title = r().getString("title", "");
            message = r().getString("message", "");
            leftButtonText = r().getString("leftBtnText", "");
            rightButtonText = r().getString("rightBtnText", "");
            showCheckBox = r().getBoolean("showCheckBoxLayout", false);
        }

        return binding.k();
    }
}
