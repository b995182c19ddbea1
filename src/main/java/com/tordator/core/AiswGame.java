package com.tordator.core;

import com.badlogic.gdx.Game;

/**
 * Base of the games: a libGDX Game that shows one AiswScreen at a time.
 */
public abstract class AiswGame extends Game
{
}
