package com.tordator.core;

/**
 * One boxer entry of a level. Boxers differ only by their team colour, "Red" or "Blue", as the
 * art's file names do.
 */
public class AiswLevelElem
{
	public String mTeamColor;
}
