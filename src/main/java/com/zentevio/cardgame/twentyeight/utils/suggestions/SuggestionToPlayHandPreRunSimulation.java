/*
 * Chooses a card to play from the player's cards that are valid for the current trick. A single
 * valid card is returned directly. Otherwise each card gets a pipe-separated key describing it and
 * the board, the key is looked up in a raw resource chosen by the card's rank, and the stored
 * score is shifted by the card's points times an estimated chance of losing the trick. The
 * defending team takes the highest shifted score and the other team the lowest, with all state
 * read from GameData.board and static Game helpers.
 */
package com.zentevio.cardgame.twentyeight.utils.suggestions;

import android.content.Context;

import com.zentevio.cardgame.twentyeight.common.CardKeys;
import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Rank;
import com.zentevio.cardgame.twentyeight.model.card.Suite;
import com.zentevio.cardgame.twentyeightui.R;
import com.zentevio.cardgame.twentyeightui.commons.GameData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class SuggestionToPlayHandPreRunSimulation extends AbstractSuggestion<Card>{
	private Context context;
	
	public SuggestionToPlayHandPreRunSimulation(int playerId, Context context) {
		super(playerId);
		this.context=context;
	}
	
	@Override
	public Card suggest() {
		Card suggestion=null;
		List<Card> cardList=Game.getPlayerValidCardForCurrentHand(playerId);
		if(cardList.size()==1){
			suggestion=cardList.get(0);
		}else{
			// The player counts as defending when their team id equals the team id of
			// GameData.board.defendantPlayerId.
			boolean defendingTeam=Game.getTeamId(GameData.board.defendantPlayerId)==Game.getTeamId(playerId); 
			if(defendingTeam)
				suggestion=query(cardList, true);
			else suggestion=query(cardList, false);
			
			// fall back to the first card with the highest rank ordinal
			if(suggestion==null)
				for(Card c:cardList) 
					if(suggestion==null || c.getRank()>suggestion.getRank()) 
						suggestion=c;
		}
		return suggestion;
	}

	/**
	 * Picks the trick's current winning card: when trump is shown and the trick holds a trump, the
	 * first trump after a reverse natural sort (smallest position value); otherwise the same pick
	 * among lead-suite cards. Returns whether that card's player is on this player's team.
	 */
	private boolean isMyTeamLeadingTrick(int playerId) {
		Suite s=Game.getPlayerCurrentHandSuite();
		Map<Card, Integer> trickCards=Game.currentHand(playerId); 
		List<Card> cht=new ArrayList<Card>();//cardsHavingTrump
		if(GameData.board.trumpShown){
			cht=new ArrayList<Card>(trickCards.keySet());
			CollectionUtils.filter(cht, new Predicate() {
				@Override
				public boolean evaluate(Object arg0) {
					return arg0 instanceof Card?((Card)arg0).getSuite()==GameData.board.trump:false;
				}
			});
		}
		Collections.sort(cht, Collections.reverseOrder());
		int wPid;
		if(!cht.isEmpty()){
			
			// trickCards maps each card in the trick to the id of the player who played it.
			wPid  = trickCards.get(cht.get(0));
		}else{
			List<Card> chs=new ArrayList<Card>(trickCards.keySet());
			CollectionUtils.filter(chs, new Predicate() {
				@Override
				public boolean evaluate(Object arg0) {
					return arg0 instanceof Card?((Card)arg0).getSuite()==s.ordinal():false;
				}
			});
			Collections.sort(chs, Collections.reverseOrder());
			// Expects at least one lead-suite card in the trick; get(0) on an empty list throws.
			wPid  = trickCards.get(chs.get(0));
		}
		int myTeamId = Game.getTeamId(playerId);
		int winnerTeamId = Game.getTeamId(wPid);
		return myTeamId == winnerTeamId;
	}
	
	/**
	 * Maps handCount 0 to 2, 1 and 2 to 1, and 3 or any other value to 0.
	 */
	private int getNumberOfOpponentLeftToPlay(int playerId) {
		return ((GameData.board.handCount == 0) ? 2 :
				(GameData.board.handCount == 1)? 1:
				(GameData.board.handCount == 2)? 1:
				(GameData.board.handCount == 3)? 0:
				0);
	}
	
	/**
	 * Two opponents left give 0.5; one gives 0.25 if this team leads the trick or 0.75 if not;
	 * none gives 0 when leading and 1 otherwise.
	 */
	private float chanceOfLoosingTheTrick(int playerId) {
		float chance=0f;
		int opponentsLeftToPlay=getNumberOfOpponentLeftToPlay(playerId);
		if(opponentsLeftToPlay==2) chance=.5f;
		else if (opponentsLeftToPlay==1)
			chance=(isMyTeamLeadingTrick(playerId))?.25f:.75f;
		else if (opponentsLeftToPlay==0){
			if(!isMyTeamLeadingTrick(playerId)) 
				 chance=1;
		}
		return chance;
	}
	/**
	 * Trick trumps are considered only when trump is shown or this player is the defendant;
	 * returns the first after a reverse natural sort, or null when there is none.
	 */
	private Card getBiggestTrumpCardInTrick(int playerId){
		Map<Card, Integer> trickCards=Game.currentHand(playerId); 
		List<Card> cht=new ArrayList<Card>();//cardsHavingTrump
		if(GameData.board.trumpShown || GameData.board.defendantPlayerId == playerId){
			cht=new ArrayList<Card>(trickCards.keySet());
			CollectionUtils.filter(cht, new Predicate() {
				@Override
				public boolean evaluate(Object arg0) {
					return arg0 instanceof Card?((Card)arg0).getSuite()==GameData.board.trump:false;
				}
			});
		}
		Card card=null;
		if(!cht.isEmpty()){
			Collections.sort(cht,Collections.reverseOrder());
			card=cht.get(0);
		} 
		return card;
	}
	private String getKeyForCard(final Card c){
		List<Card> hand=Game.getPlayerValidCardForCurrentHand(playerId);
		// Seat relative to the defendant, wrapped once: player 1 with defendant 3 gives -2, to
		// which NUM_OF_PLAYER is added. The defendant's own relative seat is 0.
		int plyrId=(playerId-GameData.board.defendantPlayerId)>=0?
				(playerId-GameData.board.defendantPlayerId):
				(playerId-GameData.board.defendantPlayerId+Constants.NUM_OF_PLAYER);
		int lstTurnWinId=(GameData.board.lastTurnWinnerId-GameData.board.defendantPlayerId)>=0?
				(GameData.board.lastTurnWinnerId-GameData.board.defendantPlayerId):
				(GameData.board.lastTurnWinnerId-GameData.board.defendantPlayerId+Constants.NUM_OF_PLAYER);
		Suite chs; 
		// Matching relative seats mean this player leads, so the candidate's own suite becomes the
		// lead suite.
		if(plyrId==lstTurnWinId) chs=Suite.values()[c.getSuite()];
		else chs=Game.getPlayerCurrentHandSuite();
		List<Card> pd= new ArrayList<Card>(); //playedDeck
		for(int i=0;i<Constants.NUM_OF_PLAYER;i++) pd.addAll(Game.getPlayedDeck(i));
		// The candidate is counted as if already played, on top of every player's played cards.
		pd.add(c);
		
		List<Card> pdchs=new ArrayList<Card>(pd); // PlayedDeckHavingCurrentHandSuite
		final Suite suite=chs;
		CollectionUtils.filter(pdchs, new Predicate() {
			@Override
			public boolean evaluate(Object arg0) {
				return arg0 instanceof Card?((Card)arg0).getSuite()==suite.ordinal():false;
			}
		});
		
		List<Card> pdt=new ArrayList<Card>(pd); // playedDeckHavingTrump
		// Filtered to trumps only when trump is known to this player; otherwise the list stays
		// unfiltered, and the key then leaves its size out under the same condition.
		if(plyrId == 0 || GameData.board.trumpShown){
			CollectionUtils.filter(pdt, new Predicate() {
			@Override
			public boolean evaluate(Object arg0) {
				return arg0 instanceof Card?((Card)arg0).getSuite()==GameData.board.trump:false;
			}});
		}
		List<Card> pdc=new ArrayList<Card>(pd);
		CollectionUtils.filter(pdc, new Predicate() {
			@Override
			public boolean evaluate(Object arg0) {
				return arg0 instanceof Card?((Card)arg0).getSuite()==c.getSuite():false;
			}
		});
		// The ht, hchs and hc counts come from the valid-card list rather than a full hand.
		List<Card> ht=new ArrayList<Card>(hand);//HandWithTrump
		CollectionUtils.filter(ht, new Predicate() {
			@Override
			public boolean evaluate(Object arg0) {
				return arg0 instanceof Card?((Card)arg0).getSuite()==GameData.board.trump:false;
			}
		});
		List<Card> hchs=new ArrayList<Card>(hand);
		CollectionUtils.filter(hchs, new Predicate() {
			@Override
			public boolean evaluate(Object arg0) {
				return arg0 instanceof Card?((Card)arg0).getSuite()==suite.ordinal():false;
			}
		});
		List<Card> hc=new ArrayList<Card>(hand);
		CollectionUtils.filter(hc, new Predicate() {
			@Override
			public boolean evaluate(Object arg0) {
				return arg0 instanceof Card?((Card)arg0).getSuite()==c.getSuite():false;
			}
		});
		
		StringBuilder str = new StringBuilder();
		// T marks a trump only when trump is known to this player (seat 0 or trump shown);
		// otherwise a trump card is keyed as O like any other card.
		if(c.getSuite()==GameData.board.trump && (GameData.board.trumpShown|| plyrId==0 ))
			str.append("T").append(CardKeys.getKey(Rank.values()[c.getRank()]));
		else str.append("O").append(CardKeys.getKey(Rank.values()[c.getRank()]));
			
		// Key layout: T or O plus the rank key, seat, lead-suite count in hand, trump count or
		// empty, s or d with same-suit count, played lead-suite count, t with played trumps or b,
		// s or d with played same-suit count, then handCount, each field followed by a pipe.
		str.append("|").append(plyrId).append("|") // playerId
				.append(hchs.size()).append("|");// no of cards having current suit in hand
		// no of trump cards in hand
		if(plyrId==0 || GameData.board.trumpShown ) str.append(ht.size());
		str.append("|");
		//no of cards in hand which are of the same suit as the card
		
		if(c.getSuite()!=chs.ordinal()) str.append("d").append(hc.size()).append("|");
		else str.append("s").append("|");
		//no of cards in playedDeck having current suite
		str.append(pdchs.size()).append("|");
		// no of trump cards in playedDeck
		if(plyrId==0 || GameData.board.trumpShown )
			str.append("t").append(pdt.size()).append("|");
		else str.append("b").append("|");
		//no of cards which are of the same suite as pick card in played Deck
		if(c.getSuite()!=chs.ordinal())
			str.append("d").append(pdc.size()).append("|");
		else str.append("s").append("|");
		
		//handCount
		str.append(GameData.board.handCount).append("|");
		return str.toString();
	}
	
	private Card query(List<Card> cards, boolean defendingTeam) {
		Card suggestion=null;
		Float highScore=-Float.MAX_VALUE;
		Float lowScore=Float.MAX_VALUE;
		Float s;
		Map<String, Card> cardKeys=new HashMap<String, Card>();
		// Cards with identical keys collapse into one map entry, and the later card wins.
		for(Card c:cards){ cardKeys.put(getKeyForCard(c), c);}
		Card biggestTrump=null;
		if(GameData.board.trumpShown || GameData.board.defendantPlayerId == playerId) 
			biggestTrump=getBiggestTrumpCardInTrick(playerId);
		Set<String> keys=cardKeys.keySet();
		for(String k:keys){
			Card c=cardKeys.get(k);
			// Skips a trump whose rank ordinal exceeds that of the trick's trump, e.g. an EIGHT
			// (6) against a KING (4).
			if(biggestTrump!=null && c.getSuite()==GameData.board.trump && c.getRank()>biggestTrump.getRank())continue;
			// A 2-point card with a 0.75 chance of losing puts 1.5 points at risk.
			float pointsAtRisk=c.getPoint()*chanceOfLoosingTheTrick(playerId);
			InputStream inputStream = null;
		try {
			if(c.getRank() == Rank.JACK.ordinal())  inputStream=context.getResources().openRawResource(R.raw.jack);
			if(c.getRank() == Rank.NINE.ordinal()) inputStream=context.getResources().openRawResource(R.raw.nine);
			if(c.getRank() == Rank.ACE.ordinal()) inputStream=context.getResources().openRawResource(R.raw.ace);
			if(c.getRank() == Rank.TEN.ordinal()) inputStream=context.getResources().openRawResource(R.raw.ten);
			if(c.getRank() == Rank.KING.ordinal()) inputStream=context.getResources().openRawResource(R.raw.king);
			if(c.getRank() == Rank.QUEEN.ordinal()) inputStream=context.getResources().openRawResource(R.raw.queen);
			if(c.getRank() == Rank.EIGHT.ordinal()) inputStream=context.getResources().openRawResource(R.raw.eight);
			if(c.getRank() == Rank.SEVEN.ordinal()) inputStream=context.getResources().openRawResource(R.raw.seven);
			// Records are fixed 39-byte chunks, trimmed and split on ',' into key and score.
			byte[] buffer=new byte[39];
			assert inputStream != null;
			while(inputStream.read(buffer)!=-1){
				String line=(new String(buffer)).trim();
				if(line.startsWith(k)){
					String[] rec=(line.split(","));
					s=Float.valueOf(rec[1]);
					Card sc=cardKeys.get(rec[0]);
					if(defendingTeam){
						// When defending, a stored score of 10 with 1.5 at risk becomes 8.5, and
						// the highest such value wins; the other team adds the risk and keeps the
						// lowest value.
						s = s - pointsAtRisk;
						if(s>highScore){
							highScore=s;
							suggestion=sc;
						}
					}
					else {
						s = s + pointsAtRisk;
						if(s<lowScore){
							lowScore=s;
							suggestion=sc;
						}
					}
					// only the first matching record is used
					break;
				}
			}
		} catch (IOException e) {
			// skip this card
		}finally{
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		}
		// Null when no card's key matched a record or every card was skipped, which sends suggest
		// to its fallback.
		return suggestion;
	}
}
