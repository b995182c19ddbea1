package com.tordator.core;

import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base of the game objects. show() keeps the stage the object puts its actors on.
 */
public abstract class AiswGo
{
	public enum eGoHitState
	{
		IDLE,
		HIT_LEFT,
		HIT_RIGHT
	}

	public enum eGoPunchState
	{
		IDLE,
		PUNCH_LEFT,
		PUNCH_RIGHT
	}

	protected AiswGameContext mAiswGameContext;
	protected Stage           mStage;

	public AiswGo(AiswGameContext aiswGameContext)
	{
		mAiswGameContext = aiswGameContext;
	}

	public void show(Stage stage)
	{
		mStage = stage;
	}

	/**
	 * Objects that only stand on the stage have nothing to update or draw themselves.
	 */
	public void update(float delta)
	{
	}

	public void render(float delta)
	{
	}

	public abstract void dispose();
}
