/*
 * Rank indices held by Card are these ordinals, from JACK 0 through SEVEN 7.
 */
package com.zentevio.cardgame.twentyeight.model.card;

public enum Rank{
	JACK,NINE,ACE,TEN,KING,QUEEN,EIGHT,SEVEN;
}
