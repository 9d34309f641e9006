package app.onboarding.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.lock.listener.OverlayScreenListener;
import app.lock.overlay.PatternOverlayLayout;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.onboarding.OnBoardingActivity;

public class OverlayPermissionFragment extends Fragment implements OverlayScreenListener {

    private FrameLayout overlayContainer;
    @Override
    public void q0(Bundle savedInstanceState) {
        super.q0(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_step2,container,false);
        overlayContainer=view.findViewById(R.id.fragment_container);
        PatternOverlayLayout overlayLayout=new PatternOverlayLayout(j());
        overlayLayout.setOverlayScreenListener(this);
        overlayContainer.addView(overlayLayout);

        return view;
    }

    @Override
    public void onOverlayFinished(int type) {
        overlayContainer.removeAllViews();
        ((OnBoardingActivity)j()).showStep(2);
    }
}
