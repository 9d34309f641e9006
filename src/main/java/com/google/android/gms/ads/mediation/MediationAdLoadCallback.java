/*
 * Callback for loading a mediation ad, generic over two type parameters; it declares just
 * onFailure, which takes a non-null AdError.
 */
package com.google.android.gms.ads.mediation;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

import com.google.android.gms.ads.AdError;

@ParametersAreNonnullByDefault
public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
  void onFailure(@RecentlyNonNull AdError adError);
}
