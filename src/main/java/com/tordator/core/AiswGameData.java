package com.tordator.core;

/**
 * Game data shared by the screens. This game keeps none that needs freeing.
 */
public class AiswGameData
{
	public void dispose()
	{
	}
}
