/*
 * Assigns an integer key to each card, suit and rank when the class loads, and converts between
 * those objects, strings and keys. The shown methods only read the maps after that. It also holds
 * the per-rank point and position tables copied from Constants.
 */
package com.zentevio.cardgame.twentyeight.common;

import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Rank;
import com.zentevio.cardgame.twentyeight.model.card.Suite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardKeys {
	public static final Map<Card, Integer> cardKeys = new HashMap<Card, Integer>();
	public static final Map<Suite, Integer> suiteKeys = new HashMap<Suite, Integer>();
	public static final Map<Rank, Integer> rankKeys = new HashMap<Rank, Integer>();
	
	//Rank to point mapping
	public static Map<Rank, Integer> points = new HashMap<Rank, Integer>();
	//Rank to position mapping
	public static Map<Rank, Integer> position = new HashMap<Rank, Integer>();
	static {
		points.put(Rank.JACK, Constants.JACK_POINT);
		points.put(Rank.NINE, Constants.NINE_POINT);
		points.put(Rank.ACE, Constants.ACE_POINT);
		points.put(Rank.TEN, Constants.TEN_POINT);
		points.put(Rank.KING, Constants.KING_POINT);
		points.put(Rank.QUEEN, Constants.QUEEN_POINT);
		points.put(Rank.EIGHT, Constants.EIGHT_POINT);
		points.put(Rank.SEVEN, Constants.SEVEN_POINT);
		
		position.put(Rank.JACK, Constants.JACK_POSITION);
		position.put(Rank.NINE, Constants.NINE_POSITION);
		position.put(Rank.ACE, Constants.ACE_POSITION);
		position.put(Rank.TEN, Constants.TEN_POSITION);
		position.put(Rank.KING, Constants.KING_POSITION);
		position.put(Rank.QUEEN, Constants.QUEEN_POSITION);
		position.put(Rank.EIGHT, Constants.EIGHT_POSITION);
		position.put(Rank.SEVEN, Constants.SEVEN_POSITION);
		
		// Keys run suit by suit: key = suite.ordinal() * number of ranks + rank.ordinal(). With
		// eight ranks, suite ordinal 1 and rank ordinal 2 give key 10.
		int cnt = 0;
        for(Suite suite : Suite.values()) {
            for(Rank rank : Rank.values()) {
                cardKeys.put(new Card(suite.ordinal(), rank.ordinal()), cnt);
                cnt++;
            }
        }
        
        // Suit and rank keys equal their enum ordinals, counted from zero.
        cnt = 0;
        for(Suite suite : Suite.values()) {
        	suiteKeys.put(suite, cnt);
        	cnt++;
        }
        
        cnt = 0;
        for(Rank rank : Rank.values()) {
        	rankKeys.put(rank, cnt);
        	cnt++;
        }
	}
	
	/**
	 * For a card missing from the map, get returns null and the unboxing to int throws
	 * NullPointerException; the suit and rank overloads behave the same way.
	 */
	public static int getKey(Card c){
		return cardKeys.get(c);
	}
	
	/**
	 * Keys come back in the list's order, and a missing card adds null.
	 */
	public static List<Integer> getKey(List<Card> cards) {
		List<Integer> keys = new ArrayList<Integer>();
		for (Card c : cards)
			keys.add(cardKeys.get(c));
		return keys;
	}

	public static Map<Integer, Integer> getKey(Map<Card, Integer> hand) {
		Map<Integer, Integer> hm = new HashMap<Integer, Integer>();
		for(Card c : hand.keySet()){
			hm.put(cardKeys.get(c), hand.get(c));
		}
		return hm;
	}

	public static int getKey(Suite s) {
		return suiteKeys.get(s);
	}
	
	public static int getKey(Rank r) {
		return rankKeys.get(r);
	}

	/**
	 * Card text becomes a bracketed key before suit text becomes a bare key. Each toString is used
	 * by replaceAll as a regular expression.
	 */
	public static String generateKey(String line) {
		for (Card c : cardKeys.keySet()) {
			line = line.replaceAll(c.toString(), "[" + cardKeys.get(c) + "]");
		}
		for (Suite s : suiteKeys.keySet()) {
			line = line.replaceAll(s.toString(), suiteKeys.get(s) + "");
		}
		return line;
	}

	/**
	 * Scans every card and returns null when none matches; a non-numeric key makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public static Card getCard(String key) {
		for(Card card : cardKeys.keySet()){
			if(cardKeys.get(card) == Integer.valueOf(key))
				return card;
		}
		return null;
	}

	public static Suite getSuite(String key) {
		for(Suite suite : suiteKeys.keySet()){
			if(suiteKeys.get(suite) == Integer.valueOf(key))
				return suite;
		}
		return null;
	}

	/**
	 * Builds each card afresh and compares resource names, returning null when none matches.
	 */
	public static Card getCardFromResourceName(String resourceName) {
		for (Suite suite : Suite.values()) {
			for (Rank rank : Rank.values()) {
				Card card = new Card(suite.ordinal(), rank.ordinal());
				if(card.getResourceName().equals(resourceName))
					return card;
			}
		}
		return null;
	}

}
