/*
 * Holds the whole shared state of a round in public fields and converts it to and from a map form.
 * describeAsMap flattens the nested chips, played piles, players and current card into plain maps
 * for serializing, and createFromMap rebuilds an instance from a JSONObject of that shape. A round
 * trip keeps every field except bids, which is neither written nor read. It also turns currentHand
 * from an insertion-ordered LinkedHashMap into a HashMap, and it adds zero scores for teams "0"
 * and "1" if they are missing.
 */
package com.zentevio.cardgame.twentyeightui.board;

import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.Bid;
import com.zentevio.cardgame.twentyeight.model.Player;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeightui.commons.Asset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoardData {
    /**
     * -1 means no seat; seats run 0 to 3, as in Board.
     */
    public int activePlayerId = -1;
    public List<Asset> playedChips = new ArrayList<>();
    public List<Integer> playerPass = new ArrayList<>();
    /**
     * Maps a played card's resource name to the seat that played it; Board.getAnimation reads it
     * to find where a card lies. LinkedHashMap keeps the order in which cards were played.
     */
    public Map<String, Integer> currentHand = new LinkedHashMap<>();
    public int currentBid = -1;
    public boolean animationOver = true;
    public int messagePlayerId;
    public int moveCount;
    /**
     * Holds a GameType ordinal, not the enum, so reordering GameType changes the meaning of saved
     * values.
     */
    public int gameType = -1;
    public long highScore;
    public String gameId;
    public int trump;
    public int gameState = 0;
    public int handsPlayed = 0;
    /**
     * One pile per seat. createFromMap always builds NUM_OF_PLAYER piles.
     */
    public List<List<Card>> playedDeck = new ArrayList<>();
    public int bid;
    public int defendantPlayerId = -1;
    public int currentPlayerId = -1;
    public int lastTurnWinnerId = -1, boardLastTurnWinnerId = -1;
    public int winnerTeamId = -1;
    public List<Player> players = new ArrayList<>();
    /**
     * Team scores keyed by team id as a string. createFromMap makes sure "0" and "1" exist.
     */
    public Map<String, Integer> scores = new HashMap<>();
    public int handCount = 0;
    public Card currentPlayedCard;
    public boolean trumpShown;
    public int playerHavingPair = -1;
    public boolean playerHavingPairWonATrick = false;
    public boolean trumpShownHandNotPlayed = false;
    public boolean pairShown = false;
    /**
     * describeAsMap and createFromMap leave this out, so it is empty after a rebuild.
     */
    public Map<String, Bid> bids = new HashMap<>();
    public List<String> winningCards = new ArrayList<>();
    public Map<String, Long> leaderBoardScores = new HashMap<>();
    public String trumpPairShownMessage = "";

    /**
     * Nested objects become lists of maps. playerPass, currentHand, scores, leaderBoardScores and
     * winningCards go into the result as the same objects, not copies, so changing them through
     * the map changes this instance.
     */
    public Map<String, Object> describeAsMap() {
        Map<String, Object> r = new HashMap<>();
        List<Map<String, Object>> mya = new ArrayList<>();

        playedChips.forEach(e -> mya.add(e.describeAsMap()));

        List<List<Map<String, Object>>> mypd = new ArrayList<>();

        playedDeck.forEach(e -> {
            List<Map<String, Object>> myc = new ArrayList<>();
            e.forEach(f -> myc.add(f.describeAsMap()));
            mypd.add(myc);
        });

        List<Map<String, Object>> myp = new ArrayList<>();
        players.forEach(e -> myp.add(e.describeAsMap()));

        // With no current card this stays an empty map. The currentPlayedCard key is then still
        // written, as an empty object.
        Map<String, Object> mcc = new HashMap<>();

        if (currentPlayedCard != null) {
            mcc = currentPlayedCard.describeAsMap();
        }

        r.put("activePlayerId", activePlayerId);
        r.put("playedChips", mya);
        r.put("playerPass", playerPass);
        r.put("currentHand", currentHand);
        r.put("currentBid", currentBid);
        r.put("messagePlayerId", messagePlayerId);
        r.put("animationOver", animationOver);
        r.put("moveCount", moveCount);
        r.put("gameType", gameType);
        r.put("highScore", highScore);
        r.put("gameId", gameId);
        r.put("trump", trump);
        r.put("gameState", gameState);
        r.put("handsPlayed", handsPlayed);
        r.put("playedDeck", mypd);
        r.put("bid", bid);
        r.put("defendantPlayerId", defendantPlayerId);
        r.put("currentPlayerId", currentPlayerId);
        r.put("lastTurnWinnerId", lastTurnWinnerId);
        r.put("boardLastTurnWinnerId", boardLastTurnWinnerId);
        r.put("winnerTeamId", winnerTeamId);
        r.put("players", myp);
        r.put("scores", scores);
        r.put("handCount", handCount);
        r.put("trumpShown", trumpShown);
        r.put("playerHavingPair", playerHavingPair);
        r.put("playerHavingPairWonATrick", playerHavingPairWonATrick);
        r.put("trumpShownHandNotPlayed", trumpShownHandNotPlayed);
        r.put("leaderBoardScores", leaderBoardScores);
        r.put("trumpPairShownMessage", trumpPairShownMessage);
        r.put("winningCards", winningCards);
        r.put("pairShown", pairShown);

        if (mcc != null) {
            r.put("currentPlayedCard", mcc);
        }

        return r;

    }

    /**
     * The reverse of describeAsMap, which returns null for null input. Every key except
     * currentPlayedCard must be present, and every played card and hand must read, or a
     * JSONException is thrown. Scalars are cast straight
     * from get(), so a value parsed as another type, such as a Long or String, throws
     * ClassCastException.
     */
    public static BoardData createFromMap(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null) {
            return null;
        }

        BoardData b;

        List<Asset> assets = new ArrayList<>();
        // Keys are read in this order. The first missing key throws JSONException before any later
        // field is looked at.
        JSONArray pcs = jsonObject.getJSONArray("playedChips");

        for (int i = 0; i < pcs.length(); i++) {
            assets.add(Asset.createFromMap(pcs.getJSONObject(i)));
        }

        // Always four piles, one per player; missing piles stay empty
        List<List<Card>> pd = new ArrayList<>();
        JSONArray allPlayedCards = jsonObject.getJSONArray("playedDeck");
        for (int i = 0; i < Constants.NUM_OF_PLAYER; i++) {
            List<Card> cs = new ArrayList<>();

            // A shorter array leaves the remaining piles empty. Entries past NUM_OF_PLAYER are
            // ignored.
            if (allPlayedCards.length() >= i + 1) {
                JSONArray playedCards = allPlayedCards.getJSONArray(i);

                for (int j = 0; j < playedCards.length(); j++) {
                    Card card = Card.createFromMap(playedCards.getJSONObject(j));
                    if (card == null) throw new JSONException("Played card does not read.");
                    cs.add(card);
                }
            }

            pd.add(cs);
        }

        List<Player> plys = new ArrayList<>();
        JSONArray playerList = jsonObject.getJSONArray("players");
        for (int i = 0; i < playerList.length(); i++) {

            Player player = Player.createFromMap(playerList.getJSONObject(i));
            if (player == null) throw new JSONException("Hand of player " + i + " does not read.");
            plys.add(player);
        }

        List<Integer> playerPass = new ArrayList<>();
        JSONArray playerPassList = jsonObject.getJSONArray("playerPass");
        for (int i = 0; i < playerPassList.length(); i++) {
            playerPass.add(playerPassList.getInt(i));
        }

        // Rebuilt as a HashMap, so the play order kept by the LinkedHashMap is not restored.
        // Values must read as ints, or getInt throws JSONException.
        Map<String, Integer> currentHand = new HashMap<>();
        JSONObject ch = jsonObject.getJSONObject("currentHand");
        Iterator<String> litr = ch.keys();
        while (litr.hasNext()) {
            String element = litr.next();
            currentHand.put(element, ch.getInt(element));
        }

        Map<String, Integer> scores = new HashMap<>();
        JSONObject s = jsonObject.getJSONObject("scores");
        litr = s.keys();
        while (litr.hasNext()) {
            String element = litr.next();
            scores.put(element, s.getInt(element));
        }


        // getLong converts numbers and numeric strings, so these values are more lenient than the
        // direct casts below.
        Map<String, Long> ldrBrdScrs = new HashMap<>();
        JSONObject ls = jsonObject.getJSONObject("leaderBoardScores");
        litr = ls.keys();
        while (litr.hasNext()) {
            String element = litr.next();
            ldrBrdScrs.put(element, ls.getLong(element));
        }

        List<String> winningCards = new ArrayList<>();
        JSONArray winningCardList = jsonObject.getJSONArray("winningCards");
        for (int i = 0; i < winningCardList.length(); i++) {
            winningCards.add(winningCardList.getString(i));
        }

        b = new BoardData();
        b.activePlayerId = (Integer) jsonObject.get("activePlayerId");
        b.playedChips = assets;
        b.playerPass = playerPass;
        b.currentHand = currentHand;
        b.currentBid = (Integer) jsonObject.get("currentBid");
        b.messagePlayerId = (Integer) jsonObject.get("messagePlayerId");
        b.animationOver = (Boolean) jsonObject.get("animationOver");
        b.moveCount = (Integer) jsonObject.get("moveCount");
        b.gameType = (Integer) jsonObject.get("gameType");
        // Read as a string and then parsed, so either a number or a numeric string works.
        // Non-numeric text throws NumberFormatException.
        b.highScore = Long.valueOf(jsonObject.getString("highScore"));
        b.gameId = (String) jsonObject.get("gameId");
        b.trump = (Integer) jsonObject.get("trump");
        b.gameState = (Integer) jsonObject.get("gameState");
        b.handsPlayed = (Integer) jsonObject.get("handsPlayed");
        b.playedDeck = pd;
        b.bid = (Integer) jsonObject.get("bid");
        b.defendantPlayerId = (Integer) jsonObject.get("defendantPlayerId");
        b.currentPlayerId = (Integer) jsonObject.get("currentPlayerId");
        b.lastTurnWinnerId = (Integer) jsonObject.get("lastTurnWinnerId");
        b.boardLastTurnWinnerId = (Integer) jsonObject.get("boardLastTurnWinnerId");
        b.winnerTeamId = (Integer) jsonObject.get("winnerTeamId");
        b.players = plys;
        b.scores = scores;
        b.handCount = (Integer) jsonObject.get("handCount");
        b.trumpShown = (Boolean) jsonObject.get("trumpShown");
        b.playerHavingPair = (Integer) jsonObject.get("playerHavingPair");
        b.playerHavingPairWonATrick = (Boolean) jsonObject.get("playerHavingPairWonATrick");
        b.trumpShownHandNotPlayed = (Boolean) jsonObject.get("trumpShownHandNotPlayed");
        b.leaderBoardScores = ldrBrdScrs;
        b.winningCards = winningCards;
        b.trumpPairShownMessage = (String) jsonObject.get("trumpPairShownMessage");
        b.pairShown = (Boolean) jsonObject.get("pairShown");

        // describeAsMap writes an empty object when there is no card, so this branch runs then
        // too. The result is whatever Card.createFromMap returns for an empty object.
        if (jsonObject.has("currentPlayedCard")) {
            b.currentPlayedCard = Card.createFromMap(jsonObject.getJSONObject("currentPlayedCard"));
        } else {
            b.currentPlayedCard = null;
        }

        // Adds zero scores for teams "0" and "1" when they are absent, so a lookup of either key
        // never returns null.
        if (!b.scores.containsKey("0")) {
            b.scores.put("0", 0);
        }
        if (!b.scores.containsKey("1")) {
            b.scores.put("1", 0);
        }

        return b;
    }
}
