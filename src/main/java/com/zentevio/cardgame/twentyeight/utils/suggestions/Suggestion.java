package com.zentevio.cardgame.twentyeight.utils.suggestions;

/**
 * V is the advised value: a Bid or a Card.
 */
public interface Suggestion<V> {
	public V suggest();
}
