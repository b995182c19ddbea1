// Stand-in for the Google Mobile Ads SDK, which no reachable registry serves: only what
// AndroidAiAd uses.
package com.google.android.gms.ads;

/**
 * A request for one ad.
 */
public class AdRequest
{
	private AdRequest()
	{
	}

	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
