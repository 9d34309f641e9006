/*
 * Lets the user set a new four-digit PIN by entering it twice. Keypad digits and backspaces edit
 * the CircleEditText and pass the result to onPinEntered. That method vibrates briefly and, once
 * exactly four characters are present, posts settingNewPassword after 200 ms. The first PIN is
 * held while the indicator is cleared and the alert is shown. The second must match it, ignoring
 * case; it is then saved through LockPrefs and the listener is told with code 0, while a mismatch
 * shakes the layout and starts over.
 */
package app.lock.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.widgets.pinlockoverlay.CircleEditText;
import com.meldalio.applockmanager.widgets.pinlockoverlay.CircleNumberInputView;

import app.lock.LockPrefs;

import listeners.OverlayScreenListener;

public class PinOverlayLayout extends RelativeLayout implements CircleEditText.PinCompleteListener, CircleNumberInputView.KeypadListener {
	private LockPrefs settings;
	private CircleEditText indicator;
	private CircleNumberInputView numberInput;
	private View rootView;
	private LayoutInflater inflater;
	private Vibrator vibrator;
	private boolean vibrationEnabled;
	private boolean locked = false;
	private Handler handler;
	private int vibrateDuration;
	private ConstraintLayout mainLayout;
	/**
	 * False while waiting for the first PIN, true while waiting for its confirmation.
	 */
	private boolean confirming;
	private String pin;
	private TextView alertText;
	private OverlayScreenListener overlayListener;

	public PinOverlayLayout(Context context) {
		super(context);
		this.settings = LockPrefs.getInstance();
		this.confirming = false;
		inflateView();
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
	public void onBackspace(CircleNumberInputView requester) {
		String currentNumber = indicator.getText().toString();
		if (currentNumber.length() == 0) {
			return;
		}

		String newNumber = currentNumber.substring(0, currentNumber.length() - 1);
		indicator.setText(newNumber);
		// Going through onPinEntered means every backspace vibrates, and a backspace that leaves
		// exactly four characters also schedules the check.
		onPinEntered(newNumber);
	}

	@Override
	public void onPinComplete(CircleEditText editText, String newText) {

	}

	private void onPinEntered(String text) {
		vibrateFeedback();

		if (text.length() != 4) {
			return;
		}
		// The text is captured now, so the check uses these four digits even if the field changes
		// during the 200 ms delay.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				settingNewPassword(text);
			}
		}, 200);

	}

	private void vibrateFeedback() {
		// vibrator is fetched only when vibration is enabled, so this early return keeps it from
		// being used while null.
		if (!vibrationEnabled) {
			return;
		}
		// Any failure from the vibrator is printed and ignored so that digit entry carries on.
		try {
			vibrator.vibrate(vibrateDuration);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private void settingNewPassword(String password) {
		Animation shake;
		Vibrator v;
		if (!confirming) {
			// first entry, ask for confirmation
			pin = password;
			indicator.clearText();
			alertText.setVisibility(View.VISIBLE);
			confirming = true;
			return;
		}
		// Comparison ignores case. A mismatch hides the alert, shakes, vibrates for 800 ms if
		// enabled and returns to the first step with an empty pin.
		if (!pin.equalsIgnoreCase(password)) {
			// wrong confirm, set again
			alertText.setVisibility(View.INVISIBLE);

			shake = AnimationUtils.loadAnimation(this.getContext(), R.anim.my_shake);
			mainLayout.startAnimation(shake);
			v = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrationEnabled) {
				v.vibrate(800);
			}
			confirming = false;
			pin = "";
			indicator.clearText();

		} else {
			confirming = false;

			settings.setNumberPassword(password);

			indicator.clearText();
			pin = "";
			// The listener must have been set through setOverlayScreenListener before a PIN is
			// confirmed.
			overlayListener.onOverlayClosed(0);
		}
	}

	@Override
	public void onDigit(CircleNumberInputView requester, int number) {
		if (!indicator.isEnabled() || locked) {
			return;
		}
		String currentText = indicator.getText().toString();
		String newText = currentText + number;
		indicator.setText(newText);
		onPinEntered(newText);
	}

	@Override
	public void onClear(CircleNumberInputView requester) {
		// Clears only the digits; confirming and pin are left as they are, so after a clear during
		// confirmation the next four digits are still compared with the first PIN.
		indicator.clearText();

	}

	public void inflateView() {
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.set_pin_lock_view, this, true);
		bindViews();

	}

	public void bindViews() {
		mainLayout = rootView.findViewById(R.id.lock_overlay_main_layout);
		TextView titleText = rootView.findViewById(R.id.tv_text_title);
		alertText = rootView.findViewById(R.id.tv_text_alert);
		indicator = rootView.findViewById(R.id.circle_indicator);
		numberInput = rootView.findViewById(R.id.number_input_view);

		indicator.setListener(this);
		numberInput.setListener(this);

		// Length in ms of the short vibration on each key, against 800 ms for a mismatch.
		vibrateDuration = 100;
		vibrationEnabled = settings.isVibrationMode();
		if (vibrationEnabled) {
			vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		}
		handler = new Handler();
	}

	public void hideOverlay() {
		rootView.startAnimation(getSlideUpAnimation());
	}

	public void setOverlayScreenListener(OverlayScreenListener overlayScreenListener) {
		overlayListener = overlayScreenListener;
	}

}
