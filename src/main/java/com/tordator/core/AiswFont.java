package com.tordator.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The game font: libGDX's own default font, scaled to the screen.
 */
public class AiswFont
{
	/**
	 * At scale 1 the default font suits a screen of this many pixels.
	 */
	private static final float REFERENCE_WIDTH  = 180.0f;
	private static final float REFERENCE_HEIGHT = 320.0f;

	private BitmapFont mFont;

	public AiswFont()
	{
		mFont = new BitmapFont();
	}

	public BitmapFont getFont(Color color)
	{
		mFont.setColor(color);
		return mFont;
	}

	/**
	 * The scale that fits the font to the screen width, plus the given adjustment.
	 */
	public float getScaleX(float adjust)
	{
		return (Gdx.graphics.getWidth() / REFERENCE_WIDTH) + adjust;
	}

	public float getScaleY(float adjust)
	{
		return (Gdx.graphics.getHeight() / REFERENCE_HEIGHT) + adjust;
	}

	public void dispose()
	{
		mFont.dispose();
	}
}
