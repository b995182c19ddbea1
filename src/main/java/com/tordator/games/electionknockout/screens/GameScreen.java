/*
 * Runs one game of rounds frame by frame. render() advances the clocks, lets the enemy state
 * update and then calls fight(), which turns the flags in the shared game context into punches,
 * hits, knockdowns and round ends. draw() paints the scene from those flags, and then the stage
 * draws the buttons, round card and instructions on top. Input listeners and delayed stage actions
 * only set flags; render() reads them on the next frame. The constructor needs every texture,
 * atlas and sound already loaded in the asset manager. Leaving the screen waits for
 * mReturnToWelcomeScreen, which render() acts on before it draws anything.
 */
package com.tordator.games.electionknockout.screens;

import com.tordator.core.AiswAnimInfo;
import com.tordator.core.AiswGameContext;
import com.tordator.core.AiswGo;
import com.tordator.core.AiswGoImage;
import com.tordator.core.AiswScreen;
import com.tordator.games.electionknockout.ElectionKnockout;
import com.tordator.games.electionknockout.ElectionKnockoutGameContext;
import com.tordator.games.electionknockout.GameSettingsPopup;
import com.tordator.games.electionknockout.player.ElectionKnockoutGoEnemyState;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Random;

/**
 * The fight: rounds against the other party's boxer, who punches when the enemy state says so.
 * The player punches with a touch on the left or right third of the screen and blocks by holding
 * the middle third.
 */
public class GameScreen extends AiswScreen {

    /**
     * The art is drawn for a screen this many pixels wide and scaled to the real one.
     */
    private static final float ART_WIDTH = 540F;
    /**
     * Seconds per frame of every player glove animation; the boxer's frame times come from the
     * enemy state's animation infos.
     */
    private static final float PLAYER_KEY_FRAME_TIME = 0.1F;
    /**
     * Seconds the full-screen hit overlay stays up after the player is hit; render() ends the
     * overlay once playerHitActiveTime reaches this.
     */
    private static final float PLAYER_HIT_FLASH_TIME = 0.3F;
    /**
     * Seconds the round card shows before the first delayed step of startRound().
     */
    private static final float ROUND_CARD_TIME = 2F;
    /**
     * Extra wait used only before round 1, so the start cheer can play first: round 1 starts after
     * 2 + 1.5 = 3.5 s, and later rounds start after 2 s.
     */
    private static final float START_SOUND_TIME = 1.5F;
    /**
     * Seconds between a knockdown and the step afterKnockdown() runs next.
     */
    private static final float KNOCKDOWN_TIME = 3F;
    /**
     * Seconds between the game-over sound and the return to the welcome screen.
     */
    private static final float GAME_OVER_TIME = 3F;
    /**
     * Shown in this order, one per touch, with mInstructionStep as the index.
     */
    private static final String[] INSTRUCTIONS = {"backgrounds/LeftInstructions.png",
                                                  "backgrounds/RightInstructions.png",
                                                  "backgrounds/BlockInstructions.png"};

    /**
     * Kept with its own type because saveGameData() and the screen switch need the concrete game,
     * not the AiswGame base.
     */
    private ElectionKnockout mGame;
    /**
     * Holds the flags shared between the input listeners, fight(), draw() and the delayed stage
     * actions.
     */
    private ElectionKnockoutGameContext mGameContext;
    /**
     * Supplies the boxer's animation infos and is updated every frame; this screen sets its
     * mHitState and mPunchState.
     */
    private ElectionKnockoutGoEnemyState mEnemyState;
    /**
     * Holds the buttons, round card and instructions, and its actions also serve as the timer for
     * every delayed step.
     */
    private Stage mStage;
    /**
     * A batch separate from the stage's own, so the fight scene is drawn before the stage's
     * actors.
     */
    private SpriteBatch mBatch;
    /**
     * Reused each frame to measure the clock text so it can be centred.
     */
    private GlyphLayout mTimerLayout;
    private GameSettingsPopup mSettingsPopup;
    private AiswGoImage mBackButtonImage;
    private AiswGoImage mRoundCardImage;
    private AiswGoImage mInstructionsImage;
    /**
     * Decides the boxer's blocks and picks the random hit and start sounds.
     */
    private Random mRandom;

    /**
     * "Red" or "Blue", as in the art's file names.
     */
    private String mPlayerColor;
    /**
     * Always the colour opposite to mPlayerColor.
     */
    private String mBoxerColor;

    /**
     * Built once in the constructor. The boxer's frame times and play modes come from the enemy
     * state; the player's use fixed values.
     */
    private Animation<TextureRegion> mBoxerTorso;
    private Animation<TextureRegion> mBoxerArmsIdle;
    private Animation<TextureRegion> mBoxerLeftPunch;
    private Animation<TextureRegion> mBoxerRightPunch;
    private Animation<TextureRegion> mBoxerBlock;
    private Animation<TextureRegion> mBoxerHeadIdle;
    private Animation<TextureRegion> mBoxerHeadLeftHit;
    private Animation<TextureRegion> mBoxerHeadRightHit;
    private Animation<TextureRegion> mBoxerKnockout1;
    private Animation<TextureRegion> mBoxerKnockout2;
    private Animation<TextureRegion> mPlayerIdle;
    private Animation<TextureRegion> mPlayerLeftPunch;
    private Animation<TextureRegion> mPlayerRightPunch;
    private Animation<TextureRegion> mPlayerBlock;
    private Animation<TextureRegion> mPlayerCelebrate;
    private Texture mBackground;
    private Texture mPlayerHitTexture;
    private Texture mTimerBorder;
    private TextureRegion mLifeBar;
    private TextureRegion mTimer;

    /**
     * Seconds since the screen opened, and since each part's current animation started.
     */
    private float mCurrentTime;
    /**
     * Each of these is set back to 0 when its animation starts, so a punch, hit or knockout plays
     * from its first frame; looping idle animations use mCurrentTime.
     */
    private float mBoxerArmTime;
    private float mBoxerHeadTime;
    private float mBoxerBlockTime;
    private float mBoxerKnockoutTime;
    private float mPlayerArmTime;

    /**
     * Index into INSTRUCTIONS of the card now shown.
     */
    private int mInstructionStep;
    /**
     * Set by the back key, the back button and gameOver(); render() acts on it at its next call,
     * so the screen switches outside the input and action callbacks.
     */
    private boolean mReturnToWelcomeScreen;

    /**
     * Constructor
     * @param game
     */
    public GameScreen(ElectionKnockout game) {
        super(game);

        // Stored as ElectionKnockout in addition to the base field, for the game-specific calls
        // below.
        mGame = game;
        mGameContext = game.mGameContext;
        mStage = new Stage();
        mBatch = new SpriteBatch();
        mTimerLayout = new GlyphLayout();
        mSettingsPopup = new GameSettingsPopup(mGameContext);
        mBackButtonImage = new AiswGoImage(mGameContext);
        mRoundCardImage = new AiswGoImage(mGameContext);
        mInstructionsImage = new AiswGoImage(mGameContext);
        mRandom = new Random();

        // The boxer in front belongs to the other party
        mPlayerColor = mGameContext.mTeamRed ? "Red" : "Blue";
        // These colours must be set before the animations are built, since the atlas paths include
        // them.
        mBoxerColor = mGameContext.mTeamRed ? "Blue" : "Red";

        mEnemyState = new ElectionKnockoutGoEnemyState(mGameContext);
        // initState() must run before the animation infos below are read.
        mEnemyState.initState();

        // boxerAnimation("Torso", ...) with a blue boxer loads "boxer/Boxer_Torso_Blue.pack".
        mBoxerTorso = boxerAnimation("Torso", mEnemyState.mTorsoAnimInfo);
        mBoxerArmsIdle = boxerAnimation("Punch_Idle", mEnemyState.getAnimInfo(AiswGo.eGoPunchState.IDLE));
        mBoxerLeftPunch = boxerAnimation("Punch_Left", mEnemyState.getAnimInfo(AiswGo.eGoPunchState.PUNCH_LEFT));
        mBoxerRightPunch = boxerAnimation("Right", mEnemyState.getAnimInfo(AiswGo.eGoPunchState.PUNCH_RIGHT));
        mBoxerBlock = boxerAnimation("Block", mEnemyState.mBlockAnimInfo);
        mBoxerHeadIdle = boxerAnimation("Head_Idle", mEnemyState.getAnimInfo(AiswGo.eGoHitState.IDLE));
        mBoxerHeadLeftHit = boxerAnimation("Head_Left", mEnemyState.getAnimInfo(AiswGo.eGoHitState.HIT_LEFT));
        mBoxerHeadRightHit = boxerAnimation("Head_Right", mEnemyState.getAnimInfo(AiswGo.eGoHitState.HIT_RIGHT));
        mBoxerKnockout1 = boxerAnimation("Knockout1", mEnemyState.mHeadKnockoutAnimInfo);
        mBoxerKnockout2 = boxerAnimation("Knockout2", mEnemyState.mHeadKnockout2AnimInfo);

        // The idle gloves loop; the other animations play once, so isAnimationFinished() can tell
        // fight() when a punch ends.
        mPlayerIdle = playerAnimation("Punch_Idle", Animation.PlayMode.LOOP);
        mPlayerLeftPunch = playerAnimation("Punch_Left", Animation.PlayMode.NORMAL);
        mPlayerRightPunch = playerAnimation("Punch_Right", Animation.PlayMode.NORMAL);
        mPlayerBlock = playerAnimation("Punch_Block", Animation.PlayMode.NORMAL);
        mPlayerCelebrate = playerAnimation("Celebrate", Animation.PlayMode.NORMAL);

        // AssetManager.get() throws if the asset has not been loaded, so the loading step must
        // come before this screen is built.
        mBackground = mGameContext.mAssetManager.get("backgrounds/ElectionKnockoutBackground.png", Texture.class);
        mPlayerHitTexture = mGameContext.mAssetManager.get("player/PlayerHit.png", Texture.class);
        mTimerBorder = mGameContext.mAssetManager.get("popups/Timer_Border.png", Texture.class);
        // Only the first region of each of these atlases is used.
        mLifeBar = mGameContext.mAssetManager.get("gamepad/LifeBar.pack", TextureAtlas.class).getRegions().first();
        mTimer = mGameContext.mAssetManager.get("gamepad/Timer.pack", TextureAtlas.class).getRegions().first();

        // A new game starts from the first round
        mGameContext.mRoundNumber = 0;
        // These totals span every round of one game, unlike the per-round counts that startRound()
        // clears.
        mGameContext.totalBoxerKnockdown = 0;
        mGameContext.totalPlayerKnockdown = 0;
        mGameContext.mBlockCount = 0;
    }

    /**
     * Uses every region of the atlas, in atlas order, as the frames, with the frame time and play
     * mode from the enemy state's info.
     */
    private Animation<TextureRegion> boxerAnimation(String part, AiswAnimInfo animInfo) {
        TextureAtlas atlas = mGameContext.mAssetManager.get("boxer/Boxer_" + part + "_" + mBoxerColor + ".pack", TextureAtlas.class);
        return new Animation<TextureRegion>(animInfo.mKeyFrameTime, atlas.getRegions(), animInfo.mPlayMode);
    }

    /**
     * For example, "Punch_Left" with a red player loads "player/Player_Punch_Left_Red.pack", with
     * 0.1 s per frame.
     */
    private Animation<TextureRegion> playerAnimation(String part, Animation.PlayMode playMode) {
        TextureAtlas atlas = mGameContext.mAssetManager.get("player/Player_" + part + "_" + mPlayerColor + ".pack", TextureAtlas.class);
        return new Animation<TextureRegion>(PLAYER_KEY_FRAME_TIME, atlas.getRegions(), playMode);
    }

    /**
     * Invoked when this screen becomes the current screen for a Game
     */
    @Override
    public void show() {
        // Catch the back button
        Gdx.input.setCatchBackKey(true);

        // pause() and resume() read this to pause and restart the crowd noise
        mGameContext.mGameScreenActive = true;
        // The sound effects setting only decides the start here; render() starts or pauses the
        // crowd every frame after this.
        if(mGameContext.mGamePreferences.isSoundEffectsEnabled()) {
            mGameContext.mBackgroundCrowdSound.play();
        }

        // The back key leaves the fight; touches outside the buttons punch or block
        InputAdapter backKey = new InputAdapter() {
            @Override
            public boolean keyUp(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    mReturnToWelcomeScreen = true;
                }
                // Returning false lets the key go on to the stage and the fight input.
                return false;
            }
        };
        // Last in the multiplexer, so it gets only touches that the stage's button listeners did
        // not handle.
        InputAdapter fightInput = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // While the instructions show, a touch only moves to the next card.
                if (mGameContext.instructionsActive) {
                    nextInstruction();
                }
                else if (!mGameContext.mStop) {
                    float third = Gdx.graphics.getWidth() / 3F;
                    // With a width of 540 a third is 180: x below 180 punches left, x from 360
                    // punches right, and anything between starts a block.
                    if (screenX < third) {
                        mGameContext.mLeftPunchEvent = true;
                    }
                    else if (screenX >= 2F * third) {
                        mGameContext.mRightPunchEvent = true;
                    }
                    else {
                        // The block lasts until a finger lifts.
                        mGameContext.mPlayerBlockActive = true;
                    }
                }
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // Lifting any finger ends the block, even a finger that was not the blocking one.
                mGameContext.mPlayerBlockActive = false;
                return true;
            }
        };
        // The back key comes first, then the stage, so buttons are served before a touch can
        // punch.
        Gdx.input.setInputProcessor(new InputMultiplexer(backKey, mStage, fightInput));

        // Clearing removes the actors and actions left from an earlier show(), so nothing is added
        // twice.
        mStage.clear();

        // The card and instructions are added before the buttons, so the buttons draw over them.
        mRoundCardImage.getImage().setVisible(false);
        mRoundCardImage.show(mStage);

        mInstructionsImage.getImage().setVisible(false);
        mInstructionsImage.show(mStage);

        // The back button in the top left corner, the sound button in the top right one
        mBackButtonImage.setPath("popups/Back.png", false);
        // The button is 15% of the screen width, flush with the top left corner.
        mBackButtonImage.setRelativeScaleWidth(0.15F);
        mBackButtonImage.setAbsolutePosition(0F, Gdx.graphics.getHeight() - mBackButtonImage.getImage().getHeight());
        mBackButtonImage.getImage().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The button shrinks and grows back, and only after that does the return flag get
                // set.
                mBackButtonImage.getImage().addAction(Actions.sequence(Actions.scaleBy(-0.05F, -0.05F), Actions.delay(0.1F), Actions.scaleBy(0.05F, 0.05F), Actions.run(new Runnable() {
                    public void run() {
                        mReturnToWelcomeScreen = true;
                    }
                })));
            }
        });
        mBackButtonImage.show(mStage);
        mSettingsPopup.show(mStage);

        // The first game shows how to play before the first round
        if(mGameContext.instructionsActive) {
            // The fight stays held while the instructions show; nextInstruction() starts the round
            // after the last card.
            mGameContext.stop();
            mInstructionStep = 0;
            showInstruction();
        }
        else {
            startRound();
        }
    }

    /**
     * Each card is stretched over the whole screen, whatever its aspect.
     */
    private void showInstruction() {
        mInstructionsImage.setPath(INSTRUCTIONS[mInstructionStep], false);
        mInstructionsImage.setAbsoluteSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        mInstructionsImage.setAbsolutePosition(0F, 0F);
        mInstructionsImage.getImage().setVisible(true);
    }

    /**
     * A touch moves on to the next instruction; after the last they are not shown again.
     */
    private void nextInstruction() {
        // With three cards, the touches move the step to 1, then 2; the third touch makes it 3,
        // which ends the instructions.
        mInstructionStep++;
        if(mInstructionStep < INSTRUCTIONS.length) {
            showInstruction();
        }
        else {
            mInstructionsImage.getImage().setVisible(false);
            // The flag goes into the saved game state, and saveGameData() writes it out at once.
            mGameContext.mGameState.mInstructions = true;
            mGameContext.instructionsActive = false;
            mGame.saveGameData();
            startRound();
        }
    }

    /**
     * Both fighters start the round fresh, and the fight is held while the round card shows.
     */
    private void startRound() {
        // These counts are per round; the game totals are left alone.
        mGameContext.boxerHit = 0;
        mGameContext.playerHit = 0;
        mGameContext.boxerKnockDownCount = 0;
        mGameContext.playerKnockDownCount = 0;
        mGameContext.boxerKnockDown = false;
        mGameContext.boxerKnockdownPlayAnimation = false;
        mGameContext.playerKnockDown = false;
        mGameContext.mPlayerCelebration = false;
        // Punches still in flight when the last round ended do not carry over
        mGameContext.mLeftPunchActive = false;
        mGameContext.mRightPunchActive = false;
        mGameContext.boxerLeftHitActive = false;
        mGameContext.boxerRightHitActive = false;
        mGameContext.mBoxerLeftPunchActive = false;
        mGameContext.mBoxerRightPunchActive = false;
        // The boxer's head and arms return to idle, so nothing from the last round is drawn.
        mEnemyState.mHitState = AiswGo.eGoHitState.IDLE;
        mEnemyState.mPunchState = AiswGo.eGoPunchState.IDLE;
        mEnemyState.reset();
        // The clock counts down in fight() at TIMER_RATE per second.
        mGameContext.mAiswGameTimer.start(AiswGameContext.GAME_TIMER);

        mGameContext.stop();
        // mRoundNumber counts from 0, so in the first round the card is "popups/RoundCard_1.png"
        // and the sound is "sounds/ek_round_01.mp3" (%02d pads to two digits).
        int round = mGameContext.mRoundNumber + 1;
        mRoundCardImage.setPath("popups/RoundCard_" + round + ".png", false);
        mRoundCardImage.setRelativeScaleWidth(0.8F);
        mRoundCardImage.setRelativePositionCentered(0.5F, 0.5F);
        mRoundCardImage.getImage().setVisible(true);
        playSound(String.format("sounds/ek_round_%02d.mp3", round));

        float startSoundTime = 0F;
        if(round == 1) {
            startSoundTime = START_SOUND_TIME;
        }
        // The stage runs these actions as it acts in render(), so the delays follow frame time.
        // The cheer comes after 2 s; the card hides and the fight starts after the start-sound
        // delay.
        mStage.addAction(Actions.sequence(Actions.delay(ROUND_CARD_TIME), Actions.run(new Runnable() {
            public void run() {
                // The player's party cheers its boxer on before the first round
                if(mGameContext.mRoundNumber == 0) {
                    // nextInt(4) gives 0 to 3, for example "sounds/ek_red_start_2.mp3".
                    playMusic("sounds/ek_" + mPlayerColor.toLowerCase() + "_start_" + mRandom.nextInt(4) + ".mp3");
                }
            }
        }), Actions.delay(startSoundTime), Actions.run(new Runnable() {
            public void run() {
                mRoundCardImage.getImage().setVisible(false);
                playMusic("sounds/ek_fight.mp3");
                // Clearing mStop lets render() call fight() again.
                mGameContext.mStop = false;
            }
        })));
    }

    /**
     * Render the screen display and take action
     * @param delta
     */
    @Override
    public void render(float delta) {
        // Checked before anything is drawn, and render returns after the switch so the disposed
        // batch and stage are not used.
        if(mReturnToWelcomeScreen) {
            dispose();
            mGame.setScreen(new WelcomeScreen(mGame));
            return;
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The crowd follows the sound setting
        if(!mGameContext.mGamePreferences.isSoundEffectsEnabled()) {
            // Paused rather than stopped, so play() goes on from where it was when sound comes
            // back on.
            mGameContext.mBackgroundCrowdSound.pause();
        }
        else if(!mGameContext.mBackgroundCrowdSound.isPlaying()) {
            mGameContext.mBackgroundCrowdSound.play();
        }

        // These clocks advance every frame, even while the fight is held, so idle animations keep
        // moving.
        mCurrentTime += delta;
        mBoxerArmTime += delta;
        mBoxerHeadTime += delta;
        mBoxerBlockTime += delta;
        mBoxerKnockoutTime += delta;
        mPlayerArmTime += delta;
        // The flash ends once playerHitActiveTime reaches 0.3 s, about 18 frames at 60 frames per
        // second.
        if(mGameContext.playerHitActive) {
            mGameContext.playerHitActiveTime += delta;
            mGameContext.playerHitActive = mGameContext.playerHitActiveTime < PLAYER_HIT_FLASH_TIME;
        }

        // The enemy state holds its own clock while the fight is stopped
        mEnemyState.update(delta);
        // Only fight() reacts to input and moves the round clock, so a held fight freezes both.
        if(!mGameContext.mStop) {
            fight(delta);
        }

        // The fight scene is drawn first and the stage last, so the buttons and cards sit on top.
        draw();
        mStage.act(delta);
        mStage.draw();
    }

    private void fight(float delta) {
        // The player's punches, one at a time and not while blocking
        if(mGameContext.mLeftPunchEvent || mGameContext.mRightPunchEvent) {
            // A new punch starts only when no punch is running and no block is held; otherwise the
            // touch is dropped below.
            if(!mGameContext.mLeftPunchActive && !mGameContext.mRightPunchActive && !mGameContext.mPlayerBlockActive) {
                mGameContext.mLeftPunchActive = mGameContext.mLeftPunchEvent;
                // If both events arrive in one frame, the left one wins.
                mGameContext.mRightPunchActive = !mGameContext.mLeftPunchEvent;
                mPlayerArmTime = 0F;
            }
            mGameContext.mLeftPunchEvent = false;
            mGameContext.mRightPunchEvent = false;
        }
        // A punch takes effect only when its animation ends; for example, 4 frames at 0.1 s land
        // after 0.4 s.
        if(mGameContext.mLeftPunchActive && mPlayerLeftPunch.isAnimationFinished(mPlayerArmTime)) {
            mGameContext.mLeftPunchActive = false;
            playerPunchLands(AiswGo.eGoHitState.HIT_LEFT);
        }
        if(mGameContext.mRightPunchActive && mPlayerRightPunch.isAnimationFinished(mPlayerArmTime)) {
            mGameContext.mRightPunchActive = false;
            playerPunchLands(AiswGo.eGoHitState.HIT_RIGHT);
        }
        // While the boxer is down his head, block, punches and the round clock stay frozen;
        // punches the player has already thrown still finish, but playerPunchLands() ignores them.
        if(mGameContext.boxerKnockDown) {
            return;
        }

        // The boxer's head and block play out
        if(mEnemyState.mHitState != AiswGo.eGoHitState.IDLE && headAnimation().isAnimationFinished(mBoxerHeadTime)) {
            // Once the hit animation ends, the head goes back to idle and the hit flags clear.
            mEnemyState.mHitState = AiswGo.eGoHitState.IDLE;
            mGameContext.boxerLeftHitActive = false;
            mGameContext.boxerRightHitActive = false;
        }
        if(mGameContext.boxerBlockEvent && mBoxerBlock.isAnimationFinished(mBoxerBlockTime)) {
            // The block overlay lasts exactly one run of the block animation.
            mGameContext.boxerBlockEvent = false;
        }

        // The boxer's punches, as the enemy state calls them
        if(mGameContext.boxerLeftPunchEvent || mGameContext.boxerRightPunchEvent) {
            // The enemy state's punch starts only when his arms are idle; otherwise it is dropped.
            if(mEnemyState.mPunchState == AiswGo.eGoPunchState.IDLE) {
                mGameContext.mBoxerLeftPunchActive = mGameContext.boxerLeftPunchEvent;
                mGameContext.mBoxerRightPunchActive = !mGameContext.boxerLeftPunchEvent;
                mEnemyState.mPunchState = mGameContext.boxerLeftPunchEvent ? AiswGo.eGoPunchState.PUNCH_LEFT : AiswGo.eGoPunchState.PUNCH_RIGHT;
                mBoxerArmTime = 0F;
            }
            mGameContext.boxerLeftPunchEvent = false;
            mGameContext.boxerRightPunchEvent = false;
        }
        // The boxer's punch lands when its arm animation ends, just as the player's does.
        if(mEnemyState.mPunchState != AiswGo.eGoPunchState.IDLE && armAnimation().isAnimationFinished(mBoxerArmTime)) {
            mEnemyState.mPunchState = AiswGo.eGoPunchState.IDLE;
            mGameContext.mBoxerLeftPunchActive = false;
            mGameContext.mBoxerRightPunchActive = false;
            boxerPunchLands();
        }
        if(mGameContext.playerKnockDown) {
            return;
        }

        // The round clock
        mGameContext.mAiswGameTimer.update(delta * AiswGameContext.TIMER_RATE);
        // When time runs out the round ends, even with nobody knocked down.
        if(mGameContext.mAiswGameTimer.isTimeUp()) {
            nextRound();
        }
    }

    /**
     * The boxer blocks with chance mBoxerBlockPercent; otherwise the punch hits his head.
     */
    private void playerPunchLands(AiswGo.eGoHitState hitState) {
        // This covers a punch whose animation ends while the boxer is already down.
        if(mGameContext.boxerKnockDown) {
            return;
        }
        // nextFloat() is in [0, 1), so a value of 0.2 blocks about one punch in five, and 0 never
        // blocks.
        if(mRandom.nextFloat() < mGameContext.mBoxerBlockPercent) {
            mGameContext.boxerBlockEvent = true;
            mBoxerBlockTime = 0F;
            return;
        }
        mGameContext.boxerHit++;
        mEnemyState.mHitState = hitState;
        mGameContext.boxerLeftHitActive = hitState == AiswGo.eGoHitState.HIT_LEFT;
        mGameContext.boxerRightHitActive = hitState == AiswGo.eGoHitState.HIT_RIGHT;
        // Restarting the head clock plays the hit animation from its first frame.
        mBoxerHeadTime = 0F;
        playHitSound(mBoxerColor);

        // The same NUM_BOXER_HITS limit also knocks the player down in boxerPunchLands().
        if(mGameContext.boxerHit >= AiswGameContext.NUM_BOXER_HITS) {
            mGameContext.boxerKnockDown = true;
            // This makes draw() show the two knockout head animations in place of the head and
            // gloves.
            mGameContext.boxerKnockdownPlayAnimation = true;
            mGameContext.boxerKnockDownCount++;
            mGameContext.totalBoxerKnockdown++;
            mGameContext.mPlayerCelebration = true;
            mBoxerKnockoutTime = 0F;
            // The player arm clock is reused for the celebration, so it plays from its start.
            mPlayerArmTime = 0F;
            if(mGameContext.mGamePreferences.isSoundEffectsEnabled()) {
                mGameContext.mKnockoutSound.play();
            }
            afterKnockdown(new Runnable() {
                public void run() {
                    // boxerKnockDownCount is cleared each round, so with a limit of 2, the second
                    // knockdown in one round ends it.
                    if(mGameContext.boxerKnockDownCount >= mGameContext.KnockdownCountToEnd) {
                        nextRound();
                    }
                    else {
                        // He gets up for more
                        mGameContext.boxerHit = 0;
                        mGameContext.boxerKnockDown = false;
                        mGameContext.boxerKnockdownPlayAnimation = false;
                        mGameContext.mPlayerCelebration = false;
                        // The boxer gets up with full life, and the fight goes on in the same
                        // round and with the same clock.
                        mGameContext.mStop = false;
                    }
                }
            });
        }
    }

    /**
     * A block takes the boxer's punch; otherwise it hits the player.
     */
    private void boxerPunchLands() {
        // Only a block held at the moment the punch animation ends counts; the count goes up and
        // the player takes no damage.
        if(mGameContext.mPlayerBlockActive) {
            mGameContext.mBlockCount++;
            return;
        }
        mGameContext.playerHit++;
        mGameContext.playerHitActive = true;
        mGameContext.playerHitActiveTime = 0F;
        playHitSound(mPlayerColor);

        // The player does not get up: after KNOCKDOWN_TIME the game ends.
        if(mGameContext.playerHit >= AiswGameContext.NUM_BOXER_HITS) {
            mGameContext.playerKnockDown = true;
            mGameContext.totalPlayerKnockdown++;
            afterKnockdown(new Runnable() {
                public void run() {
                    gameOver();
                }
            });
        }
    }

    /**
     * Holds the fight, then runs the next step as a stage action, so the wait only passes while
     * render() acts the stage.
     */
    private void afterKnockdown(Runnable then) {
        mGameContext.stop();
        mStage.addAction(Actions.sequence(Actions.delay(KNOCKDOWN_TIME), Actions.run(then)));
    }

    /**
     * The round is over; the next one is a little harder, and after the last the game is won.
     */
    private void nextRound() {
        // This is set whenever a round ends, either by the clock or by knockdowns.
        mGameContext.mAtLeastOneRoundComplete = true;
        mGameContext.mRoundNumber++;
        // With mNumRounds of 3, the third round's end makes mRoundNumber 3 and the game ends;
        // there is no round 4.
        if(mGameContext.mRoundNumber >= mGameContext.mNumRounds) {
            gameOver();
            return;
        }
        // The block chance only grows here, by BOXER_BLOCK_PERCENT per round.
        mGameContext.mBoxerBlockPercent += AiswGameContext.BOXER_BLOCK_PERCENT;
        startRound();
    }

    /**
     * Used for both a win and a loss; the sound depends only on the player's colour.
     */
    private void gameOver() {
        mGameContext.stop();
        playSound("sounds/ek_" + mPlayerColor.toLowerCase() + "_game_over.mp3");
        mStage.addAction(Actions.sequence(Actions.delay(GAME_OVER_TIME), Actions.run(new Runnable() {
            public void run() {
                mReturnToWelcomeScreen = true;
            }
        })));
    }

    private void playHitSound(String color) {
        // nextInt(13) gives 0 to 12, for example "sounds/ek_hit_sound_blue_7.mp3", played as
        // Music.
        playMusic("sounds/ek_hit_sound_" + color.toLowerCase() + "_" + mRandom.nextInt(13) + ".mp3");
    }

    /**
     * The path must have been loaded as Music and, in playSound(), as Sound; get() looks the asset
     * up by that type.
     */
    private void playMusic(String path) {
        if(mGameContext.mGamePreferences.isSoundEffectsEnabled()) {
            mGameContext.mAssetManager.get(path, Music.class).play();
        }
    }

    private void playSound(String path) {
        if(mGameContext.mGamePreferences.isSoundEffectsEnabled()) {
            mGameContext.mAssetManager.get(path, Sound.class).play();
        }
    }

    /**
     * An IDLE hit state, or any state other than the two hits, gives the idle head.
     */
    private Animation<TextureRegion> headAnimation() {
        if(mEnemyState.mHitState == AiswGo.eGoHitState.HIT_LEFT) {
            return mBoxerHeadLeftHit;
        }
        if(mEnemyState.mHitState == AiswGo.eGoHitState.HIT_RIGHT) {
            return mBoxerHeadRightHit;
        }
        return mBoxerHeadIdle;
    }

    /**
     * An IDLE punch state gives the idle arms, which draw() plays on the screen clock.
     */
    private Animation<TextureRegion> armAnimation() {
        if(mEnemyState.mPunchState == AiswGo.eGoPunchState.PUNCH_LEFT) {
            return mBoxerLeftPunch;
        }
        if(mEnemyState.mPunchState == AiswGo.eGoPunchState.PUNCH_RIGHT) {
            return mBoxerRightPunch;
        }
        return mBoxerArmsIdle;
    }

    /**
     * Draws the ring, the boxer, the player's gloves and the header with life bars and clock.
     */
    private void draw() {
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        // The art is sized for a 540-pixel width, so on a 1080-pixel screen unit is 2 and every
        // art size is doubled.
        float unit = width / ART_WIDTH;

        mBatch.begin();
        // The background is stretched to the whole screen, whatever its aspect.
        mBatch.draw(mBackground, 0F, 0F, width, height);

        // The boxer: torso, head, then his gloves in front
        drawCentered(mBoxerTorso.getKeyFrame(mCurrentTime), 0.5F * width, 0.45F * height, mEnemyState.mTorsoAnimInfo.mScale * unit);
        if(mGameContext.boxerKnockdownPlayAnimation) {
            TextureRegion head = mBoxerKnockout1.getKeyFrame(mBoxerKnockoutTime);
            if(mBoxerKnockout1.isAnimationFinished(mBoxerKnockoutTime)) {
                // Knockout2 starts from its own time 0 once Knockout1 has run out: with a
                // Knockout1 of 0.6 s and a knockout time of 0.8 s, Knockout2 shows its frame at
                // 0.2 s.
                head = mBoxerKnockout2.getKeyFrame(mBoxerKnockoutTime - mBoxerKnockout1.getAnimationDuration());
            }
            drawCentered(head, 0.5F * width, 0.6F * height, mEnemyState.mHeadKnockoutAnimInfo.mScale * unit);
        }
        else {
            // The idle head loops on the screen clock; a hit plays from mBoxerHeadTime, which
            // restarts at each hit.
            float headTime = mEnemyState.mHitState == AiswGo.eGoHitState.IDLE ? mCurrentTime : mBoxerHeadTime;
            drawCentered(headAnimation().getKeyFrame(headTime), 0.5F * width, 0.63F * height, mEnemyState.getAnimInfo(mEnemyState.mHitState).mScale * unit);
            // While he blocks, the block overlay takes the place of his gloves.
            if(mGameContext.boxerBlockEvent) {
                drawCentered(mBoxerBlock.getKeyFrame(mBoxerBlockTime), 0.5F * width, 0.6F * height, mEnemyState.mBlockAnimInfo.mScale * unit);
            }
            else {
                float armTime = mEnemyState.mPunchState == AiswGo.eGoPunchState.IDLE ? mCurrentTime : mBoxerArmTime;
                drawCentered(armAnimation().getKeyFrame(armTime), 0.5F * width, 0.48F * height, mEnemyState.getAnimInfo(mEnemyState.mPunchState).mScale * unit);
            }
        }

        // The player's gloves at the bottom
        TextureRegion gloves = mPlayerIdle.getKeyFrame(mCurrentTime);
        // The priority is celebration, then left punch, then right punch, then block, then idle.
        if(mGameContext.mPlayerCelebration) {
            gloves = mPlayerCelebrate.getKeyFrame(mPlayerArmTime);
        }
        else if(mGameContext.mLeftPunchActive) {
            gloves = mPlayerLeftPunch.getKeyFrame(mPlayerArmTime);
        }
        else if(mGameContext.mRightPunchActive) {
            gloves = mPlayerRightPunch.getKeyFrame(mPlayerArmTime);
        }
        else if(mGameContext.mPlayerBlockActive) {
            // The block plays on the screen clock, so it does not restart with each touch.
            gloves = mPlayerBlock.getKeyFrame(mCurrentTime);
        }
        // The gloves are drawn from the bottom left corner at the art size times unit, not
        // centred.
        mBatch.draw(gloves, 0F, 0F, gloves.getRegionWidth() * unit, gloves.getRegionHeight() * unit);
        if(mGameContext.playerHitActive) {
            mBatch.draw(mPlayerHitTexture, 0F, 0F, width, height);
        }

        // Life bars shrink with the hits taken: the player's on the left, the boxer's on the right
        float barWidth = mLifeBar.getRegionWidth() * AiswGameContext.LIFE_BAR_SCALE * unit;
        float barHeight = mLifeBar.getRegionHeight() * AiswGameContext.LIFE_BAR_SCALE * unit;
        float barY = (AiswGameContext.GAME_HEADER_POSITION_Y * height) - barHeight;
        // The life left is a share of the full bar: with 10 hits allowed and 3 taken, the bar is
        // 70% wide.
        float playerLife = barWidth * (AiswGameContext.NUM_BOXER_HITS - mGameContext.playerHit) / AiswGameContext.NUM_BOXER_HITS;
        float boxerLife = barWidth * (AiswGameContext.NUM_BOXER_HITS - mGameContext.boxerHit) / AiswGameContext.NUM_BOXER_HITS;
        mBatch.setColor(mGameContext.mTeamRed ? Color.RED : Color.BLUE);
        // The player's bar starts at 17% of the width and shrinks toward the left edge.
        mBatch.draw(mLifeBar, 0.17F * width, barY, playerLife, barHeight);
        mBatch.setColor(mGameContext.mTeamRed ? Color.BLUE : Color.RED);
        // The boxer's bar ends at 83% of the width and shrinks toward the right edge.
        mBatch.draw(mLifeBar, (0.83F * width) - boxerLife, barY, boxerLife, barHeight);
        // The tint is set back to white so the clock and any later draws are not tinted.
        mBatch.setColor(Color.WHITE);

        // The round clock between them
        float borderSize = 0.16F * width;
        // The clock border is a square 16% of the screen width, centred across and hanging from
        // the header line; the clock face sits inside it with a 10% margin on each side.
        float borderX = (0.5F * width) - (0.5F * borderSize);
        float borderY = (AiswGameContext.GAME_HEADER_POSITION_Y * height) - borderSize;
        mBatch.draw(mTimerBorder, borderX, borderY, borderSize, borderSize);
        mBatch.draw(mTimer, borderX + (0.1F * borderSize), borderY + (0.1F * borderSize), 0.8F * borderSize, 0.8F * borderSize);
        // The time is rounded up, so 4.2 s left shows 5, and only a clock at 0 shows 0.
        String seconds = Integer.toString((int) Math.ceil(mGameContext.mAiswGameTimer.getTimeLeft()));
        mTimerLayout.setText(mGameContext.mGameScreenFont, seconds);
        // The font draws down from y, so half the text height is added to centre the text in the
        // border.
        mGameContext.mGameScreenFont.draw(mBatch, seconds, (0.5F * width) - (0.5F * mTimerLayout.width),
                                          borderY + (0.5F * borderSize) + (0.5F * mTimerLayout.height));
        mBatch.end();
    }

    /**
     * The scale multiplies the region's pixel size, and the result is centred on the given point.
     */
    private void drawCentered(TextureRegion region, float centerX, float centerY, float scale) {
        float regionWidth = region.getRegionWidth() * scale;
        float regionHeight = region.getRegionHeight() * scale;
        mBatch.draw(region, centerX - (0.5F * regionWidth), centerY - (0.5F * regionHeight), regionWidth, regionHeight);
    }

    /**
     * @see .dispose
     */
    @Override
    public void dispose() {
        super.dispose();

        // This tells pause() and resume() that this screen no longer owns the crowd sound.
        mGameContext.mGameScreenActive = false;
        mGameContext.mBackgroundCrowdSound.stop();
        // The textures, atlases and sounds taken from the asset manager are not freed here; they
        // stay loaded for later use.
        mSettingsPopup.dispose();
        mStage.dispose();
        mBatch.dispose();
    }
}
