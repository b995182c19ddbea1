// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only what
// AndroidAiAd uses.
package com.google.android.gms.ads;

/**
 * Told of an interstitial's events.
 */
public abstract class AdListener
{
	public void onAdClosed()
	{
	}
}
