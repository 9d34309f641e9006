/*
 * Maps layout resource ids to generated binding classes for the data binding library. A static
 * table turns each known layout id into a local number from 1 to 9. getDataBinder then switches on
 * that number, checks the root view's tag against the expected layout tag, and builds the matching
 * binding. Unknown layouts give null, so lookup can move on to the mappers returned by
 * collectDependencies.
 */
package com.meldalio.applockmanager;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.DialogBinding;
import app.databinding.FingerprintBinding;
import app.databinding.AppDescriptionBinding;
import app.databinding.PatternLockBinding;
import app.databinding.PermissionBinding;
import app.databinding.SecretAnswerBinding;
import app.databinding.SecurityQuestionBinding;
import app.databinding.StartPrivacyBinding;
import app.databinding.TabsViewPagerBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 1;

  private static final int LAYOUT_ACTIVITYONBOARDING = 2;

  private static final int LAYOUT_ACTIVITYSECRETCHECK = 3;

  private static final int LAYOUT_ACTIVITYSPLASH = 4;

  private static final int LAYOUT_FRAGMENTSTEP1 = 5;

  private static final int LAYOUT_FRAGMENTSTEP3 = 6;

  private static final int LAYOUT_FRAGMENTSTEP4 = 7;

  private static final int LAYOUT_PATTENUNLOCKVIEW = 8;

  private static final int LAYOUT_TWOBUTTONDIALOGFRAGMENT = 9;

  /**
   * Sized for the nine layouts added in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(9);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_secret_check, LAYOUT_ACTIVITYSECRETCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_step1, LAYOUT_FRAGMENTSTEP1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_step3, LAYOUT_FRAGMENTSTEP3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_step4, LAYOUT_FRAGMENTSTEP4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.patten_unlock_view, LAYOUT_PATTENUNLOCKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.two_button_dialog_fragment, LAYOUT_TWOBUTTONDIALOGFRAGMENT);
  }

  /**
   * Adds the library's base adapters mapper so layouts not listed here can still be resolved.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_splash gives 4, and a tag of "layout/activity_splash_0" then
    // yields an AppDescriptionBinding. Any layout not in the table gives 0 and falls through to
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout needs a tagged root. A missing tag throws rather than returning null, and a
      // wrong tag throws IllegalArgumentException with the tag received.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          if ("layout/activity_change_password_0".equals(tag)) {
            return new FingerprintBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDING: {
          if ("layout/activity_onboarding_0".equals(tag)) {
            return new TabsViewPagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSECRETCHECK: {
          if ("layout/activity_secret_check_0".equals(tag)) {
            return new SecretAnswerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_secret_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new AppDescriptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTEP1: {
          if ("layout/fragment_step1_0".equals(tag)) {
            return new StartPrivacyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_step1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTEP3: {
          if ("layout/fragment_step3_0".equals(tag)) {
            return new SecurityQuestionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_step3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTEP4: {
          if ("layout/fragment_step4_0".equals(tag)) {
            return new PermissionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_step4 is invalid. Received: " + tag);
        }
        case  LAYOUT_PATTENUNLOCKVIEW: {
          if ("layout/patten_unlock_view_0".equals(tag)) {
            return new PatternLockBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for patten_unlock_view is invalid. Received: " + tag);
        }
        case  LAYOUT_TWOBUTTONDIALOGFRAGMENT: {
          if ("layout/two_button_dialog_fragment_0".equals(tag)) {
            return new DialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for two_button_dialog_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Multi-root variant. A null or empty array gives null before any lookup. The tag is read only
   * from the first view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout in this mapper has a multi-view case, so a known layout whose first view is
      // tagged still ends at null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Tag-to-layout lookup always gives 0 here.
   */
  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  /**
   * No binding resource names are mapped here, so every id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
