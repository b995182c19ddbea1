/*
 * Drives a computer-controlled boxer: initState fills the arm, torso and head animation settings
 * and schedules the first punch, and the two getAnimInfo overloads map hit and punch states to
 * those settings. Each frame, update advances a private clock and compares it with the shared
 * boxerNextPunchTime deadline in the game context. When the deadline passes, it raises a random
 * left or right punch event in the context, unless a hit flag is set, in which case it only pushes
 * the deadline back. reset zeroes the clock between rounds.
 */
package com.tordator.games.electionknockout.player;

import com.tordator.core.AiswAnimInfo;
import com.tordator.core.AiswGameContext;
import com.tordator.core.AiswGo;
import com.tordator.core.AiswGoState;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class ElectionKnockoutGoEnemyState extends AiswGoState
{
	/**
	 * The seed is fixed, so a new instance always produces the same sequence of left and right
	 * punch choices.
	 */
	Random randomNum = new Random(10240106L);
	
	public ElectionKnockoutGoEnemyState(AiswGameContext aiswGameContext)
	{
		super(aiswGameContext);
	}

	@Override
	public void initState ()
    {	
	    mArmIdleStateAnimInfo = new AiswAnimInfo();
	    mLeftArmPunchAnimInfo = new AiswAnimInfo();
	    mRightArmPunchAnimInfo = new AiswAnimInfo();
	   
	    mTorsoAnimInfo = new AiswAnimInfo();
	    
	    mHeadIdleAnimInfo = new AiswAnimInfo();
	    mHeadLeftPunchAnimInfo = new AiswAnimInfo();
	    mHeadRightPunchAnimInfo = new AiswAnimInfo();
	    mHeadKnockoutAnimInfo = new AiswAnimInfo();
	    mHeadKnockout2AnimInfo = new AiswAnimInfo();
	    mBlockAnimInfo = new AiswAnimInfo();

    	// Every part is placed at the origin, and the mPosX/mPosY values below copy these zeros at
    	// this point.
    	mGoLeftArmPos = new Vector2(0.0f, 0.0f);
    	mGoRightArmPos = new Vector2(0.0f, 0.0f);
    	mGoTorsoPos = new Vector2(0.0f, 0.0f);
    	mGoHeadPos = new Vector2(0.0f, 0.0f);
    	
    	// Arms
	    final float ARMS_SCALE = 1.3f;
	    // The idle arms loop at 4 frames per second, while punches and block play once at 8 frames
	    // per second and then stop on their last frame.
	    mArmIdleStateAnimInfo.mKeyFrameTime = 0.25f;				
	    mArmIdleStateAnimInfo.mScale = ARMS_SCALE;
	    mArmIdleStateAnimInfo.mPosX = mGoLeftArmPos.x;
	    mArmIdleStateAnimInfo.mPosY = mGoLeftArmPos.y;
	    mArmIdleStateAnimInfo.mPlayMode = Animation.PlayMode.LOOP;				

	    mLeftArmPunchAnimInfo.mKeyFrameTime = 0.125f;
	    mLeftArmPunchAnimInfo.mScale = ARMS_SCALE;
	    mLeftArmPunchAnimInfo.mPosX = mGoLeftArmPos.x;
	    mLeftArmPunchAnimInfo.mPosY = mGoLeftArmPos.y;
	    mLeftArmPunchAnimInfo.mPlayMode = Animation.PlayMode.NORMAL;

	    mRightArmPunchAnimInfo.mKeyFrameTime = 0.125f; 
	    mRightArmPunchAnimInfo.mScale = ARMS_SCALE;
	    mRightArmPunchAnimInfo.mPosX = mGoRightArmPos.x; 
	    mRightArmPunchAnimInfo.mPosY = mGoRightArmPos.y; 
	    mRightArmPunchAnimInfo.mPlayMode = Animation.PlayMode.NORMAL;
	    
	    mBlockAnimInfo.mKeyFrameTime = 0.125f; 
	    mBlockAnimInfo.mScale = ARMS_SCALE;
	    mBlockAnimInfo.mPosX = mGoRightArmPos.x; 
	    mBlockAnimInfo.mPosY = mGoRightArmPos.y; 
	    mBlockAnimInfo.mPlayMode = Animation.PlayMode.NORMAL;

	    // Torso    
	    final float TORSO_SCALE = 1.3f;
	    // 1/12 s per frame gives the torso a 12 fps loop.
	    mTorsoAnimInfo.mKeyFrameTime = 1.0f/12.0f;
	    mTorsoAnimInfo.mScale = TORSO_SCALE;
	    mTorsoAnimInfo.mPosX = mGoTorsoPos.x;  
	    mTorsoAnimInfo.mPosY = mGoTorsoPos.y; 
	    mTorsoAnimInfo.mPlayMode = Animation.PlayMode.LOOP;

	    // Head
	    final float HEAD_SCALE = 1.2f;

	    mHeadIdleAnimInfo.mKeyFrameTime = 0.5f;
	    mHeadIdleAnimInfo.mScale = HEAD_SCALE;
	    mHeadIdleAnimInfo.mPosX = mGoHeadPos.x; 
	    mHeadIdleAnimInfo.mPosY = mGoHeadPos.y; 
	    mHeadIdleAnimInfo.mPlayMode = Animation.PlayMode.LOOP;

	    mHeadLeftPunchAnimInfo.mKeyFrameTime = 1.0f/12.0f; 
	    mHeadLeftPunchAnimInfo.mScale = HEAD_SCALE;
	    mHeadLeftPunchAnimInfo.mPosX = mGoHeadPos.x; 
	    mHeadLeftPunchAnimInfo.mPosY = mGoHeadPos.y; 
	    mHeadLeftPunchAnimInfo.mPlayMode = Animation.PlayMode.NORMAL;

	    mHeadRightPunchAnimInfo.mKeyFrameTime = 1.0f/12.0f; 
	    mHeadRightPunchAnimInfo.mScale = HEAD_SCALE;
	    mHeadRightPunchAnimInfo.mPosX = mGoHeadPos.x; 
	    mHeadRightPunchAnimInfo.mPosY = mGoHeadPos.y; 
	    mHeadRightPunchAnimInfo.mPlayMode = Animation.PlayMode.NORMAL;

	    // The first knockout plays once at 6 fps, and the second loops at 4 fps.
	    mHeadKnockoutAnimInfo.mKeyFrameTime = 1.0f/6.0f; 
	    mHeadKnockoutAnimInfo.mScale = HEAD_SCALE;
	    mHeadKnockoutAnimInfo.mPosX = mGoHeadPos.x; 
	    mHeadKnockoutAnimInfo.mPosY = mGoHeadPos.y; 
	    mHeadKnockoutAnimInfo.mPlayMode = Animation.PlayMode.NORMAL;

	    mHeadKnockout2AnimInfo.mKeyFrameTime = 0.25f; 
	    mHeadKnockout2AnimInfo.mScale = HEAD_SCALE;
	    mHeadKnockout2AnimInfo.mPosX = mGoHeadPos.x; 
	    mHeadKnockout2AnimInfo.mPosY = mGoHeadPos.y; 
	    mHeadKnockout2AnimInfo.mPlayMode = Animation.PlayMode.LOOP;

	    // default state
	    mHitState = AiswGo.eGoHitState.IDLE;
	    mPunchState = AiswGo.eGoPunchState.IDLE;

	    // This is the clock that boxerNextPunchTime is measured against, so the 5 s deadline below
	    // counts from here.
	    mCurrentDelay = 0.0f;

	    // first punch comes after 5 seconds
	    mAiswGameContext.boxerNextPunchTime = 5.0f;
    }

    @Override
    public AiswAnimInfo getAnimInfo(AiswGo.eGoHitState hitState)
    {
    	// Any other hit state, including null, falls through to the idle head.
    	AiswAnimInfo retAnimInfo = null;
        if (hitState == AiswGo.eGoHitState.HIT_LEFT)
        {
        	retAnimInfo = mHeadLeftPunchAnimInfo;
        }
        else if (hitState == AiswGo.eGoHitState.HIT_RIGHT)
        {
        	retAnimInfo = mHeadRightPunchAnimInfo; 
        }
        else
        {
        	retAnimInfo = mHeadIdleAnimInfo;
        }
        return retAnimInfo;
    }
    
 @Override
 public AiswAnimInfo getAnimInfo(AiswGo.eGoPunchState punchState)
 {
	 AiswAnimInfo retAnimInfo = null;
    // Any punch state other than PUNCH_LEFT or PUNCH_RIGHT, including null, gives the idle arms.
    if (punchState == AiswGo.eGoPunchState.PUNCH_LEFT)
    {
    	retAnimInfo = mLeftArmPunchAnimInfo;
    }
    else if (punchState == AiswGo.eGoPunchState.PUNCH_RIGHT)
    {
    	retAnimInfo = mRightArmPunchAnimInfo; 
    }
    else
    {
    	retAnimInfo = mArmIdleStateAnimInfo;
    }
    return retAnimInfo;
 }
 
    @Override
    public void update(float deltaTime)
    {
 		if (!mAiswGameContext.mStop)
 		{
 	        // The clock only advances while the game is not stopped, so pauses do not bring a
 	        // punch closer.
 	        mCurrentDelay += deltaTime;
 	        // delays shrink as the round number grows
 	        float punchDelay = 5.0f * (1.0f - ((mAiswGameContext.mRoundNumber + 7) * 0.1f));
 	        float idleDelay = 1.0f * (1.0f - ((mAiswGameContext.mRoundNumber + 7) * 0.1f));
 	        
 	        // After clamping to zero, the strict > test fires on every frame that advances the
 	        // clock, so from round 3 a punch is raised almost every frame.
 	        if (punchDelay < 0.0f) punchDelay = 0.0f;
 	        if (idleDelay < 0.0f) idleDelay = 0.0f;
 	        
 	        boolean newPunch = false;
            if ((!mAiswGameContext.boxerLeftHitActive && (!mAiswGameContext.boxerRightHitActive)))
            {
             	if (mCurrentDelay > mAiswGameContext.boxerNextPunchTime)
            	{	
                    // The next deadline is measured from the current clock rather than the old
                    // deadline, so a long frame yields one punch, not a burst of catch-up punches.
                    mAiswGameContext.boxerNextPunchTime = mCurrentDelay + punchDelay;

                    newPunch = true;
            	}
            	
        	    if (newPunch)
        	    {
        	    	// Only one side's event is set per punch, and this method never clears either
        	    	// flag.
        	    	if (randomNum.nextBoolean())
        	    	{
        	    		mAiswGameContext.boxerLeftPunchEvent = true;
        	    	}
        	    	else
        	    	{
        	    		mAiswGameContext.boxerRightPunchEvent = true;
        	    	}
        	    }
    			if (!mAiswGameContext.mStop)
        		{
            	}
            }
            else
            {
               	// While a hit flag is active, no punch is raised, but an expired deadline moves
               	// forward by idleDelay. In round 0, for example, the boxer can punch again about
               	// 0.3 s after the hit ends.
               	if (mCurrentDelay > mAiswGameContext.boxerNextPunchTime)
            	{	
                    mAiswGameContext.boxerNextPunchTime = mCurrentDelay + idleDelay;
            	}
            }
 		}
    }

    @Override
    public void reset()
    {
        // In round 0 the deadline keeps its current value. In later rounds, since the clock is
        // zeroed just below, the next punch comes 2 s after reset.
        if (mAiswGameContext.mRoundNumber > 0)
            mAiswGameContext.boxerNextPunchTime = 2;

        mCurrentDelay = 0.0f;
    }
}
