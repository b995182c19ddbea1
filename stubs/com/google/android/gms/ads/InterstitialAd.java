// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only what
// AndroidAiAd uses. A load makes an ad ready at once; showing it, the user closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that is loaded, then shown once.
 */
public class InterstitialAd
{
	private String     mAdUnitId;
	private AdListener mAdListener;
	private boolean    mLoaded;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		mAdListener = adListener;
	}

	public void loadAd(AdRequest adRequest)
	{
		mLoaded = true;
	}

	public boolean isLoaded()
	{
		return mLoaded;
	}

	/**
	 * Shows a loaded ad, which is then used up; the listener hears it close.
	 */
	public void show()
	{
		if (mLoaded)
		{
			mLoaded = false;
			if (mAdListener != null)
			{
				mAdListener.onAdClosed();
			}
		}
	}
}
