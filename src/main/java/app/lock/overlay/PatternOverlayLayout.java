/*
 * Lets the user set a new unlock pattern by drawing it twice. Patterns of four or more cells go to
 * checkPattern: the first is held and the alert text is shown, and the second must match it,
 * ignoring case. A match saves the pattern through LockPrefs, resets the view and tells the
 * listener with code 0. A mismatch shakes the layout, vibrates when enabled and starts over.
 * setOverlayScreenListener must be called before a confirmation can succeed, since the listener is
 * called without a null check.
 */
package app.lock.overlay;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.widgets.patternoverlay.PatternLockView;

import app.lock.LockPrefs;
import app.lock.ToastHelper;

import listeners.OverlayScreenListener;

public class PatternOverlayLayout extends RelativeLayout implements PatternLockView.PatternListener {
	private ConstraintLayout mainLayout;
	private LockPrefs settings = LockPrefs.getInstance();
	private String firstPattern;
	private View rootView;
	private LayoutInflater inflater;
	private PatternLockView patternLockView;
	private TextView alertText;
	private boolean vibrationEnabled;
	/**
	 * False while waiting for the first pattern, true while waiting for its confirmation.
	 */
	private boolean awaitingConfirmation = false;
	private OverlayScreenListener overlayListener;

	public PatternOverlayLayout(Context context) {
		super(context);
		inflateView();
	}

	/**
	 * Returns 0 after a first entry, 2 after a failed confirmation and 1 after a saved pattern;
	 * onPatternComplete hands this value back to PatternLockView.
	 */
	private int checkPattern(String pattern) {
		if (!awaitingConfirmation) {
			// First entry
			firstPattern = pattern;
			alertText.setVisibility(View.VISIBLE);
			awaitingConfirmation = true;
			return 0;
		}
		
		// Confirmation step
		boolean matches = firstPattern.equalsIgnoreCase(pattern);
		if (!matches) {
			alertText.setVisibility(View.VISIBLE);
			shakeAndVibrate();
			awaitingConfirmation = false;
			firstPattern = "";
			return 2;
		}
		
		// Success
		settings.setGesturePassword(pattern);
		awaitingConfirmation = false;
		patternLockView.reset();
		overlayListener.onOverlayClosed(0);
		return 1;
	}

	private void shakeAndVibrate() {
		Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.my_shake);
		mainLayout.startAnimation(shake);
		Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		// The shake always plays; only the 800 ms vibration depends on the vibration setting read
		// in bindViews.
		if (vibrationEnabled) {
			v.vibrate(800);
		}
	}

	private Animation getSlideDownAnimation() {
		Animation slideDown = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
		slideDown.setFillAfter(false);
		return slideDown;
	}

	private Animation getSlideUpAnimation() {
		return AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
	}

	@Override
	public int onPatternComplete(PatternLockView.PatternEvent patternEvent) {
		// Shorter patterns show a toast and return 0 without touching awaitingConfirmation, so a
		// confirmation already in progress is kept.
		if (patternEvent.cells.size() >= 4) {
			return checkPattern(patternEvent.patternString);
		}
		
		ToastHelper.showToastMessage(getContext(), getResources().getString(R.string.connect_at_least_4_nodes));
		return 0;
	}

	public void inflateView() {
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.set_pattern_lock_view, this, true);
		bindViews();
	}

	public void bindViews() {
		mainLayout = rootView.findViewById(R.id.lock_overlay_main_layout);
		TextView titleText = rootView.findViewById(R.id.tv_text_title);
		alertText = rootView.findViewById(R.id.tv_text_alert);
		patternLockView = rootView.findViewById(R.id.pattern_lock_view);
		patternLockView.setCallBack(this);

		// Read once here, so a later change to the setting only affects a newly built layout.
		vibrationEnabled = settings.isVibrationMode();
		Vibrator v = null;
		if (vibrationEnabled) {
			v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		}
		
		patternLockView.setVibrationMode(settings.isVibrationMode());
		patternLockView.setPatternVisible(! settings.isPatternVisible());
	}

	public void hideOverlay() {
		// Only starts the slide-in animation on the root view; visibility and removal are left to
		// the caller.
		rootView.startAnimation(getSlideUpAnimation());
	}

	public void setOverlayScreenListener(OverlayScreenListener overlayScreenListener) {
		overlayListener = overlayScreenListener;
	}
}
