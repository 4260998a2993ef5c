package com.zentevio.cardgame.twentyeight.utils.suggestions;

/**
 * V is the advised value: a Bid or a Card in the implementations shown.
 */
public interface Suggestion<V> {
	public V suggest();
}
