/*
 * Abstract base for a binding of a toolbar, a tab layout and a CustomViewPager, each held in a
 * public final field set once after StaticLayoutBinding is built.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.meldalio.applockmanager.utils.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsViewPagerBaseBinding extends StaticLayoutBinding {
  public final TabLayout tabs;

  public final Toolbar toolbar;

  public final CustomViewPager viewPager;

  protected TabsViewPagerBaseBinding(Object bindingComponent, View root, int localFieldCount,
      TabLayout tabs, Toolbar toolbar, CustomViewPager viewPager) {
    super(bindingComponent, root, localFieldCount);
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }
}
