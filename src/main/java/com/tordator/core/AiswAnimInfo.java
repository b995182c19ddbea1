package com.tordator.core;

import com.badlogic.gdx.graphics.g2d.Animation;

/**
 * How one animation of a game object plays: seconds a key frame, scale, position and play mode.
 */
public class AiswAnimInfo
{
	public float              mKeyFrameTime;
	public float              mScale;
	public float              mPosX;
	public float              mPosY;
	public Animation.PlayMode mPlayMode;
}
