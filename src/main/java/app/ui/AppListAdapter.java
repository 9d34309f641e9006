/*
 * Shows a filterable list of installed apps, with a lock toggle on each row. The adapter keeps the
 * full list and a filtered list. Binding, counts and ids all read the filtered list, which starts
 * as the full list and is replaced by the Filter from getFilter. Tapping a row flips the lock flag
 * on the AppInfo itself, reports the change to the AppActionListener and redraws that row.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.AppInfo;

import com.meldalio.applockmanager.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import listeners.AppActionListener;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements Filterable {

    private Context context;
    private List<AppInfo> apps;
    private List<AppInfo> filteredApps;

    private LayoutInflater inflater;
    private AppActionListener listener;


    public AppListAdapter(Context context, List<AppInfo> apps, AppActionListener listener) {
        this.context = context;
        this.apps = apps;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
        filteredApps = apps;
    }

    /**
     * Looks up the installed app's icon through PackageManager. If the package is not found, the
     * launcher mipmap is used instead, so binding always gets a drawable.
     */
    private Drawable loadIcon(String packageName) {
        Drawable icon;
        try {
            icon = context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = context.getResources().getDrawable(R.mipmap.ic_launcher);
        }
        return icon;
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, final int position) {

        final AppInfo app = filteredApps.get(position);

        // The package icon is given to Glide as the request's placeholder, and disk caching is
        // turned off for the request.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load("").placeholder(loadIcon(app.getPackageName()));

        thumbnailRequest
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.icon);
        holder.label.setText(app.getLabel());

        holder.lockImage.setImageResource(app.isLocked() ? R.drawable.ic_lock : R.drawable.ic_unlock);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the AppInfo object. The filtered list holds the same
                // objects as the full list, so both see the change. position is the one captured
                // at bind time and indexes the filtered list.
                app.setLocked(!app.isLocked());
                listener.onAppLockChanged(app.getPackageName(), position, app.isLocked());

                notifyItemChanged(position);
            }
        });
    }

    public void refreshApps() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = inflater.inflate(R.layout.app_item_viewholder, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return (filteredApps == null) ? 0 : filteredApps.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids follow the current filtered order rather than
        // a particular app.
        return (filteredApps == null) ? 0 : position;

    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView keeps the holders for different
        // positions in separate pools.
        return position;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence s) {
                // Runs on the Filter's worker thread. Matching is a case-insensitive substring
                // test on the label, so the query "cal" keeps a label such as "Calendar".
                String charString = s.toString();
                List<AppInfo> tempList = new ArrayList<>();
                if (charString.isEmpty()) {
                    // Only the results leave the filter thread; publishResults sets filteredApps
                    // on the main thread together with the notify.
                    tempList = apps;
                } else {

                    for (AppInfo temp : apps) {
                        if (temp.getLabel().toLowerCase().contains(charString.toLowerCase()))
                            tempList.add(temp);
                    }

                }

                FilterResults results = new FilterResults();
                results.values = tempList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence s, FilterResults filterResults) {
                // Runs on the main thread, so the list is swapped and the change is announced in
                // one step.
                filteredApps = (List<AppInfo>) filterResults.values;
                notifyDataSetChanged();

            }
        };
    }

    /**
     * Caches the row's views once when the holder is created. The row click itself is handled by
     * the listener that onBindViewHolder sets on layout.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        ImageView icon;
        ImageView lockImage;
        ConstraintLayout layout;

        AppViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.app_item_vh_label);
            icon = itemView.findViewById(R.id.app_item_vh_icon);
            lockImage = itemView.findViewById(R.id.item_lock_image);
            layout = itemView.findViewById(R.id.layout_item);
        }


        @Override
        public void onClick(View v) {

        }
    }
}
