/*
 * Draws a four-seat card table on an Android Canvas and computes the paths cards fly along.
 * Subclasses implement draw and processTouchData, and call the protected helpers to paint the
 * background, seat icons, team labels, names, messages, the turn overlay and the next-player dot.
 * Every position is a fraction of the width and height, so one layout fits any canvas size. Seats
 * 0 to 3 sit at bottom (0.5w, 0.8h), left (0.26w, 0.55h), top (0.5w, 0.3h) and right (0.74w,
 * 0.55h). The helpers that read the static GameData need GameData.board set first; otherwise they
 * log and draw nothing.
 */
package com.zentevio.cardgame.twentyeightui.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeightui.commons.Animation;
import com.zentevio.cardgame.twentyeightui.commons.Asset;
import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.commons.ImageRepository;
import com.zentevio.cardgame.twentyeightui.commons.UIConstants;
import com.zentevio.cardgame.twentyeightui.enums.AnimationState;
import com.zentevio.cardgame.twentyeightui.enums.GameType;
import com.zentevio.cardgame.twentyeightui.enums.PlayerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Board {
    /**
     * Static, so every Board instance shares one background bitmap, loaded on the first drawBoard
     * call. It is scaled to that first call's width and height and never rescaled, so later calls
     * reuse that first size.
     */
    protected static Bitmap board = null;
    /**
     * Chooses the branch in getAnimation: PLAYHAND, BID or HANDOVER. Any other value leaves the
     * start at (0, 0) and the end at (0.5w, 0.55h).
     */
    protected AnimationState animationState;
    protected Paint messagePaint = new Paint();
    protected Paint messagePaintDark = new Paint();
    protected List<Asset> assets = new ArrayList<>();
    /**
     * Only the accessors below change this flag; no helper in this class reads it.
     */
    protected boolean playerReadyToPlayTurn = false;
    /**
     * White at alpha 75 of 255, about 29% opacity. drawTakeTurn paints it over the whole screen to
     * wash out the table behind the prompt.
     */
    private Paint overLay = new Paint();
    protected Paint greenPaint = new Paint();
    protected Paint redPaint = new Paint();
    protected Paint yellowPaint = new Paint();
    protected Paint magentaPaint = new Paint();
    /**
     * Lines shown by writeMessage at the top of the screen, which positions only one or two lines.
     */
    protected List<String> message = new ArrayList<>();
    /**
     * Seat id to seat colour, filled in init. writeMessage and highlightNextPlayerTurn pick the
     * same four paints by their own if chains, so a colour change must be made in all three
     * places.
     */
    protected Map<Integer, Paint> playerPaint = new HashMap<>();
    protected Paint paintYellowLine = new Paint();
    protected Paint paintGrey = new Paint();
    protected Paint yellowPaintDark = new Paint();

    protected boolean showHelp = true;

    public Board(AnimationState animationState) {
        init(animationState);
    }

    private void init(AnimationState animationState) {
        this.animationState = animationState;
        // Colours are ARGB ints with full alpha in the top byte: seat 0 green, 1 red, 2 yellow, 3
        // magenta.
        greenPaint.setColor(0xff00ff00);
        redPaint.setColor(0xffff0000);
        yellowPaint.setColor(0xffffff00);
        magentaPaint.setColor(0xffff00ff);
        yellowPaintDark.setARGB(255, 248, 163, 43);
        messagePaint.setARGB(255, 103, 35, 13);
        messagePaintDark.setARGB(255, 60, 20, 7);
        paintYellowLine.setColor(0xffffff00);
        paintYellowLine.setStrokeWidth(8.0f);
        paintGrey.setARGB(255, 50, 50, 50);

        playerPaint.put(0, greenPaint);
        playerPaint.put(1, redPaint);
        playerPaint.put(2, yellowPaint);
        playerPaint.put(3, magentaPaint);

        overLay.setARGB(75, 255, 255, 255);
    }

    protected void drawBoard(Context context, Canvas canvas, float width, float height) {

        // Loaded lazily because the target size is known only at draw time. If decoding gives
        // null, board stays null and the load is tried again on the next call.
        if (board == null) {
            int resID = context.getResources().getIdentifier("board",
                    "drawable", context.getPackageName());
            board = BitmapFactory.decodeResource(context.getResources(), resID);
            if (board != null) {
                // Bilinear filtering (true) smooths the scaled table. The scaled copy replaces the
                // decoded bitmap in the static field.
                board = Bitmap.createScaledBitmap(board, (int) width, (int) height, true);
            }
        }

        canvas.drawBitmap(board, 0, 0, null);
    }


    protected void drawPlayerAndTeam(Context context, Canvas canvas, float width, float height) {

        if (GameData.board != null) {

            float posX = 0, posY = 0;

            for (int playerId = 0; playerId < Constants.NUM_OF_PLAYER; playerId++) {

                Bitmap b = null;
                // The icon is a square of IMAGE_RELATIVE_SIZE_ICON times height on each side, so
                // it scales with height only. Human seats get the person icon and every other
                // player type gets the computer icon.
                if (GameData.players.get(playerId).equals(PlayerType.HUMAN)) {
                    b = ImageRepository.get(context, "ic_action_person", (int) (UIConstants.IMAGE_RELATIVE_SIZE_ICON * height), (int) (UIConstants.IMAGE_RELATIVE_SIZE_ICON * height));
                } else {
                    b = ImageRepository.get(context, "ic_action_computer", (int) (UIConstants.IMAGE_RELATIVE_SIZE_ICON * height), (int) (UIConstants.IMAGE_RELATIVE_SIZE_ICON * height));
                }

                // Seat centre points. drawPlayerIconName and highlightNextPlayerTurn repeat this
                // table, so moving a seat means editing all three. Example on a 1080x1920 canvas:
                // seat 1 is at (280.8, 1056).
                if (playerId == 0) {
                    posX = width / 2;
                    posY = 0.8f * height;
                } else if (playerId == 1) {
                    posX = 0.26f * width;
                    posY = 0.55f * height;
                } else if (playerId == 2) {
                    posX = width / 2;
                    posY = 0.3f * height;
                } else if (playerId == 3) {
                    posX = 0.74f * width;
                    posY = 0.55f * height;
                }

                // Subtracting half the icon's size centres it on the seat point. The int division
                // drops half a pixel when the size is odd.
                canvas.drawBitmap(b, posX - b.getWidth() / 2, posY - b.getHeight() / 2, null);
                String s = "";

                // Seats facing each other share a team: 0 and 2 are A, 1 and 3 are B.
                if (playerId == 0 || playerId == 2) s = "A";
                else s = "B";

                float size = UIConstants.TEXT_SIZE_MEDIUM * height;
                // "TEAM" has its baseline 0.9 text sizes above the seat point and the team letter
                // 0.1 below it, so the two lines stack around the icon centre.
                canvas.drawText("TEAM", posX, posY - (0.9f * size), ImageRepository.getPaintTextDarkGrey(size));
                canvas.drawText(s, posX, posY + (0.1f * size), ImageRepository.getPaintTextDarkGrey(size));
            }
        } else {
            Log.i("TwentyEightUI", "Cannot draw player images board is null");
        }
    }

    protected void drawPlayerIconName(Context context, Canvas canvas, float width, float height) {

        if (GameData.board != null) {
            // gameType is stored as an int and compared with an ordinal, so this test depends on
            // the declaration order of GameType. Names are drawn only for network games.
            if (GameData.board.gameType == GameType.MULTIPLAYERNETWORK.ordinal()) {
                float posX = 0, posY = 0;
                for (int playerId = 0; playerId < Constants.NUM_OF_PLAYER; playerId++) {
                    if (playerId == 0) {
                        posX = width / 2;
                        posY = 0.8f * height;
                    } else if (playerId == 1) {
                        posX = 0.26f * width;
                        posY = 0.55f * height;
                    } else if (playerId == 2) {
                        posX = width / 2;
                        posY = 0.3f * height;
                    } else if (playerId == 3) {
                        posX = 0.74f * width;
                        posY = 0.55f * height;
                    }

                    float size = UIConstants.TEXT_SIZE_TINY * height;
                    // Each name's baseline sits one tiny text size below its seat point.
                    canvas.drawText(GameData.getPlayerName(playerId), posX, posY + size, ImageRepository.getPaintTextDarkGrey(size));
                }
            }
        } else {
            Log.i("TwentyEightUI", "Cannot draw player images board is null");
        }
    }

    protected void drawTakeTurn(Context context, Canvas canvas, float width, float height, int playerId, boolean isWaitingForNetworkPlayer) {

        // The overlay goes down first, so the prompt band drawn next stays at full strength.
        canvas.drawRect(0, 0, width, height, overLay);

        // The waiting band spans 0.2h to 0.3h with one line of text. The ready prompt spans 0.25h
        // to 0.45h, with the question, a grey divider at 0.35h and "Yes" at 0.4h.
        if (isWaitingForNetworkPlayer) {
            String playerName = GameData.getPlayerName(playerId);
            // Black is filled first, then the fibre texture on top, so any see-through parts of
            // the texture show black rather than the table.
            canvas.drawRect(0f, 0.2f * height, width, 0.3f * height, ImageRepository.getPaintBlack(1));
            canvas.drawRect(0f * width, 0.2f * height, width, 0.3f * height, ImageRepository.getTextureFibre(context));
            canvas.drawText("Waiting for " + playerName + " ..", 0.5f * width, 0.25f * height, ImageRepository.getPaintTextWhite(UIConstants.TEXT_SIZE_MEDIUM * height));
        } else {
            canvas.drawRect(0, 0.25f * height, width, 0.45f * height, ImageRepository.getPaintBlack(1));
            canvas.drawRect(0, 0.25f * height, width, 0.45f * height, ImageRepository.getTextureFibre(context));
            canvas.drawText("Player " + playerId + " turn. Ready?", 0.5f * width, 0.30f * height, ImageRepository.getPaintTextWhite(UIConstants.TEXT_SIZE_MEDIUM * height));
            canvas.drawLine(0, 0.35f * height, width, 0.35f * height, paintGrey);
            canvas.drawText("Yes", 0.5f * width, 0.4f * height, ImageRepository.getPaintTextWhite(UIConstants.TEXT_SIZE_MEDIUM * height));
        }
    }

    protected void writeMessage(Context context, Canvas canvas, int playerId, float width, float height) {

        // One line goes at 0.05h. Two lines go at 0.035h and 0.07h. Example for height 1920: one
        // line at y 96, or two at 67 and 134, because the int casts truncate 67.2 and 134.4.
        if (!message.isEmpty()) {
            for (int i = 0; i < message.size(); i++) {
                int posY = 0;
                if (message.size() == 1) {
                    posY = (int) (height * 0.05);
                } else if (message.size() == 2) {
                    if (i == 0) posY = (int) (height * 0.035);
                    else if (i == 1) posY = (int) (height * 0.07);
                }
                canvas.drawText(message.get(i), width / 2, posY, ImageRepository.getPaintTextDarkGrey(UIConstants.TEXT_SIZE_SMALL * height));
            }
            // -1 means no seat is tied to the message. Otherwise a dot of radius 0.025h in the
            // seat colour goes at x 0.25w + 0.025h, y 0.05h.
            if (playerId != -1) {
                Paint paint = null;
                if (playerId == 0) paint = greenPaint;
                else if (playerId == 1) paint = redPaint;
                else if (playerId == 2) paint = yellowPaint;
                else if (playerId == 3) paint = magentaPaint;

                canvas.drawCircle(0.25f * width + 0.025f * height, 0.05f * height, 0.025f * height, paint);
            }
        }
    }

    /**
     * Returns start and end points for a card bitmap bi, used as top-left positions. The end
     * starts at (0.5w, 0.55h), the centre of the trick area, and each state offsets it by the card
     * size.
     */
    protected Animation getAnimation(float width, float height, int ownerId, Bitmap bi, String resourceName) {
        float endX = width * 0.5f, endY = height * 0.55f, startX = 0, startY = 0;

        float iWidth = bi.getWidth(), iHeight = bi.getHeight();
        // Played cards fly in from the owner's screen edge to a slot beside the centre: below for
        // 0, left for 1, above for 2, right for 3. Example with width 1000 and a 100-wide card:
        // seat 1 ends at x 350 and seat 3 at x 550.
        if (animationState.equals(AnimationState.PLAYHAND)) {

            if (ownerId == 0) {
                endX = endX - iWidth / 2;
                startX = width / 2;
                startY = 0.95f * height;
            } else if (ownerId == 1) {
                endX = endX - 3f * iWidth / 2;
                endY = endY - iHeight / 2;
                startX = 0;
                startY = height / 2;
            } else if (ownerId == 2) {
                endX = endX - iWidth / 2;
                endY = endY - iHeight;
                startX = width / 2;
                startY = 0.1f * height;
            } else if (ownerId == 3) {
                endX = endX + iWidth / 2;
                endY = endY - iHeight / 2;
                startX = width;
                startY = height / 2;
            }
        } else if (animationState.equals(AnimationState.BID)) {
            endX = endX - iWidth / 2;
            endY = endY - iHeight / 2;

            if (ownerId == 0) {
                startX = width / 2;
                startY = 0.95f * height;
            } else if (ownerId == 1) {
                startX = 0;
                startY = height / 2;
            } else if (ownerId == 2) {
                startX = width / 2;
                startY = 0.1f * height;
            } else if (ownerId == 3) {
                startX = width;
                startY = height / 2;
            }
        } else if (animationState.equals(AnimationState.HANDOVER)) {
            // currentHand maps a card's resource name to the seat that played it. If the name is
            // missing, unboxing the null throws NullPointerException.
            int pId = GameData.board.currentHand.get(resourceName);

            if (pId == 0) {
                startX = width / 2 - iWidth / 2;
                startY = height * 0.55f;
            } else if (pId == 1) {
                startX = width / 2 - 1.5f * iWidth;
                startY = 0.55f * height - 0.5f * iHeight;
            } else if (pId == 2) {
                startX = width / 2 - iWidth / 2;
                startY = 0.55f * height - iHeight;
            } else if (pId == 3) {
                startX = width / 2 + iWidth / 2;
                startY = 0.55f * height - iHeight / 2;
            }

            if (ownerId == 0) {
                endX = 0.82f * width - iWidth / 2;
                endY = 0.735f * height - iHeight / 2;
            } else if (ownerId == 1) {
                endX = 0.18f * width - iWidth / 2;
                endY = 0.735f * height - iHeight / 2;
            } else if (ownerId == 2) {
                endX = 0.18f * width - iWidth / 2;
                endY = 0.25f * height - iHeight / 2;
            } else if (ownerId == 3) {
                endX = 0.82f * width - iWidth / 2;
                endY = 0.25f * height - iHeight / 2;
            }
        }
        return new Animation(startX, startY, endX, endY);
    }

    /**
     * Marks a seat with a dot of radius 0.025h in its colour at its seat point. -1 draws nothing.
     */
    protected void highlightNextPlayerTurn(Canvas canvas, int playerId, float width, float height) {
        float posX = 0, posY = 0;
        if (playerId != -1) {
            Paint paint = null;

            if (playerId == 0) {
                paint = greenPaint;
                posX = width / 2;
                posY = 0.8f * height;
            } else if (playerId == 1) {
                paint = redPaint;
                posX = 0.26f * width;
                posY = 0.55f * height;
            } else if (playerId == 2) {
                paint = yellowPaint;
                posX = width / 2;
                posY = 0.3f * height;
            } else if (playerId == 3) {
                paint = magentaPaint;
                posX = 0.74f * width;
                posY = 0.55f * height;
            }

            canvas.drawCircle(posX, posY, 0.025f * height, paint);
        }
    }

    /**
     * Throws unless a subclass overrides it.
     */
    public int getNextPlayerId() {
        throw new UnsupportedOperationException();
    }

    public abstract void draw(Context context, Canvas canvas, float width, float height);

    public abstract Asset processTouchData(Context context, int x, int y, boolean hasAnimationStopped);

    public boolean isPlayerReadyToPlayTurn() {
        return playerReadyToPlayTurn;
    }

    public void setPlayerReadyToPlayTurn(boolean playerReadyToPlayTurn) {
        this.playerReadyToPlayTurn = playerReadyToPlayTurn;
    }

    public boolean isShowHelp() {
        return showHelp;
    }

    public void setShowHelp(boolean showHelp) {
        this.showHelp = showHelp;
    }
}
