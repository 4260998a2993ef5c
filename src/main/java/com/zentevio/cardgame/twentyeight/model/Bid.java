package com.zentevio.cardgame.twentyeight.model;

import com.zentevio.cardgame.twentyeight.model.card.Suite;

/**
 * A robot's bid advice: the suit it would pick as trump and the highest bid its hand is worth.
 */
public class Bid {
	private final Suite trump;
	private final float maxBidValue;

	public Bid(Suite trump, float maxBidValue) {
		this.trump = trump;
		this.maxBidValue = maxBidValue;
	}

	public Suite getTrump() {
		return trump;
	}

	public float getMaxBidValue() {
		return maxBidValue;
	}
}
