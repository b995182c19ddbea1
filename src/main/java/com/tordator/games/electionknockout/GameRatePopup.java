/*
 * Rate-me overlay made of a translucent backdrop, the rate card, and No Thanks and Rate buttons
 * laid out inside the card. show builds everything hidden and enable shows it. Each button plays a
 * short press animation, then hides and disposes the images and records the choice. No Thanks sets
 * mRateRefused in the game state. Rate sets mRateTouched on the context and mRateComplete in the
 * state. Both raise mSaveGameEvent so the choice can be saved.
 */
package com.tordator.games.electionknockout;

import com.tordator.core.AiswGameContext;
import com.tordator.core.AiswGo;
import com.tordator.core.AiswGoImage;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class GameRatePopup extends AiswGo
{	
	//Private members
	private AiswGoImage mBackgroundImage;
	private AiswGoImage mRatePopupImage;
	private AiswGoImage mNoButtonImage;
	private AiswGoImage mRateButtonImage;
	
	//Public Flags
	public boolean ready;
	
	public GameRatePopup(AiswGameContext aiswGameContext)
	{
		super(aiswGameContext);
		
		//Initialize members
		mBackgroundImage = new AiswGoImage(aiswGameContext);
		mRatePopupImage = new AiswGoImage(aiswGameContext);
		mNoButtonImage = new AiswGoImage(aiswGameContext);
		mRateButtonImage = new AiswGoImage(aiswGameContext);
		
		ready = false;
	}

	@Override
	public void show(Stage stage) 
	{
		//call the base class version of this method
		super.show(stage);
		
		//Initialize and add background image
		mBackgroundImage.setPath("popups/Settings_Background.png", false);
		mBackgroundImage.setRelativeScaleHeight(1.0f);
		mBackgroundImage.setRelativeScaleWidth(1.0f);
		mBackgroundImage.setRelativePosition(0.0f, 0.0f);
		mBackgroundImage.getImage().setVisible(false);
		// White at 90% alpha, so the screen behind stays faintly visible.
		mBackgroundImage.getImage().setColor(1.0f, 1.0f, 1.0f, 0.9f);
		mStage.addActor(mBackgroundImage.getImage());
		
		//Initialize and add to stage the Rate Popup
		mRatePopupImage.setPath("popups/RateMe_Rounded.png", false);
		mRatePopupImage.setRelativeScaleWidth(0.9f);
		mRatePopupImage.setRelativePositionCentered(0.5f, 0.5f);
		mRatePopupImage.getImage().setVisible(false);
		mStage.addActor(mRatePopupImage.getImage());
		
		//Get Stage Coordinates of current rate popup
		float ratePopupWidth = mRatePopupImage.getImage().getWidth();
		float ratePopupHeight = mRatePopupImage.getImage().getHeight();
		float ratePopupX = mRatePopupImage.getImage().getX();
		float ratePopupY = mRatePopupImage.getImage().getY();
		
		//Initialize and add to stage the no button.
		mNoButtonImage.setPath("popups/NoThanks_Rounded.png", false);
		// Each button is 0.496 × 0.9 ≈ 44.6% of the card width and 0.2012 × 0.9 ≈ 18.1% of its
		// height. The space left over is split into three equal gaps: left edge, between the
		// buttons, and right edge. For a card 1000 wide, each button is 446.4 and each gap is
		// (1000 − 892.8) / 3 ≈ 35.7.
		float buttonWidth = 0.496f * ratePopupWidth * 0.9f;
		float buttonHeight = 0.2012f * ratePopupHeight * 0.9f;
		
		//Spacing between buttons
		float spaceBetweenButtons = (ratePopupWidth - (2.0f * buttonWidth)) / 3.0f;
		
		//Coordinate calculation
		float buttonX = ratePopupX + spaceBetweenButtons;
		// Both buttons share this y, 7% of the card height above its bottom edge.
		float buttonY = ratePopupY + (0.07f * ratePopupHeight);
		
		mNoButtonImage.setAbsoluteSize(buttonWidth, buttonHeight);
		mNoButtonImage.setAbsolutePosition(buttonX, buttonY);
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
						// Recorded in the game state, unlike the context-only flags, so the
						// refusal can be saved with the rest of the state.
						mAiswGameContext.mGameState.mRateRefused = true;
						mAiswGameContext.mSaveGameEvent = true;
					}
				})));
			}
		});
		mStage.addActor(mNoButtonImage.getImage());
		
		//Initialize Rate Button
		mRateButtonImage.setPath("popups/RateButton_Rounded.png", false);
		
		//Coordinate calculation
		buttonX = (2.0f * spaceBetweenButtons) + ratePopupX + buttonWidth;
		
		// Rate sits after two gaps and one button width. In the 1000-wide example its x is card x
		// + 71.5 + 446.4 = card x + 517.9, which leaves the last 35.7 gap at the right.
		mRateButtonImage.setAbsoluteSize(buttonWidth, buttonHeight);
		mRateButtonImage.setAbsolutePosition(buttonX, buttonY);
		mRateButtonImage.getImage().setVisible(false);
		mRateButtonImage.getImage().addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				//Animate button, dispose of all UI elements, trigger go to next screen
				mRateButtonImage.getImage().addAction(Actions.sequence(Actions.scaleBy(-0.05f, -0.05f), Actions.delay(0.1f),
						 								Actions.scaleBy(0.05f,  0.05f), Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						disable();
						dispose();
						// mRateTouched is a context flag, while mRateComplete is stored in the
						// game state.
						mAiswGameContext.mRateTouched = true;
						mAiswGameContext.mGameState.mRateComplete = true;
						mAiswGameContext.mSaveGameEvent = true;
					}
				})));
			}
		});
		mStage.addActor(mRateButtonImage.getImage());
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
		mRatePopupImage.dispose();
		mNoButtonImage.dispose();
		mRateButtonImage.dispose();
	}
	
	public void enable()
	{
		mBackgroundImage.getImage().setVisible(true);
		mRatePopupImage.getImage().setVisible(true);
		mNoButtonImage.getImage().setVisible(true);
		mRateButtonImage.getImage().setVisible(true);
	}
	
	public void disable()
	{
		mBackgroundImage.getImage().setVisible(false);
		mRatePopupImage.getImage().setVisible(false);
		mNoButtonImage.getImage().setVisible(false);
		mRateButtonImage.getImage().setVisible(false);
	}
}
