/*
 * Full-screen overlay that suggests another game, made of a black backdrop, a popup image and a
 * close button. show builds all three hidden on the stage, and enable and disable only switch
 * their visibility. Tapping the popup or the close button hides and disposes the images. The popup
 * sets mAppSuggestionTouched on the shared context, the close button sets mSuggestionClosed, and
 * both raise mSaveGameEvent for other code to act on.
 */
package com.tordator.games.electionknockout;

import com.tordator.core.AiswGameContext;
import com.tordator.core.AiswGo;
import com.tordator.core.AiswGoImage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class GameAppSuggest extends AiswGo
{	
	//Private members
	private AiswGoImage mBackgroundImage;
	private AiswGoImage mGamePopupImage;
	private AiswGoImage mNoButtonImage;
	
	//Public Flags
	public boolean ready;
	
	public GameAppSuggest(AiswGameContext aiswGameContext)
	{
		super(aiswGameContext);
		
		//Initialize members
		mBackgroundImage = new AiswGoImage(aiswGameContext);
		mGamePopupImage = new AiswGoImage(aiswGameContext);
		mNoButtonImage = new AiswGoImage(aiswGameContext);
		
		ready = false;
	}

	@Override
	public void show(Stage stage) 
	{
		//call the base class version of this method
		super.show(stage);
		
		//Initialize and add background image
		mBackgroundImage.setPath("popups/Settings_Background.png", false);
		mBackgroundImage.setAbsoluteSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		mBackgroundImage.setRelativePosition(0.0f, 0.0f);
		mBackgroundImage.getImage().setVisible(false);
		// Tinted opaque black over the whole screen, so nothing behind the popup shows through.
		mBackgroundImage.getImage().setColor(0.0f, 0.0f, 0.0f, 1.0f);
		mStage.addActor(mBackgroundImage.getImage());
		
		//Initialize and add to stage the Game Popup
		mGamePopupImage.setPath("popups/TVA_Game.png", false);
		// Scaled to full screen height first. The width check below reads the size after that
		// scaling, so the order of these calls matters.
		mGamePopupImage.setRelativeScaleHeight(1.0f);
		
		if(mGamePopupImage.getImage().getWidth() > Gdx.graphics.getWidth()){
			mGamePopupImage.setRelativeScaleWidth(1.0f);
		}
		mGamePopupImage.setRelativePositionCentered(0.5f, 0.5f);
		mGamePopupImage.getImage().setVisible(false);
		mGamePopupImage.getImage().addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				//Dispose of all UI elements, trigger go to next screen
				mNoButtonImage.getImage().addAction(Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						// Images are hidden first, then disposed, and the context flags are set
						// last.
						disable();
						dispose();
						mAiswGameContext.mAppSuggestionTouched = true;
						mAiswGameContext.mSaveGameEvent = true;
					}
				}));
			}
		});
		mStage.addActor(mGamePopupImage.getImage());
		
		//Initialize and add to stage the "X" Button
		mNoButtonImage.setPath("popups/close_icon.png", false);
		mNoButtonImage.setRelativeScaleWidth(0.15f);
	
		float closeSizeWidth = mNoButtonImage.getImage().getWidth();
		float closeSizeHeight = mNoButtonImage.getImage().getHeight();
		// Screen size minus the button's own size puts it flush in the top-right corner, because
		// stage y grows upward.
		mNoButtonImage.setAbsolutePosition(Gdx.graphics.getWidth() - closeSizeWidth, 
											Gdx.graphics.getHeight() - closeSizeHeight);
		mNoButtonImage.getImage().setVisible(false);
		mNoButtonImage.getImage().addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				//Animate button, dispose of all UI elements, trigger go to next screen
				mNoButtonImage.getImage().addAction(Actions.sequence(Actions.scaleBy(-0.05f, -0.05f), Actions.delay(0.1f),
						 											Actions.scaleBy(0.05f,  0.05f), Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						disable();
						dispose();
						mAiswGameContext.mSuggestionClosed = true;
						mAiswGameContext.mSaveGameEvent = true;
					}
				})));
			}
		});
		mStage.addActor(mNoButtonImage.getImage());
	}

	@Override
	public void update(float delta) 
	{
	}

	@Override
	public void render(float delta) 
	{
		
	}
	
	@Override
	public void dispose()
	{
		//dispose of textures
		mBackgroundImage.dispose();
		mGamePopupImage.dispose();
		mNoButtonImage.dispose();
	}
	
	public void enable()
	{
		mBackgroundImage.getImage().setVisible(true);
		mGamePopupImage.getImage().setVisible(true);
		mNoButtonImage.getImage().setVisible(true);
	}
	
	public void disable()
	{
		mBackgroundImage.getImage().setVisible(false);
		mGamePopupImage.getImage().setVisible(false);
		mNoButtonImage.getImage().setVisible(false);
	}
}
