/*
 * Shows the first onboarding screen: the privacy policy label is underlined in full, and the start
 * button records in LockPrefs that this screen's next button was pressed before moving the
 * activity to step 1.
 */
package app.onboarding.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.StartPrivacyBaseBinding;
import app.lock.LockPrefs;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.onboarding.OnBoardingActivity;

public class PrivacyPolicyFragment extends Fragment {
    private StartPrivacyBaseBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_step1,container,false);

        String priacy=getString(R.string.privacy_policy_str);
        SpannableString content = new SpannableString(priacy);
        // The span covers the whole string, from index 0 to its length, with no extra flags, so a
        // string of 14 characters is underlined at positions 0 to 13.
        content.setSpan(new UnderlineSpan(), 0, priacy.length(), 0);
        binding.privacyPolicyLink.setText(content);

        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockPrefs.getInstance().setFirstScreenNextButtonClicked(true);
                ((OnBoardingActivity)getActivity()).showStep(1);
            }
        });
        return binding.getRoot();
    }


}
