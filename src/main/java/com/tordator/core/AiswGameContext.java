/*
 * Holds the shared, mutable state of a boxing game: engine services, per-round flags and counters
 * for the boxer and the player, difficulty, level data and audio handles. The constructor builds
 * the plain helper objects and sets defaults. create() must run once the Gdx runtime is up,
 * because it reads the screen height and loads the theme music. Level data takes two steps:
 * loadBoxerConfig builds the config object and reads a mission, then loadLevelConfig rereads it
 * for mLevelNum and picks the current level. dispose() releases what the context owns.
 */
package com.tordator.core;

import com.tordator.core.interfaces.AiswEnumLiteral;
import com.tordator.games.electionknockout.GameState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class AiswGameContext
{
	/**
	 * literal() returns the number given to each constant, so EASY, NORMAL and HARD map to 0, 1
	 * and 2 through the AiswEnumLiteral interface.
	 */
	public enum eGoDifficulty implements AiswEnumLiteral
	{
		EASY(0),
		NORMAL(1),
		HARD(2);
	
	    public final int mValue;
	    eGoDifficulty(int value)
	    {
	    	mValue = value;
	    }
	
	    @Override
	    public int literal()
	    {
	    	return mValue;
	    }
	}

	/**
	 * The constructor creates these services, except mAssetManager, which is passed in, and
	 * mAiswFont, which create() builds.
	 */
	public AiswPreferences    mGamePreferences;
	public AssetManager      mAssetManager;
	public AiswScoreKeeper    mAiswScoreKeeper;
	public AiswGameData       mAiswGameData;
	public AiswFont           mAiswFont;
	/**
	 * Every field is public and mutable, so any code that holds this context reads and writes it
	 * directly, and nothing here synchronizes that access.
	 */
	public float              mCurrentTime;
	public boolean            mStop;
	public float              mGravityScale;
	public int                mLevelNum;
	public float              mPointsToScreenWidth;
	public boolean            mLevelComplete;
	public int                mMissionNum;
	public boolean            mMusicEnabled;
	public float              mMusicLevel;
	public boolean            mNewHighScore;
	public boolean            mLeftPunchActive;
	public boolean            mRightPunchActive;
	public boolean            mLeftPunchEvent;
	public boolean            mRightPunchEvent;
	public BitmapFont         mGameScreenFont;
	public BitmapFont         mGameScreenFont_Xlarge;
	public boolean            mWelcomeScreenActive;
	public boolean            mGameScreenActive;
	public boolean            mDebug;
	public boolean            mLevelStart;
	public boolean            mGetReadyCountdownEnabled;
	public boolean            mResetGetReadyCountdown;
	public boolean            mNewGame;
	public boolean            mCountDownComplete;
	public boolean            mContinuePressed;
	public String             mGameStateFile;
	public boolean            boxerLeftHitActive;
	public boolean            boxerRightHitActive;
	public boolean            boxerLeftHitEvent;
	public boolean            boxerRightHitEvent;
	public int		          boxerHit;
	public boolean	          boxerKnockDown;
	public int                boxerKnockDownCount;
	public boolean            boxerKnockdownPlayAnimation;
	public float              boxerNextPunchTime;
	public boolean            boxerLeftPunchEvent;
	public boolean            boxerRightPunchEvent;
	public boolean            mBoxerLeftPunchActive;
	public boolean            mBoxerRightPunchActive;
	public boolean            playerHitEvent;
	public boolean            playerHitActive;
	public int                playerHit;
	public float              playerHitActiveTime;
	public boolean            playerKnockDown;
	public boolean            playerKnockdownPlayAnimation;
	public int                playerKnockDownCount;
	public int                mRoundNumber;
	public boolean            mTeamBlue;
	public boolean            mTeamRed;
	public AiswLevelConfig    mAiswLevelConfig;
	public AiswLevelElem      mCurrLevel;
	public boolean            mResetLifeBar;
	public boolean            mBackButtonPressed;
	public eGoDifficulty      mDifficulty;
	public boolean            boxerBlockEvent;
	public float              mBoxerBlockPercent;
	public boolean            mPlayerBlockEvent;
	public boolean            mPlayerBlockActive;
	public boolean            mPlayerBlockDescending;
	public boolean            mPlayerBlockAnimationAtTop;
	public boolean            mRightPressed;
	public boolean            mLeftPressed;
	public boolean            mPlayerCelebration;
	public int                totalBoxerKnockdown;
	public int                totalPlayerKnockdown;
	public float              mEnemyTorsoOffsetX;
	public float              mHomeButtonSpace;
	public float              mEnemyTopY;
	/**
	 * This is the only counter the constructor starts at 1; the other counts start at 0.
	 */
	public int                KnockdownCountToEnd;
	public int                mBlockCount;
	public boolean            mBlockChecked;
	public int                mNumMissions;
	public boolean            instructionsActive;
	public boolean	          mTransitionToGameScreen;
	public boolean            mAtLeastOneRoundComplete;
	public boolean            mSaveGameEvent;
	public boolean            mRateTouched;
	public boolean            mRateShown;
	public boolean            mAppSuggestionTouched;
	public boolean            mSuggestionClosed;
	public int                numWelcomeScreenShown;
	/**
	 * Of the three Music fields, only mThemeMusic is assigned here, in create(); the other two
	 * stay null unless other code sets them.
	 */
	public Music              mKnockoutSound;
	public Music              mBackgroundCrowdSound;
	public Music              mThemeMusic;

	public AiswGameTimer      mAiswGameTimer;
	/**
	 * The constructor does not set this field, so it stays null until something assigns it.
	 */
	public GameState          mGameState;

	// Constants
	public final static float PLAYER_OFFSET_Y        = 0.3894f;
	public final static float GAME_PAD_HEIGHT        = 0.10f;
	public final static float GAME_PAD_POSITION_Y    = 0.01f;
	public final static float GAME_HEADER_POSITION_Y = 0.96f;
	public static final float LIFE_BAR_SCALE         = 0.6f;
	public static final int   GAME_TIMER             = 60;
	public static final float TIMER_RATE             = 1.5f;
	public static final int   LEVEL_FACTOR           = 2;
	public static final int   NUM_BOXER_HITS         = 11;
	public static final int   NUM_ROUNDS             = 10;
	
	// Variables
	public static float  AD_HEIGHT = 0.0f;
	/**
	 * These are static, so every context shares them and the constructor never resets them.
	 * BOXER_BLOCK_PERCENT is separate from the instance field mBoxerBlockPercent, which starts at
	 * 0.
	 */
	public static float  LIFE_BAR_SHIFT = 0.0f;
	public static float  BOXER_BLOCK_PERCENT = 0.1f;

	/**
	 * The constructor makes no Gdx.graphics or Gdx.audio calls itself; those wait for create().
	 * The mission number starts at 1 while the level and round numbers start at 0, and difficulty
	 * defaults to EASY.
	 */
	public AiswGameContext(AssetManager assetManager)
	{
		mAssetManager      = assetManager;
		mAiswGameTimer     = new AiswGameTimer();
		mAiswScoreKeeper   = new AiswScoreKeeper();
		mAiswGameData      = new AiswGameData();
		mGamePreferences   = new AiswPreferences();

		mCurrentTime             = 0.0f;
		mStop                    = false;
		mLevelNum                = 0;
		mPointsToScreenWidth     = 0.0f;
		mLevelComplete           = false;
		mMissionNum              = 1;
		mMusicEnabled            = false;
		mMusicLevel              = 0.0f;
		mNewHighScore            = false;
		mLeftPunchActive         = false;
		mRightPunchActive        = false;
		mLeftPunchEvent          = false;
		mRightPunchEvent         = false;
		mWelcomeScreenActive     = false;
		mGameScreenActive        = false;
		mDebug                   = false;
		mLevelStart              = false;
		mGetReadyCountdownEnabled= false;
		mResetGetReadyCountdown  = false;
		mNewGame                 = false;
		mContinuePressed         = false;
		  
	    // Boxer instance data fields
	    boxerLeftHitActive                = false;
	    boxerRightHitActive               = false;
	    boxerLeftHitEvent                 = false;
	    boxerRightHitEvent                = false;
	    boxerHit                          = 0;
	    boxerKnockDown                    = false;
	    boxerKnockDownCount               = 0;
	    boxerKnockdownPlayAnimation       = false;
	    boxerNextPunchTime                = 0.0f;
	    boxerLeftPunchEvent               = false;
	    boxerRightPunchEvent              = false;
	    mBoxerLeftPunchActive             = false;
	    mBoxerRightPunchActive            = false;
	    
	    // Player instance data fields
	    playerHitEvent                   = false;
	    playerHitActive                  = false;
	    playerHit                        = 0;
	    playerHitActiveTime              = 0.0f;
	    playerKnockDown                  = false;
	    playerKnockdownPlayAnimation     = false;
	    playerKnockDownCount             = 0;
	    
		mRoundNumber             = 0;
		mTeamBlue                = false;
		mTeamRed                 = false;
		mResetLifeBar            = false;
		mBackButtonPressed       = false;
		mDifficulty              = eGoDifficulty.EASY;
		boxerBlockEvent          = false;
		mBoxerBlockPercent       = 0.0f;
		mPlayerBlockEvent        = false;
		mPlayerBlockActive       = false;
		mPlayerBlockDescending   = false;
	    mPlayerBlockAnimationAtTop = false;
	    mRightPressed            = false;
	    mLeftPressed             = false;
	    mPlayerCelebration       = false;
	    totalBoxerKnockdown      = 0;
	    totalPlayerKnockdown     = 0;
	    mEnemyTorsoOffsetX       = 0f;
	    mHomeButtonSpace         = 0;
	    mEnemyTopY               = 0;
	    KnockdownCountToEnd      = 1;
	    mBlockCount              = 0;
	    mBlockChecked            = false;
	    instructionsActive       = false;
	    mTransitionToGameScreen  = false;
	    mAtLeastOneRoundComplete = false;
	    mSaveGameEvent           = false;
	    mRateTouched             = false;
	    mRateShown               = false;
	    mAppSuggestionTouched    = false;
	    mSuggestionClosed        = false;
	    numWelcomeScreenShown    = 0;
	}

	/**
	 * Call this only after the Gdx application has started, since it reads Gdx.graphics and
	 * Gdx.audio. The gravity scale follows the screen height in pixels; for example, a height of
	 * 800 gives 800 * 200 = 160000.
	 */
	public void create()
	{
		mAiswFont        = new AiswFont();
		mGravityScale    = Gdx.graphics.getHeight() * 200.0f;

		// The music is loaded and set up but not started. Volume is on a 0 to 1 scale, so 0.2 is a
		// fifth of full, and looping makes a later play() repeat the track.
		mThemeMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/election_knockout_theme_song.mp3"));
		mThemeMusic.setVolume(.2f);
		mThemeMusic.setLooping(true);
	}

	public void dispose()
	{
		// Each release is null-checked because mAssetManager may have been passed in as null.
		// mAiswFont and mThemeMusic also stay null if create() never ran. Disposing the asset
		// manager releases the assets it loaded, so nothing should use them afterwards.
		if (mAssetManager != null)
		{
			mAssetManager.dispose();
		}

		if (mAiswFont != null)
		{
			mAiswFont.dispose();
		}

		if (mAiswGameData != null)
		{
			mAiswGameData.dispose();
		}

		if (mThemeMusic != null)
		{
			mThemeMusic.dispose();
		}
	}

	/**
	 * This only raises mStop; nothing in this class reads it, so any halting depends on code that
	 * checks the flag.
	 */
	public void stop()
	{
		mStop = true;
	}

	/**
	 * Call loadBoxerConfig first: mAiswLevelConfig is created only there, so calling this
	 * beforehand throws a NullPointerException. mLevelNum is read at call time, so set it before
	 * calling, and get(0) needs at least one entry in mBoxerArray.
	 */
	public void loadLevelConfig(String levelCfgPath)
	{
		// The first boxer entry becomes the current level
		mAiswLevelConfig.readLevelConfig(levelCfgPath, mLevelNum);
		mCurrLevel = mAiswLevelConfig.mBoxerArray.get(0);
	}

	public void loadBoxerConfig(String missionStr)
	{
		// Each call replaces any earlier config object with a new one tied to this context, so
		// level data read before is dropped.
		mAiswLevelConfig = new AiswLevelConfig(this);
		
		mAiswLevelConfig.readLevelConfig(missionStr);
	}
}
