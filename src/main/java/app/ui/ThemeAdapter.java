/*
 * Shows ten theme tiles, where each position is also the theme's index. Each tile takes its
 * background from ThemeColors for that index. It shows a tick when the index matches the theme
 * stored in LockPrefs, and a tap reports the index to the ThemeSelectionListener.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.meldalio.applockmanager.R;

import app.lock.LockPrefs;
import app.lock.ThemeColors;

import listeners.ThemeSelectionListener;

/**
 * Theme List
 **/
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ThemeSelectionListener listener;

    public ThemeAdapter(Context context) {
        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void bindTick(ThemeViewHolder holder, int position) {

        // Reads the saved theme again on every bind, so rebinding the tiles after the stored theme
        // changes moves the tick to the new tile.
        holder.tickIcon.setVisibility(
                (position == LockPrefs.getInstance().getLockKeyTheme())
                        ? View.VISIBLE : View.GONE
        );
    }

    /**
     * Must be called before any tile is tapped, because the click handler calls the listener
     * without a null check.
     */
    public void setListener(ThemeSelectionListener listener) {

        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Fixed at ten, so ThemeColors.getThemeBackground is asked only for indices 0 through 9.
        return 10;
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        holder.itemLayout.setBackground(ThemeColors.getThemeBackground(context, position));
        bindTick(holder, position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThemeSelected(position);
            }
        });
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        View view = inflater.inflate(R.layout.change_theme_item, parent, false);
        return new ThemeViewHolder(view);
    }


    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView tickIcon;
        private RelativeLayout itemLayout;

        ThemeViewHolder(View itemView) {
            super(itemView);
            tickIcon = itemView.findViewById(R.id.tick_icon);
            itemLayout = itemView.findViewById(R.id.change_theme_item_rl);
        }
    }
}
