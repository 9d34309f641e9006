/*
 * Lock screen that checks a drawn pattern against the stored gesture password and enforces
 * lockouts that grow longer. Each wrong pattern goes through onWrongAttempt, which counts
 * failures. The fifth failure posts startTimerRunnable, whose CountDownTimer blocks pattern input
 * while seconds remain and, when it finishes, clears the count and moves lockoutStage to the next
 * of five durations. onDetachedFromWindow saves the unlock flag, stage and remaining seconds to
 * LockPrefs and stops the timer, and restoreLockState in the constructor reads them back to resume
 * or skip a lockout.
 */
package app.lock.overlay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.widgets.patternoverlay.PatternLockView;

import app.lock.LockPrefs;
import app.lock.ToastHelper;

import app.warning.LockoutManager;

import java.util.Date;

import listeners.OverlayScreenListener;

public class PatternUnlockLayout extends RelativeLayout implements PatternLockView.PatternListener {
	private TextView messageText;
    
    private View rootView;
    private LayoutInflater inflater;
    private AppCompatImageView appIcon;
    private PatternLockView patternLockView;
    private OverlayScreenListener overlayListener;
    private Handler handler = new Handler();
    private int failedAttempts = 0;
    /**
     * Lockout lengths in ms for stages 0 to 4: 1, 2, 3, 10 and 30 minutes.
     */
    private int[] lockoutDurations = { 60 * 1000, 2 * 60 * 1000, 3 * 60 * 1000, 10 * 60 * 1000, 30 * 60 * 1000 };
    private int lockoutStage = 0;
    private LockoutManager lockout;
    private LockPrefs settings;
    private Context context;
    private ConstraintLayout mainLayout;
    /**
     * Saved on detach; restoreLockState replaces it with the last saved result.
     */
    private boolean unlocked = true;
	private boolean timerRunning;
	private CountDownTimer lockoutTimer;
	private boolean resumingTimer = false;
	private int remainingSeconds = 0;

	/**
	 * Posted after failures one to four, when no lockout is running.
	 */
	private Runnable resetTimerRunnable = new Runnable() {

		@Override
		public void run() {
			timerRunning = false;
		}
	};

	Runnable startTimerRunnable = new Runnable() {

		@Override
		public void run() {
			timerRunning = true;
			long millisInFuture;

			// Set only by restoreLockState. The timer runs for what is left of the saved delay,
			// taken as seconds: a delay of 120 with 45000 ms elapsed gives 75000 ms.
			if (resumingTimer) {
				resumingTimer = false;
				long timeSpent = new Date().getTime() - settings.getLastAppEnterPwdLeaveDateMilis();
				long lockoutMillis = settings.getLastAppEnterPwdDelayTime() * 1000;

				if (timeSpent < lockoutMillis) {
					millisInFuture = lockoutMillis - timeSpent;
				} else {
					millisInFuture = 0;
				}
			} else {
				// The extra millisecond makes the first tick land just above a whole minute; at
				// stage 0 the timer runs for 60001 ms.
				millisInFuture = lockoutDurations[lockoutStage] + 1;
			}

			lockoutTimer = new CountDownTimer(millisInFuture, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// One second is subtracted, so a tick with 60001 ms left shows 59, and any
					// tick under 2000 ms gives 0 or less, which already re-enables input.
					long secondsRemaining = millisUntilFinished / 1000 - 1;
					remainingSeconds = (int) secondsRemaining;

					if (remainingSeconds > 0) {
						String countdownText = String.format(getResources().getString(R.string.password_time),
								remainingSeconds);
						messageText.setText(countdownText);
						messageText.setTextColor(Color.RED);
						// Removing the callback makes the view ignore patterns while the countdown
						// is shown.
						setCallbackEnabled(false);
					} else {
						messageText.setText(getResources().getString(R.string.unlock_gesture_message));
						messageText.setTextColor(Color.WHITE);
						setCallbackEnabled(true);
					}
				}

				@Override
				public void onFinish() {
					timerRunning = false;
					failedAttempts = 0;
					// Each completed lockout makes the next one longer, wrapping back to 60 s
					// after the 30 minute stage.
					lockoutStage++;
					if (lockoutStage > 4) {
						lockoutStage = 0;
					}
				}
			}.start();
		}
	};

	private Animation getSlideDownAnimation() {
		Animation slideDown = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
		slideDown.setFillAfter(false);
		return slideDown;
	}

	private Animation getSlideUpAnimation() {
		return AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
	}

	private void setCallbackEnabled(boolean enable) {
		if (enable) {
			patternLockView.setCallBack(this);
		} else {
			patternLockView.setCallBack(null);
		}
	}

    /**
     * Compares the pattern with the stored gesture password, ignoring case. Success saves the
     * unlocked state with the current stage and remaining seconds, then notifies the listener,
     * which must already be set.
     */
    private void checkPassword(String gesturePassword) {
        if (gesturePassword.equalsIgnoreCase(settings.getGesturePassword(context))) {
			unlocked = true;
            setCallbackEnabled(true);
			settings.saveLockState(unlocked, new Date().getTime(), lockoutStage, remainingSeconds);
            patternLockView.reset();
            overlayListener.onOverlayClosed(0);
        } else {
			onWrongAttempt();
            setCallbackEnabled(true);
            ToastHelper.showToastMessage(context, getResources().getString(R.string.wrong_password));
            if (settings.isVibrationMode()) {
				shakeAndVibrate();
            }
        }
    }

	private void onWrongAttempt() {
		unlocked = false;
		failedAttempts++;
		// Five wrong patterns are allowed per stage, so the third failure shows 2 remaining. At 0,
		// a toast gives the coming lockout in minutes; stage 3 gives 600000 / 1000 / 60 = 10.
		int remainingAttempts = 5 - failedAttempts;

		if (remainingAttempts >= 0) {
			if (remainingAttempts == 0) {
				int lockoutMinutes = lockoutDurations[lockoutStage] / 1000 / 60;
				String message = String.format(getResources().getString(R.string.password_error_wait),
						lockoutMinutes);

				ToastHelper.showToastMessage(context, message);
			}

			String retryMessage = String.format(getResources().getString(R.string.password_error_count),
					remainingAttempts);
			messageText.setText(retryMessage);
			messageText.setTextColor(getResources().getColor(R.color.error_text_color));

			if (settings.isVibrationMode()) {
				shakeAndVibrate();
			}
		}

		// From the third failure on, each further wrong pattern calls startLockout when the
		// warning sound setting is on.
		if (failedAttempts >= 3 && settings.isPlayWarningSoundState()) {
			lockout.startLockout();
		}

		// The 100 ms delay runs the timer start on the handler rather than inside the pattern
		// callback.
		if (failedAttempts >= 5) {
			handler.postDelayed(startTimerRunnable, 100);
		} else {
			handler.postDelayed(resetTimerRunnable, 100);
		}
	}

	/**
	 * Runs at construction, after bindViews. If the screen was left locked with a positive delay,
	 * it either resumes the countdown when time remains, or advances and saves the stage the way a
	 * finished timer's onFinish would.
	 */
	private void restoreLockState() {
		lockout = new LockoutManager(this.getContext());
		unlocked = settings.isLastAppEnterCorrectPwd();
		lockoutStage = settings.getLastAppEnterPwdErrorCount();

		// A saved delay of 0 or less means no lockout was counting down when the screen was left.
		if (!unlocked && settings.getLastAppEnterPwdDelayTime() > 0) {
			resumingTimer = true;
			long elapsed = new Date().getTime() - settings.getLastAppEnterPwdLeaveDateMilis();
			long lockoutMillis = settings.getLastAppEnterPwdDelayTime() * 1000;

			if (elapsed < lockoutMillis) {
				handler.postDelayed(startTimerRunnable, 100);
			} else {
				resumingTimer = false;
				lockoutStage++;
				if (lockoutStage > 4) {
					lockoutStage = 0;
				}
				settings.setLastAppEnterPwdErrorCount(lockoutStage);
			}
		}
	}

	private void shakeAndVibrate() {
		Animation shake = AnimationUtils.loadAnimation(this.getContext(), R.anim.my_shake);
		mainLayout.startAnimation(shake);
		Vibrator v = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(800);
	}

	@Override
	public int onPatternComplete(PatternLockView.PatternEvent patternEvent) {
		if (patternEvent.cells.size() >= 4) {
			checkPassword(patternEvent.patternString);
			// checkPassword has already acted on the pattern; the comparison is repeated only to
			// return 1 for a match or 2 for a miss to PatternLockView.
			return patternEvent.patternString.equalsIgnoreCase(settings.getGesturePassword(context)) ? 1 : 2;
		}

		ToastHelper.showToastMessage(context, getResources().getString(R.string.connect_at_least_4_nodes));
		return 0;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Saved with the current time so a later instance can work out how much of the lockout
		// passed while this view was gone.
		settings.saveLockState(unlocked, new Date().getTime(), lockoutStage, remainingSeconds);
		// The saved state resumes the lockout, so this view's timer and posted runs end here.
		if (lockoutTimer != null) {
			lockoutTimer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

    public PatternUnlockLayout(Context context) {
		super(context);
		this.context = context;
		initView();
    }

    /**
     * settings is assigned first because both bindViews and restoreLockState read it.
     */
    public void initView() {
		settings = LockPrefs.getInstance();
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.patten_unlock_view, this, true);
		bindViews();
		restoreLockState();
    }

    /**
     * A missing package leaves the icon unchanged and only prints the stack trace.
     */
    public void setImageIcon(String packageName) {
        try {
			appIcon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(packageName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }

    public void setOverlayScreenListener(OverlayScreenListener overlayScreenListener) {
		overlayListener = overlayScreenListener;
    }

	public void bindViews() {
		mainLayout = rootView.findViewById(R.id.main_layout);
		messageText = rootView.findViewById(R.id.tv_text_title);
		TextView tvPrewPwd = rootView.findViewById(R.id.tv_text_alert);
        appIcon = rootView.findViewById(R.id.app_icon);
		patternLockView = rootView.findViewById(R.id.pattern_lock_view);
		patternLockView.setCallBack(this);
		patternLockView.setVibrationMode(settings.isVibrationMode());
        patternLockView.setPatternVisible(!settings.isPatternVisible());

		String forgotPwdText = context.getString(R.string.forgot_password_str);
		SpannableString spanTextCopy = new SpannableString(forgotPwdText);
		spanTextCopy.setSpan(new UnderlineSpan(), 0, forgotPwdText.length(), 0);
	}
}
