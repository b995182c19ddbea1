package com.tordator.games.electionknockout;

import com.tordator.core.AiswGameContext;
import com.tordator.core.AiswGo;
import com.tordator.core.AiswGoImage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Sound button in the top right corner. A touch turns music and sound effects off, or both back
 * on, in the preferences; the screens read them to play or pause their sounds.
 */
public class GameSettingsPopup extends AiswGo
{
	//Private members
	private AiswGoImage mSoundButtonImage;

	public GameSettingsPopup(AiswGameContext aiswGameContext)
	{
		super(aiswGameContext);

		//Initialize members
		mSoundButtonImage = new AiswGoImage(aiswGameContext);
	}

	@Override
	public void show(Stage stage)
	{
		//call the base class version of this method
		super.show(stage);

		setSoundButtonImage();
		mSoundButtonImage.getImage().addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				//Animate button, then switch all sound off or on
				mSoundButtonImage.getImage().addAction(Actions.sequence(Actions.scaleBy(-0.05f, -0.05f), Actions.delay(0.1f),
						 											Actions.scaleBy(0.05f,  0.05f), Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						boolean soundOn = !mAiswGameContext.mGamePreferences.isMusicEnabled();
						mAiswGameContext.mGamePreferences.setMusicEnabled(soundOn);
						mAiswGameContext.mGamePreferences.setSoundEffectsEnabled(soundOn);
						setSoundButtonImage();
					}
				})));
			}
		});
		mSoundButtonImage.show(mStage);
	}

	/**
	 * Shows the image of the current setting, flush in the top right corner.
	 */
	private void setSoundButtonImage()
	{
		if (mAiswGameContext.mGamePreferences.isMusicEnabled())
		{
			mSoundButtonImage.setPath("popups/SoundOn.png", false);
		}
		else
		{
			mSoundButtonImage.setPath("popups/SoundOff.png", false);
		}
		mSoundButtonImage.setRelativeScaleWidth(0.15f);
		mSoundButtonImage.setAbsolutePosition(Gdx.graphics.getWidth() - mSoundButtonImage.getImage().getWidth(),
											  Gdx.graphics.getHeight() - mSoundButtonImage.getImage().getHeight());
	}

	@Override
	public void dispose()
	{
		mSoundButtonImage.dispose();
	}
}
