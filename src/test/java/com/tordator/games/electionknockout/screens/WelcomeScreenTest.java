/*
 * Checks the welcome screen headlessly: loading, party choice, the back key, the sound toggle, the
 * rate prompt, the app suggestion and an interstitial before the fight. The game helper writes a
 * saved state with a given number of games played and a rate-refused flag, then reloads it with a
 * recording proxy as the ad interface. The proxy lets tests assert calls such as sendToRate and
 * give canned answers such as getAdsLoaded. The rate, suggestion and ad tests first switch
 * HeadlessGame to Android.
 */
package com.tordator.games.electionknockout.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tordator.HeadlessGame;
import com.tordator.HeadlessGame.Recorder;
import com.tordator.core.AiswPreferences;
import com.tordator.core.interfaces.AiswAd;
import com.tordator.games.electionknockout.ElectionKnockout;
import com.tordator.games.electionknockout.desktop.DesktopAiAd;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;

import org.junit.Before;
import org.junit.Test;

public class WelcomeScreenTest
{
	/**
	 * Records calls on the ad interface and returns answers set with answer.
	 */
	private Recorder mAd;

	@Before
	public void setUp()
	{
		HeadlessGame.start();
		mAd = new Recorder();
	}

	/**
	 * A game whose saved state says how many games came before and whether instructions were seen.
	 */
	private ElectionKnockout game(String name, int gamesBefore, boolean refused)
	{
		// A throwaway game writes the state; instructions are marked seen so choosing a party goes
		// straight to the fight or its popups.
		Gdx.files.local("target/test-state/" + name).delete();
		ElectionKnockout previous = HeadlessGame.create(name, new DesktopAiAd());
		previous.mGameContext.mGameState.mNumGamesPlayed = gamesBefore;
		previous.mGameContext.mGameState.mRateRefused = refused;
		previous.mGameContext.mGameState.mInstructions = true;
		previous.dispose();
		return HeadlessGame.loaded(name, mAd.proxy(AiswAd.class));
	}

	@Test
	public void loadingBlinksThenThePartiesAndTheSoundButtonShow()
	{
		ElectionKnockout game = HeadlessGame.create("welcome.dat", new DesktopAiAd());
		Recorder theme = new Recorder();
		game.mGameContext.mThemeMusic = theme.proxy(Music.class);
		// The logo and notice show before any frame; the first frame shows Loading and starts the
		// theme music.
		assertTrue(HeadlessGame.image("ElectionKnockoutLogo.png").isVisible());
		assertTrue(HeadlessGame.image("backgrounds/Notice.png").isVisible());
		HeadlessGame.frame(game);
		assertTrue(HeadlessGame.label("Loading").isVisible());
		assertTrue(theme.called("play"));

		// Once loading finishes the notice is hidden and the party buttons and sound toggle
		// appear.
		HeadlessGame.runUntil(game, () -> game.mInitialLoadingComplete);
		assertTrue(HeadlessGame.label("CHOOSE YOUR PARTY").isVisible());
		assertFalse(HeadlessGame.image("backgrounds/Notice.png").isVisible());
		assertTrue(HeadlessGame.image("buttons/Red_Team.png").isVisible());
		assertTrue(HeadlessGame.image("buttons/Blue_Team.png").isVisible());
		assertTrue(HeadlessGame.image("popups/SoundOn.png").isVisible());

		// Turning music off in preferences is picked up on the next frame, whose last call on the
		// theme is pause.
		new AiswPreferences().setMusicEnabled(false);
		HeadlessGame.frame(game);
		assertEquals("pause", theme.calls.get(theme.calls.size() - 1));
	}

	@Test
	public void choosingAPartyOpensTheFight()
	{
		ElectionKnockout game = HeadlessGame.loaded("party.dat", new DesktopAiAd());
		HeadlessGame.click(game, HeadlessGame.image("buttons/Red_Team.png"));
		assertTrue(game.getScreen() instanceof GameScreen);
		assertTrue(game.mGameContext.mTeamRed);
		assertFalse(game.mGameContext.mTeamBlue);
		assertFalse(game.mGameContext.mWelcomeScreenActive);
	}

	@Test
	public void backKeyRebuildsTheWelcomeScreen()
	{
		ElectionKnockout game = HeadlessGame.loaded("back.dat", new DesktopAiAd());
		WelcomeScreen first = (WelcomeScreen) game.getScreen();
		// Managed mesh and texture status strings are taken before the rebuild and compared one
		// frame after it.
		String meshes = Mesh.getManagedStatus();
		String textures = Texture.getManagedStatus();
		Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
		assertNotSame(first, game.getScreen());
		// Counts welcome screens shown: the loaded one plus the rebuild makes 2.
		assertEquals(2, game.mGameContext.numWelcomeScreenShown);
		HeadlessGame.frame(game);
		// The new screen's stage and images take the place of the old one's, which are freed.
		assertEquals(meshes, Mesh.getManagedStatus());
		assertEquals(textures, Texture.getManagedStatus());
	}

	@Test
	public void soundButtonTurnsAllSoundOffAndOnAndIsKept()
	{
		ElectionKnockout game = HeadlessGame.loaded("sound.dat", new DesktopAiAd());
		// One button turns off both music and sound effects and is replaced by SoundOff; clicking
		// that turns both back on and brings SoundOn back.
		HeadlessGame.click(game, HeadlessGame.image("popups/SoundOn.png"));
		assertFalse(new AiswPreferences().isMusicEnabled());
		assertFalse(new AiswPreferences().isSoundEffectsEnabled());
		assertNull(HeadlessGame.image("popups/SoundOn.png"));

		HeadlessGame.click(game, HeadlessGame.image("popups/SoundOff.png"));
		assertTrue(new AiswPreferences().isMusicEnabled());
		assertTrue(new AiswPreferences().isSoundEffectsEnabled());
		assertTrue(HeadlessGame.image("popups/SoundOn.png").isVisible());
	}

	@Test
	public void ratePromptEveryFourthGameUntilRefusedThenEveryEighth()
	{
		HeadlessGame.asAndroid();
		// With 2 games played no prompt shows; with 3 the prompt shows after a frame.
		game("rate.dat", 2, false);
		assertFalse(HeadlessGame.image("popups/RateMe_Rounded.png").isVisible());

		ElectionKnockout game = game("rate.dat", 3, false);
		HeadlessGame.frame(game);
		assertTrue(HeadlessGame.image("popups/RateMe_Rounded.png").isVisible());
		// No Thanks is saved: a fresh load of the file reads mRateRefused as true.
		HeadlessGame.click(game, HeadlessGame.image("popups/NoThanks_Rounded.png"));
		assertTrue(game.mGameContext.mGameState.mRateRefused);
		assertTrue(HeadlessGame.create("rate.dat", new DesktopAiAd()).mGameContext.mGameState.mRateRefused);

		// After a refusal, 11 games played no longer prompts while 15 does, matching the
		// every-eighth rule in the test's name.
		game("rate.dat", 11, true);
		assertFalse(HeadlessGame.image("popups/RateMe_Rounded.png").isVisible());

		game = game("rate.dat", 15, true);
		HeadlessGame.frame(game);
		// The rate button sends the player to rate through the ad interface and marks rating
		// complete.
		HeadlessGame.click(game, HeadlessGame.image("popups/RateButton_Rounded.png"));
		assertTrue(mAd.called("sendToRate"));
		assertTrue(game.mGameContext.mGameState.mRateComplete);
	}

	@Test
	public void appSuggestionOpensTheStoreAndClosingItOpensTheFight()
	{
		HeadlessGame.asAndroid();
		// Zero games played; after the back key rebuilds the welcome screen, runUntil waits for
		// the blue button to exist again before it is clicked.
		ElectionKnockout game = game("suggest.dat", 0, false);
		Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
		HeadlessGame.runUntil(game, () -> HeadlessGame.image("buttons/Blue_Team.png") != null);
		HeadlessGame.click(game, HeadlessGame.image("buttons/Blue_Team.png"));
		assertTrue(HeadlessGame.image("popups/TVA_Game.png").isVisible());

		// Tapping the suggestion opens the store through the ad interface and stays on the welcome
		// screen.
		HeadlessGame.click(game, HeadlessGame.image("popups/TVA_Game.png"));
		assertTrue(mAd.called("sendToSuggestedApp"));
		assertTrue(game.getScreen() instanceof WelcomeScreen);

		game = game("suggest.dat", 0, false);
		Gdx.input.getInputProcessor().keyUp(Input.Keys.BACK);
		HeadlessGame.runUntil(game, () -> HeadlessGame.image("buttons/Blue_Team.png") != null);
		HeadlessGame.click(game, HeadlessGame.image("buttons/Blue_Team.png"));
		// Closing the suggestion instead goes on to the fight.
		HeadlessGame.click(game, HeadlessGame.image("popups/close_icon.png"));
		assertTrue(game.getScreen() instanceof GameScreen);
	}

	@Test
	public void loadedInterstitialShowsBeforeTheFight()
	{
		HeadlessGame.asAndroid();
		// getAdsLoaded answers true, so choosing a party runs the registered ad and stays on the
		// welcome screen.
		mAd.answer("getAdsLoaded", true);
		ElectionKnockout game = game("ad.dat", 0, false);
		HeadlessGame.click(game, HeadlessGame.image("buttons/Red_Team.png"));
		assertTrue(mAd.called("runRegisteredAd"));
		assertTrue(game.getScreen() instanceof WelcomeScreen);

		// The game screen opens on the first frame after mTransitionToGameScreen is set.
		game.mGameContext.mTransitionToGameScreen = true;
		HeadlessGame.frame(game);
		assertTrue(game.getScreen() instanceof GameScreen);
	}
}
