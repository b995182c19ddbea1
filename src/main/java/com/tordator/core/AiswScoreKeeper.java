package com.tordator.core;

/**
 * The score of the game being played.
 */
public class AiswScoreKeeper
{
	public int mScore;

	public void resetScore()
	{
		mScore = 0;
	}
}
