/*
 * Saved player progress: instruction and rating flags plus a launch count, written by
 * ElectionKnockout as hex-encoded JSON.
 */
package com.tordator.games.electionknockout;

public class GameState {
	
	public boolean mInstructions;
	public boolean mRateRefused;
	public boolean mRateComplete;
	public int mNumGamesPlayed;

	public GameState()
	{
		mInstructions = false;
		mRateRefused = false;
		mRateComplete = false;
		mNumGamesPlayed = 0;
	}	
}
