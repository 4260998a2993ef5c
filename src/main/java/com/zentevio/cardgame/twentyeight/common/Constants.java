/*
 * Fixed game sizes, per-rank point and position values that CardKeys loads into its tables, and
 * short display strings.
 */
package com.zentevio.cardgame.twentyeight.common;

public class Constants {
	
	/**
	 * Points per suit are 3+2+1+1 = 7, so four suits give 28.
	 */
	public static final int MAX_POINT = 28;
	
	public static final int NUM_OF_PLAYER = 4;
	public static final int FIRST_HND_SIZE = 4;
	public static final int HAND_SIZE = 8;
	public static final int JACK_POINT = 3;
	public static final int NINE_POINT = 2;
	public static final int ACE_POINT = 1;
	public static final int TEN_POINT = 1;
	public static final int KING_POINT = 0;
	public static final int QUEEN_POINT = 0;
	public static final int EIGHT_POINT = 0;
	public static final int SEVEN_POINT = 0;
	
	/**
	 * Positions order the ranks from 1 for JACK to 8 for SEVEN, the same order as RANK_SHORT_DESC.
	 */
	public static final int JACK_POSITION = 1;
	public static final int NINE_POSITION = 2;
	public static final int ACE_POSITION = 3;
	public static final int TEN_POSITION = 4;
	public static final int KING_POSITION = 5;
	public static final int QUEEN_POSITION = 6;
	public static final int EIGHT_POSITION = 7;
	public static final int SEVEN_POSITION = 8;
	
	/**
	 * Four suit symbols given as Unicode escapes; the rank strings are padded to two characters.
	 */
	public static final String[] SUITE_SHORT_DESC = new String[] {"\u2660", "\u2665", "\u2666", "\u2663"};
	public static final String[] RANK_SHORT_DESC = new String[] {" J", " 9", " A", "10", " K",
		" Q", " 8", " 7"};

}
