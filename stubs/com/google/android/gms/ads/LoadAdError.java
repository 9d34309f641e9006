// Stand-in for Google Mobile Ads (an ad service that cannot be had here): it loads and shows no ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
