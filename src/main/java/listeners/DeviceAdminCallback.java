package listeners;

/**
 * Answers of the two-button dialog: the right button is the positive one.
 */
public interface DeviceAdminCallback {
    void onPositiveClick();

    void onNegativeClick();

    /**
     * Reports the checkable control apart from either button.
     */
    void onCheckedChange(boolean isChecked);
}
