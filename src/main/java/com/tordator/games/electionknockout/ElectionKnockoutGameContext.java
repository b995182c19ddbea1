package com.tordator.games.electionknockout;

import com.tordator.core.AiswGameContext;
import com.badlogic.gdx.assets.AssetManager;

/**
 * The game context of this game: where its state is saved and how many rounds a game has.
 */
public class ElectionKnockoutGameContext extends AiswGameContext
{
	public int mNumRounds;

	public ElectionKnockoutGameContext(AssetManager assetManager)
	{
		super(assetManager);

		mGameStateFile = "ElectionKnockoutGameState.dat";
		mNumRounds     = NUM_ROUNDS;
	}
}
