package com.tordator.core;

import com.badlogic.gdx.math.Vector2;

/**
 * State of an animated game object: how each of its animations plays, and which hit and punch it
 * is in. A subclass fills it in initState() and drives it in update().
 */
public abstract class AiswGoState
{
	public AiswAnimInfo mArmIdleStateAnimInfo;
	public AiswAnimInfo mLeftArmPunchAnimInfo;
	public AiswAnimInfo mRightArmPunchAnimInfo;
	public AiswAnimInfo mTorsoAnimInfo;
	public AiswAnimInfo mHeadIdleAnimInfo;
	public AiswAnimInfo mHeadLeftPunchAnimInfo;
	public AiswAnimInfo mHeadRightPunchAnimInfo;
	public AiswAnimInfo mHeadKnockoutAnimInfo;
	public AiswAnimInfo mHeadKnockout2AnimInfo;
	public AiswAnimInfo mBlockAnimInfo;

	public Vector2 mGoLeftArmPos;
	public Vector2 mGoRightArmPos;
	public Vector2 mGoTorsoPos;
	public Vector2 mGoHeadPos;

	public AiswGo.eGoHitState   mHitState;
	public AiswGo.eGoPunchState mPunchState;
	public float                mCurrentDelay;

	protected AiswGameContext mAiswGameContext;

	public AiswGoState(AiswGameContext aiswGameContext)
	{
		mAiswGameContext = aiswGameContext;
	}

	public abstract void initState();

	public abstract AiswAnimInfo getAnimInfo(AiswGo.eGoHitState hitState);

	public abstract AiswAnimInfo getAnimInfo(AiswGo.eGoPunchState punchState);

	public abstract void update(float deltaTime);

	public abstract void reset();
}
