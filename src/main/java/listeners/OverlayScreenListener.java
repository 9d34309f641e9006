package listeners;

/**
 * Told when a pattern or PIN screen is done; 0 means the pattern or PIN was set or matched.
 */
public interface OverlayScreenListener {
    /**
     * Any result other than 0 means nothing was set or matched.
     */
    void onOverlayClosed(int result);
}
