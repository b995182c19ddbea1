/*
 * Starts the desktop launcher on its own thread and polls every 100 ms until libGDX's desktop
 * graphics exposes an ElectionKnockout listener whose initial loading is done. It then checks the
 * screen, the ad interface and the window height, exits the app and joins the thread so the test
 * ends only when main returns.
 */
package com.tordator.games.electionknockout.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordator.games.electionknockout.ElectionKnockout;
import com.tordator.games.electionknockout.screens.WelcomeScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;

import org.junit.Test;

/**
 * Needs a display: the README's test command runs under Xvfb.
 */
public class DesktopLauncherTest
{
	@Test(timeout = 120000)
	public void desktopStartOpensAWindowOnTheLoadedWelcomeScreen() throws InterruptedException
	{
		Thread start = new Thread(() -> DesktopLauncher.main(new String[0]));
		start.start();
		ElectionKnockout game = null;
		// game stays null until Gdx.graphics is a Lwjgl3Graphics; the 120 s timeout ends the loop
		// if loading never completes.
		while (game == null || !game.mInitialLoadingComplete)
		{
			Thread.sleep(100);
			if (Gdx.graphics instanceof Lwjgl3Graphics)
			{
				game = (ElectionKnockout) ((Lwjgl3Graphics) Gdx.graphics).getWindow().getListener();
			}
		}
		assertTrue(game.getScreen() instanceof WelcomeScreen);
		assertTrue(game.getAdInterface() instanceof DesktopAiAd);
		assertEquals(960, Gdx.graphics.getHeight());

		Gdx.app.exit();
		start.join();
	}
}
