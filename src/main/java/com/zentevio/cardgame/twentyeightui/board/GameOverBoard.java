/*
 * Draws the final game-over screen: the board, the players and team labels, plus each team's score
 * from Game at fixed fractions of the screen. When the hands-played count reaches HAND_SIZE it
 * also updates the leaderboard score and asks the activity to show the result. Every draw marks
 * the animation as over, clears the running and show flags and refreshes view visibility, and
 * touches are ignored.
 */
package com.zentevio.cardgame.twentyeightui.board;

import android.content.Context;
import android.graphics.Canvas;

import com.zentevio.cardgame.twentyeight.common.Constants;
import com.zentevio.cardgame.twentyeight.model.Game;
import com.zentevio.cardgame.twentyeightui.MainActivity;
import com.zentevio.cardgame.twentyeightui.commons.Asset;
import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.commons.ImageRepository;
import com.zentevio.cardgame.twentyeightui.commons.UIConstants;
import com.zentevio.cardgame.twentyeightui.enums.AnimationState;

public class GameOverBoard extends Board {

    public GameOverBoard(){
        super(AnimationState.GAMEOVER);
    }
    @Override
    public Asset processTouchData(Context context, int screenX, int screenY,boolean isWaitingForUserInput) {
        return null;
    }

    @Override
    public void draw(Context context, Canvas canvas, float screenWidth, float screenHeight) {
        // Clears the shared redraw request that startNewGame, init and setGameplayUI raise.
        GameData.drawOnce=false;
        GameData.board.animationOver=true;
        drawBoard(context, canvas, screenWidth, screenHeight);
        drawPlayerAndTeam(context, canvas, screenWidth, screenHeight);
        // Team labels sit at 10% and 90% of the width and scores below them, e.g. with a height of
        // 1000 the labels are at y=35 and the scores at y=70.
        canvas.drawText("Team A",screenWidth*0.1f, screenHeight*0.035f, ImageRepository.getPaintBlack(screenHeight*UIConstants.TEXT_SIZE_SMALL));
        canvas.drawText("Team B",screenWidth*0.9f, screenHeight*0.035f, ImageRepository.getPaintBlack(screenHeight*UIConstants.TEXT_SIZE_SMALL));
        canvas.drawText("Score:"+ Game.getTeamScoreForTeam(0),screenWidth*0.1f, screenHeight*0.07f, ImageRepository.getPaintBlack(screenHeight*UIConstants.TEXT_SIZE_SMALL));
        canvas.drawText("Score:"+ Game.getTeamScoreForTeam(1),screenWidth*0.9f, screenHeight*0.07f, ImageRepository.getPaintBlack(screenHeight*UIConstants.TEXT_SIZE_SMALL));
        // The result and the leaderboard update run only once every hand has been played; the
        // boolean from updateScoreIfWinner is not used here.
        if(GameData.board.handsPlayed==Constants.HAND_SIZE) {
            GameData.updateScoreIfWinner();
            ((MainActivity) context).showGameResult();
            ((MainActivity) context).setViewVisibility();
        }
        drawPlayerIconName(context, canvas, screenWidth, screenHeight);
        // Context must be a MainActivity because of the casts.
        GameData.gameRunning=false;
        GameData.showGame=false;
        ((MainActivity) context).setViewVisibility();
    }
}
