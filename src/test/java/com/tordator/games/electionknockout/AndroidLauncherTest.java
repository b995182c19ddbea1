/*
 * Runs the Android launcher under Robolectric, with the libGDX Android backend instrumented and
 * its graphics shadowed, and checks what the launcher wires up and what the Android ad handler
 * does. Each test builds a fresh, fully set-up activity and takes from it the game it runs and the
 * ad handler that game holds. Store links are checked through the intents the activity starts, the
 * interstitial through the game context's transition flag.
 */
package com.tordator.games.electionknockout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest
{
	private AndroidLauncher mLauncher;
	private ElectionKnockout mGame;
	private AndroidAiAd mAd;

	@Before
	public void setUp()
	{
		// setup() carries the activity through create, start and resume, so libGDX is already
		// started when a test begins.
		mLauncher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		mGame = (ElectionKnockout) mLauncher.getApplicationListener();
		mAd = (AndroidAiAd) mGame.getAdInterface();
	}

	/**
	 * Lets only the web store page be opened, as on a device with a browser and no store app.
	 */
	private void onlyWebPagesOpen(String url)
	{
		// With activity checking on, an intent that no activity resolves fails to start, so the
		// market link fails and only the web URL registered below opens.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "browser.Browser";
		// Only an intent equal to this one, the same action and URL, resolves to the pretend
		// browser.
		shadowOf(mLauncher.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
	}

	@Test
	public void launcherJoinsAnAdHandlerToTheGameAndStartsLibgdx()
	{
		assertTrue(mAd.getAdsEnabled());
		assertSame(mLauncher, Gdx.app);
		assertTrue(Gdx.graphics instanceof AndroidGraphics);
	}

	@Test
	public void rateOpensTheStoreThenFallsBackToTheWebPage()
	{
		ShadowActivity launcher = shadowOf(mLauncher);
		mAd.sendToRate();
		// Activity checking is still off here, so the market intent is taken as started.
		assertEquals("market://details?id=com.tordator.games.electionknockout", launcher.getNextStartedActivity().getDataString());

		onlyWebPagesOpen("http://play.google.com/store/apps/details?id=com.tordator.games.electionknockout");
		mAd.sendToRate();
		assertEquals("http://play.google.com/store/apps/details?id=com.tordator.games.electionknockout",
			launcher.getNextStartedActivity().getDataString());
	}

	@Test
	public void suggestedAppOpensItsStorePageInATaskOfItsOwn()
	{
		ShadowActivity launcher = shadowOf(mLauncher);
		mAd.sendToSuggestedApp();
		Intent market = launcher.getNextStartedActivity();
		assertEquals("market://details?id=com.tordator.games.trumpVsAliens.android", market.getDataString());
		// The store page opens with no history, as a new document in a task of its own.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
			market.getFlags());

		onlyWebPagesOpen("http://play.google.com/store/apps/details?id=com.tordator.games.trumpVsAliens.android");
		mAd.sendToSuggestedApp();
		assertEquals("http://play.google.com/store/apps/details?id=com.tordator.games.trumpVsAliens.android",
			launcher.getNextStartedActivity().getDataString());
	}

	@Test
	public void closingAShownInterstitialGoesToTheFightAndLoadsTheNext()
	{
		assertFalse(mAd.getAdsLoaded());
		mAd.initializeAds(mGame);
		assertTrue(mAd.getAdsLoaded());

		// Running the ad both leads on to the game screen and leaves an ad loaded for next time.
		mAd.runRegisteredAd(mGame);
		assertTrue(mGame.mGameContext.mTransitionToGameScreen);
		assertTrue(mAd.getAdsLoaded());

		mAd.setAdsEnabled(false);
		mGame.mGameContext.mTransitionToGameScreen = false;
		// The flag was cleared just before, so staying false shows that no ad ran and no
		// transition was asked for.
		mAd.runRegisteredAd(mGame);
		assertFalse(mGame.mGameContext.mTransitionToGameScreen);
	}
}
