package com.tordator.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The player's settings, kept in libGDX Preferences across starts; both are on by default. The
 * preferences are reached only when used, since this is built before Gdx is up.
 */
public class AiswPreferences
{
	private static final String PREFS_NAME          = "AiswPreferences";
	private static final String PREF_MUSIC          = "music";
	private static final String PREF_SOUND_EFFECTS  = "soundEffects";

	private Preferences getPrefs()
	{
		return Gdx.app.getPreferences(PREFS_NAME);
	}

	public boolean isMusicEnabled()
	{
		return getPrefs().getBoolean(PREF_MUSIC, true);
	}

	public void setMusicEnabled(boolean enabled)
	{
		getPrefs().putBoolean(PREF_MUSIC, enabled).flush();
	}

	public boolean isSoundEffectsEnabled()
	{
		return getPrefs().getBoolean(PREF_SOUND_EFFECTS, true);
	}

	public void setSoundEffectsEnabled(boolean enabled)
	{
		getPrefs().putBoolean(PREF_SOUND_EFFECTS, enabled).flush();
	}
}
