package com.tordator.games.electionknockout.screens;

import com.tordator.core.AiswGoImage;
import com.tordator.core.AiswScreen;
import com.tordator.games.electionknockout.ElectionKnockout;
import com.tordator.games.electionknockout.ElectionKnockoutGameContext;
import com.tordator.games.electionknockout.GameAppSuggest;
import com.tordator.games.electionknockout.GameRatePopup;
import com.tordator.games.electionknockout.GameSettingsPopup;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Game welcome screen
 */
public class WelcomeScreen extends AiswScreen {

    private ElectionKnockout mGame;
    private Stage mStage;
    private AiswGoImage mTitleLogo;
    private GameSettingsPopup mSettingsPopup;
    /**
     * Seconds since this screen first rendered. Drives the loading text blink.
     */
    private float mCurrentTime;
    /**
     * Per instance. True once buttons and sounds are set up, so that setup runs only once.
     */
    private boolean mDoneLoading;
    private AiswGoImage mTeamRedButtonImage;
    private AiswGoImage mTeamBlueButtonImage;
    private AiswGoImage mNoticeImage;
    /**
     * Reused to measure both the loading text and the party text.
     */
    private GlyphLayout mLoadingLayout;
    private Label mLoadingLabel;
    private Label mPartyLabel;

    private GameRatePopup mGameRatePopup;
    private GameAppSuggest mGameAppSuggestion;

    /**
     * Constructor
     * @param game
     */
    public WelcomeScreen(ElectionKnockout game) {
        super(game);

        // Get the game
        mGame = game;

        // Create the stage for UI elements
        mStage = new Stage();

        // Create the game title and background scaled to the device
        mTitleLogo = new AiswGoImage(mGame.mGameContext);

        // Create the settings popup window
        mSettingsPopup = new GameSettingsPopup(mGame.mGameContext);

        mCurrentTime = 0F;
        mDoneLoading = false;
        mTeamRedButtonImage = new AiswGoImage(mGame.mGameContext);
        mTeamBlueButtonImage = new AiswGoImage(mGame.mGameContext);
        mNoticeImage = new AiswGoImage(mGame.mGameContext);

        // Init ads
        mGame.getAdInterface().initializeAds(game);

        mGameRatePopup = new GameRatePopup(mGame.mGameContext);
        mGameAppSuggestion = new GameAppSuggest(mGame.mGameContext);
    }

    /**
     * Set the aspect ratio of the screen
     */
    @Override
    protected void setAspectRatio() {
        super.setAspectRatio();
    }

    /**
     * Render the screen display and take action
     * @param delta
     */
    @Override
    public void render(float delta) {
        // The context flags read below are one-shot events raised outside this screen. Each one is
        // cleared as it is handled so it acts only once.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        mCurrentTime += delta;

        // Save game data
        if(mGame.mGameContext.mSaveGameEvent) {
            mGame.saveGameData();
            mGame.mGameContext.mSaveGameEvent = false;
        }

        // Show the popup for rating
        // Only ask to rate every 4 games
        //   Unless you refuse to rate then only ask every 8 games
        if(Gdx.app.getType() == Application.ApplicationType.Android
                && mGameRatePopup.ready && !mGame.mGameContext.mGameState.mRateComplete && !mGame.mGameContext.mRateShown
                && ((!mGame.mGameContext.mGameState.mRateRefused && mGame.mGameContext.mGameState.mNumGamesPlayed > 1 && mGame.mGameContext.mGameState.mNumGamesPlayed % 4 == 0)
                  || (mGame.mGameContext.mGameState.mRateRefused && mGame.mGameContext.mGameState.mNumGamesPlayed > 1 && mGame.mGameContext.mGameState.mNumGamesPlayed % 8 == 0))) {
            // With no refusal the prompt is enabled after 4, 8, 12 games, and after a refusal only
            // after 8, 16, 24. The count > 1 test keeps a count of 0 from matching, and mRateShown
            // keeps it to once while the context lives.
            mGameRatePopup.enable();
            mGame.mGameContext.mRateShown = true;
        }
        else if(mGame.mGameContext.mRateTouched) {
            // Handled only on frames where the prompt is not being enabled. The flag is reset so
            // the rate link opens once per touch.
            mGame.getAdInterface().sendToRate();
            mGame.mGameContext.mRateTouched = false;
        }

        if(mGame.mGameContext.mAppSuggestionTouched) {
            mGame.getAdInterface().sendToSuggestedApp();
            mGame.mGameContext.mAppSuggestionTouched = false;
        }

        if(mGame.mGameContext.mSuggestionClosed) {
            mGame.mGameContext.mSuggestionClosed = false;
            mGameAppSuggestion.disable();
            // Raising this here lets the check below switch to the game screen in this same frame.
            mGame.mGameContext.mTransitionToGameScreen = true;
        }

        // If complete transition to the game screen now
        if(mGame.mGameContext.mTransitionToGameScreen) {
            mGame.mGameContext.mTransitionToGameScreen = false;
            // dispose() runs before setScreen, which clears mWelcomeScreenActive and stops the
            // theme music. No drawing follows in this frame.
            dispose();
            mGame.mGameContext.mThemeMusic.stop();
            mGame.setScreen(new GameScreen(mGame));
        }
        else if(mGame.mGameContext.mContinuePressed) {
            // Start the game and continue where they left off
            mGame.mGameContext.mLevelNum = 0;
            // Continue resumes the saved game at level 0 with mNewGame false, and saves before the
            // switch.
            mGame.mGameContext.mNewGame = false;
            mGame.mGameContext.mContinuePressed = false;
            mGame.saveGameData();
            dispose();
            mGame.setScreen(new GameScreen(mGame));
        }
        else {
            // Now check if we're playing music or not
            if(!mGame.mGameContext.mGamePreferences.isMusicEnabled()) {
                // Stop any background music
                mGame.mGameContext.mThemeMusic.pause();
            }
            else {
                // Start the background sound again if not already playing
                if(!mGame.mGameContext.mThemeMusic.isPlaying()) {
                    mGame.mGameContext.mThemeMusic.play();
                }
            }

            // Taken when an earlier welcome screen already finished the initial load. mDoneLoading
            // limits this setup to once per screen instance.
            if(mGame.mInitialLoadingComplete && !mDoneLoading) {
                // We've loaded everything we need to for things to start, but that might not be everything
                // To show the buttons and such now
                loadButtons();
                mTeamBlueButtonImage.getImage().setVisible(true);
                mTeamBlueButtonImage.getImage().addAction(Actions.sequence(Actions.fadeIn(1F)));
                mTeamRedButtonImage.getImage().setVisible(true);
                mTeamRedButtonImage.getImage().addAction(Actions.sequence(Actions.fadeIn(1F)));
                mNoticeImage.getImage().setVisible(false);

                mDoneLoading = true;
                mLoadingLabel.setVisible(false);
                mPartyLabel.setVisible(true);
                mSettingsPopup.show(mStage);

                // Get the sounds
                mGame.mGameContext.mBackgroundCrowdSound = mGame.mGameContext.mAssetManager.get("sounds/election_knockout_crowd_noise.mp3", Music.class);
                mGame.mGameContext.mBackgroundCrowdSound.setVolume(0.2F);
                mGame.mGameContext.mBackgroundCrowdSound.setLooping(true);
                mGame.mGameContext.mKnockoutSound = mGame.mGameContext.mAssetManager.get("sounds/ek_crowd_cheer_knockout.mp3", Music.class);
                mGame.mGameContext.mKnockoutSound.setVolume(0.35F);

                // The crowd loop is stopped here if it is playing, so only the theme music is
                // heard on this screen.
                if(mGame.mGameContext.mBackgroundCrowdSound.isPlaying()) {
                    mGame.mGameContext.mBackgroundCrowdSound.stop();
                }

                mGameRatePopup.show(mStage);
                // ready is raised only after show(). It gates the rate prompt in render and the
                // suggestion in the button handlers, so neither can appear before loading is done.
                mGameRatePopup.ready = true;
                mGameAppSuggestion.show(mStage);
                mGameAppSuggestion.ready = true;
            }
            else if(mGame.mAssetManager.update()) {
                if(!mDoneLoading) {
                    loadButtons();
                    mTeamBlueButtonImage.getImage().setVisible(true);
                    mTeamBlueButtonImage.getImage().addAction(Actions.sequence(Actions.fadeIn(1.5F)));
                    mTeamRedButtonImage.getImage().setVisible(true);
                    mTeamRedButtonImage.getImage().addAction(Actions.sequence(Actions.fadeIn(1.5F)));
                    mNoticeImage.getImage().setVisible(false);

                    mDoneLoading = true;
                    mGame.mInitialLoadingComplete = true;
                    mLoadingLabel.setVisible(false);
                    mPartyLabel.setVisible(true);
                    mSettingsPopup.show(mStage);

                    // Get the sounds
                    mGame.mGameContext.mBackgroundCrowdSound = mGame.mGameContext.mAssetManager.get("sounds/election_knockout_crowd_noise.mp3", Music.class);
                    mGame.mGameContext.mBackgroundCrowdSound.setVolume(0.2F);
                    mGame.mGameContext.mBackgroundCrowdSound.setLooping(true);
                    mGame.mGameContext.mKnockoutSound = mGame.mGameContext.mAssetManager.get("sounds/ek_crowd_cheer_knockout.mp3", Music.class);
                    mGame.mGameContext.mKnockoutSound.setVolume(0.35F);

                    if(mGame.mGameContext.mBackgroundCrowdSound.isPlaying()) {
                        mGame.mGameContext.mBackgroundCrowdSound.stop();
                    }

                    mGameRatePopup.show(mStage);
                    mGameRatePopup.ready = true;
                    mGameAppSuggestion.show(mStage);
                    mGameAppSuggestion.ready = true;
                }
            }

            if(!mDoneLoading) {
                // Blinks once per second: whole seconds 0, 2, 4 show the text, and 1, 3, 5 show
                // nothing.
                if((int) mCurrentTime % 2 == 0) {
                    mLoadingLabel.setText("Loading");
                }
                else {
                    mLoadingLabel.setText("");
                }
            }

            // Draw the screen
            mStage.act(delta);
            mStage.draw();
        }
    }

    /**
     * Load the buttons on the screen
     */
    private void loadButtons() {
        // Create the image for the red team button
        mTeamRedButtonImage.setPath("buttons/Red_Team.png", false);
        // Each button is a third of the screen width. Red centres at 0.2 and blue at 0.8, which
        // leaves a gap between them.
        mTeamRedButtonImage.setRelativeScaleWidth(0.333F);

        // Fraction of screen height taken by the scaled button, e.g. 300 px on a 1920 px screen
        // gives 0.156. Centring at 0.55 of that puts the button's bottom edge 0.05 of its own
        // height above the screen bottom.
        float buttonHeightPctScreen = mTeamRedButtonImage.getImage().getHeight() / Gdx.graphics.getHeight();

        mTeamRedButtonImage.setRelativePositionCentered(0.2F, 0.0F + (buttonHeightPctScreen * 0.55F));

        // Add listener to the button and handle actions
        mTeamRedButtonImage.getImage().setVisible(false);
        mTeamRedButtonImage.getImage().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Shrinks by 0.05, waits 0.1 s and grows back, so the net scale is unchanged. The
                // screen change runs only after this press feedback.
                mTeamRedButtonImage.getImage().addAction(Actions.sequence(Actions.scaleBy(-0.05F, -0.05F), Actions.delay(0.1F), Actions.scaleBy(0.05F, 0.05F), Actions.run(new Runnable() {
                    public void run() {
                        // Move on to the next screen using a canned animation here instead
                        mGame.mGameContext.mTeamBlue = false;
                        mGame.mGameContext.mTeamRed = true;
                        mPartyLabel.setVisible(false);

                        mGame.mGameContext.boxerHit = 0;
                        mGame.mGameContext.playerHit = 0;
                        mGame.mGameContext.mBoxerBlockPercent = 0F;

                        // If we should show the app suggestion, do it instead of a new game screen
                        if(Gdx.app.getType() == Application.ApplicationType.Android && mGameAppSuggestion.ready && mGame.mGameContext.numWelcomeScreenShown % 2 == 0 && mGame.mGameContext.mGameState.mInstructions) {
                            mGameAppSuggestion.enable();
                        }
                        else {
                            // If no Ads are loaded right now, load up our game screen right away
                            if(!mGame.getAdInterface().getAdsLoaded() || (Gdx.app.getType() != Application.ApplicationType.Android && !mGame.mGameContext.mAtLeastOneRoundComplete)) {
                                // dispose() comes first so the theme music stops and
                                // mWelcomeScreenActive is cleared before the game screen takes
                                // over.
                                dispose();
                                mGame.setScreen(new GameScreen(mGame));
                            }
                            else {
                                // Ads were loaded, show an ad before continuing
                                mGame.getAdInterface().runRegisteredAd(mGame);
                            }
                        }
                    }
                })));
            }
        });
        mStage.addActor(mTeamRedButtonImage.getImage());

        // Create the image for the blue team button
        mTeamBlueButtonImage.setPath("buttons/Blue_Team.png", false);
        mTeamBlueButtonImage.setRelativeScaleWidth(0.333F);
        // Reuses the red button's height fraction, so both buttons sit level only while the two
        // images share an aspect ratio.
        mTeamBlueButtonImage.setRelativePositionCentered(0.8F, 0.0F + (buttonHeightPctScreen * 0.55F));

        // Add listener to the button and handle actions
        mTeamBlueButtonImage.getImage().setVisible(false);
        mTeamBlueButtonImage.getImage().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same steps as the red handler with the team flags swapped. Keep the two in step.
                mTeamBlueButtonImage.getImage().addAction(Actions.sequence(Actions.scaleBy(-0.05F, -0.05F), Actions.delay(0.1F), Actions.scaleBy(0.05F, 0.05F), Actions.run(new Runnable() {
                    public void run() {
                        // Move on to the next screen using a canned animation here instead
                        mGame.mGameContext.mTeamBlue = true;
                        mGame.mGameContext.mTeamRed = false;
                        mPartyLabel.setVisible(false);

                        mGame.mGameContext.boxerHit = 0;
                        mGame.mGameContext.playerHit = 0;
                        mGame.mGameContext.mBoxerBlockPercent = 0F;

                        // If we should show the app suggestion, do it instead of a new game screen
                        if(Gdx.app.getType() == Application.ApplicationType.Android && mGameAppSuggestion.ready && mGame.mGameContext.numWelcomeScreenShown % 2 == 0 && mGame.mGameContext.mGameState.mInstructions) {
                           mGameAppSuggestion.enable();
                        }
                        else {
                            // If no Ads are loaded right now, load up our game screen right away
                            if(!mGame.getAdInterface().getAdsLoaded() || (Gdx.app.getType() != Application.ApplicationType.Android && !mGame.mGameContext.mAtLeastOneRoundComplete)) {
                                dispose();
                                mGame.setScreen(new GameScreen(mGame));
                            }
                            else {
                                // Ads were loaded, show an ad before continuing
                                mGame.getAdInterface().runRegisteredAd(mGame);
                            }
                        }
                    }
                })));
            }
        });
        mStage.addActor(mTeamBlueButtonImage.getImage());

        mGame.getAdInterface().getAdsLoaded();
    }

    /**
     * Resize the screen as needed
     * @param width
     * @param height
     */
    @Override
    public void resize(int width, int height) {
        // Call to the parent class
        super.resize(width, height);
    }

    /**
     * Invoked when this screen becomes the current screen for a Game
     */
    @Override
    public void show() {
        // Catch the back button
        Gdx.input.setCatchBackKey(true);

        // resume() reads this so theme music is restarted only while this screen is live.
        // dispose() clears it.
        mGame.mGameContext.mWelcomeScreenActive = true;

        // Increment number of welcome screens shown
        mGame.mGameContext.numWelcomeScreenShown++;

        // Start up the background music if needed
        if(mGame.mGameContext.mGamePreferences.isMusicEnabled() && !mGame.mGameContext.mThemeMusic.isPlaying()) {
            mGame.mGameContext.mThemeMusic.play();
            mGame.mGameContext.mThemeMusic.setLooping(true);
            mGame.mGameContext.mThemeMusic.setVolume(0.2F);
        }

        if(!mGame.mGameContext.mGamePreferences.isMusicEnabled()) {
            // Stop any background music
            mGame.mGameContext.mThemeMusic.stop();
        }

        // Create input adapter so we can catch back key
        InputAdapter backKey = new InputAdapter() {
            @Override
            public boolean keyUp(int keycode) {
                // Back rebuilds the welcome screen instead of leaving the app, which catching the
                // back key allows. Returning false lets the event also reach the stage.
                if (keycode == Input.Keys.BACK) {
                    // Reload the welcome screen
                    dispose();
                    mGame.setScreen(new WelcomeScreen(mGame));
                    return false;
                }
                return false;
            }
        };

        // Set the input processor
        InputMultiplexer im = new InputMultiplexer(backKey, mStage);
        // The back-key adapter comes before the stage, so it sees key events first.
        Gdx.input.setInputProcessor(im);

        // Removes any actors from an earlier show() before new ones are added.
        mStage.clear();

        mGame.mGameContext.mAiswScoreKeeper.resetScore();
        mGame.mGameContext.mLevelNum = 0;

        // Setup ad height relative to density
        ElectionKnockoutGameContext.AD_HEIGHT = 0F;
        // AD_HEIGHT is static and shared. It is reset to 0 above so platforms not listed keep 0.
        // iOS steps by pixel height, e.g. 1080 px high with density 2 gives 90 × 2 = 180.
        switch (Gdx.app.getType()) {
            case Android:
                ElectionKnockoutGameContext.AD_HEIGHT = 0F;
                break;
            case iOS:
                if (Gdx.graphics.getHeight() <= 400) {
                    ElectionKnockoutGameContext.AD_HEIGHT = 32F;
                } else if (Gdx.graphics.getHeight() <= 720) {
                    ElectionKnockoutGameContext.AD_HEIGHT = 50F;
                } else {
                    ElectionKnockoutGameContext.AD_HEIGHT = 90F;
                }
                break;
            case Desktop:
                ElectionKnockoutGameContext.AD_HEIGHT = 0F;
                break;
        }
        ElectionKnockoutGameContext.AD_HEIGHT *= Gdx.graphics.getDensity(); // Account for HDPI screens

        String titleBackgroundStr = "ElectionKnockoutLogo.png";
        // Height over width. A 1080 × 1920 portrait screen gives 1.778 and keeps the tall logo.
        // 1536 × 2048 gives 1.333 and picks the wide logo, which also raises the party label to
        // 0.55.
        float aspect = Gdx.graphics.getHeight() / (float) Gdx.graphics.getWidth();
        boolean wide_adjust = false;
        if(aspect < 1.77F) {
            // Choose the wide title
            titleBackgroundStr = "ElectionKnockoutLogo_Wide.png";
            wide_adjust = true;
        }

        mTitleLogo.setPath(titleBackgroundStr, true);
        mTitleLogo.setRelativeScaleWidth(1.0F);
        // posY becomes the fraction of screen height left under the scaled logo, e.g. a 700 px
        // logo on a 1920 px screen gives 0.635.
        float posY = Gdx.graphics.getHeight() - mTitleLogo.getImage().getHeight();
        posY /= Gdx.graphics.getHeight();
        mTitleLogo.setRelativePosition(0,posY);
        mTitleLogo.show(mStage);
        mStage.act();

        mNoticeImage.setPath("backgrounds/Notice.png", true);
        mNoticeImage.setRelativeScaleWidth(1.0F);
        // Centring at half its own height fraction puts the notice's bottom edge on the screen
        // bottom. It stays up until loading finishes and render hides it.
        float noticeY = mNoticeImage.getImage().getHeight() / Gdx.graphics.getHeight();
        mNoticeImage.setRelativePositionCentered(0.5F, (0.0F + (noticeY * 0.5F)));
        mNoticeImage.getImage().setVisible(true);
        mStage.addActor(mNoticeImage.getImage());

        Color redFont = new Color(1F, 0F, 0.1F, 1F);

        // Setup the game fonts
        mGame.mGameContext.mGameScreenFont = mGame.mGameContext.mAiswFont.getFont(redFont);
        mGame.mGameContext.mGameScreenFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                                                                              Texture.TextureFilter.Nearest);
        mGame.mGameContext.mGameScreenFont.getData().setScale(mGame.mGameContext.mAiswFont.getScaleX(0F) * 1F,
                                                      mGame.mGameContext.mAiswFont.getScaleY(0F) * 1F);

        String loadingStr = "LOADING";
        mLoadingLabel = new Label(loadingStr, new Label.LabelStyle(mGame.mGameContext.mGameScreenFont, redFont));
        mLoadingLayout = new GlyphLayout();
        mLoadingLayout.setText(mGame.mGameContext.mGameScreenFont, loadingStr);
        float x = ((Gdx.graphics.getWidth() * 0.5F) - (mLoadingLayout.width * 0.5F));
        // Centred horizontally and raised by a quarter of the text height. render then blinks the
        // label text.
        float y = ((mLoadingLayout.height * 0.25F));
        mLoadingLabel.setPosition(x, y);
        mStage.addActor(mLoadingLabel);

        mGame.mGameContext.mGameScreenFont = mGame.mGameContext.mAiswFont.getFont(redFont);
        mGame.mGameContext.mGameScreenFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,
                                                                              Texture.TextureFilter.Nearest);
        mGame.mGameContext.mGameScreenFont.getData().setScale(mGame.mGameContext.mAiswFont.getScaleX(0F) * 1F,
                                                      mGame.mGameContext.mAiswFont.getScaleY(0F) * 1F);

        String partyStr = "CHOOSE YOUR PARTY";
        mPartyLabel = new Label(partyStr, new Label.LabelStyle(mGame.mGameContext.mGameScreenFont, redFont));

        // They're vertically centered here, but that's not really centered given how they're graphically represented
        float posLabelY = 0.5F;
        if(wide_adjust) {
            posLabelY = 0.55F;
        }

        mLoadingLayout = new GlyphLayout();
        mLoadingLayout.setText(mGame.mGameContext.mGameScreenFont, partyStr);
        x = ((Gdx.graphics.getWidth() * 0.5F) - (mLoadingLayout.width * 0.5F));
        // Centred horizontally and on posLabelY of the screen height. The label stays hidden until
        // loading is done.
        y = ((Gdx.graphics.getHeight() * posLabelY) - (mLoadingLayout.height * 0.5F));
        mPartyLabel.setPosition(x, y);
        mPartyLabel.setVisible(false);
        mStage.addActor(mPartyLabel);

        // Queued to run on the render thread at the start of a later frame, after show() returns.
        // This way the loading screen is built before loading starts, and render's update() calls
        // advance it.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Start loading other assets now
                mGame.loadAssets();
            }
        });
    }

    /**
     * Called when this screen is no longer the current screen for a Game.
     */
    @Override
    public void hide() {
        // Call to the parent class
        super.hide();
    }

    /**
     * @see .pause
     */
    @Override
    public void pause() {
        // Call to the parent class
        super.pause();

        // If the game is in a state where it should have the background sound on,
        if(mGame.mGameContext.mGamePreferences.isMusicEnabled()) {
            // Pause the background sound
            if (mGame.mGameContext.mThemeMusic.isPlaying()) {
                mGame.mGameContext.mThemeMusic.pause();
            }
        }
    }

    /**
     * @see .resume
     */
    @Override
    public void resume() {
        // Call to the parent class
        super.resume();

        // If the game is in a state where it should have the background sound on,
        if(mGame.mGameContext.mGamePreferences.isMusicEnabled()) {
            // Resume the background sound
            if (!mGame.mGameContext.mThemeMusic.isPlaying() && mGame.mGameContext.mWelcomeScreenActive) {
                mGame.mGameContext.mThemeMusic.play();
            }
        }
    }

    /**
     * @see .dispose
     */
    @Override
    public void dispose() {
        // Call to the parent class
        super.dispose();

        mGame.mGameContext.mWelcomeScreenActive = false;

        mGame.mGameContext.mThemeMusic.stop();

        // A button's action calls dispose() while the stage acts, and the stage is drawn after
        // that in the same frame, so it and the textures this screen read itself are freed at the
        // start of the next one.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                mStage.dispose();
                mTitleLogo.dispose();
                mNoticeImage.dispose();
            }
        });
    }
}
