/*
 * Suite indices held by Card are these ordinals; the lookup by lower-case name returns null when
 * nothing matches.
 */
package com.zentevio.cardgame.twentyeight.model.card;

public enum Suite {
	SPADE,HEART,DIAMOND,CLUB;
	
	public static Suite getSuiteByName(String suiteName){
		for(Suite s:Suite.values())
			if(s.toString().toLowerCase().equals(suiteName)) return s;
		return null;
	}
}
