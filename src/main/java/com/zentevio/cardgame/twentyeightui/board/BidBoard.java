/*
 * Draws the bidding phase of a card game on an Android canvas and turns touches into bids or
 * passes. Seats 0 to 3 are placed bottom, left, top and right. Each frame, draw paints the table,
 * the face-up hand with touchable bid and pass chips for the seat to act, face-down hands and chip
 * stacks for the other seats, and the chips bid so far, animating the newest chip from its owner's
 * seat to the centre. processTouchData hit-tests the assets those draw calls rebuilt, records a
 * pass in playerPass or appends a chip to playedChips, and then calls setGameBid, which can close
 * bidding and switch the state to TRUMP. Shared state lives in GameData.board and the inherited
 * assets, message and playerReadyToPlayTurn.
 */
package com.zentevio.cardgame.twentyeightui.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeight.model.card.Card;
import com.zentevio.cardgame.twentyeight.model.state.GameState;
import com.zentevio.cardgame.twentyeightui.MainActivity;
import com.zentevio.cardgame.twentyeightui.R;
import com.zentevio.cardgame.twentyeightui.commons.Animation;
import com.zentevio.cardgame.twentyeightui.commons.Asset;
import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.commons.ImageRepository;
import com.zentevio.cardgame.twentyeightui.commons.SoundRepository;
import com.zentevio.cardgame.twentyeightui.commons.UIConstants;
import com.zentevio.cardgame.twentyeightui.enums.AnimationState;
import com.zentevio.cardgame.twentyeightui.enums.Chip;
import com.zentevio.cardgame.twentyeightui.enums.GameType;
import com.zentevio.cardgame.twentyeightui.enums.PlayerType;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BidBoard extends Board {
	public static final int SEVENTH_CARD = 7;
	
	/**
	 * Bid used in place of the chip total when bidding ends before anyone has placed a chip.
	 */
	public static final int MIN_BID = 15;
	
	public BidBoard() {
		super(AnimationState.BID);
	}
	
	/**
	 * Shows the acting seat's hand face up next to a bid chip and a pass chip, registering both
	 * chips in assets so processTouchData can hit-test them. Offline it draws only once the next
	 * player is human and has confirmed the turn; in a network game it always uses the local
	 * player's own seat.
	 */
	public void drawPlayerChip(Context context, Canvas canvas, float w, float h) {
		int nextPlayerId = GameData.getMyPlayerId();
		boolean isNetworkGame = GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal();
		if (!isNetworkGame) {
			nextPlayerId = this.getNextPlayerId();
		}
		
		int humanCount = 0;
		for(int id: GameData.players.keySet()){
			PlayerType pt = GameData.players.get(id);
			if (pt.equals(PlayerType.HUMAN)) {
				humanCount++;
			}
		}
		
		// With a single human offline, the hand shown is always the PLAYER_ZERO_ME seat and the
		// ready flag is forced on, so no take-turn confirmation is needed.
		if (!isNetworkGame) {
			if (humanCount == 1) {
				nextPlayerId = UIConstants.PLAYER_ZERO_ME;
				playerReadyToPlayTurn = true;
			}
		}
		boolean isHumanPlayer = false;
		if (GameData.players.get(nextPlayerId) != null) {
			isHumanPlayer = GameData.players.get(nextPlayerId).equals(PlayerType.HUMAN);
		}
		boolean humanReadyForTurn = isHumanPlayer && playerReadyToPlayTurn;
		if (!isNetworkGame) {
			if (!humanReadyForTurn){
				return;
			}
		}
		// assets is rebuilt from scratch on each call, so only chips drawn here can be hit; a seat
		// that has passed gets no touchable chips at all.
		assets.clear();
		int offset = (int)(w*UIConstants.CARD_RELATIVE_OFFSET);
		if (!GameData.board.playerPass.contains(nextPlayerId)) {
			Bitmap whiteChip = ImageRepository.get(context, "one", (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
			float playerOneChipW = whiteChip.getWidth();
			float playerOneChipH = whiteChip.getHeight();
			float playerOneTop = 0;
			float playerOneLeft = 0;
			// Seat 0 sits along the bottom, 2 along the top, 1 on the left edge and 3 on the right
			// edge; any other id keeps the origin.
			if (nextPlayerId == 0) {
				playerOneTop = h*0.99f - playerOneChipH;
				playerOneLeft = w*0.60f;
			}
			if (nextPlayerId == 2) {
				playerOneTop = h*0.11f;
				playerOneLeft = w*0.60f;
			}
			if (nextPlayerId == 1) {
				playerOneTop = h*0.60f;
				playerOneLeft = w*0.01f;
			}
			if (nextPlayerId == 3) {
				playerOneTop = h*0.60f;
				playerOneLeft = w*0.99f - playerOneChipW;
			}
			Asset playerOne = null;
			// The opening bid chip is fifteen; once any chip is on the table, each further bid is
			// a one chip, and getCurrentBid sums them all.
			if (GameData.board.playedChips.isEmpty()){
				playerOne = new Asset(Chip.fifteen.toString(), nextPlayerId, playerOneLeft, playerOneTop, playerOneChipW, playerOneChipH);
			}else{
				playerOne = new Asset(Chip.one.toString(), nextPlayerId, playerOneLeft, playerOneTop, playerOneChipW, playerOneChipH);
			}
			assets.add(playerOne);
			whiteChip = ImageRepository.get(context, playerOne.getName(), (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
			canvas.drawBitmap(whiteChip, playerOne.getLeft(), playerOne.getTop(), null);
			
			// The pass chip sits beside the bid chip: 1.1 chip widths further right for the top
			// and bottom seats, or 1.1 chip heights lower for the side seats.
			if (nextPlayerId == 0) {
				playerOneTop = h*0.99f - playerOneChipH;
				playerOneLeft = w*0.60f + playerOneChipW*1.1f;
			}
			if (nextPlayerId == 2) {
				playerOneTop = h*0.11f;
				playerOneLeft = w*0.60f + playerOneChipW*1.1f;
			}
			if (nextPlayerId == 1) {
				playerOneTop = h*0.60f + playerOneChipH*1.1f;
				playerOneLeft = w*0.01f;
			}
			if (nextPlayerId == 3) {
				playerOneTop = h*0.60f + playerOneChipH*1.1f;
				playerOneLeft = w*0.99f - playerOneChipW;
			}
			Asset passChip = new Asset(Chip.pass.toString(), nextPlayerId, playerOneLeft, playerOneTop, playerOneChipW, playerOneChipH);
			assets.add(passChip);
			whiteChip = ImageRepository.get(context, passChip.getName(), (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
			canvas.drawBitmap(whiteChip, passChip.getLeft(), passChip.getTop(), null);
	
			List<Card> sublist = Game.getPlayerCards(nextPlayerId, Constants.FIRST_HND_SIZE);
			
			/**Draw cards on the board here**/
			
			Collections.sort(sublist);
			// The club ace image is loaded only to measure card size, so every card in the fan is
			// laid out with the same width and height.
			Bitmap bitmap = ImageRepository.get(context, UIConstants.RESOURCE_NAME_CARD_CLUB_ACE, (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
			playerOneChipH = bitmap.getHeight();
			playerOneChipW = bitmap.getWidth();
			int sz = sublist.size();
			// delta is half the fan's total extent, which centres the fan on the seat's anchor;
			// e.g. 4 cards, offset 30 and card width 100 give (3*30+100)/2 = 95, so the fan starts
			// 95 before the anchor and ends 95 after it.
			float delta = ((sz-1)*offset + playerOneChipW)/2;
			// ang is the card's index in the fan, moving each card one offset along the seat's
			// edge.
			float ang = 0;
			for (Card c: sublist) {
				if (nextPlayerId == 0) {
					playerOneTop = (int)(h*0.99) - playerOneChipH;
					playerOneLeft = (int)(w*0.37) - delta + offset*ang;
				}
				if (nextPlayerId == 2) {
					playerOneTop = (int)(h*0.11);
					playerOneLeft = (int)(w*0.37) - delta + offset*ang;
				}
				if (nextPlayerId == 1) {
					playerOneTop = (int)(h*0.45) - delta + offset*ang;
					playerOneLeft = (int)(w*0.02);
				}
				if (nextPlayerId == 3) {
					playerOneTop = (int)(h*0.45) - delta + offset*ang;
					playerOneLeft = (int)(w*0.98) - playerOneChipW;
				}
				bitmap = ImageRepository.get(context, c.getResourceName(), (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
				canvas.drawBitmap(bitmap, playerOneLeft, playerOneTop, null);
				ang = ang + 1;
			}
		}
	}
	
	/**
	 * Draws the face down cards and the chips of the other players
	 * @param context
	 * @param canvas
	 * @param w
	 * @param h
	 */
	protected void drawOtherPlayerChipAndCards(Context context, Canvas canvas, float w, float h) {
		// Both loops skip the same seats: offline, the lone human's seat and a current human who
		// has confirmed the turn; online, the local player's seat. GameData.players must hold an
		// entry for the next player, because equals is called on the lookup directly.
		int currentPlayer = getNextPlayerId();
		boolean isHumanPlayer = GameData.players.get(currentPlayer).equals(PlayerType.HUMAN);
		
		boolean isNetworkGame = GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal();
		
		int myPlayerId = GameData.getMyPlayerId();
		
		/**Draw cards on the board here**/
		int offset = (int)(w*UIConstants.CARD_RELATIVE_OFFSET);
		float playerOneChipH = 0;
		float playerOneChipW = 0;
		float playerOneTop = 0;
		float playerOneLeft = 0;
		Bitmap whiteChip = ImageRepository.get(context, "blue_back", (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
		playerOneChipW = whiteChip.getWidth();
		// Half the extent of a four-card row, (3*offset + card width)/2, so a four-card hand is
		// centred on 0.45 of the width or height; the inner loop draws FIRST_HND_SIZE backs
		// against this same centre.
		int delta = (int)((offset*3 + playerOneChipW)/2);
		playerOneChipH = whiteChip.getHeight();
		for (int x = 0; x < Constants.NUM_OF_PLAYER; x++) {
			if (isNetworkGame){
				if (myPlayerId == x) {
					 //Theres no point in showing our own blue back
					continue;
				}
			}else{
				int humanCount = 0;
				for(int id: GameData.players.keySet()){
					PlayerType pt = GameData.players.get(id);
					if (pt.equals(PlayerType.HUMAN)) {
						humanCount++;
					}
				}
				
				if (x == UIConstants.PLAYER_ZERO_ME && humanCount ==1) {
					//Let the player draw himself
					continue;
				}
				if ((x == currentPlayer) && (isHumanPlayer) && (playerReadyToPlayTurn)) {
					//The cards of this player are drawn face up by drawPlayerChip
					continue;
				}
			}
			for (int ang = 0; ang < Constants.FIRST_HND_SIZE; ang++) {
				// Checked per card, so a seat that has passed draws no backs at all.
				if (GameData.board.playerPass.contains(x)) {
					continue;
				}
				if (x == 0) {
					playerOneTop = (int)(h*0.99) - playerOneChipH;
					playerOneLeft = (int)(w*0.45) - delta + offset*ang;
				}
				if (x == 2) {
					playerOneTop = (int)(h*0.11);
					playerOneLeft = (int)(w*0.45) - delta + offset*ang;
				}
				if (x == 1) {
					playerOneTop = (int)(h*0.45) - delta + offset*ang;
					playerOneLeft = (int)(w*0.02);
				}
				if (x == 3) {
					playerOneTop = (int)(h*0.45) - delta + offset*ang;
					playerOneLeft = (int)(w*0.98) - playerOneChipW;
				}
				whiteChip = ImageRepository.get(context, "blue_back", (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
				canvas.drawBitmap(whiteChip, playerOneLeft, playerOneTop, null);
			}
		}
		
		/****Draw poker chips of the other players**/
		whiteChip = ImageRepository.get(context, "gambling_chips2", (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
		playerOneChipW = whiteChip.getWidth();
		playerOneChipH = whiteChip.getHeight();
		// One stack image per seat still bidding, placed beside that seat's hand, skipping the
		// same seats as the card loop.
		for (int x = 0; x < Constants.NUM_OF_PLAYER; x++) {
			if (GameData.board.playerPass.contains(x)) {
				continue;
			}
			if (isNetworkGame){
				if (myPlayerId == x) {
					continue;
				}
			}else{
				int humanCount = 0;
				for(int id: GameData.players.keySet()){
					PlayerType pt = GameData.players.get(id);
					if (pt.equals(PlayerType.HUMAN)) {
						humanCount++;
					}
				}
				if (x == UIConstants.PLAYER_ZERO_ME && humanCount ==1) {
					continue;
				}
				if ((x == currentPlayer) && (isHumanPlayer) && (playerReadyToPlayTurn)) {
					continue;
				}
			}
			if (x == 0) {
				playerOneTop = (int)(h*0.99) - playerOneChipH;
				playerOneLeft = (int)(w*0.65);
			}
			if (x == 2) {
				playerOneTop = (int)(h*0.11);
				playerOneLeft = (int)(w*0.65);
			}
			if (x == 1) {
				playerOneTop = (int)(h*0.64);
				playerOneLeft = (int)(w*0.01);
			}
			if (x == 3) {
				playerOneTop = (int)(h*0.64);
				playerOneLeft = (int)(w*0.99) - playerOneChipW;
			}
			whiteChip = ImageRepository.get(context, "gambling_chips2", (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));	
			canvas.drawBitmap(whiteChip, playerOneLeft, playerOneTop, null);
		}
	}

	/**
	 * Draws the chips played so far in the middle of the board, animating the last one
	 * @param context
	 * @param canvas
	 * @param w
	 * @param h
	 */
	public void drawPlayedChip(Context context, Canvas canvas, float w, float h) {
		/************Draw all chips in the middle*********/
		if (GameData.board.playedChips.isEmpty()) {
			return;
		}
		// This image only supplies the chip size w1 by h1 used for the grid and the marker; each
		// chip is then drawn with its own image.
		Bitmap whiteChip = ImageRepository.get(context, Chip.one.toString(), (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
		int h1 = whiteChip.getHeight();
		int w1 = whiteChip.getWidth();
		int sz = GameData.board.playedChips.size();
		// Animation lasts ANIMATION_STEPS frames: processTouchData resets moveCount to 0, each
		// frame increments it and draws the newest chip at that step, and the frame after the last
		// step resets the count and marks the animation over, so the chip joins the grid.
		if (GameData.board.moveCount == UIConstants.ANIMATION_STEPS) {
			GameData.board.moveCount = 0;
			GameData.board.animationOver = true;
		} else if (!GameData.board.animationOver){
			Asset c = GameData.board.playedChips.get(GameData.board.playedChips.size()-1);
			GameData.board.moveCount++;
			int senderId = c.getOwnerId();
			// The path starts at the sender's seat; the moving chip gets a small circle in the
			// owner's paint near its top edge.
			Animation animation = getAnimation(w, h, senderId, whiteChip, null);
			whiteChip = ImageRepository.get(context, c.getName(), (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
			float x =  animation.getNewXPos(GameData.board.moveCount);
			float y =  animation.getNewYPos(GameData.board.moveCount);
			canvas.drawBitmap(whiteChip, x, y, null);
			
			if (senderId == GameData.board.playedChips.get(GameData.board.playedChips.size()-1).getOwnerId()) {
				float radius = 0.0085f*h;
				canvas.drawCircle(x + w1/2, y + radius, radius, playerPaint.get(senderId));
			}
		}
		
		// While the newest chip is still moving it is left out of the grid, so it is not drawn
		// twice.
		if (!GameData.board.animationOver){
			sz = sz-1;
		}
		double f = 0.7;
		// d1 is the column count, ceil(sqrt(sz)), giving a near-square grid; with sz 5, d1 is 3
		// and chip 4 lands in row 1, column 1. When sz is 0, d1 is 0 and the loop never runs, so
		// the modulo is never reached.
		int d1 = (int) Math.ceil(Math.sqrt(sz));

		// Cells step 0.7 of a chip, so chips overlap; the offset is half of (d1*0.7 + 0.3) chip
		// sizes, which centres the grid on 0.5 of the width and 0.55 of the height. For example,
		// d1 3 puts the grid 1.2 chip widths left of centre.
		int offsetx = (int)((d1*f + 0.3)*w1*0.5);
		int offsety = (int)((d1*f + 0.3)*h1*0.5);
		for (int x = 0; x < sz; x++) {
			Asset c = GameData.board.playedChips.get(x);
			int r = x%d1;
			int q = x/d1;
			int top = (int)(h*0.55 - offsety + q*h1*0.7);
			int left = (int)(w*0.5 - offsetx + r*w1*0.7);
			whiteChip = ImageRepository.get(context, c.getName(), (int)(w*UIConstants.IMAGE_RELATIVE_SIZE), (int)(h*UIConstants.IMAGE_RELATIVE_SIZE));
			canvas.drawBitmap(whiteChip, left, top, null);

			// Marks the last chip in the grid when its owner also owns the newest chip. After the
			// animation this is the newest chip itself; during it, it is the previous chip, marked
			// only if the same player bid twice in a row.
			if (c.getOwnerId() == GameData.board.playedChips.get(GameData.board.playedChips.size()-1).getOwnerId() && x == sz -1) {
				float radius = 0.0085f*h;
				canvas.drawCircle(w1/2 + left, radius + top, radius, playerPaint.get(c.getOwnerId()));
			}
		}
	}

	@Override
	public void draw(Context context, Canvas canvas, float w, float h) {
		// Nothing is drawn until a board exists.
		if (GameData.board == null) {
			return;
		}
		int nextPlayerId = getNextPlayerId();
		boolean isHumanPlayer = GameData.players.get(nextPlayerId).equals(PlayerType.HUMAN);
		boolean isNetworkGame = GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal();
		
		int myPlayerId = -1;
		if (isNetworkGame) {
			myPlayerId = GameData.getMyPlayerId();
		}
		
		int humanCount = 0;
		for(int id: GameData.players.keySet()){
			PlayerType pt = GameData.players.get(id);
			if (pt.equals(PlayerType.HUMAN)) {
				humanCount++;
			}
		}
		// Same rule as in drawPlayerChip, applied before the draw helpers read the flag: a single
		// human offline never confirms a turn.
		if (!isNetworkGame) {
			if (humanCount == 1) {
				playerReadyToPlayTurn = true;
			}
		}
		// Online, the take-turn banner shows while another human is to act; offline, it shows
		// until the next human confirms.
		boolean waitForHumanTurn = isNetworkGame? isHumanPlayer && (myPlayerId!= nextPlayerId): isHumanPlayer && !playerReadyToPlayTurn;
		drawBoard(context, canvas, w, h);
		
		drawPlayerAndTeam(context, canvas, w, h);

		/******** Owner of the last played chip *********/
		int lastHandPlayer = -1;
		if (!GameData.board.playedChips.isEmpty()) {
			lastHandPlayer = GameData.board.playedChips.get(GameData.board.playedChips.size()-1).getOwnerId();
		}
		
		// Default hint lines, shown until a pass or bid replaces the message.
		if (message.isEmpty()) {
			message.add("Click on chip \u246e to bid.");
			message.add("Click on pass \u24df to quit");
		}
		writeMessage(context, canvas, lastHandPlayer, w, h);
				
		drawPlayerChip(context, canvas, w, h);
		
		drawOtherPlayerChipAndCards(context, canvas, w, h);
		
		drawPlayedChip(context, canvas, w, h);
		
		// The turn highlight and banner wait for the chip animation to finish, so the next player
		// is not prompted while a chip is still moving.
		if (GameData.board.animationOver) {
			highlightNextPlayerTurn(canvas, nextPlayerId, w, h);
			if (waitForHumanTurn) {
				// Clearing assets drops the bid and pass chips, so while the banner shows, the
				// full-width band from 25% to 45% of the height is the only touchable area.
				assets.clear();
				Asset takeTurnAsset = new Asset(UIConstants.TAKETURN, nextPlayerId, 0, h*0.25f, w, h*0.20f);
				assets.add(takeTurnAsset);
				drawTakeTurn(context, canvas, w, h, nextPlayerId, isNetworkGame);	
			}
		}
		drawPlayerIconName(context, canvas, w, h);
		// processTouchData sets drawOnce back to true after each accepted touch.
		GameData.drawOnce = false;
	}
	
	@Override
	public Asset processTouchData(Context context, int x, int y, boolean myturn){
		// Touches outside the caller's turn are ignored.
		if (!myturn) {
			return null;
		}
		int nextPlayerId = getNextPlayerId();
		boolean isNetworkGame = GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal();
		// Offline only: while the next human has not confirmed, only the take-turn band is
		// accepted.
		boolean waitForHumanTurn = GameData.players.get(nextPlayerId).equals(PlayerType.HUMAN) && !playerReadyToPlayTurn && !isNetworkGame;
		Asset touchedAsset = null;
		for (Asset a: assets) {
			if (a.isHit(x, y)) {
				int ownerId = a.getOwnerId();
				int currentPlayer = getNextPlayerId();
				// Only assets owned by the seat whose turn it is count.
				if (currentPlayer != ownerId) {
					continue;
				}
				String assetName = a.getName();
				if (waitForHumanTurn){
					if (assetName.equals(UIConstants.TAKETURN)){
						playerReadyToPlayTurn = true;
						GameData.drawOnce = true;
						touchedAsset = a; /*************Human is now ready to take control*************/
						break;
					}
					continue;
				}else 	if (assetName.equals(Chip.pass.toString())) {
					GameData.drawOnce = true;
					GameData.board.playerPass.add(ownerId);
					touchedAsset = a;
					GameData.board.activePlayerId = ownerId;
					message.clear();
					String name = isNetworkGame? "Player: " + GameData.getPlayerName(ownerId): "Player: " + ownerId;
					message.add(name);
					message.add("Pass");
					SoundRepository.playSound(R.raw.pass, context);
					setGameBid();
				} else if (assetName.equals(Chip.fifteen.toString()) || assetName.equals(Chip.one.toString())) {
					// A bid restarts the chip animation in drawPlayedChip and appends the touched
					// asset object itself to playedChips.
					GameData.board.moveCount = 0;
					GameData.board.animationOver = false;
					GameData.board.playedChips.add(a);
					touchedAsset = a;
					GameData.board.activePlayerId = ownerId;
					SoundRepository.playSound(R.raw.play, context);
					setGameBid();
				}
				// Any hit on the current seat's asset that was not a take-turn press ends here,
				// even if its name matched neither branch.
				playerReadyToPlayTurn = isNetworkGame; //Offline, the next human player has to click on the button to take his turn
				break;
			}
		}
		
		/************Nothing valid was touched************/
		if (playerReadyToPlayTurn && touchedAsset == null) {
			MainActivity activity = (MainActivity)context;
			activity.showInvalidMoveBid();
		}
		return touchedAsset;
	}
	
	@Override
	public int getNextPlayerId() {
		// Walks the seats after activePlayerId, wrapping with modulo and skipping passed seats.
		// With 4 seats, active seat 1 and seat 2 passed, it returns 3. If every seat has passed,
		// the loop does not run and activePlayerId is returned unchanged.
		int currentPlayer = GameData.board.activePlayerId;
		while (Constants.NUM_OF_PLAYER-GameData.board.playerPass.size() >=1) {
			currentPlayer = (currentPlayer + 1)%Constants.NUM_OF_PLAYER;
			if (GameData.board.playerPass.contains(currentPlayer)) {
				continue;
			}
			break;
		}
		return currentPlayer;
	}
	
	
	/**
	 * Runs after each pass or bid: decides whether bidding is over and writes the latest bidder
	 * and total into message. Returns true when bidding ends.
	 */
	public boolean setGameBid()  {
		boolean gameBidOver = false;
		
		if (GameData.board.playerPass.size() == Constants.NUM_OF_PLAYER) {
			gameBidOver = true;
			//This means everyone has passed and the game is yet to go to next state.
		}
		
		// With no chip played and not everyone passed, there is nothing to report, so message
		// keeps the pass text.
		if (!GameData.board.playedChips.isEmpty() || gameBidOver) {
			boolean isNetworkGame = GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal();
			
			int lastHandPlayer = 0;
			// lastHandPlayer defaults to 0, so if all seats pass with no chip, bid 0 becomes 15
			// and Game.setBid(0, 15) is called.
			if (!GameData.board.playedChips.isEmpty()) {
				lastHandPlayer = GameData.board.playedChips.get(GameData.board.playedChips.size()-1).getOwnerId();
			}
			
			// Three passes with the last bidder not among them leave that bidder alone, which
			// closes the bidding.
			if (GameData.board.playerPass.size() == 3 && !GameData.board.playerPass.contains(lastHandPlayer)) {
				gameBidOver = true;
				//One player has chips but 3 players have passed.
			}
			
			int bid = getCurrentBid();
			
			if (bid == 0) {
				/****If all four pass before any bid is placed****/
				bid = MIN_BID;
			}
			
			// Reaching exactly MAX_POINT also closes the bidding.
			if (bid == Constants.MAX_POINT) {
				gameBidOver = true;
				//Max bid has been reached
			}
			
			// Closing records the bidder and bid with Game and switches gameState to TRUMP.
			if (gameBidOver) {
				Game.setBid(lastHandPlayer, bid);
				GameData.board.gameState = GameState.TRUMP.ordinal();
			}
			
			message.clear();
			String name = isNetworkGame? "Player: " + GameData.getPlayerName(lastHandPlayer): "Player: " + lastHandPlayer;
			
			message.add(name);
			message.add("Bid: " +bid);
		}
		
		return gameBidOver;
	}
	
	/**
	 * Sums the value of every played chip and returns 0 when none is played. Each asset name must
	 * match a Chip constant name, or Chip.valueOf throws IllegalArgumentException.
	 */
	public int getCurrentBid() {
		int bid = 0;
		for (Asset c: GameData.board.playedChips) {
			bid = bid + Chip.valueOf(c.getName()).getChipValue();
		}
		
		return bid;
	}
	
	 /**
	  * Returns a value from min to max inclusive; e.g. randInt(1, 6) calls nextInt(6) and adds 1.
	  * A max below min makes the bound non-positive, which Random.nextInt rejects with
	  * IllegalArgumentException. A new Random is created on each call.
	  */
	 public static int randInt(int min, int max) {
			Random rand = new Random();
			// nextInt is normally exclusive of the top value, so add 1 to make it inclusive
			return rand.nextInt((max - min) + 1) + min;
	}
}
