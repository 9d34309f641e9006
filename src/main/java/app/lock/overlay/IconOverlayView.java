/*
 * Builds the PIN screen from the pin_unlock_view layout and wires itself as listener of both the
 * circle indicator and the keypad. Keypad digits, backspace and clear edit the indicator's text;
 * when the indicator reports a complete PIN, it is checked against the stored number password.
 * setOverlayScreenListener must be called before a PIN completes.
 */
package app.lock.overlay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.widgets.pinlockoverlay.CircleEditText;
import com.meldalio.applockmanager.widgets.pinlockoverlay.CircleNumberInputView;

import app.lock.LockPrefs;
import app.lock.ToastHelper;
import listeners.OverlayScreenListener;

/**
 * PIN unlock screen of the lock overlay: the locked app's icon, the circle indicator and the
 * keypad. A right PIN reports 0 to the listener; a wrong one is said and cleared.
 */
public class IconOverlayView extends RelativeLayout implements CircleEditText.PinCompleteListener, CircleNumberInputView.KeypadListener {
    private final AppCompatImageView appIcon;
    private final TextView messageText;
    private final CircleEditText indicator;
    /**
     * Set by setOverlayScreenListener; a correct PIN entered before it is set throws a
     * NullPointerException.
     */
    private OverlayScreenListener overlayListener;

    public IconOverlayView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pin_unlock_view, this, true);
        appIcon = findViewById(R.id.app_icon);
        messageText = findViewById(R.id.tv_text_title);
        indicator = findViewById(R.id.circle_indicator);
        // The view listens to both widgets: the keypad feeds it key presses, and the indicator
        // calls back with the finished PIN.
        indicator.setListener(this);
        ((CircleNumberInputView) findViewById(R.id.number_input_view)).setListener(this);
    }

    public void setImageIcon(String packageName) {
        try {
            // A package that is not installed leaves the icon already in the view and only prints
            // the exception.
            appIcon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setOverlayScreenListener(OverlayScreenListener overlayScreenListener) {
        overlayListener = overlayScreenListener;
    }

    @Override
    public void onPinComplete(CircleEditText editText, String pin) {
        // The stored number password is read again on each attempt, so a password changed
        // elsewhere applies at once; a match reports 0 through onOverlayClosed.
        if (pin.equals(LockPrefs.getInstance().getNumberPassword(getContext()))) {
            overlayListener.onOverlayClosed(0);
        } else {
            messageText.setText(R.string.wrong_password);
            ToastHelper.showToastResId(getContext(), R.string.wrong_password);
            // Clearing is posted, so it runs after the indicator's own completion callback has
            // returned, not while it is still inside it.
            post(indicator::clearText);
        }
    }

    @Override
    public void onDigit(CircleNumberInputView view, int number) {
        // Each digit is appended to the current text; e.g. text "12" and digit 3 give "123".
        indicator.setText(indicator.getText().toString() + number);
    }

    @Override
    public void onBackspace(CircleNumberInputView view) {
        String text = indicator.getText().toString();
        // Backspace on an empty indicator does nothing, which avoids substring(0, -1).
        if (!text.isEmpty()) {
            indicator.setText(text.substring(0, text.length() - 1));
        }
    }

    @Override
    public void onClear(CircleNumberInputView view) {
        indicator.clearText();
    }
}
