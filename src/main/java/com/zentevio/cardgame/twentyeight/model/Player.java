/*
 * Holds one player's hand of cards and converts it to and from a map or JSON form keyed by "hand".
 * A new player gets an empty hand, or draws handSize cards from a deck. Equality, hash and string
 * form are built by reflection over the fields.
 */
package com.zentevio.cardgame.twentyeight.model;

import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Player {
  @Expose private List<Card> hand;

  public Player() {
    hand = new ArrayList<Card>();
  }

  /**
   * Draws cards one by one in deck order, so the first card drawn is at index 0.
   */
  public Player(Deck deck, int handSize) {
    hand = new ArrayList<Card>();
    for (int i = 0; i < handSize; i++) {
      hand.add(deck.getCard());
    }
  }

  @Override
  public boolean equals(Object obj) {
    // Two players are equal when their fields, meaning their hand lists, are equal.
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

  public List<Card> getHand() {
    // Returns a copy, so filtering or sorting by callers does not change the stored hand.
    return new ArrayList<Card>(hand);
  }

  public void setHand(List<Card> hand) {
    // The given list is stored as is, so later changes to it by the caller show up in this
    // player's hand.
    this.hand = hand;
  }

  public Map<String, Object> describeAsMap() {
    Map<String, Object> r = new HashMap<>();
    List<Map<String, Object>> myh = new ArrayList<>();
    for (Card card : hand) {
      myh.add(card.describeAsMap());
    }
    r.put("hand", myh);
    return r;
  }

  /**
   * Any failure while reading, such as a missing "hand" key or a card that does not read, yields
   * null instead of an exception.
   */
  public static Player createFromMap(JSONObject objectMap) throws JSONException{
    Player p;
    try {
      List<Card> c = new ArrayList<Card>();
      JSONArray jHand = objectMap.getJSONArray("hand");
      for (int i = 0;i<jHand.length();i++) {
        Card card = Card.createFromMap(jHand.getJSONObject(i));
        // A single unreadable card discards the whole hand rather than returning a partial one.
        if (card == null) return null;
        c.add(card);
      }
      p = new Player();
      p.setHand(c);
    }catch (Exception e) {
      p = null;
    }
    return p;
  }
}
