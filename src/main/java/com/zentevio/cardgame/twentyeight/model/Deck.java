/*
 * Holds cards in a first-in, first-out queue that getCard deals one at a time. The no-argument
 * constructor builds a card for each rank and suit and shuffles them. The list constructor keeps
 * the given order.
 */
package com.zentevio.cardgame.twentyeight.model;

import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Rank;
import com.zentevio.cardgame.twentyeight.model.card.Suite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Deck implements Serializable{

	private static final long serialVersionUID = 2386116660176603235L;

	private Queue<Card> deck = new LinkedList<>();


	public Deck() {
		List<Card> cards = new ArrayList<Card>();
		for (Rank rank : Rank.values()) {
			for (Suite suite : Suite.values()) {
				cards.add(new Card(suite.ordinal(), rank.ordinal()));
			}
		}
		Collections.shuffle(cards);
		deck.addAll(cards);
	}

	public Deck(List<Card> cards){
		List<Card> myCards = new ArrayList<Card>();
		for(Card card : cards){
			// Each card is rebuilt from its suit and rank, so the deck does not share Card objects
			// with the caller's list.
			myCards.add(new Card(card.getSuite(), card.getRank()));
		}
		deck.addAll(myCards);
	}
	
	/**
	 * @return a copy of the cards remaining in the deck
	 */
	public List<Card> getDeck() {
		return new ArrayList<Card>(deck);
	}

	@Override
	public boolean equals(Object obj) {
		// Reflection compares the queue, so decks are equal only with equal cards in the same
		// order.
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public Card getCard() {
		// Takes the head; Queue.remove throws NoSuchElementException once the deck is empty.
		return deck.remove();
	}
	
}
