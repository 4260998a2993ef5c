package com.zentevio.cardgame.twentyeightui.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import com.zentevio.cardgame.twentyeight.common.CardKeys;
import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.card.Rank;
import com.zentevio.cardgame.twentyeight.model.card.Suite;
import com.zentevio.cardgame.twentyeightui.MainActivity;
import com.zentevio.cardgame.twentyeightui.R;
import com.zentevio.cardgame.twentyeightui.commons.Animation;
import com.zentevio.cardgame.twentyeightui.commons.Asset;
import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.commons.ImageRepository;
import com.zentevio.cardgame.twentyeightui.commons.SoundRepository;
import com.zentevio.cardgame.twentyeightui.commons.UIConstants;
import com.zentevio.cardgame.twentyeightui.enums.AnimationState;
import com.zentevio.cardgame.twentyeightui.enums.GameType;
import com.zentevio.cardgame.twentyeightui.enums.PlayerType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Draws the trick-taking phase: the board, every seat's hand, the trump marker and the trick, plus
 * the animations that move played cards onto the table and then to the trick winner. Touches are
 * resolved against the assets collected during the last draw.
 */
public class GameBoard extends Board {
    public static final int PLAYER_ZERO_ME = 0;
    public static final String TRUMP = "trump";


    public GameBoard() {
        super(AnimationState.PLAYHAND);
    }

    /**
     * Records a played card in the trick, keyed by resource name, and restarts the play animation.
     * drawCurrentTrick then moves this card from its player's seat over three frames before it is
     * drawn in its table slot.
     */
    public void addToCurrentHand(Card card, int playerID) {
        // Add the card to current hand
        GameData.board.currentHand.put(card.getResourceName(), playerID);
        // Reset these counter of animation
        GameData.board.animationOver = false;
        // moveCount counts animation frames. Both drawCurrentTrick and drawTrickOver reset it to 0
        // once it reaches 3.
        GameData.board.moveCount = 0;
        // Remember the card just played
        GameData.board.currentPlayedCard = card;
        // Set the animation to for card display. Continue animation to displays
        // hands played
        animationState = AnimationState.PLAYHAND;
    }

    /**
     * With the trick empty, drawCurrentTrick draws nothing and drawTrickOver ends no animation.
     */
    public void resetcurrentHand() {
        GameData.board.currentHand.clear();
    }


    /**
     * Draws face up only the one hand this device may see, and records a touch asset for each card
     * so processTouchData can tell which card was tapped.
     */
    public void drawPlayerHand(Context context, Canvas canvas, float width, float height) {

        // Dont display hands for other players!
        // We can only display our data!
        // Id of the player using this device
        int myPlayerId = GameData.getMyPlayerId();
        // flag to keep track of this game whether its a network game


        boolean networkGame = false;
        if (GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal()) {
            networkGame = true;
        }

        int playerId;
        if (networkGame == true) {
            playerId = myPlayerId;
        } else {
            playerId = getNextPlayerId();
        }

        // Find out how many humans in this game?
        // Thisne should be one unless its a networked gamr
        int humanPlayerCount = 0;
        for (int i : GameData.players.keySet()) {
            if (GameData.players.get(i).equals(PlayerType.HUMAN)) {
                humanPlayerCount = humanPlayerCount + 1;
            }
        }

        // With a single local human, the face-up hand is always seat 0's, whoever's turn it is.
        if ((networkGame == false) && (humanPlayerCount == 1)) {
            // Override playerId to player 0 only if number of human player is 1 and was not
            // set to network game in setup
            playerId = PLAYER_ZERO_ME;
        }

        // Determine of who is going to play card is a Human of AI.
        boolean isHuman;
        // A missing players map or seat counts as not human, so no hand is shown face up.
        if (GameData.players == null || GameData.players.get(playerId) == null) {
            isHuman = false;
        } else
            isHuman = GameData.players.get(playerId).equals(PlayerType.HUMAN);

        // Draw the hand from this player only if
        // - its a network game  or;
        // - if this is a human that is currently ready to play turn
        if ((networkGame == true) || (isHuman == true && playerReadyToPlayTurn)) {

            // TODO: Does it make sense to computer this each time?
            Bitmap cardImage = ImageRepository.get(context, UIConstants.RESOURCE_NAME_CARD_CLUB_ACE, (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
            int ch = cardImage.getHeight(); // Card bit map's height
            int cw = cardImage.getWidth();  // Card bit map's width

            List<Card> playerHand = Game.getPlayerCurrentHand(playerId);
            // Sorting before laying out keeps the asset order the same as the left-to-right or
            // top-to-bottom drawing order.
            Collections.sort(playerHand);
            // Cards overlap by cardOffset, and offsetX/offsetY are half the span of the whole fan,
            // so the hand is centred. With width 1000 the offset is 70; with 8 cards of width 130
            // the span is (7*70+130)/2 = 310, so the first card starts at 500-310 = 190. An empty
            // hand gives a negative offset, but the loop below then draws nothing.
            float cardOffset = (float) (width * UIConstants.CARD_RELATIVE_OFFSET); // Offset to display next card over
            float posX = 0.0f;
            float posY = 0.0f;
            // Find out the total width and height of all the card from card poaition
            // of first to last
            float offsetX = ((playerHand.size() - 1) * cardOffset + cw) / 2.0f;
            float offsetY = ((playerHand.size() - 1) * cardOffset + ch) / 2.0f;

            // Loop over each card in player current hand
            int cnt = 0;
            // For each card in hand
            for (Card c : playerHand) {
                // Touch area of the card
                Asset a = null;

                // Figure out position of card (top bottom left or right) based on player id
                if (playerId == 0) {
                    posY = height * 0.99f - ch;
                    posX = ((width / 2) - offsetX + cnt * cardOffset);
                    // Last card being displayed will be of last card in
                    // Current hand list. Set its position
                    if (c.equals(playerHand.get(playerHand.size() - 1))) {
                        // Only the last card is touchable at full width. Earlier cards are covered
                        // by the next one, so their touch area is just the visible cardOffset
                        // strip. This keeps a tap from matching a hidden card.
                        a = new Asset(c.getResourceName(), playerId, posX, posY, cw, ch);
                    } else {
                        a = new Asset(c.getResourceName(), playerId, posX, posY, cardOffset, ch);
                    }
                }

                if (playerId == 2) {
                    posY = height * 0.11f;
                    posX = ((width / 2) - offsetX + cnt * cardOffset);
                    // Last card being displayed will be of last card in
                    // Current hand list. Set its position
                    if (c.equals(playerHand.get(playerHand.size() - 1))) {
                        a = new Asset(c.getResourceName(), playerId, posX, posY, cw, ch);
                    } else {
                        a = new Asset(c.getResourceName(), playerId, posX, posY, cardOffset, ch);
                    }
                }

                if (playerId == 1) {
                    // Side seats fan downward, so the narrowed touch area of the earlier cards is
                    // in height, not width.
                    posY = height * 0.55f - (offsetY) + cnt * cardOffset;
                    posX = width * 0.02f;
                    // Last card being displayed will be of last card in
                    // Current hand list. Set its position
                    if (c.equals(playerHand.get(playerHand.size() - 1))) {
                        a = new Asset(c.getResourceName(), playerId, posX, posY, cw, ch);
                    } else {
                        a = new Asset(c.getResourceName(), playerId, posX, posY, cw, cardOffset);
                    }
                }

                if (playerId == 3) {
                    posY = (height * 0.55f - (offsetY) + cnt * cardOffset);
                    posX = (width * 0.98f - cw);
                    // Last card being displayed will be of last card in
                    // Current hand list. Set its position
                    if (c.equals(playerHand.get(playerHand.size() - 1))) {
                        a = new Asset(c.getResourceName(), playerId, posX, posY, cw, ch);
                    } else {
                        a = new Asset(c.getResourceName(), playerId, posX, posY, cw, cardOffset);
                    }
                }
                // Adding asset to list
                assets.add(a);
                // Display the image
                cardImage = ImageRepository.get(context, c.getResourceName(), (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
                // posX/posY keep their previous value for a seat id other than 0 to 3.
                canvas.drawBitmap(cardImage, posX, posY, null);
                // Next card draw
                cnt = cnt + 1;
            }
        }
    }

    /**
     * Draws the cards on the table. While the animation is running, the card just played is drawn
     * moving from its seat and is left out of the static layout. After three frames the trick
     * either moves on to the hand-over animation (4 cards) or stops (fewer than 4).
     */
    public void drawCurrentTrick(Context context, Canvas canvas, float width, float height) {
        // Only when there are cards on the table
        if (GameData.board.currentHand.isEmpty() == false) {

            // Card and co-ordinate information
            Bitmap cardImage = ImageRepository.get(context, UIConstants.RESOURCE_NAME_CARD_CLUB_ACE, (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
            int ch = cardImage.getHeight(); // Card bit map's height
            int cw = cardImage.getWidth();  // Card bit map's width

            // Get the cards that are currently on table
            List<String> cs = new ArrayList<String>(GameData.board.currentHand.keySet());
            // Get the current card that is being played
            Card cc = GameData.board.currentPlayedCard;
            // Requires addToCurrentHand to have run for this trick. With assertions off, a null
            // card fails on the next line instead.
            assert cc != null;
            // Player who played the current card
            Integer cpId = GameData.board.currentHand.get(cc.getResourceName());

            // Message naming the player and the card played
            String m;

            // flag to keep track of this game whether its a network game
            boolean networkGame = false;
            if (GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal()) {
                networkGame = true;
            }

            // Check if its a network game. If it is then we need to pull the player name.
            if (networkGame == true) {
                m = "Player:" + GameData.getPlayerName(cpId);

            } else {
                m = "Player:" + cpId;

            }

            message.clear();
            message.add(m);
            // Suite and rank are stored as enum ordinals and are mapped back for the text.
            message.add("Card:" + Suite.values()[cc.getSuite()] + " " + Rank.values()[cc.getRank()]);

            // Tells writeMessage whose colour to use for this message.
            GameData.board.messagePlayerId = cpId;

            // If move count is large enough then current trick is over
            // Go to hand over animation with card being handed over to winner
            if (GameData.board.moveCount == UIConstants.ANIMATION_STEPS) {
                // Set the move count back to zero for next move animation
                GameData.board.moveCount = 0;
                // Hand over can be done only if we have 4 cards
                if (GameData.board.currentHand.keySet().size() == Constants.NUM_OF_PLAYER) {
                    // Change the animation state to handover
                    animationState = AnimationState.HANDOVER;
                } else {
                    // A trick with fewer than 4 cards stays on the table until the next card
                    // restarts the animation.
                    GameData.board.animationOver = true;
                }
            } else {
                if (GameData.board.animationOver == false) {
                    GameData.board.moveCount = GameData.board.moveCount + 1;
                    // Passing a null resource name asks for the path of the card just played from
                    // seat cpId.
                    Animation animation = getAnimation(width, height, cpId, cardImage, null);
                    cardImage = ImageRepository.get(context, cc.getResourceName(), (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
                    float newXPos = animation.getNewXPos(GameData.board.moveCount);
                    float newYPos = animation.getNewYPos(GameData.board.moveCount);
                    canvas.drawBitmap(cardImage, newXPos, newYPos, null);
                    // A marker circle of radius 0.0085*height sits on the card's top edge in the
                    // player's colour. With height 2000 the radius is 17 px.
                    canvas.drawCircle(newXPos + cw / 2, newYPos + (.0085f * height), (.0085f * height), playerPaint.get(cpId));
                }
            }
            // Card display math
            for (String c : cs) {

                // Skips the moving card until its animation ends, so it is not drawn twice.
                if (GameData.board.animationOver == false &&
                        c.equals(cc.getResourceName())) {
                    continue;
                }

                float posY = height * 0.55f;
                float posX = width / 2;

                // Who is this player for him we have to place the card
                int pId = GameData.board.currentHand.get(c);

                // Fixed table slots around the point (width/2, 0.55*height): seat 0 below, 2
                // above, 1 to the left, 3 to the right. With cw 130 and ch 180, seat 1's card
                // starts 195 px left of centre and 90 px up. cw/2 and ch/2 use integer division.
                if (pId == 0) {
                    posX = posX - (cw / 2);
                } else if (pId == 1) {
                    posX = posX - (3 * cw / 2);
                    posY = posY - (ch / 2);
                } else if (pId == 2) {
                    posX = posX - (cw / 2);
                    posY = posY - ch;
                } else if (pId == 3) {
                    posX = posX + (cw / 2);
                    posY = posY - (ch / 2);
                }
                // Get the image
                cardImage = ImageRepository.get(context, c, (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
                // Draw the image.
                canvas.drawBitmap(cardImage, posX, posY, null);

                // If this player is the winner the mark with two circle else just one
                // with their color ow owner
                if (pId == GameData.board.boardLastTurnWinnerId) {
                    // The winner of the trick most recently cleared from the table gets two
                    // side-by-side circles. Everyone else gets one.
                    canvas.drawCircle((cw / 2 + posX) - (.0085f * height), posY + (.0085f * height), (.0085f * height), playerPaint.get(pId));
                    canvas.drawCircle((cw / 2 + posX) + (.0085f * height), posY + (.0085f * height), (.0085f * height), playerPaint.get(pId));
                } else {

                    canvas.drawCircle(posX + cw / 2, posY + (.0085f * height), (.0085f * height), playerPaint.get(pId));
                }

            }
        }
    }

    /**
     * Draws the trump marker near the bid winner's seat, face down until trump is shown and then
     * as the trump suite, with the bid printed on top.
     */
    public void drawTrump(Context context, Canvas canvas, float width, float height) {
        float posX = 0.0f;
        float posY = 0.0f;

        // Get the defendant player id
        int defendantPlayerId = GameData.board.defendantPlayerId;
        // Get the trump card image
        Bitmap cardImage = ImageRepository.get(context, "trump", (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
        int ch = cardImage.getHeight(); // Card bit map's height
        int cw = cardImage.getWidth();  // Card bit map's width
        // Display the paint under the player the bid and trump is with
        if (defendantPlayerId == 0) {
            posX = width * 0.72f - (cw / 2);
            posY = height * 0.80f - (ch / 2);
        } else if (defendantPlayerId == 1) {
            posX = width * 0.23f - (cw / 2);
            posY = height * 0.70f - (ch / 2);
        } else if (defendantPlayerId == 2) {
            posX = width * 0.28f - (cw / 2);
            posY = height * 0.30f - (ch / 2);
        } else if (defendantPlayerId == 3) {
            posX = width * 0.77f - (cw / 2);
            posY = height * 0.40f - (ch / 2);
        }


        // If trump is shown in this game then show the value the trump card in the game
        if ((GameData.board.trumpShown == true)) {
            // The image name is the suite enum name in lower case.
            cardImage = ImageRepository.get(context, Suite.values()[GameData.board.trump].toString().toLowerCase(), (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
            canvas.drawBitmap(cardImage, posX, posY, null);
        } else {
            cardImage = ImageRepository.get(context, "trump", (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
            canvas.drawBitmap(cardImage, posX, posY, null);
            // Save the asset info for reference
            Asset a = new Asset(TRUMP, 0, posX, posY, cw, ch);
            // The trump is touchable only while it is hidden, so processTouchData can only ask to
            // reveal it once. Its owner is always 0.
            assets.add(a);

        }
        // The bid is drawn over the card, horizontally centred at 22.5% of the card height.
        canvas.drawText(String.valueOf(GameData.board.bid), posX + cw / 2, posY + (ch * 0.225f), ImageRepository.getPaintBlack(UIConstants.TEXT_SIZE_SMALL * height));
    }

    /**
     * Redraws the whole board each frame. The order of the steps sets the layering: board, hands
     * and trump first, then the trick, other hands, the pair and messages on top. The take-turn
     * prompt replaces all touch assets when shown.
     */
    @Override
    public void draw(Context context, Canvas canvas, float width, float height) {

        // In any draw situation the drawing has to be done from respective of next player id
        // In single player mode this is true as we have one human and others are AI
        // However in network games we will all see other players and our drawing will be specific to us only
        int nextPlayerId = getNextPlayerId();
        // boolean flag to keep track of if this player is human
        boolean isHuman = GameData.players.get(nextPlayerId).equals(PlayerType.HUMAN);
        // flag to keep track of this game whether its a network game
        boolean networkGame = false;
        if (GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal()) {
            networkGame = true;
        }
        // Id of the player using this device
        int myPlayerId = GameData.getMyPlayerId();

        // Find out how many humans in this game?
        // Thisne should be one unless its a networked gamr
        int humanPlayerCount = 0;
        for (int i : GameData.players.keySet()) {
            if (GameData.players.get(i).equals(PlayerType.HUMAN)) {
                humanPlayerCount = humanPlayerCount + 1;
            }
        }

        // A single local human never needs the take-turn screen, because no other human shares the
        // device.
        if ((networkGame == false) && (humanPlayerCount == 1)) {
            // Human is always ready in case of single player and not network game
            playerReadyToPlayTurn = true;
        }

        // Find out whether current player is HUMAN and is he/she ready to play
        // If let us know we can present new screen to get the player to get ready
        boolean humanNotReadyForTurn;
        // If this is a network board
        if (networkGame == true) {
            // If human and logged in user(me) is NOT same as current player
            if ((isHuman == true) && (myPlayerId != nextPlayerId)) {
                // In network games the prompt blocks this device whenever another human's seat is
                // next. It does not wait on playerReadyToPlayTurn.
                humanNotReadyForTurn = true;
            } else {
                // I can play if drawing is for my id
                humanNotReadyForTurn = false;
            }
        } else {
            // For locals games
            if (isHuman == true && playerReadyToPlayTurn == false) {
                humanNotReadyForTurn = true;
            } else {
                humanNotReadyForTurn = false;
            }
        }


        // The finally block still tidies the trick if any drawing step throws.
        try {
            // Display the last turn winner from game data
            if (GameData.board.boardLastTurnWinnerId == -1) {
                // -1 means not yet set. After that it changes only when a completed trick is
                // cleared below, so the double winner circle stays on the previous trick's winner
                // during the whole next trick.
                GameData.board.boardLastTurnWinnerId = GameData.board.lastTurnWinnerId;
            }

            // Initialise the board's current bid from the bid
            if (GameData.board.currentBid == -1) {
                // -1 means not yet set. It starts from the bid and is set again by showPair.
                GameData.board.currentBid = GameData.board.bid;
            }

            // Get Defendant Player for the board
            int defendantPlayerId = GameData.board.defendantPlayerId;

            // Clear the asset since we have to refresh than now
            assets.clear();

            // Draw the board
            drawBoard(context, canvas, width, height);

            // For each player in board display their names
            drawPlayerAndTeam(context, canvas, width, height);

            // Default message: bid winner and bid
            if (message.isEmpty() == true) {
                // The default text appears only when no other step has queued a message. The
                // trick, pair and hand-over steps clear and refill the list.
                String m;
                if (networkGame == true) {
                    // convert player ID to name for display
                    m = "Bid Winner:" + GameData.getPlayerName(defendantPlayerId) + " Bid:" + GameData.board.bid;
                } else {
                    // Just use the player ID
                    m = "Bid Winner:" + defendantPlayerId + " Bid:" + GameData.board.bid;
                }
                message.add(m);
                message.add("Click card \uD83C\uDCA1 to play");
                GameData.board.messagePlayerId = defendantPlayerId;
            }
            canvas.drawText("Team A", (int) (0.10 * width), (int) (0.035 * height), ImageRepository.getPaintTextDarkGrey(UIConstants.TEXT_SIZE_SMALL * height));

            canvas.drawText("Team B", (int) (0.90 * width), (int) (0.035 * height), ImageRepository.getPaintTextDarkGrey(UIConstants.TEXT_SIZE_SMALL * height));
            // Team scores
            canvas.drawText("" + Game.getTeamScoreForTeam(0), (int) (0.10 * width), (int) (0.07 * height), ImageRepository.getPaintTextDarkGrey(UIConstants.TEXT_SIZE_SMALL * height));
            canvas.drawText("" + Game.getTeamScoreForTeam(1), (int) (0.90 * width), (int) (0.07 * height), ImageRepository.getPaintTextDarkGrey(UIConstants.TEXT_SIZE_SMALL * height));

            // Display the hand of the player whose cards may be shown
            drawPlayerHand(context, canvas, width, height);

            // Draw the trump and bid
            drawTrump(context, canvas, width, height);


            // Only one of the two trick animations runs per frame, chosen by animationState.
            if (animationState.equals(AnimationState.PLAYHAND)) {
                // Display the current trick.
                drawCurrentTrick(context, canvas, width, height);
            } else if (animationState.equals(AnimationState.HANDOVER)) {
                // See if the trick is completed
                drawTrickOver(context, canvas, width, height);
            }
            // Display the other players crads
            drawOtherPlayerCard(context, canvas, width, height);

            // If the pair was shown, draw the trump king and queen
            showPair(context, canvas, width, height);

            // Print message for the board
            writeMessage(context, canvas, GameData.board.messagePlayerId, width, height);


            // The next-player highlight and the take-turn prompt wait until the card animation
            // ends. Clearing the assets leaves the take-turn area as the only touch target. It
            // covers the full width, from 25% to 45% of the height.
            if (GameData.board.animationOver == true) {
                // If the animation over highlight next player!
                highlightNextPlayerTurn(canvas, nextPlayerId, width, height);
                // Ask the human to take the turn when not ready yet
                if (humanNotReadyForTurn == true) {
                    // Clear the asset and save name only for take turn
                    assets.clear();
                    // Save in asset the take turn image
                    // position (0,.25) and size is width(full), .2(20% of height)
                    assets.add(new Asset(UIConstants.TAKETURN, nextPlayerId, 0, (.25f * height), width, (.20f * height)));
                    // Draw it
                    drawTakeTurn(context, canvas, width, height, nextPlayerId, networkGame);
                    // Player has to click take turn before playing
                    playerReadyToPlayTurn = false;
                }
            }

            // Draw player icon name
            drawPlayerIconName(context, canvas, width, height);
        } finally {
            // A full trick is cleared only after its hand-over animation has finished. The winner
            // is then copied so the double circle moves to the new winner.
            if (GameData.board.currentHand.keySet().size() == Constants.NUM_OF_PLAYER && GameData.board.animationOver == true) {
                // Clear the current hand once animation is over and we are still holding
                // old hand Clear current hand will be used in all other animation
                resetcurrentHand();
                // Set the board bid winner to the actual winner now
                GameData.board.boardLastTurnWinnerId = GameData.board.lastTurnWinnerId;
                GameData.drawOnce = true;
            } else if (GameData.board.currentHand.keySet().size() > Constants.NUM_OF_PLAYER) {
                // Actually something is wrong here
                Log.e("MyActivity", "Could not clear current. truing to reset by getting from game.");
                // With more than 4 entries, the trick is rebuilt from the game model instead of
                // being drawn as is.
                GameData.board.currentHand.clear();
                Map<Card, Integer> ch = Game.currentHand(nextPlayerId);
                for (Card c : ch.keySet()) {
                    GameData.board.currentHand.put(c.getResourceName(), ch.get(c));
                }
                // Set the board bid winner to the actual winner now
                GameData.board.boardLastTurnWinnerId = GameData.board.lastTurnWinnerId;
                GameData.drawOnce = true;
            }
        }

        // This runs after the finally block, so any drawOnce set above is reset to false here.
        GameData.drawOnce = false;
    }

    /**
     * While the trump king-queen pair is shown, draws both cards near the holder's seat, overrides
     * the message, and sets the board's current bid back to the bid.
     */
    private void showPair(Context context, Canvas canvas, float width, float height) {
        // Show the trump king and queen pair if it has been shown
        if (GameData.board.pairShown) {

            // Message naming the player who has shown the pair
            String m;

            // flag to keep track of this game whether its a network game
            boolean networkGame = false;
            if (GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal()) {
                networkGame = true;
            }

            // Check if its a network game. If it is then we need to pull the player name.
            if (networkGame == true) {
                m = "Player:" + GameData.getPlayerName(GameData.board.playerHavingPair);
            } else {
                m = "Player:" + GameData.board.playerHavingPair;
            }

            message.clear();
            message.add(m);
            message.add("Has shown trump");

            GameData.board.messagePlayerId = GameData.board.playerHavingPair;

            Bitmap cardImage = ImageRepository.get(context, UIConstants.RESOURCE_NAME_CARD_CLUB_ACE, (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
            int ch = cardImage.getHeight(); // Card bit map's height
            int cw = cardImage.getWidth();  // Card bit map's width

            List<Card> pair = new ArrayList<>();
            // The pair is always the trump king and queen, built by suite ordinal and rank
            // ordinal.
            pair.add(new Card(GameData.board.trump, Rank.KING.ordinal()));
            pair.add(new Card(GameData.board.trump, Rank.QUEEN.ordinal()));
            float cardOffset = (float) (width * UIConstants.CARD_RELATIVE_OFFSET); // Offset to display next card over
            float posX = 0.0f;
            float posY = 0.0f;
            // Find out the total width and height of all the card from card poaition
            // of first to last
            float offsetX = ((pair.size() - 1) * cardOffset + cw) / 2.0f;
            float offsetY = ((pair.size() - 1) * cardOffset + ch) / 2.0f;

            int cnt = 0;
            for (Card c : pair) {

                // Seats 0 and 2 stack the two cards vertically; seats 1 and 3 spread them
                // horizontally, one cardOffset apart. The anchor points are the same ones
                // drawTrump uses.
                if (GameData.board.playerHavingPair == 0) {
                    posX = width * 0.72f - (cw / 2);
                    posY = height * 0.80f - (ch / 2) - offsetX + cnt * cardOffset;
                } else if (GameData.board.playerHavingPair == 1) {
                    posX = width * 0.23f - (cw / 2) - offsetY + cnt * cardOffset;
                    posY = height * 0.70f - (ch / 2);
                } else if (GameData.board.playerHavingPair == 2) {
                    posX = width * 0.28f - (cw / 2);
                    posY = height * 0.30f - (ch / 2) - offsetX + cnt * cardOffset;
                } else if (GameData.board.playerHavingPair == 3) {
                    posX = width * 0.77f - (cw / 2) - offsetY + cnt * cardOffset;
                    posY = height * 0.40f - (ch / 2);
                }

                cardImage = ImageRepository.get(context, c.getResourceName(), (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
                canvas.drawBitmap(cardImage, posX, posY, null);
                cnt = cnt + 1;
            }
            // Since pair has been shown set the current bid to board bid
            GameData.board.currentBid = GameData.board.bid;
        }
    }

    /**
     * Second stage of a full trick. It shows the trick winner and that winner's card, moves all
     * four cards toward the winner for three frames, then returns to PLAYHAND with the animation
     * marked over. This lets the finally block in draw clear the trick.
     */
    private void drawTrickOver(Context context, Canvas canvas, float width, float height) {
        // See if the trick is completed
        if (GameData.board.currentHand.keySet().size() == Constants.NUM_OF_PLAYER) {
            // Display the Trick Winner
            int lastTurnWinnerId = GameData.board.lastTurnWinnerId;

            // flag to keep track of this game whether its a network game
            boolean networkGame = false;
            if (GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal()) {
                networkGame = true;
            }

            // Show the player who is winning this trick
            String m;
            if (networkGame == true) {
                // Pull name from global repository
                m = "Turn Winner:" + GameData.getPlayerName(lastTurnWinnerId);
            } else {
                // This is local game so this is from configuration
                m = "Turn Winner:" + lastTurnWinnerId;
            }

            message.clear();
            message.add(m);

            // Show player who won and then card
            for (String c : GameData.board.currentHand.keySet()) {
                // If its not for this player then ignore
                if (GameData.board.currentHand.get(c) != lastTurnWinnerId) {
                    continue;
                }
                // Only the winner's own card is named; the loop stops at the first match.
                Card crd = CardKeys.getCardFromResourceName(c);
                assert crd != null;
                message.add("Card:" + Suite.values()[crd.getSuite()] + " " + Rank.values()[crd.getRank()]);
                break;
            }

            GameData.board.messagePlayerId = lastTurnWinnerId;

            // On the third frame the cards are not drawn. The requested redraw then shows the
            // cleared table.
            if (GameData.board.moveCount == UIConstants.ANIMATION_STEPS) {
                GameData.board.moveCount = 0;
                // Change the animation state to start hand
                animationState = AnimationState.PLAYHAND;
                // Save that animation was overs
                GameData.board.animationOver = true;
                // Request a redraw
                GameData.drawOnce = true;
            } else {
                if (GameData.board.animationOver == false) {
                    GameData.board.moveCount = GameData.board.moveCount + 1;
                    // Animate all cards towards the trick winner.
                    for (String c : GameData.board.currentHand.keySet()) {

                        // Get the cards image in hand
                        Bitmap cardImage = ImageRepository.get(context, c, (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
                        // Each card gets its own path, identified by its resource name, toward the
                        // winner's seat.
                        Animation animation = getAnimation(width, height, lastTurnWinnerId, cardImage, c);

                        float newXPos = animation.getNewXPos(GameData.board.moveCount);
                        float newYPos = animation.getNewYPos(GameData.board.moveCount);

                        canvas.drawBitmap(cardImage, newXPos, newYPos, null);

                    }
                }
            }
        }
    }


    /**
     * Draws card backs for every seat whose hand is not shown face up. There is one back per card,
     * laid out like drawPlayerHand, so each seat's hand size stays visible.
     */
    public void drawOtherPlayerCard(Context context, Canvas canvas, float width, float height) {
        // Find out the next player
        int nextPlayerId = getNextPlayerId();
        // Find out if this human?
        boolean isHuman;
        if (GameData.players != null && GameData.players.get(nextPlayerId) != null) {
            isHuman = GameData.players.get(nextPlayerId).equals(PlayerType.HUMAN);
        } else
            isHuman = false;

        Bitmap cardImage = ImageRepository.get(context, "blue_back", (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));


        // flag to keep track of this game whether its a network game
        boolean networkGame = false;
        if (GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal()) {
            networkGame = true;
        }
        int myPlayerId = GameData.getMyPlayerId();

        float cw = cardImage.getWidth();
        float ch = cardImage.getHeight();

        float posX = 0.0f;
        float posY = 0.0f;

        // Card offset for two cards in hand
        float cardOffset = (float) (width * UIConstants.CARD_RELATIVE_OFFSET); // Offset to display next card over

        // for each player
        for (int pId = 0; pId < Constants.NUM_OF_PLAYER; pId++) {
            // If this is network game and we are showing for ourself then dont show
            // since we would be showing actual card not fake card too
            if (networkGame == true) {
                // In network games only this device's own seat is shown face up, so it is the only
                // one skipped.
                if (myPlayerId == pId)
                    continue;
            } else {
                // This is not networkgame
                // Find out how many HUMANS in this game?
                int humanPlayerCount = 0;
                for (int i : GameData.players.keySet()) {
                    if (GameData.players.get(i).equals(PlayerType.HUMAN)) {
                        humanPlayerCount = humanPlayerCount + 1;
                    }
                }
                // If this is single human game and this is for player 0
                if (pId == PLAYER_ZERO_ME && humanPlayerCount == 1) {
                    // dont try to show Fake card for me
                    continue;
                } else if (pId == nextPlayerId && isHuman == true && playerReadyToPlayTurn) {
                    // dont draw the backs of a human's hand that is being shown
                    continue;
                }

            }


            // Get this player's current hand size
            int handSize = Game.getPlayerCurrentHand(pId).size();
            // A seat with an empty hand gets no backs; the negative offset is never used.
            float offsetX = ((handSize - 1) * cardOffset + cw) / 2.0f;
            float offsetY = ((handSize - 1) * cardOffset + ch) / 2.0f;
            // Copy more/less cards based on the number of cards in player hand
            for (int i = 0; i < handSize; i++) {
                if (pId == 0) {
                    posY = height * 0.99f - ch;
                    posX = ((width / 2) - offsetX + i * cardOffset);
                }
                if (pId == 2) {
                    posY = height * 0.11f;
                    posX = ((width / 2) - offsetX + i * cardOffset);
                }
                if (pId == 1) {
                    posY = height * 0.55f - (offsetY) + i * cardOffset;
                    posX = width * 0.02f;
                }
                if (pId == 3) {
                    posY = (height * 0.55f - (offsetY) + i * cardOffset);
                    posX = (width * 0.98f - cw);
                }
                // Get the back image of the card
                Bitmap bitmap = ImageRepository.get(context, "blue_back", (int) (width * UIConstants.IMAGE_RELATIVE_SIZE), (int) (height * UIConstants.IMAGE_RELATIVE_SIZE));
                // Paint it of the surface of the canvas
                canvas.drawBitmap(bitmap, posX, posY, null);
            }
        }
    }

    // Select the current card asset in on hand touched by user
    // if input is expected from this hand. Else just ignore it
    @Override
    public Asset processTouchData(Context context, int x, int y, boolean expectingInput) {
        // If we are expecting input only then input  touch a data processing
        if (expectingInput) {
            int nextPlayerId = getNextPlayerId();

            // flag to keep track of this game whether its a network game
            boolean networkGame = false;
            if (GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal()) {
                networkGame = true;
            }

            // Find out if hand/turn needs to confirm by human
            boolean humanWaitingForTurn;
            // Local games with a human next must get a take-turn tap before any card counts.
            // Network games never wait here.
            if ((GameData.players.get(nextPlayerId).equals(PlayerType.HUMAN)
                    && (playerReadyToPlayTurn == false)
                    && (networkGame == false))) {
                humanWaitingForTurn = true;
            } else {
                humanWaitingForTurn = false;
            }

            // Return object
            Asset ret = null;
            Card pc = null;

            // Get the current turn player hand
            List<Card> cards = Game.getPlayerCurrentHand(nextPlayerId);

            // Find what we touched. Firs time we touch transit img
            for (Asset a : assets) {
                // If this was a hit on any of the card
                if (a.isHit(x, y)) {
                    // Get the cards name
                    String name = a.getName();
                    // If this is take turn button
                    if (humanWaitingForTurn == true) {
                        // Only the take turn button counts while waiting
                        if (name.equals(UIConstants.TAKETURN)) {
                            // Accepting take turn only unlocks the hand and requests a redraw; no
                            // card is played.
                            playerReadyToPlayTurn = true;
                            GameData.drawOnce = true;
                            ret = a;
                            break;
                        }
                    } else {
                        if (name.equals(TRUMP)) {
                            ret = a;
                            // A rejected trump request is undone: error sound, dialog, no redraw,
                            // null result.
                            try {
                                // Set trump shown for next player id
                                Game.setTrumpShown(true, nextPlayerId);
                                GameData.drawOnce = true;
                            } catch (Exception e) {
                                SoundRepository.playSound(R.raw.error, context);
                                ((MainActivity) context).showTrumpDialogInvalidMove();
                                GameData.drawOnce = false;
                                ret = null;
                            }
                        }
                        // Also reached after a rejected trump request. In that case the name is
                        // TRUMP, not a card name.
                        if (ret == null) {

                            // Find which card we clicked whose
                            // asset name and owner matches
                            for (Card c : cards) {
                                // Check match of name and owners
                                if (c.getResourceName().equals(name) &&
                                        a.getOwnerId() == nextPlayerId) {
                                    // The name and the owner both have to match, so a tap on
                                    // another seat's drawn card cannot play from the current
                                    // player's hand.
                                    ret = a;
                                    pc = c;
                                    try {
                                        // Play the hand
                                        Game.playHand(nextPlayerId, c);
                                    } catch (Exception e) {
                                        SoundRepository.playSound(R.raw.error, context);
                                        // Invalid move
                                        ((MainActivity) context).showInvalidMove();
                                        ret = null;
                                    }
                                    // exit loop over all cards in hand
                                    break;
                                }
                            } // end of for each card in hand
                        }
                    }

                    // Break from each asset hit
                    break;
                }
            }
            // If a card had been played and have been accepted then add to turn list
            // This list will be used in displays
            if (ret != null && pc != null) {
                // Play sound for play. And add to current hand
                SoundRepository.playSound(R.raw.play, context);
                // Only a move the game accepted gets here. Afterwards a network player must wait
                // for the turn again, while a local player stays ready.
                addToCurrentHand(pc, nextPlayerId);

                // We are NOT ready to play turn yet when networkgame
                // We are already ready if its Local player
                playerReadyToPlayTurn = networkGame;
            }
            return ret;
        }
        return null;
    }

    /**
     * The turn order comes from the game model. Every draw step uses this to decide whose hand and
     * prompt to show.
     */
    @Override
    public int getNextPlayerId() {
        return Game.getNextPlayerId();
    }
}
