// Stand-in for the ad service on the desktop, which has none: no ad is ever loaded or shown.
package com.tordator.games.electionknockout.desktop;

import com.tordator.core.AiswGame;
import com.tordator.core.interfaces.AiswAd;
import com.tordator.games.electionknockout.ElectionKnockout;
import com.badlogic.gdx.utils.reflect.Method;

public class DesktopAiAd implements AiswAd
{
	/**
	 * Only setAdsEnabled writes this and only getAdsEnabled reads it; nothing else in this class
	 * acts on it.
	 */
	private boolean mAdsEnabled;

	@Override
	public void initializeAds(ElectionKnockout game)
	{
	}

	@Override
	public void setAdsEnabled(boolean enable)
	{
		mAdsEnabled = enable;
	}

	@Override
	public boolean getAdsEnabled()
	{
		return mAdsEnabled;
	}

	/**
	 * Registering stores nothing, so the run, remove and end methods below have nothing to act on.
	 */
	@Override
	public void registerAd(String name, String animationURL, Method callbackFn)
	{
	}

	@Override
	public void runRegisteredAd(AiswGame game)
	{
	}

	@Override
	public void removeRegisteredAd()
	{
	}

	@Override
	public void endRegisteredAd(AiswGame game)
	{
	}

	@Override
	public boolean getAdsLoaded()
	{
		// This is always false, so any caller that checks it sees that no ad is ready.
		return false;
	}

	@Override
	public void sendToRate()
	{
	}

	@Override
	public void sendToSuggestedApp()
	{
	}
}
