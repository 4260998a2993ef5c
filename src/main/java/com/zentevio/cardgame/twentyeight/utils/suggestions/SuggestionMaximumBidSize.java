/*
 * Suggests an opening bid by scoring the player's first-round hand once for each suit. The hand is
 * sorted and turned into a CardKeys key, which is joined with each suit's key. The raw bids
 * resource is then scanned for records starting with those keys, and the suit whose record has the
 * highest score becomes the Bid.
 */
package com.zentevio.cardgame.twentyeight.utils.suggestions;

import android.content.Context;

import com.zentevio.cardgame.twentyeight.common.CardKeys;
import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.Bid;
import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Suite;
import com.zentevio.cardgame.twentyeightui.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionMaximumBidSize extends AbstractSuggestion<Bid>{
	private Context context;

	public SuggestionMaximumBidSize(int playerId, Context context) {
		super(playerId);
		this.context=context;
	}
	
	@Override
	public Bid suggest() {
		List<Card> playerHand=Game.getPlayerCards(playerId, Constants.FIRST_HND_SIZE);
		return getBidWithMaxScore(playerHand);
	}

	public Bid getBidWithMaxScore(List<Card> cards){
		// Float.MIN_VALUE is the smallest positive float, so only a positive score can replace the
		// default Bid(null, 0).
		Float highScore=Float.MIN_VALUE;
		Bid suggestion = new Bid(null, 0);
		InputStream inputStream = null;
		int count=0;
		String key=null;
		Map<String, Suite> suiteKeys=new HashMap<String, Suite>();
		// Sorts the caller's list in place into natural Card order before the key is built.
		Collections.sort(cards);
		for(Suite su: Suite.values()){
			suiteKeys.put(CardKeys.getKey(cards).toString()+"|"+CardKeys.getKey(su), su);
		}	
		inputStream=context.getResources().openRawResource(R.raw.bids);
		// Records are read as fixed 35-byte chunks; each is trimmed and split on '-' into key and
		// score.
		byte[] buffer=new byte[35];
		try {
			while(inputStream.read(buffer)!=-1){
				String line=(new String(buffer)).trim();
				key=null;
				for(String k:suiteKeys.keySet()){
					if(line.startsWith(k)){
						key=k;
						String[] rec=(line.split("\\-"));
						Float score=Float.valueOf(rec[1]);
						Suite sc=suiteKeys.get(rec[0]);
						if(score>highScore){
							highScore=score;
							suggestion=new Bid(sc, highScore);
						}
					}
				}
				if(key!=null) {
					// Stops after the fourth matched record, one per suit; before that, drops the
					// matched key so later records cannot match it again.
					if(++count == Suite.values().length) break;
					suiteKeys.remove(key);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return suggestion;	
	}
}
