/*
 * Drives the fight screen headlessly by reading and setting fields of the shared game context.
 * setUp saves a state with the instructions marked seen, reloads it and picks the blue party, so
 * each test opens on round one's card. A punch is a touch-down and touch-up at one of three x
 * positions followed by half a second of frames. Tests then check hits, blocks, knockdowns, the
 * round clock and the return to the welcome screen.
 */
package com.tordator.games.electionknockout.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordator.HeadlessGame;
import com.tordator.HeadlessGame.Recorder;
import com.tordator.games.electionknockout.ElectionKnockout;
import com.tordator.games.electionknockout.ElectionKnockoutGameContext;
import com.tordator.games.electionknockout.desktop.DesktopAiAd;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

import org.junit.Before;
import org.junit.Test;

public class GameScreenTest
{
	/**
	 * x positions of the left-punch, middle and right-punch zones; every touch uses y 500.
	 */
	private static final float LEFT = 50f;
	private static final float MIDDLE = 270f;
	private static final float RIGHT = 490f;

	private ElectionKnockout mGame;
	private ElectionKnockoutGameContext mContext;

	/**
	 * A second game, so no instructions: the blue party is chosen and the fight opens.
	 */
	@Before
	public void setUp()
	{
		HeadlessGame.start();
		// Removes any state an earlier run left under this name, so the first game starts fresh.
		Gdx.files.local("target/test-state/fight.dat").delete();
		// This game only marks the instructions as seen and is disposed, so the reloaded game is
		// expected to skip the instruction pages.
		ElectionKnockout firstGame = HeadlessGame.create("fight.dat", new DesktopAiAd());
		firstGame.mGameContext.mGameState.mInstructions = true;
		firstGame.dispose();
		mGame = HeadlessGame.loaded("fight.dat", new DesktopAiAd());
		mContext = mGame.mGameContext;
		HeadlessGame.click(mGame, HeadlessGame.image("buttons/Blue_Team.png"));
	}

	/**
	 * Half a second of frames after each tap lets the hit animation finish: the first test sees
	 * boxerLeftHitActive clear after 0.5 s.
	 */
	private void punch(float x)
	{
		HeadlessGame.touchDown(x, 500f);
		HeadlessGame.touchUp(x, 500f);
		HeadlessGame.run(mGame, 0.5f);
	}

	/**
	 * Keeps landing left punches until the knockdown flag is set; from a fresh round the test
	 * below expects 11 hits.
	 */
	private void knockOutBoxer()
	{
		while (!mContext.boxerKnockDown)
		{
			punch(LEFT);
		}
	}

	@Test
	public void roundCardHoldsTheFightThenPunchesLandOnTheBoxer()
	{
		assertTrue(mGame.getScreen() instanceof GameScreen);
		assertTrue(mContext.mGameScreenActive);
		assertTrue(HeadlessGame.image("popups/RoundCard_1.png").isVisible());
		// The round card sets mStop, so this tap lands nothing and the 60 s clock stays full.
		punch(LEFT);
		assertTrue(mContext.mStop);
		assertEquals(0, mContext.boxerHit);
		assertEquals(60f, mContext.mAiswGameTimer.getTimeLeft(), 0f);

		// After 3 s the card is gone and play starts.
		HeadlessGame.run(mGame, 3f);
		assertFalse(mContext.mStop);
		assertFalse(HeadlessGame.image("popups/RoundCard_1.png").isVisible());
		HeadlessGame.touchDown(LEFT, 500f);
		HeadlessGame.touchUp(LEFT, 500f);
		// Waits on the hit count instead of a fixed time, since the hit registers some frames
		// after the tap.
		HeadlessGame.runUntil(mGame, () -> mContext.boxerHit == 1);
		assertTrue(mContext.boxerLeftHitActive);
		HeadlessGame.run(mGame, 0.5f);
		assertFalse(mContext.boxerLeftHitActive);
		punch(RIGHT);
		assertEquals(2, mContext.boxerHit);
		assertTrue(mContext.mAiswGameTimer.getTimeLeft() < 60f);
	}

	@Test
	public void boxerBlocksWithHisBlockChance()
	{
		HeadlessGame.run(mGame, 3.6f);
		// A block chance of 1 makes the boxer block every punch, so the hit count stays 0.
		mContext.mBoxerBlockPercent = 1f;
		HeadlessGame.touchDown(RIGHT, 500f);
		HeadlessGame.touchUp(RIGHT, 500f);
		HeadlessGame.runUntil(mGame, () -> mContext.boxerBlockEvent);
		assertEquals(0, mContext.boxerHit);
	}

	@Test
	public void boxerPunchesOnTheEnemyStateTimingAndABlockTakesThem()
	{
		HeadlessGame.run(mGame, 3.6f);
		// Holding the middle zone blocks; over 5.5 s the boxer's punches are counted as blocks and
		// none reach the player.
		HeadlessGame.touchDown(MIDDLE, 500f);
		HeadlessGame.run(mGame, 5.5f);
		assertTrue(mContext.mBlockCount > 0);
		assertEquals(0, mContext.playerHit);

		// Releasing the block lets the boxer's next punch land.
		HeadlessGame.touchUp(MIDDLE, 500f);
		HeadlessGame.runUntil(mGame, () -> mContext.playerHit == 1);
		assertTrue(mContext.playerHitActive);
	}

	@Test
	public void knockdownWinsTheRoundAndTheNextIsHarder()
	{
		HeadlessGame.run(mGame, 3.6f);
		knockOutBoxer();
		assertEquals(11, mContext.boxerHit);
		assertEquals(1, mContext.totalBoxerKnockdown);
		assertTrue(mContext.mPlayerCelebration);
		assertTrue(mContext.mStop);

		// 3.1 s later the next round has begun: counters are reset, the block chance is 0.1 and
		// the second round card shows.
		HeadlessGame.run(mGame, 3.1f);
		assertEquals(1, mContext.mRoundNumber);
		assertTrue(mContext.mAtLeastOneRoundComplete);
		assertEquals(0, mContext.boxerHit);
		assertEquals(0, mContext.playerHit);
		assertEquals(0, mContext.boxerKnockDownCount);
		assertEquals(0.1f, mContext.mBoxerBlockPercent, 1e-6f);
		assertTrue(HeadlessGame.image("popups/RoundCard_2.png").isVisible());
	}

	@Test
	public void roundEndsWhenTheClockRunsOut()
	{
		HeadlessGame.run(mGame, 3.6f);
		// Blocking through the whole round means no knockdown, so the round ends on the clock,
		// which is back at 60 s.
		HeadlessGame.touchDown(MIDDLE, 500f);
		HeadlessGame.runUntil(mGame, () -> mContext.mRoundNumber == 1);
		assertEquals(0, mContext.totalBoxerKnockdown);
		assertEquals(60f, mContext.mAiswGameTimer.getTimeLeft(), 0f);
	}

	@Test
	public void playerKnockedDownLosesAndGoesBackToTheWelcomeScreen()
	{
		// A recording proxy replaces the crowd music so the test can see stop called when the
		// screen is left.
		Recorder crowd = new Recorder();
		mContext.mBackgroundCrowdSound = crowd.proxy(Music.class);
		// With no input the boxer knocks the player down; 6.1 s more covers the wait before the
		// welcome screen.
		HeadlessGame.runUntil(mGame, () -> mContext.playerKnockDown);
		assertEquals(1, mContext.totalPlayerKnockdown);
		HeadlessGame.run(mGame, 6.1f);
		assertTrue(mGame.getScreen() instanceof WelcomeScreen);
		assertFalse(mContext.mGameScreenActive);
		assertTrue(crowd.called("stop"));
	}

	@Test
	public void winningTheLastRoundEndsTheGame()
	{
		HeadlessGame.run(mGame, 3.6f);
		// Jumping to the last round lets one knockdown finish the game.
		mContext.mRoundNumber = mContext.mNumRounds - 1;
		knockOutBoxer();
		HeadlessGame.run(mGame, 6.2f);
		assertTrue(mGame.getScreen() instanceof WelcomeScreen);
	}

	@Test
	public void firstGameShowsTheInstructionsOnceThenTheRound()
	{
		// A fresh state here, so three instruction pages show in turn, each holding play until a
		// tap.
		Gdx.files.local("target/test-state/first.dat").delete();
		ElectionKnockout game = HeadlessGame.loaded("first.dat", new DesktopAiAd());
		HeadlessGame.click(game, HeadlessGame.image("buttons/Red_Team.png"));
		for (String step : new String[] {"Left", "Right", "Block"})
		{
			assertTrue(HeadlessGame.image("backgrounds/" + step + "Instructions.png").isVisible());
			assertTrue(game.mGameContext.mStop);
			HeadlessGame.touchDown(MIDDLE, 500f);
			HeadlessGame.touchUp(MIDDLE, 500f);
			HeadlessGame.frame(game);
		}
		assertFalse(game.mGameContext.instructionsActive);
		assertTrue(HeadlessGame.image("popups/RoundCard_1.png").isVisible());
		// A new load of the saved file shows the instructions flag was written.
		assertTrue(HeadlessGame.create("first.dat", new DesktopAiAd()).mGameContext.mGameState.mInstructions);
	}

	@Test
	public void backButtonLeavesTheFight()
	{
		// The screen change is seen one frame after the back button is clicked.
		HeadlessGame.click(mGame, HeadlessGame.image("popups/Back.png"));
		HeadlessGame.frame(mGame);
		assertTrue(mGame.getScreen() instanceof WelcomeScreen);
	}
}
