/*
 * Defines the platform-neutral ad and store-link contract that game code calls: setup, enable
 * switch, show or end a registered ad, and load state. Implementations supply the platform
 * behaviour.
 */
package com.tordator.core.interfaces;

import com.tordator.core.AiswGame;
import com.tordator.games.electionknockout.ElectionKnockout;
import com.badlogic.gdx.utils.reflect.Method;

public interface AiswAd
{
	public void initializeAds (ElectionKnockout game);
	public void setAdsEnabled (boolean enable);
	public boolean getAdsEnabled();
	public void registerAd(String name, String animationURL, Method callbackFn);
	public void runRegisteredAd(AiswGame game);
	public void removeRegisteredAd();
	public void endRegisteredAd(AiswGame game);
	public boolean getAdsLoaded();
	
	
	public void sendToRate ();
	public void sendToSuggestedApp();
}
