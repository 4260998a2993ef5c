/*
 * Immutable card value identified by suite and rank indices, with point and position looked up
 * from CardKeys once, at construction. Equality and hash use only suite and rank. Natural order
 * puts higher suite indices first and, within a suite, higher position values first. describeAsMap
 * and createFromMap convert the card to and from key-value form.
 */
package com.zentevio.cardgame.twentyeight.model.card;

import com.zentevio.cardgame.twentyeight.common.CardKeys;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.json.JSONException;
import org.json.JSONObject;

public class Card implements Comparable<Card>, Serializable{
	private static final long serialVersionUID = 3730020293352713332L;
	@Expose @Getter
	private final int suite;
	@Expose @Getter
	private final int rank;
	@Expose
	private final int point;
	@Expose 
	private final int position;
	
	public Card(int suite, int rank) {
		this.suite= suite;
		this.rank=rank;
		// Rank.values()[rank] needs rank in 0–7 or it throws; that Rank constant is the key into
		// both CardKeys maps.
		this.point = CardKeys.points.get(Rank.values()[rank]).intValue();
		this.position = CardKeys.position.get(Rank.values()[rank]).intValue();
	}
	public int getPoint(){
		return point;
	}
	public int getPosition(){
		return position;
	}
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Card card = (Card) o;

		if (suite != card.suite) return false;
		return rank == card.rank;
	}

	@Override
	public int hashCode() {
		int result = suite;
		// Suite 2 with rank 3 hashes to 31*2+3 = 65.
		result = 31 * result + rank;
		return result;
	}

	public String toString(){
		return "[Suite."+suite+",Rank."+rank+"]";
	}
	public String getResourceName(){
		// Joins the enum constant names, so suite 1 with rank 0 gives "heartjack".
		return (Suite.values()[suite].toString() + Rank.values()[rank].toString()).toLowerCase();
	}
	@Override
	public int compareTo(Card another) {
		// Within one suite, a card with position 5 sorts before one with position 2, since 2-5 is
		// negative.
		if (another.suite==this.suite) return another.position-this.position;
		else return another.suite-this.suite;
	}
	public Map<String, Object> describeAsMap(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("suite", this.suite);
		map.put("rank", this.rank);
		map.put("position", this.position);
		map.put("point", this.point);
		return map;
	}
	public static Card createFromMap(JSONObject jsonObject) throws JSONException{
		Card card=null;
		try{
			 // Any failure, such as a missing key or a value that is not an Integer, is swallowed
			 // and yields null.
			 card = new Card((Integer)jsonObject.get("suite"), (Integer)jsonObject.get("rank"));
		}catch(Exception e){
			
		}
		return card;
	}

}
