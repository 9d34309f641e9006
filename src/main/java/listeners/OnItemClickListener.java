/*
 * Callback for a clicked item, giving its view, id and position.
 */
package listeners;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int id, int position);
}
