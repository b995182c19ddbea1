/*
 * Starts the game on Android: it builds the game, gives it an Android ad object tied to this
 * activity and the game, and then hands it to libGDX with default settings.
 */
package com.tordator.games.electionknockout;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * Android start: the game gets its ads before libGDX starts it.
 */
public class AndroidLauncher extends AndroidApplication
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		ElectionKnockout game = new ElectionKnockout();
		// The ad object is set before initialize(), so the game already has it when libGDX starts
		// running it.
		game.setAdInterface(new AndroidAiAd(this, game));
		initialize(game, config);
	}
}
