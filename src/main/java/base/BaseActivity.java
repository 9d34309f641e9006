/*
 * Activity helpers shared by subclasses: one installs a Toolbar as the support action bar, the
 * other adds a new ad view to the given layout and starts its ad request.
 */
package base;

import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends AppCompatActivity {

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    protected void setupAdLayout(LinearLayout adLayout) {
        AdView adView = new AdView(this);
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
