/*
 * Holds the static state shared by the boards and the activity: the current BoardData, the
 * seat-to-player-type map, the API client and turn-based match, and flags such as drawOnce,
 * gameRunning and waitForUserInput. startNewGame creates a fresh board and board factory. In
 * network play setGameplayUI restores the board from the match data, and collectShareData with
 * shareGameState sends it on through takeTurn or finishMatch. Seat numbers are indexes into the
 * match's participant id list. updateScoreIfWinner works out a bid-based bonus when the game is
 * over and submits a leaderboard score.
 */
package com.zentevio.cardgame.twentyeightui.commons;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.state.GameState;
import com.zentevio.cardgame.twentyeightui.board.BidBoard;
import com.zentevio.cardgame.twentyeightui.board.Board;
import com.zentevio.cardgame.twentyeightui.board.BoardData;
import com.zentevio.cardgame.twentyeightui.board.BoardFactory;
import com.zentevio.cardgame.twentyeightui.board.GameBoard;
import com.zentevio.cardgame.twentyeightui.board.GameOverBoard;
import com.zentevio.cardgame.twentyeightui.board.TrumpBoard;
import com.zentevio.cardgame.twentyeightui.enums.GameType;
import com.zentevio.cardgame.twentyeightui.enums.PlayerType;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GameData {

    /**
     * Bonus bands by bid, for when the defendant's team wins, applied by updateScoreIfWinner to
     * bids up to 19, 24 and 28.
     */
    public static final int WINNING_BONUS_DEFENDANT_WIN_TWENTYEIGHT_LESS=30;
    public static final int WINNING_BONUS_DEFENDANT_WIN_TWENTYFOUR_LESS=20;
    public static final int WINNING_BONUS_DEFENDANT_WIN_NINETEEN_LESS=10;

    /**
     * The same bands for when the defendant's team loses; a winning opponent gets these.
     */
    public static final int WINNING_BONUS_DEFENDANT_LOOSE_TWENTYEIGHT_LESS=40;
    public static final int WINNING_BONUS_DEFENDANT_LOOSE_TWENTYFOUR_LESS=30;
    public static final int WINNING_BONUS_DEFENDANT_LOOSE_NINETEEN_LESS=20;

    public static final int MIN_BID=15;
    public static final String LEADERBOARD = "LEADERBOARD_ID_PLACEHOLDER";


    /**
     * The current game state, replaced by startNewGame or by unpersisting the match data.
     */
    public static BoardData board;

    public static GoogleApiClient mGoogleApiClient;
    public static long myLeaderBoardscore;

    public static TurnBasedMatch mMatch;
    public static TurnBasedMatch mTurnBasedMatch;
    public static boolean checkLeaderBoard;
    /**
     * Maps seats 0–3 to human or robot; initPlayers overwrites entries but never removes any.
     */
    public static Map<Integer,PlayerType> players=new HashMap<>();
    /**
     * Downloaded icons keyed by icon URI string, read by getPlayerIcon.
     */
    public static Map<String,Bitmap> playerImages=new HashMap<>();

    public static String gameOwnerId;
    public static boolean mResolvingConnectionFailure = false;
    public static boolean mAutoStartSignInFlow = true;
    public static boolean myTurn = true;
    public static boolean isDoingTurn=false;
    public static boolean showGame=false;
    public static boolean waitForUserInput=false;
    /**
     * Volatile, so a write is seen by other threads reading the flag.
     */
    public static volatile boolean gameRunning=false;
    /**
     * Set true to ask for a draw; the boards clear it after drawing.
     */
    public static boolean drawOnce =false;
    public static volatile boolean playerImagesDownlaoded;
    public static volatile int participantImageLoadedCount=0;

    public static BoardFactory boardFactory;




    /**
     * Returns the local player's index in the participant list, or -1 when not connected, with no
     * match, or not found. For example, with ids [a,b,c] and a local id of b, the result is 1.
     */
    public static int getMyPlayerId() {
        int ret=-1;
        if(isConnectedToGoogle()) {
            String playerId = Games.Players.getCurrentPlayerId(mGoogleApiClient);
            if (mMatch != null) {
                String prId = mMatch.getParticipantId(playerId);
                List<String> ids = mMatch.getParticipantIds();
                for (int i = 0; i < ids.size(); i++)
                    if (ids.get(i).equals(prId)) {
                        ret=i;
                        break;
                    }
            }
        }
        return ret;
    }
    /**
     * Seats past the participants get robot names, e.g. 2 participants and seat 3 give "ROBO1".
     * The result is null when not connected or with no match.
     */
    public static String getPlayerName(int pId){
        String name=null;
        if(isConnectedToGoogle() && mMatch != null){
            List<String> ids=mMatch.getParticipantIds();
            if(pId>=ids.size()){
                name="ROBO"+(pId-ids.size());
            }else {
                String prId = ids.get(pId);
                Participant p=mMatch.getParticipant(prId);
                // names are shortened to at most 8 characters
                name=p.getDisplayName().substring(0,Math.min(8,p.getDisplayName().length()));
            }
        }
        return name;
    }


    /**
     * Returns the cached bitmap for the participant's icon URI. It is null when out of range, the
     * participant has no icon, or the icon is not yet in playerImages.
     */
    public static Bitmap getPlayerIcon(int playerId){
        Bitmap bm=null;
        if(isConnectedToGoogle() && mMatch != null){
            List<String> ids=mMatch.getParticipantIds();
            if(ids!=null && !ids.isEmpty() && playerId< ids.size()) {
                String prId = ids.get(playerId);
                Participant p=mMatch.getParticipant(prId);
                Uri uri=p.getIconImageUri();
                if(uri!=null)
                bm=GameData.playerImages.get(uri.toString());
            }
        }
        return bm;
    }


    public static boolean isConnectedToGoogle(){
        return mGoogleApiClient!=null && mGoogleApiClient.isConnected();
    }


    /**
     * Each known setup writes all four seats; an unknown type leaves the map unchanged.
     */
    public static void initPlayers(String setupType) {

        switch (setupType) {
            case UIConstants.HUMAN_VS_ROBOTS:
                GameData.players.put(0, PlayerType.HUMAN);
                GameData.players.put(1, PlayerType.ROBOT);
                GameData.players.put(2, PlayerType.HUMAN);
                GameData.players.put(3, PlayerType.ROBOT);
                break;
            case UIConstants.HUMAN_VS_HUMAN:
                GameData.players.put(0, PlayerType.HUMAN);
                GameData.players.put(1, PlayerType.HUMAN);
                GameData.players.put(2, PlayerType.HUMAN);
                GameData.players.put(3, PlayerType.HUMAN);
                break;
            case UIConstants.MIXED_ONE_PLAYERS:
                GameData.players.put(0, PlayerType.HUMAN);
                GameData.players.put(1, PlayerType.ROBOT);
                GameData.players.put(2, PlayerType.ROBOT);
                GameData.players.put(3, PlayerType.ROBOT);
                break;
            case UIConstants.MIXED_TWO_PLAYERS:
                GameData.players.put(0, PlayerType.HUMAN);
                GameData.players.put(1, PlayerType.HUMAN);
                GameData.players.put(2, PlayerType.ROBOT);
                GameData.players.put(3, PlayerType.ROBOT);
                break;
            case UIConstants.MIXED_THREE_PLAYERS:
                GameData.players.put(0, PlayerType.HUMAN);
                GameData.players.put(1, PlayerType.HUMAN);
                GameData.players.put(2, PlayerType.HUMAN);
                GameData.players.put(3, PlayerType.ROBOT);
                break;

        }
    }

    /**
     * desiredIndexId must be below the participant count.
     */
    public static String getNextParticipantId(int desiredIndexId) {
        ArrayList<String> participantIds = mMatch.getParticipantIds();
        return participantIds.get(desiredIndexId);
    }
    /**
     * A count of 1 to 4 participants makes that many low seats human and the rest robots, e.g. 2
     * gives seats 0 and 1 human. An empty list leaves the map untouched.
     */
    public static void setUpPlayers() {
          List<String> participants=mMatch.getParticipantIds();
            if(!participants.isEmpty()) {
                int size=participants.size();
                if (size == 1)  initPlayers(UIConstants.MIXED_ONE_PLAYERS);
                else if (size == 2)  initPlayers(UIConstants.MIXED_TWO_PLAYERS);
                else if (size == 3) initPlayers(UIConstants.MIXED_THREE_PLAYERS);
                else if (size == 4)  initPlayers(UIConstants.HUMAN_VS_HUMAN);
            }
    }

    /**
     * Needs a non-null client; connect is only requested when not already connected.
     */
    public static void loginToGoogle(){
       if(!GameData.isConnectedToGoogle()) {
            mAutoStartSignInFlow = true;
            GameData.mGoogleApiClient.connect();
        }
    }

    /**
     * The parameter shadows the field and is copied into it. setUpPlayers runs before the
     * null-board return, so seats follow the match even if unpersisting fails.
     */
    public static void setGameplayUI(boolean myTurn) {
        if(mMatch!=null && mMatch.getData()!=null) {
            board=Utility.unpersistTurnList(mMatch.getData());
            isDoingTurn=true;
            setUpPlayers();
            GameData.myTurn=myTurn;
            if(board==null) return;
            waitForUserInput=false;
            // For a running network game, raises the shared high score to the local leaderboard
            // score. It also records the local score once, under this player's index.
            if(board.gameType==GameType.MULTIPLAYERNETWORK.ordinal() && board.gameState!= GameState.GAMEOVER.ordinal()) {
                if(GameData.myLeaderBoardscore>board.highScore)
                    board.highScore=GameData.myLeaderBoardscore;
                int myPlayerId=getMyPlayerId();
                if(!board.leaderBoardScores.containsKey(String.valueOf(myPlayerId)))
                    board.leaderBoardScores.put(String.valueOf(myPlayerId),GameData.myLeaderBoardscore);
            }
            drawOnce=true;
        }
    }

    /**
     * Rebuilds the factory and sets the bid board's readiness from myTurn; the current BoardData
     * is kept.
     */
    public static void init() {
        boardFactory= new BoardFactory(new BidBoard(),new TrumpBoard(),new GameBoard(),new GameOverBoard());
        Board b=boardFactory.getBorad(GameState.BID);
        b.setPlayerReadyToPlayTurn(myTurn);
        waitForUserInput=false;
        drawOnce =true;
    }

    /**
     * Creates a fresh board and a random game id, passed to Game.initialize. Bidding starts with
     * the bid board ready and input awaited.
     */
    public static String startNewGame(int gameType) {
        board=new BoardData();
        String gameId=UUID.randomUUID().toString();
        Game.initialize(gameId);
        boardFactory= new BoardFactory(new BidBoard(),new TrumpBoard(),new GameBoard(),new GameOverBoard());
        Board b=boardFactory.getBorad(GameState.BID);
        b.setPlayerReadyToPlayTurn(true);
        board.gameState= GameState.BID.ordinal();
        board.gameType=gameType;
        gameRunning=true;
        /** to draw for first time only **/
        waitForUserInput=true;
        drawOnce =true;

        if (gameType== GameType.MULTIPLAYERNETWORK.ordinal()) {
            // The local leaderboard score is keyed by getMyPlayerId(), which is -1 when not
            // connected.
            int myPlayerId=getMyPlayerId();
            board.leaderBoardScores.put(String.valueOf(myPlayerId),GameData.myLeaderBoardscore);
        }
        return  gameId;
    }


    public static  String setUpNewMatch(int gameType){
        String gameId=startNewGame(gameType);
        waitForUserInput=true;
        return gameId;
    }

    /**
     * Acts only in network play. A finished game is sent with index 0, which makes shareGameState
     * finish the match. Otherwise the current phase's board names the next seat. Only a human seat
     * gets the turn; then the local board stops being ready and input is no longer awaited. When a
     * robot is next, nothing is sent.
     */
    public static void collectShareData() {
        BoardData bd=board;

        if(bd.gameType== GameType.MULTIPLAYERNETWORK.ordinal()){

            if(bd.gameState== GameState.GAMEOVER.ordinal()) {
                waitForUserInput = false;
                shareGameState(0);
            }
            else {
                Board b = boardFactory.getBorad(GameState.values()[bd.gameState]);
                int playerId=b.getNextPlayerId();
                boolean  nextPlayerHuman=GameData.players.get(playerId).equals(PlayerType.HUMAN);
                if(nextPlayerHuman){
                    shareGameState(playerId);
                    b.setPlayerReadyToPlayTurn(false);
                    waitForUserInput=false;
                }

            }

        }
    }

    /**
     * The participant id is looked up even when finishing, so desiredIndex must be a valid index.
     * The result callbacks are empty, so the outcome of the call is not acted on.
     */
    public static void shareGameState(int desiredIndex) {
         String nextParticipantId=getNextParticipantId(desiredIndex);
        long prevScore=board.highScore;
        if(prevScore<GameData.myLeaderBoardscore)
            board.highScore=GameData.myLeaderBoardscore;

        if(board.gameState== GameState.GAMEOVER.ordinal()){
            Games.TurnBasedMultiplayer.finishMatch(mGoogleApiClient, mMatch.getMatchId(), Utility.persistGameData()).setResultCallback(
                    new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
                        @Override
                        public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
                        }
                    });
        }else{
        Games.TurnBasedMultiplayer.takeTurn(mGoogleApiClient, mMatch.getMatchId(), Utility.persistGameData(), nextParticipantId).setResultCallback(
                new ResultCallback<TurnBasedMultiplayer.UpdateMatchResult>() {
                    @Override
                    public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
                    }
                });
        }
    }


    /**
     * Returns false at once when there is no bid or play is on one device. The stored score for
     * this player's index must exist, since it is unboxed to a long.
     */
    public static boolean updateScoreIfWinner() {
        boolean ret=false;
        if(board.bid==0)return ret;
        if(board.gameType==GameType.MULTIPLAYERSAMEDEVICE.ordinal()) return ret;
        int id=GameData.getMyPlayerId();
        long myLeaderBoardScore=board.leaderBoardScores.get(String.valueOf(id));
        if(board.gameState== GameState.GAMEOVER.ordinal()) {
            long ls = board.highScore;
            int wt = board.winnerTeamId;
            int mt = Game.getTeamId(id);
            int dt = Game.getTeamId(board.defendantPlayerId);
            int dts=Game.getTeamScoreForTeam(dt);

            long bonus=0;

            // For example, a bid of 22 gives a bonus of 20 if the defendant's team wins and 30 if
            // it loses; bids over 28 get no bonus.
            if(dt==wt){
                if(board.bid<=19) bonus=WINNING_BONUS_DEFENDANT_WIN_NINETEEN_LESS;
                else if(board.bid<=24) bonus=WINNING_BONUS_DEFENDANT_WIN_TWENTYFOUR_LESS;
                else if(board.bid<=28) bonus=WINNING_BONUS_DEFENDANT_WIN_TWENTYEIGHT_LESS;
            }else {
                if(board.bid<=19) bonus=WINNING_BONUS_DEFENDANT_LOOSE_NINETEEN_LESS;
                else if(board.bid<=24) bonus=WINNING_BONUS_DEFENDANT_LOOSE_TWENTYFOUR_LESS;
                else if(board.bid<=28) bonus=WINNING_BONUS_DEFENDANT_LOOSE_TWENTYEIGHT_LESS;
            }

            // thani ends true only when each of the defendant's HAND_SIZE played cards matches
            // winningCards at the same index; the first mismatch stops the loop as false.
            List<Card> dPHand=board.playedDeck.get(board.defendantPlayerId);
            boolean thani=false;
            for(int i=0;i<Constants.HAND_SIZE;i++){
                if(dPHand.get(i).getResourceName().equals(board.winningCards.get(i)))
                    thani=true;
                else {
                    thani = false;
                    break;
                }
            }

            // These multipliers apply only when this player is on the defending team. For example,
            // a bid of 22 that is won with thani gives 80, and one won with all MAX_POINT points
            // gives 40.
            if(dt==mt && thani){
                bonus*=4;
            }
            else if(dt==mt && dts==Constants.MAX_POINT){
                bonus*=2;
            }

            // When my team defended and won, the larger of the shared high score and my score gets
            // the bonus. For example, 500 against 450 with a bonus of 20 submits 520.
            if(mt==wt && mt==dt) {
               ret=true;
                if (ls > myLeaderBoardScore)
                Games.Leaderboards.submitScore(mGoogleApiClient, GameData.LEADERBOARD, ls + bonus);
                else Games.Leaderboards.submitScore(mGoogleApiClient, GameData.LEADERBOARD, myLeaderBoardScore + bonus);
            }

            // Winning as the opposing team submits my own score plus the losing-defendant bonus
            // but returns false; losers submit nothing.
            if(mt==wt && mt!=dt){
                ret=false;
                Games.Leaderboards.submitScore(mGoogleApiClient, GameData.LEADERBOARD, myLeaderBoardScore + bonus);
            }

        }
        return ret;
    }






}
