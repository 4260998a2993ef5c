package com.zentevio.cardgame.twentyeight.utils.suggestions;

/**
 * Base of the suggestions: each advises the player with this id.
 */
public abstract class AbstractSuggestion<V> implements Suggestion<V> {
	protected final int playerId;

	public AbstractSuggestion(int playerId) {
		this.playerId = playerId;
	}
}
