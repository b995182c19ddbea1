package com.tordator.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A game object drawn as one scene2d Image. Sizes and positions are given either in pixels or as
 * fractions of the screen.
 */
public class AiswGoImage extends AiswGo
{
	private Image   mImage;
	private Texture mTexture;
	private boolean mOwnsTexture;

	public AiswGoImage(AiswGameContext aiswGameContext)
	{
		super(aiswGameContext);

		mImage = new Image();
	}

	/**
	 * With loadTexture the texture is read from the file and freed by dispose(); otherwise it is
	 * taken from the asset manager, which keeps it. The image takes the texture's size.
	 */
	public void setPath(String path, boolean loadTexture)
	{
		if (loadTexture)
		{
			mTexture = new Texture(Gdx.files.internal(path));
		}
		else
		{
			mTexture = mAiswGameContext.mAssetManager.get(path, Texture.class);
		}
		mOwnsTexture = loadTexture;

		mImage.setDrawable(new TextureRegionDrawable(mTexture));
		mImage.setSize(mTexture.getWidth(), mTexture.getHeight());
	}

	public Image getImage()
	{
		return mImage;
	}

	/**
	 * Width becomes this fraction of the screen width; the height keeps the aspect.
	 */
	public void setRelativeScaleWidth(float fraction)
	{
		float width = fraction * Gdx.graphics.getWidth();
		mImage.setSize(width, width * mImage.getHeight() / mImage.getWidth());
	}

	/**
	 * Height becomes this fraction of the screen height; the width keeps the aspect.
	 */
	public void setRelativeScaleHeight(float fraction)
	{
		float height = fraction * Gdx.graphics.getHeight();
		mImage.setSize(height * mImage.getWidth() / mImage.getHeight(), height);
	}

	/**
	 * Puts the lower left corner at these fractions of the screen.
	 */
	public void setRelativePosition(float x, float y)
	{
		mImage.setPosition(x * Gdx.graphics.getWidth(), y * Gdx.graphics.getHeight());
	}

	/**
	 * Puts the centre at these fractions of the screen.
	 */
	public void setRelativePositionCentered(float x, float y)
	{
		mImage.setPosition((x * Gdx.graphics.getWidth()) - (mImage.getWidth() * 0.5f),
						   (y * Gdx.graphics.getHeight()) - (mImage.getHeight() * 0.5f));
	}

	public void setAbsoluteSize(float width, float height)
	{
		mImage.setSize(width, height);
	}

	public void setAbsolutePosition(float x, float y)
	{
		mImage.setPosition(x, y);
	}

	@Override
	public void show(Stage stage)
	{
		super.show(stage);

		mStage.addActor(mImage);
	}

	/**
	 * Frees only a texture this image loaded itself; the asset manager's stay for later use.
	 */
	@Override
	public void dispose()
	{
		if (mOwnsTexture)
		{
			mTexture.dispose();
			mOwnsTexture = false;
		}
	}
}
