/*
 * Embeds a PatternOverlayLayout in the container of the inflated step layout and acts as its close
 * listener; once the overlay reports closing, the container is emptied and the onboarding activity
 * moves on to step 2.
 */
package app.onboarding.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import listeners.OverlayScreenListener;
import app.lock.overlay.PatternOverlayLayout;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.onboarding.OnBoardingActivity;

public class OverlayPermissionFragment extends Fragment implements OverlayScreenListener {

    private FrameLayout overlayContainer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_step2,container,false);
        overlayContainer=view.findViewById(R.id.fragment_container);
        PatternOverlayLayout overlayLayout=new PatternOverlayLayout(getActivity());
        // Without this registration onOverlayClosed is never called and the step cannot advance.
        overlayLayout.setOverlayScreenListener(this);
        overlayContainer.addView(overlayLayout);

        return view;
    }

    @Override
    public void onOverlayClosed(int type) {
        // The type argument is ignored, so every kind of close leads to step 2.
        overlayContainer.removeAllViews();
        ((OnBoardingActivity)getActivity()).showStep(2);
    }
}
