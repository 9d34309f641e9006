/*
 * Creates one tone generator on the alarm stream at full volume; each startLockout call plays the
 * emergency ringback tone for 1000 ms.
 */
package app.warning;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the warning tone after repeated wrong patterns.
 */
public class LockoutManager {
    private final ToneGenerator toneGenerator;

    public LockoutManager(Context context) {
        toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
    }

    public void startLockout() {
        toneGenerator.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 1000);
    }
}
