/*
 * Checks three core pieces on the headless backend: AiswGoImage sizing and placing in screen
 * fractions and which texture its dispose frees, ElectionKnockoutGameContext reading boxers from a
 * level JSON file, and the enemy's punch clock. Each test first gets a fresh accept-all GL and
 * cleared preferences from HeadlessGame.start.
 */
package com.tordator.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tordator.HeadlessGame;
import com.tordator.HeadlessGame.Recorder;
import com.tordator.games.electionknockout.ElectionKnockoutGameContext;
import com.tordator.games.electionknockout.player.ElectionKnockoutGoEnemyState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.Before;
import org.junit.Test;

public class CoreTest
{
	@Before
	public void setUp()
	{
		HeadlessGame.start();
	}

	@Test
	public void imageSizesToScreenFractionsKeepingItsAspectAndFreesOnlyItsOwnTexture()
	{
		AiswGameContext context = new AiswGameContext(new AssetManager());
		AiswGoImage notice = new AiswGoImage(context);
		notice.setPath("backgrounds/Notice.png", true);
		Image image = notice.getImage();
		// This is the texture's own width; 270 wide by 72 high at half the 540 screen width gives
		// an aspect of 3.75, so the texture is 600 by 160.
		assertEquals(600f, image.getWidth(), 0f);

		notice.setRelativeScaleWidth(0.5f);
		assertEquals(270f, image.getWidth(), 1e-3f);
		assertEquals(72f, image.getHeight(), 1e-3f);
		// Centring subtracts half the size: 0.5*540-135 = 135 and 0.5*960-36 = 444.
		notice.setRelativePositionCentered(0.5f, 0.5f);
		assertEquals(135f, image.getX(), 1e-3f);
		assertEquals(444f, image.getY(), 1e-3f);
		// A tenth of 960 is 96 high, and the kept aspect makes it 96*3.75 = 360 wide.
		notice.setRelativeScaleHeight(0.1f);
		assertEquals(360f, image.getWidth(), 1e-3f);
		// Not centred, so y is plainly 0.25*960 = 240.
		notice.setRelativePosition(0.5f, 0.25f);
		assertEquals(240f, image.getY(), 1e-3f);

		context.mAssetManager.load("buttons/Red_Team.png", Texture.class);
		context.mAssetManager.finishLoading();
		AiswGoImage button = new AiswGoImage(context);
		button.setPath("buttons/Red_Team.png", false);

		// Swapped in just before the disposes so only their GL calls are seen: the image read with
		// true deletes its texture, the one taken from the loaded asset manager with false does
		// not.
		Recorder gl = new Recorder();
		Gdx.gl = Gdx.gl20 = gl.proxy(GL20.class);
		button.dispose();
		assertFalse(gl.called("glDeleteTexture"));
		notice.dispose();
		assertTrue(gl.called("glDeleteTexture"));
	}

	@Test
	public void levelConfigLeavesTheLevelsFirstBoxerCurrent()
	{
		String path = "target/test-state/levels.json";
		Gdx.files.local(path).writeString("[[{\"mTeamColor\":\"Red\"}],[{\"mTeamColor\":\"Blue\"},{\"mTeamColor\":\"Red\"}]]", false);
		ElectionKnockoutGameContext context = new ElectionKnockoutGameContext(new AssetManager());

		context.loadBoxerConfig(path);
		// Boxers from both levels together, 1 + 2.
		assertEquals(3, context.mAiswLevelConfig.mBoxerArray.size);

		context.mLevelNum = 1;
		// Index 1 is the second level, so its two boxers load and the current level is its first
		// boxer, Blue.
		context.loadLevelConfig(path);
		assertEquals(2, context.mAiswLevelConfig.mBoxerArray.size);
		assertEquals("Blue", context.mCurrLevel.mTeamColor);
	}

	@Test
	public void enemyPunchesOnItsClockButNotWhileHitOrStopped()
	{
		AiswGameContext context = new AiswGameContext(null);
		ElectionKnockoutGoEnemyState enemy = new ElectionKnockoutGoEnemyState(context);
		enemy.initState();
		assertSame(enemy.mHeadIdleAnimInfo, enemy.getAnimInfo((AiswGo.eGoHitState) null));

		enemy.update(4.9f);
		assertFalse(context.boxerLeftPunchEvent || context.boxerRightPunchEvent);
		// 4.9 seconds is short of the first punch; 0.2 more passes it.
		enemy.update(0.2f);
		assertTrue(context.boxerLeftPunchEvent || context.boxerRightPunchEvent);
		assertEquals(6.6f, context.boxerNextPunchTime, 1e-4f);

		context.boxerLeftPunchEvent = false;
		context.boxerRightPunchEvent = false;
		context.boxerLeftHitActive = true;
		enemy.update(2f);
		assertFalse(context.boxerLeftPunchEvent || context.boxerRightPunchEvent);
		// While the left hit is active no punch comes and the next punch time moves on from 6.6.
		assertEquals(7.4f, context.boxerNextPunchTime, 1e-4f);

		context.stop();
		enemy.update(10f);
		// Once stopped the 10 seconds are not added, so the delay stays at 4.9 + 0.2 + 2 = 7.1.
		assertEquals(7.1f, enemy.mCurrentDelay, 1e-4f);

		enemy.reset();
		assertEquals(7.4f, context.boxerNextPunchTime, 1e-4f);
		context.mRoundNumber = 1;
		// In round 0 reset leaves the punch time alone; in round 1 it sets it to 2 and clears the
		// delay.
		enemy.reset();
		assertEquals(2f, context.boxerNextPunchTime, 0f);
		assertEquals(0f, enemy.mCurrentDelay, 0f);
	}
}
