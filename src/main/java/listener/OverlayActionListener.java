package listener;

/**
 * Actions on the lock overlay: 0 and 1 unlock, 2 hides it for the secret check, -1 sends home.
 */
public interface OverlayActionListener {
    void onOverlayShown();

    void onDismissRequested();

    /**
     * Receives one of the action codes listed on this interface.
     */
    void handleOverlayAction(int action);
}
