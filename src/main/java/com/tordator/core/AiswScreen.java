package com.tordator.core;

import com.badlogic.gdx.Screen;

/**
 * Base of the game screens. The Screen methods do nothing here; screens override what they need
 * and call these through super.
 */
public abstract class AiswScreen implements Screen
{
	protected AiswGame mAiswGame;

	public AiswScreen(AiswGame game)
	{
		mAiswGame = game;
	}

	/**
	 * Screens lay themselves out in fractions of the screen size, so there is nothing to fix here.
	 */
	protected void setAspectRatio()
	{
	}

	@Override
	public void show()
	{
	}

	@Override
	public void render(float delta)
	{
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void dispose()
	{
	}
}
