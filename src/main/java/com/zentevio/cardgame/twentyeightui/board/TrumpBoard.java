/*
 * Runs the trump-choosing step. draw uses the game type and the count of human seats to choose
 * between a take-turn prompt, a no-bid notice, and the choice screen of the suit aces plus a
 * "seven" option beside the defendant's first-hand cards. Each branch refills the shared assets
 * list, and processTouchData hit-tests that list. A take-turn hit sets playerReadyToPlayTurn,
 * while an ace or seven hit sets the trump and moves the board state to PLAY. So a touch is judged
 * against whatever the last draw laid out.
 */
package com.zentevio.cardgame.twentyeightui.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Suite;
import com.zentevio.cardgame.twentyeight.model.state.GameState;
import com.zentevio.cardgame.twentyeightui.MainActivity;
import com.zentevio.cardgame.twentyeightui.R;
import com.zentevio.cardgame.twentyeightui.commons.Asset;
import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.commons.ImageRepository;
import com.zentevio.cardgame.twentyeightui.commons.SoundRepository;
import com.zentevio.cardgame.twentyeightui.commons.UIConstants;
import com.zentevio.cardgame.twentyeightui.enums.AnimationState;
import com.zentevio.cardgame.twentyeightui.enums.GameType;
import com.zentevio.cardgame.twentyeightui.enums.PlayerType;

import java.util.Collections;
import java.util.List;

public class TrumpBoard extends Board {

    public TrumpBoard(){
        super(AnimationState.TRUMP);
    }

    @Override
    public void draw(Context context, Canvas canvas, float screenWidth, float screenHeight) {

        boolean isMultuplayerNetwork=false;
        drawBoard(context,canvas,screenWidth,screenHeight);
        drawPlayerAndTeam(context,canvas,screenWidth,screenHeight);
        // In network play the board is viewed from the local participant's seat, otherwise from
        // the defendant's seat.
        isMultuplayerNetwork=GameData.board.gameType== GameType.MULTIPLAYERNETWORK.ordinal();
        int myPlayerId=GameData.getMyPlayerId();
        int defendantPlayerId=GameData.board.defendantPlayerId;
        int pId=isMultuplayerNetwork==true?myPlayerId:defendantPlayerId;

        int humanPlayerCount=0;

        for(int i:GameData.players.keySet())
            if(GameData.players.get(i).equals(PlayerType.HUMAN)) humanPlayerCount++;

        // With one local human and no network, the view is always seat zero and the take-turn
        // prompt is skipped. For example, MIXED_ONE_PLAYERS gives one HUMAN, so the count is 1.
        if(isMultuplayerNetwork==false && humanPlayerCount==1) {
            pId=UIConstants.PLAYER_ZERO_ME;
            playerReadyToPlayTurn = true;
        }

        // Checks the viewing seat pId, which in network play is the local player rather than the
        // defendant.
        boolean isHumanPlayerDefendant=            GameData.players.get(pId).equals(PlayerType.HUMAN);

        if(isMultuplayerNetwork==true){
            if(myPlayerId==defendantPlayerId){
                // With no chips played, the first draw only shows the no-bid notice and sets
                // ready, so the next draw shows the choices.
                if(GameData.board.playedChips.size()==0){
                    if(playerReadyToPlayTurn)
                        drawTrumpAndMyCard(context,canvas,screenWidth,screenHeight);
                    else
                    {
                        ((MainActivity) context).showNoBidPlaced();
                        playerReadyToPlayTurn=true;
                    }
                }else
                    drawTrumpAndMyCard(context,canvas,screenWidth,screenHeight);
            } else
            {
                    // Another player's device gets a single TAKETURN target over the middle band,
                    // 20%–80% of the width and 25%–45% of the height, while the defendant chooses.
                    assets.clear();
                    assets.add(new Asset(UIConstants.TAKETURN,defendantPlayerId,0.2f*screenWidth,0.25f*screenHeight,0.6f*screenWidth,0.2f*screenHeight));
                    drawTakeTurn(context,canvas,screenWidth,screenHeight,defendantPlayerId,true);
            }
        }
        else if(isHumanPlayerDefendant  && !playerReadyToPlayTurn){
            // Same notice-then-ready rule as in network play. Once chips exist, a full-width
            // TAKETURN band is shown instead, and touching it sets ready.
            if(GameData.board.playedChips.size()==0){
                ((MainActivity)context).showNoBidPlaced();
                playerReadyToPlayTurn=true;
            }else {
            assets.clear();
            assets.add(new Asset(UIConstants.TAKETURN, defendantPlayerId, 0, 0.25f * screenHeight, screenWidth, 0.2f * screenHeight));
            drawTakeTurn(context,canvas,screenWidth,screenHeight,pId,false);
            }
        }
        else  if(isHumanPlayerDefendant && pId==defendantPlayerId){
            drawTrumpAndMyCard(context,canvas,screenWidth,screenHeight);
        }



        drawPlayerIconName(context, canvas, screenWidth, screenHeight);
        GameData.drawOnce =false;
    }

    /**
     * Rebuilds assets so they hold only the ace names and "seven", the targets processTouchData
     * turns into a trump. The defendant's cards are drawn but never added, so they are not
     * touchable.
     */
    private void drawTrumpAndMyCard(Context context, Canvas canvas, float screenWidth, float screenHeight) {
        int pId=GameData.board.defendantPlayerId;


        // Filled only while empty, so repeated frames don't append the bid line again.
        if (message.isEmpty()) {
            message.add("Bid:" + GameData.board.bid);
            message.add("Select \u2660\uFE0F \u2663\uFE0F \u2665\uFE0F \u2666\uFE0F.");
        }

        writeMessage(context, canvas, GameData.board.defendantPlayerId, screenWidth, screenHeight);


        assets.clear();
        // The club ace is loaded only for its size; that width and height lay out every card.
        Bitmap image=ImageRepository.get(context,UIConstants.RESOURCE_NAME_CARD_CLUB_ACE,(int)(UIConstants.IMAGE_RELATIVE_SIZE*screenWidth),(int)(UIConstants.IMAGE_RELATIVE_SIZE*screenHeight));
        float cardOffset=(int)(UIConstants.CARD_RELATIVE_OFFSET * screenWidth);
        float width=image.getWidth();
        float posX=0;
        float height=image.getHeight();
        float posY=0;
        // Centres the stack of overlapping aces on 55% of the height. For example, with four
        // suits, an offset of 40 and a height of 200, offsetY = (160+200)/2 = 180.
        float offsetY=(Suite.values().length*cardOffset+height)*0.5f;


        float cnt=0;
        for(Suite s:Suite.values()){
             posY=(0.55f*screenHeight - offsetY + cardOffset * cnt);
             posX=screenWidth/2-width/2;
             // The name is the lower-case suit plus "ace", which processTouchData strips to get
             // the suit back. The hit height is only cardOffset, the strip left visible by the
             // next card.
             String name=s.toString().toLowerCase()+"ace";
             Asset a=new Asset(name,0,posX,posY,width,cardOffset);
            canvas.drawBitmap(ImageRepository.get(context,name,(int)(UIConstants.IMAGE_RELATIVE_SIZE*screenWidth),(int)(UIConstants.IMAGE_RELATIVE_SIZE*screenHeight)),posX,posY,null);
             assets.add(a);
            cnt++;
        }
        // The seven goes one step below the last ace and, lying on top, gets the full card height
        // as its hit area.
        posY=(0.55f*screenHeight - offsetY + cardOffset * cnt);
        posX=screenWidth/2-width/2;

        Asset a=new Asset("seven",0,posX,posY,width,height);
        assets.add(a);
        canvas.drawBitmap(ImageRepository.get(context,"seven",(int)(UIConstants.IMAGE_RELATIVE_SIZE*screenWidth),(int)(UIConstants.IMAGE_RELATIVE_SIZE*screenHeight)),posX,posY,null);



        // Shows the defendant's first-hand cards, sorted. Seat 0 gets a row at the bottom, 2 a row
        // at the top, 1 a column at the left and 3 a column at the right.
        List<Card> crds=Game.getPlayerCards(pId,Constants.FIRST_HND_SIZE);
        Collections.sort(crds);
        int handSize=crds.size();
        // Half the spread of the fan centres the row or column. For example, 4 cards of width 100
        // with an offset of 40 give (100+120)/2 = 110.
        float offsetX=(width+(handSize-1)*cardOffset)/2;
        offsetY=(height+(handSize-1)*cardOffset)/2;

        cnt=0;
        for(Card c:crds) {
            if (pId == 0) {
                posY = 0.99f * screenHeight - height;
                posX=screenWidth / 2 - offsetX + cardOffset * cnt;
            }
            if (pId == 2) {
                posY = 0.11f * screenHeight;
                posX=screenWidth / 2 - offsetX + cardOffset * cnt;
            }


            if (pId == 1) {
                posY = (0.55f*screenHeight - offsetY + cardOffset * cnt);
                posX=0.02f*screenWidth ;
            }


            if (pId == 3) {
                posY = (0.55f*screenHeight - offsetY + cardOffset * cnt);
                posX=0.98f*screenWidth  - width;
            }

            image=ImageRepository.get(context,c.getResourceName(),(int)(UIConstants.IMAGE_RELATIVE_SIZE*screenWidth),(int)(UIConstants.IMAGE_RELATIVE_SIZE*screenHeight));
            canvas.drawBitmap(image,posX,posY,null);
            cnt++;
        }

    }

    @Override
    public Asset processTouchData(Context context, int x, int y,boolean isWaitingForUserInput){
        // Touches are ignored unless input is awaited, and then null is returned.
        if(isWaitingForUserInput) {
            Asset ret = null;
            // The full hand is read only so the "seven" choice can take the suit of the card at
            // SEVENTH_CARD.
            List<Card> ph = Game.getPlayerCards(GameData.board.defendantPlayerId, Constants.HAND_SIZE);
            boolean isMultuplayerNetwork=GameData.board.gameType== GameType.MULTIPLAYERNETWORK.ordinal();
            // True while the local take-turn prompt is up, a human defendant not yet ready outside
            // network play; then a hit only marks ready and requests a redraw.
            boolean waitingForUserInput=(GameData.players.get(GameData.board.defendantPlayerId).equals(PlayerType.HUMAN) && playerReadyToPlayTurn==false && !isMultuplayerNetwork);
            for(Asset a:assets){
                if(a.isHit(x,y)) {
                    String assetName = a.getName();
                    if(waitingForUserInput){
                        if(assetName.equals(UIConstants.TAKETURN)){
                            playerReadyToPlayTurn=true;
                            GameData.drawOnce=true;
                        }
                    } else{
                        if (assetName.equals("seven")) {
                            // The stored suit number is turned into a Suite through its ordinal
                            // position.
                            Game.setTrump(Suite.values()[ph.get(BidBoard.SEVENTH_CARD).getSuite()]);

                        } else {
                            // An ace hit such as "<suit>ace" becomes "<suit>" and is looked up by
                            // name.
                            assetName = assetName.replaceAll("ace", "");
                            Suite s = Suite.getSuiteByName(assetName);
                            Game.setTrump(s);

                        }
                        // Once a trump is set, the shared board moves on to the play phase.
                        GameData.board.gameState=GameState.PLAY.ordinal();
                    }
                    // The first asset hit wins and the search stops.
                    ret=a;
                    break;
                }
            }
            // A miss while ready plays the error sound and shows the invalid-trump message.
            if (playerReadyToPlayTurn && ret == null) {
                        SoundRepository.playSound(R.raw.error, context);
                        ((MainActivity) context).showInvalidMoveTrump();
                    }
            return ret;
        }
        return null;
    }

    @Override
    public int getNextPlayerId(){
        return GameData.board.defendantPlayerId;
    }
}
