package com.tordator.games.electionknockout.desktop;

import com.tordator.games.electionknockout.ElectionKnockout;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;

/**
 * Desktop start: the game in a portrait window, with no ads.
 */
public class DesktopLauncher
{
	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Election Knockout");
		config.setWindowedMode(540, 960);

		ElectionKnockout game = new ElectionKnockout();
		game.setAdInterface(new DesktopAiAd());
		new Lwjgl3Application(game, config)
		{
			/**
			 * The welcome screen posts its asset loading from show() and needs it to run before
			 * the next render, as on Android; the window's own queue runs at the start of a frame.
			 */
			@Override
			public void postRunnable(Runnable runnable)
			{
				((Lwjgl3Graphics) Gdx.graphics).getWindow().postRunnable(runnable);
			}
		};
	}
}
