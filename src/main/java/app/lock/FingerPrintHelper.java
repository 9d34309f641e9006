/*
 * Building the helper is what starts listening: the constructor asks FingerprintManager to
 * authenticate with this object as its callback. Only success is overridden, so failed and error
 * callbacks keep the framework's empty defaults.
 */
package app.lock;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

import listener.OverlayActionListener;

/**
 * Listens for a fingerprint while the lock screen shows; a recognised finger unlocks (action 1).
 */
public class FingerPrintHelper extends FingerprintManager.AuthenticationCallback {
    private final OverlayActionListener listener;

    public FingerPrintHelper(Context context, OverlayActionListener listener) {
        this.listener = listener;
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // All three must hold: fingerprint hardware present, at least one enrolled finger and
        // USE_FINGERPRINT granted; otherwise no authentication starts and no callback ever fires.
        if (manager.isHardwareDetected() && manager.hasEnrolledFingerprints()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                == PackageManager.PERMISSION_GRANTED) {
            // A null CryptoObject only asks whether an enrolled finger matches, with no key tied
            // to the result; the flags argument must be 0.
            manager.authenticate(null, new CancellationSignal(), 0, this, null);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        listener.handleOverlayAction(1);
    }
}
