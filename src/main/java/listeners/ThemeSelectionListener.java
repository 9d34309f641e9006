/*
 * Callback reporting which theme position the user picked.
 */
package listeners;

public interface ThemeSelectionListener {
    void onThemeSelected(int position);
}
