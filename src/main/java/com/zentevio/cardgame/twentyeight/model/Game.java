/*
 * Runs one game of a four-seat trick-taking card game, with all state kept in the shared static
 * GameData.board rather than in Game instances. The caller first calls initialize to deal hands
 * and enter the BID state, and then calls setBidWithTrump to record the defendant, bid and trump
 * and enter PLAY. Each playHand call validates and records one card; once every seat has played,
 * closeHand scores the trick, moves the lead to its winner and ends the game after HAND_SIZE
 * tricks. The query methods rebuild hands, the led suit and the legal cards from the per-player
 * played decks.
 */
package com.zentevio.cardgame.twentyeight.model;

import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Rank;
import com.zentevio.cardgame.twentyeight.model.card.Suite;
import com.zentevio.cardgame.twentyeight.model.state.GameState;
import com.zentevio.cardgame.twentyeightui.commons.GameData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.Validate;

public class Game {
  public static void initialize(String gameId) {
    initialize(gameId, new Deck(), Constants.HAND_SIZE);
  }

  /**
   * Players are appended to the board lists, so the board is expected to be empty before this
   * call. Each Player draws handSize cards from the same deck, so seats receive consecutive runs
   * of cards. Two team scores, keyed "0" and "1", start at zero.
   */
  public static void initialize(String gameId, Deck deck, int handSize) {
    GameData.board.gameId = gameId;
    // 4 players.
    int i;
    for (i = 0; i < Constants.NUM_OF_PLAYER; i++) {
      GameData.board.players.add(new Player(deck, handSize));
      GameData.board.playedDeck.add(new ArrayList<Card>());
    }
    for (i = 0; i < 2; i++) {
      GameData.board.scores.put(String.valueOf(i), 0);
    }
    GameData.board.gameState = GameState.BID.ordinal();
  }

  public static void initialize(String gameId, Deck deck) {
    initialize(gameId, deck, Constants.HAND_SIZE);
  }

  /**
   * Validation runs before any state changes, so a rejected card leaves the board untouched.
   * Clearing trumpShownHandNotPlayed here, after validation, forces the card played right after
   * trump is shown to be a trump if the player holds one.
   */
  public static void playHand(int playerId, Card card) {
    validatePlayedHand(playerId, card);
    if (GameData.board.trumpShown) {
      GameData.board.trumpShownHandNotPlayed = false;
    }
    GameData.board.currentPlayerId = playerId;
    // Add card to playedDeck.
    GameData.board.playedDeck.get(playerId).add(card);
    GameData.board.handCount++;
    // handCount counts cards in the current trick; closeHand resets it to zero.
    if (GameData.board.handCount == Constants.NUM_OF_PLAYER) {
      // Calculate and set score for winner.
      try {
        closeHand(playerId, card);
      } catch (Exception e) {

      }
      // Determine if trumpPair should be shown.
      try {
        showTrumpPair();
      } catch (Exception e) {

      }
    }
  }

  /**
   * The winner must be computed before setLastTurnWinnerId, because getTurnWinnerId and
   * currentHand read the old leader to find the led suit and the seat order. winningCards gets one
   * entry per closed trick. The game ends when the number of closed tricks reaches HAND_SIZE.
   */
  private static void closeHand(int playerId, Card card) {
    validateCloseHand();
    int score = calculateScoreInHand(playerId, card);
    int wId = getTurnWinnerId(playerId, card);
    setLastTurnWinnerId(wId);
    Integer teamId = getTeamId(wId);
    Integer newScore = getTeamScoreForTeam(teamId) + score;
    GameData.board.scores.put(String.valueOf(teamId), newScore);
    GameData.board.handsPlayed++;
    GameData.board.handCount = 0;
    if (GameData.board.handsPlayed >= Constants.HAND_SIZE) {
      closeGame();
    }
  }

  /**
   * Adds the points of the cards played from the leader up to this player, plus this player's
   * card, which closes the trick.
   */
  private static int calculateScoreInHand(int playerId, Card card) {
    Map<Card, Integer> ch = currentHand(playerId);
    ch.put(card, playerId);
    int score = 0;
    for (Card c : ch.keySet()) {
      score = score + c.getPoint();
    }
    return score;
  }

  /**
   * If trump has been shown and at least one trump is in the trick, the highest trump wins.
   * Otherwise the highest card of the led suit wins. "Highest" means first after sorting in
   * reverse of Card's natural order. The winning seat is looked up through the card-to-seat map
   * from currentHand.
   */
  private static Integer getTurnWinnerId(int playerId, final Card card) {
    final Suite s = getPlayerCurrentHandSuite();
    Map<Card, Integer> ch = currentHand(playerId);
    ch.put(card, playerId);
    List<Card> cht = new ArrayList<Card>();
    final Integer winnerId;
    if (GameData.board.trumpShown) {
      cht = new ArrayList<Card>(ch.keySet());
      CollectionUtils.filter(cht, new Predicate() {
        @Override
        public boolean evaluate(Object o) {
          return o instanceof Card && ((Card) o).getSuite() == GameData.board.trump;
        }
      });
    }
    if (!cht.isEmpty()) {
      Collections.sort(cht, Collections.reverseOrder());
      GameData.board.winningCards.add(cht.get(0).getResourceName());
      winnerId = ch.get(cht.get(0));
    } else {
      List<Card> chs = new ArrayList<Card>(ch.keySet());
      CollectionUtils.filter(chs, new Predicate() {
        @Override
        public boolean evaluate(Object o) {
          return o instanceof Card && ((Card) o).getSuite() == s.ordinal();
        }
      });
      Collections.sort(chs, Collections.reverseOrder());
      GameData.board.winningCards.add(chs.get(0).getResourceName());
      winnerId = ch.get(chs.get(0));
    }
    return winnerId;
  }

  /**
   * The defendant's team wins only if its score reaches the bid. For example, with defendant seat
   * 1 (team 1), a bid of 20 and a team 1 score of 18, team 0 wins. After this, gameState is
   * GAMEOVER, so getPlayedDeck returns empty lists.
   */
  public static void closeGame() {
    GameData.board.gameState = GameState.GAMEOVER.ordinal();
    int oTeamId;
    int teamId = getTeamId(GameData.board.defendantPlayerId);
    if (teamId == 0) {
      oTeamId = 1;
    } else {
      oTeamId = 0;
    }
    GameData.board.winnerTeamId = getTeamScoreForPlayer(GameData.board.defendantPlayerId)
            < GameData.board.bid
            ? oTeamId
            : teamId;
  }

  public static int getTeamScoreForPlayer(int playerId) {
    return getTeamScoreForTeam(getTeamId(playerId));
  }

  public static int getTeamScoreForTeam(int teamId) {
    return GameData.board.scores.get(String.valueOf(teamId));
  }

  /**
   * Seats 0 and 2 form team 0, and every other id maps to team 1, so partners sit opposite each
   * other.
   */
  public static int getTeamId(int playerId) {
    return playerId == 0 || playerId == 2
            ? 0
            : 1;
  }

  public static List<Card> getPlayedDeck(int playerId) {
    List<Card> list;
    // Outside PLAY the played cards are hidden by returning an empty list. In PLAY a copy is
    // returned, so callers can change it freely.
    if (GameData.board.gameState == GameState.PLAY.ordinal()) {
      list = new ArrayList<Card>();
      for (Card card : GameData.board.playedDeck.get(playerId)) {
        list.add(card);
      }
    } else {
      list = Collections.emptyList();
    }
    return list;
  }

  // if player showing pair and pair has not been shown earlier show pair.
  private static void showTrumpPair() {
    // The bid moves by 4 toward the team that holds the pair. If the pair holder is on the
    // defendant's team, the bid drops by 4 (a bid of 22 becomes 18) or falls to MIN_BID when it
    // was under 20. If the holder is an opponent, the bid rises by 4 (22 becomes 26) or jumps to
    // MAX_POINT when it was over 23. Any failed validateShowPair check throws before pairShown is
    // set.
    if (!GameData.board.pairShown && GameData.board.gameState == GameState.PLAY.ordinal()) {
      validateShowPair(GameData.board.playerHavingPair);
      int dTeamId = getTeamId(GameData.board.defendantPlayerId);
      int teamId = getTeamId(GameData.board.playerHavingPair);
      GameData.board.bid = dTeamId == teamId
              ? GameData.board.bid < 20 ? GameData.MIN_BID : GameData.board.bid - 4
              : GameData.board.bid > 23 ? Constants.MAX_POINT : GameData.board.bid + 4;
      GameData.board.pairShown = true;
      GameData.board.trumpPairShownMessage = "(Pair shown by playerId:)" + GameData.board.playerHavingPair;
    }
  }

  public static int getNextPlayerId() {
    // The first play of the game goes to the defendant, marked by currentPlayerId still at -1. A
    // new trick is led by the previous trick winner. Within a trick, play passes to the next seat,
    // wrapping around, so seat 3 is followed by seat 0.
    if (GameData.board.gameState == GameState.PLAY.ordinal()) {
      if (GameData.board.currentPlayerId == -1) {
        return GameData.board.defendantPlayerId;
      } else if (GameData.board.handCount == 0) {
        return GameData.board.lastTurnWinnerId;
      } else {
        return (GameData.board.currentPlayerId + 1) % Constants.NUM_OF_PLAYER;
      }
    } else {
      return -1;
    }
  }

  // Return the first noOfCards cards dealt to the player.
  public static List<Card> getPlayerCards(int playerId, int noOfCards) {
    // getHand returns a copy, so the sublist does not alias the player's stored hand.
    return GameData.board.players.get(playerId).getHand().subList(0, noOfCards);
  }

  public static List<Card> getPlayerCurrentHand(int playerId) {
    List<Card> playerCard = GameData.board.players.get(playerId).getHand();
    final List<Card> playedDeck = getPlayedDeck(playerId);
    // The filter prunes only the copy from getHand and leaves the player's dealt hand unchanged.
    CollectionUtils.filter(playerCard, new Predicate() {
      @Override
      public boolean evaluate(Object o) {
        return o instanceof Card && !playedDeck.contains(o);
      }
    });
    return playerCard;
  }

  public static List<Card> getPlayerCurrentHandTrumpOnly(int playerId) {
    final List<Card> playerCard;
    // Trump cards are reported only after trump is shown, or to the defendant, who chose trump.
    if (GameData.board.trumpShown || playerId == GameData.board.defendantPlayerId) {
      playerCard = GameData.board.players.get(playerId).getHand();
      final List<Card> playedDeck = getPlayedDeck(playerId);
      CollectionUtils.filter(playerCard, new Predicate() {
        @Override
        public boolean evaluate(Object o) {
          return o instanceof Card && !playedDeck.contains(o) && ((Card) o).getSuite() == GameData.board.trump;
        }
      });
    } else {
      playerCard = Collections.emptyList();
    }
    return playerCard;
  }

  /**
   * The trick leader may play any unplayed card. Other players must follow the led suit when they
   * can. A player who cannot follow, in the turn when trump has just been shown, is limited to
   * trumps if they hold any. Otherwise the whole remaining hand is returned.
   */
  public static List<Card> getPlayerValidCardForCurrentHand(int playerId) {
    List<Card> playerCard = GameData.board.players.get(playerId).getHand();
    final List<Card> playedDeck = getPlayedDeck(playerId);
    CollectionUtils.filter(playerCard, new Predicate() {
      @Override
      public boolean evaluate(Object o) {
        return o instanceof Card && !playedDeck.contains(o);
      }
    });
    if (playerId != GameData.board.lastTurnWinnerId) {
      final Suite s = getPlayerCurrentHandSuite();
      List<Card> cards = getPlayerCurrentHandOnlyForSuite(playerId, s);
      if (cards.isEmpty()) {
        if (GameData.board.trumpShownHandNotPlayed) {
          List<Card> tc = getPlayerCurrentHandTrumpOnly(playerId);
          if (!tc.isEmpty()) {
            playerCard = tc;
          }
        }
      } else {
        playerCard = cards;
      }
    }
    return playerCard;
  }

  public static List<Card> getPlayerCurrentHandOnlyForSuite(int playerId, final Suite s) {
    List<Card> playerCard = GameData.board.players.get(playerId).getHand();
    final List<Card> playedDeck = getPlayedDeck(playerId);
    CollectionUtils.filter(playerCard, new Predicate() {
      @Override
      public boolean evaluate(Object o) {
        return o instanceof Card && !playedDeck.contains(o) && ((Card) o).getSuite() == s.ordinal();
      }
    });
    return playerCard;
  }

  // Find the suite of the last card played by the last turn winner.
  public static Suite getPlayerCurrentHandSuite() {
    // The led suit is the suit of the last card the current trick leader has played. This relies
    // on the leader having already played in this trick.
    List<Card> lastTurnPlayedCards = getPlayedDeck(GameData.board.lastTurnWinnerId);
    Integer suiteOrdinal = lastTurnPlayedCards.isEmpty()
            ? null
            : lastTurnPlayedCards.get(lastTurnPlayedCards.size() - 1).getSuite();
    return Suite.values()[suiteOrdinal];
  }

  // Collects the last card played by each player of the current hand, starting with the last turn winner (idS)
  // and going round in turn order until playerId is reached.
  public static Map<Card, Integer> currentHand(int playerId) {
    // If playerId is the leader, the map stays empty. For example, with leader 2 and player 1, the
    // loop visits seats 2, 3 and 0 and returns when it reaches seat 1 at i = 3. Cards are map
    // keys, so the map gives the seat for each card.
    Map<Card, Integer> cards = new HashMap<Card, Integer>();
    final int idS = GameData.board.lastTurnWinnerId;
    if (idS != playerId) {
      for (int i = 0; i < Constants.NUM_OF_PLAYER; i++) {
        int id = (idS + i) % Constants.NUM_OF_PLAYER;
        if (id == playerId && i > 0) {
          return cards;
        }
        List<Card> pHandCards = getPlayedDeck(id);
        if (!pHandCards.isEmpty()) {
          cards.put(pHandCards.get(pHandCards.size() - 1), id);
        }
      }
      return cards;
    }
    return cards;
  }

  public static void setTrumpShown(boolean trumpShown, int playerId) {
    validateShowTrump(playerId);
    GameData.board.trumpShown = trumpShown;
    // Stays true until the next playHand, which forces that play to be a trump when the player
    // holds one.
    GameData.board.trumpShownHandNotPlayed = true;
    try {
      showTrumpPair();
    } catch (Exception e) {
    }
  }

  private static void setLastTurnWinnerId(int lastTurnWinnerId) {
    GameData.board.lastTurnWinnerId = lastTurnWinnerId;
    // Winning a trick is one of the conditions validateShowPair checks before the pair can be
    // shown.
    if (lastTurnWinnerId == GameData.board.playerHavingPair) {
      GameData.board.playerHavingPairWonATrick = true;
    }
  }

  /**
   * Scans the full dealt hand of each seat for the trump king and queen. The first seat in seat
   * order that holds both becomes playerHavingPair. If no seat has both, playerHavingPair keeps
   * its earlier value.
   */
  public static void setTrump(Suite trump) {
    GameData.board.trump = trump.ordinal();
    for (int i = 0; i < Constants.NUM_OF_PLAYER; i++) {
      List<Card> pc = Game.getPlayerCards(i, Constants.HAND_SIZE);
      if (pc.contains(new Card(GameData.board.trump, Rank.KING.ordinal()))
              && pc.contains(new Card(GameData.board.trump, Rank.QUEEN.ordinal()))) {
        GameData.board.playerHavingPair = i;
        GameData.board.pairShown = false;
        break;
      }
    }
  }

  public static void setBid(int playerId, int bid) {
    GameData.board.defendantPlayerId = playerId;
    GameData.board.bid = bid;
    // The bid winner leads the first trick, because lead and turn order are computed from
    // lastTurnWinnerId.
    setLastTurnWinnerId(playerId);
  }

  public static void setBidWithTrump(int playerId, int bid, Suite trump) {
    Game.setBid(playerId, bid);
    Game.setTrump(trump);
    // PLAY is set last. Until then, getPlayedDeck hides the played cards and getNextPlayerId
    // returns -1.
    GameData.board.gameState = GameState.PLAY.ordinal();
  }

  public static void validatePlayedHand(final int playerId, final Card card) {

    Validate.isTrue(GameData.board.gameState == GameState.PLAY.ordinal(), "playHand is not valid for gameID"
            + GameData.board.gameId + " Game state not play. Current state "
            + GameData.board.gameState);
    Validate.isTrue(GameData.board.lastTurnWinnerId < Constants.NUM_OF_PLAYER && GameData.board.lastTurnWinnerId >= 0,
            " lastTurnWinnerId is not valid for game:"
            + GameData.board.gameId
            + GameData.board.lastTurnWinnerId);
    Validate.isTrue(playerId < Constants.NUM_OF_PLAYER && playerId >= 0, "Player Id :"
            + playerId
            + " playerId is not valid for game:"
            + GameData.board.gameId
            + GameData.board.lastTurnWinnerId);
    Validate.notNull(card, "Player Id :"
            + playerId
            + "Card parameter is null for game:"
            + GameData.board.gameId);
    Validate.notNull(GameData.board.trump, "Trump parameter is null for game:"
            + GameData.board.gameId);
    // Gives the player's position in the trick, counted from the leader and wrapping past the last
    // seat. For example, with four seats, leader 3 and player 1, the result is 1 + 4 - 3 = 2, so
    // player 1 must play the third card (handCount 2).
    int expectedHandCount;
    if (playerId < GameData.board.lastTurnWinnerId) {
      expectedHandCount = (playerId + Constants.NUM_OF_PLAYER) - GameData.board.lastTurnWinnerId;
    } else {
      expectedHandCount = playerId - GameData.board.lastTurnWinnerId;
    }
    Validate.isTrue((expectedHandCount) == GameData.board.handCount, "Player Id :"
            + playerId + " Out of turn for :" + GameData.board.gameId);
    // The card should not have been already played i.e. it should not be in the playedDeck.
    for (int i = 0; i < Constants.NUM_OF_PLAYER; i++) {
      Validate.isTrue(!getPlayedDeck(i).contains(card), "Invalid move for game:"
              + GameData.board.gameId + "Card:" + card + " has already been played.");
    }
    List<Card> thisPlayerHand = Game.getPlayerCurrentHand(playerId);
    List<Card> thisPlayerCardsOfThisSuite = new ArrayList<Card>(thisPlayerHand);
    final List<Card> thisPlayerPlayedDeck = getPlayedDeck(playerId);
    // Non-leaders must follow the led suit unless they hold no unplayed card of it.
    if (playerId != GameData.board.lastTurnWinnerId) {
      Suite lastTurnWinnerPlayedCardSuite;
      if (playerId == GameData.board.lastTurnWinnerId) {
        lastTurnWinnerPlayedCardSuite = Suite.values()[card.getSuite()];
      } else {
        lastTurnWinnerPlayedCardSuite = Game.getPlayerCurrentHandSuite();
      }
      final Suite suite = lastTurnWinnerPlayedCardSuite;
      CollectionUtils.filter(thisPlayerCardsOfThisSuite, new Predicate() {
        @Override
        public boolean evaluate(Object o) {
          return o instanceof Card && !thisPlayerPlayedDeck.contains(o) && ((Card) o).getSuite() == suite.ordinal();
        }
      });
      Validate.isTrue(card.getSuite() == lastTurnWinnerPlayedCardSuite.ordinal()
              || thisPlayerCardsOfThisSuite.isEmpty(), "Card :" + card + " is not valid for this move ");
    }
    // In the turn right after trump is shown, a player holding trumps must play one.
    List<Card> tC = getPlayerCurrentHandTrumpOnly(playerId);
    if (GameData.board.trumpShownHandNotPlayed && !tC.isEmpty()) {
      Validate.isTrue(card.getSuite() == GameData.board.trump,
              "Player Id :" + playerId + "Card:"
              + card + "Trump shown but trump card not played:" + GameData.board.gameId);
    }
    Validate.isTrue(thisPlayerHand.contains(card), "Player Id :" + playerId + "Card:" + card
            + "parameter is invalid for game:" + GameData.board.gameId);
  }

  public static void validateShowTrump(int playerId) {
    // Trump may be called only by a player who did not lead and holds no card of the led suit.
    Validate.isTrue(playerId != GameData.board.lastTurnWinnerId, "Last turn winner cannot show deck.");
    List<Card> phs = getPlayerCurrentHandOnlyForSuite(playerId, getPlayerCurrentHandSuite());
    Validate.isTrue(phs.isEmpty(), "Player has card of this suite. Cannot show trump.");
  }

  public static void validateShowPair(int playerId) {
    // The pair must still be held unplayed, trump must already be shown, and the holder must have
    // won at least one trick.
    Validate.isTrue(GameData.board.playerHavingPair != -1, "None of the players have a trump pair or it has"
            + " been already used.");
    List<Card> pc = getPlayerCurrentHand(playerId);
    Validate.isTrue(pc.contains(new Card(GameData.board.trump, Rank.KING.ordinal()))
            && pc.contains(new Card(
                            GameData.board.trump, Rank.QUEEN.ordinal())),
            "Player :" + playerId
            + " does not have pair.");
    Validate.isTrue(GameData.board.trumpShown, "Cannot show pair before trump is " + " shown.");
    Validate.isTrue(GameData.board.playerHavingPairWonATrick, "Cannot show pair until player has won a trick.");
  }

  public static void validateCloseHand() {
    Validate.isTrue(GameData.board.handCount == Constants.NUM_OF_PLAYER, "All players have not played there card cannot close hand.");
  }

}
