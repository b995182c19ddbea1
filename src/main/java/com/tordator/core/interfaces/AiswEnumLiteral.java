package com.tordator.core.interfaces;

/**
 * An enum constant with a fixed integer value of its own, apart from its ordinal.
 */
public interface AiswEnumLiteral
{
	public int literal();
}
