/*
 * Shows the app list handed to the host activity's intent in a RecyclerView and persists lock
 * toggles. The lifecycle orders the setup: onCreate fills the list, onCreateView finds the
 * RecyclerView, and onViewCreated joins both through the adapter, which reports toggles back to
 * this fragment as its listener.
 */
package app.allapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldalio.applockmanager.R;
import com.meldalio.applockmanager.utils.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import listeners.AppActionListener;
import app.lock.LockPrefs;
import app.model.AppInfo;
import app.ui.AppListAdapter;

public class AllAppsFragment extends Fragment implements AppActionListener {
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    private List<AppInfo> apps;

    /**
     * The animation is set before the adapter refresh and scheduled after it, so the rows it
     * rebinds animate on the next layout pass.
     */
    private void playLayoutAnimation() {
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_down_to_up);
        recyclerView.setLayoutAnimation(controller);
        adapter.refreshApps();
        recyclerView.scheduleLayoutAnimation();
    }

    public void filterApps(String content) {
        // Filter.filter runs the filtering asynchronously, so the adapter applies its results
        // later.
        adapter.getFilter().filter(content);
        playLayoutAnimation();
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // recyclerView was set when the view was inflated in onCreateView, so this must run after
        // it. The adapter gets the list loaded in onCreate.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new AppListAdapter(Objects.requireNonNull(getActivity()), apps, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAppLockChanged(String packageName, int position, boolean isLocked) {
        // The flag is keyed by package name, while position only picks the single row to rebind.
        LockPrefs.getInstance().setFlag(packageName, isLocked);
        adapter.refreshItem(position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's parcelables are copied into a list the fragment owns, which the adapter
        // receives in onViewCreated.
        apps = new ArrayList<>();
        apps.addAll(getActivity().getIntent().getParcelableArrayListExtra("PARSE_ABLE_OBJECT"));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_apps, container, false);
        // The view is kept in a field because onViewCreated and playLayoutAnimation both use it.
        recyclerView = v.findViewById(R.id.fragment_all_recycler);
        return v;
    }
}
