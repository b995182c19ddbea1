package com.tordator.core;

/**
 * A clock that counts down in seconds and stops at 0.
 */
public class AiswGameTimer
{
	private float mTimeLeft;

	public void start(float seconds)
	{
		mTimeLeft = seconds;
	}

	/**
	 * Runs the clock down by this many seconds, never below 0.
	 */
	public void update(float seconds)
	{
		mTimeLeft = Math.max(0.0f, mTimeLeft - seconds);
	}

	public float getTimeLeft()
	{
		return mTimeLeft;
	}

	public boolean isTimeUp()
	{
		return mTimeLeft <= 0.0f;
	}
}
