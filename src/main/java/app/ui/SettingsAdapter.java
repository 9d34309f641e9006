/*
 * Shows SettingItem rows whose right-hand widget and click handling depend on the item's type.
 * onBindViewHolder hands off to bindItem. bindItem sets the title, description and left icon,
 * shows the widget for the type and attaches a click listener that passes the item id and
 * bind-time position to the OnItemClickListener. The switch and check box are made unclickable in
 * the holder, so the row layout takes every tap. The checked state they show is whatever the item
 * held when it was last bound.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.activities.LockSettingsActivity;

import java.util.List;

import app.model.SettingItem;
import listeners.OnItemClickListener;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    private Context context;
    private List<SettingItem> items;
    private OnItemClickListener listener;

    private LayoutInflater inflater;

    public SettingsAdapter(OnItemClickListener listener, Context context, List<SettingItem> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Copies the item's checked state onto the widget its type uses. Types other than 0 and 3
     * leave both widgets unchanged.
     */
    private void bindToggle(SwitchCompat switchCompat, AppCompatCheckBox checkBox, SettingItem item) {
        switch (item.getType()) {
            case 0: // switch
                switchCompat.setChecked(item.isChecked());
                break;
            case 3: // check box
                checkBox.setChecked(item.isChecked());
                break;
        }
    }

    private void bindItem(SettingsViewHolder holder, int position) {

        // position indexes items directly, so items must not shrink between a notify and the next
        // bind.
        final SettingItem item = items.get(position);
        // A recycled holder may still carry the grey foreground of the dependent row below.
        holder.layout.setForeground(null);
        holder.title.setText(item.getTitle());

        // A description equal to the empty_str resource hides the text view. setText still runs,
        // so the hidden view holds that string.
        if (item.getDescription() == R.string.empty_str) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
        }
        holder.description.setText(item.getDescription());
        holder.leftIcon.setImageResource(item.getIcon());

        // item types: 0 switch, 1 arrow, 2 plain, 3 check box, 4 drop-down
        switch (item.getType()) {
            case 0:
                bindToggle(holder.switchButton, holder.checkBox, item);
                holder.switchButton.setVisibility(View.VISIBLE);
                holder.rightIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);
                // The listener gets the item id and the position captured at bind time. A tap
                // after items change but before a rebind reports the old position.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, item.getId(), position);
                    }
                });

                break;
            case 1:
                holder.switchButton.setVisibility(View.GONE);
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, item.getId(), position);
                    }
                });

                break;
            case 3:
                // Check box rows are bound like switch rows. In addition, the position-1 rule
                // below can lock such a row.
                bindToggle(holder.switchButton, holder.checkBox, item);

                holder.switchButton.setVisibility(View.GONE);
                holder.rightIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, item.getId(), position);
                    }
                });
                // In LockSettingsActivity, the row at position 1 depends on item 0. It is greyed
                // out and unclickable while item 0 is unchecked, and restored once item 0 is
                // checked.
                if ((context instanceof LockSettingsActivity) && !items.get(0).isChecked() && position == 1) {
                    // A half-white overlay dims the row. The clickable flag is cleared after the
                    // listener is attached, because setOnClickListener makes the view clickable
                    // again.
                    holder.layout.setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.md_white50)));
                    holder.layout.setClickable(false);
                } else if ((context instanceof LockSettingsActivity) && items.get(0).isChecked() && position == 1) {
                    // Undoes the dimming once item 0 is checked. When neither branch applies, as
                    // at other positions or in other activities, the row stays as clickable as
                    // setOnClickListener left it.
                    holder.layout.setClickable(true);
                    holder.layout.setForeground(null);
                }

                break;
            case 2:
                holder.switchButton.setVisibility(View.GONE);
                holder.rightIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.GONE);

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, item.getId(), position);
                    }
                });
                break;
            case 4:
                // Drop-down rows swap the right icon's image for the drop-down arrow before
                // showing it.
                holder.rightIcon.setImageResource(R.drawable.ic_arrow_drop_down_white_36dp);
                holder.switchButton.setVisibility(View.GONE);
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v, item.getId(), position);
                    }
                });
                break;
        }
    }

    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        View view = inflater.inflate(R.layout.item_fragment_settings, parent, false);
        return new SettingsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor directly, so that list is shared with the
        // caller and must not be null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(SettingsViewHolder holder, int position) {

        bindItem(holder, position);
    }


    class SettingsViewHolder extends RecyclerView.ViewHolder {

        View layout;
        TextView title;
        TextView description;
        SwitchCompat switchButton;
        AppCompatImageView rightIcon;
        AppCompatImageView leftIcon;
        AppCompatCheckBox checkBox;

        public SettingsViewHolder(View itemView) {
            super(itemView);

            layout = itemView.findViewById(R.id.layout_item);
            title = itemView.findViewById(R.id.title_text);
            description = itemView.findViewById(R.id.description_text);
            checkBox = itemView.findViewById(R.id.checkbox);
            switchButton = itemView.findViewById(R.id.switch_btn);
            rightIcon = itemView.findViewById(R.id.right_icon);
            leftIcon = itemView.findViewById(R.id.left_icon);

            // With these widgets unclickable, taps reach the row layout, which is the only view
            // given a click listener.
            checkBox.setClickable(false);
            switchButton.setClickable(false);
        }
    }
}
