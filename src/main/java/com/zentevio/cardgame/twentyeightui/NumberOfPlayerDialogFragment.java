/*
 * Offers a list of human player counts taken from a string array resource. Picking one stores it
 * in preferences, sets up a same-device multiplayer match in GameData and switches the activity to
 * the game view. Cancel closes the dialog without changing anything.
 */
package com.zentevio.cardgame.twentyeightui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zentevio.cardgame.twentyeightui.commons.GameData;
import com.zentevio.cardgame.twentyeightui.enums.GameType;

public class NumberOfPlayerDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("\uD83D\uDC72 Game Setup")
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                })
                .setItems(R.array.humanplayercount_array, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The same array is read again here, so the index in which maps to the
                        // text of the tapped item.
                        String[] values = getResources().getStringArray(R.array.humanplayercount_array);
                        // The 'which' argument contains the index position
                        // of the selected item
                        SharedPreferences pref = getActivity().getSharedPreferences("com.zentevio.twentyeight.MyPref", MainActivity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("gamesetup", values[which]);
                        // The players are set from the chosen value before setUpNewMatch runs.
                        GameData.initPlayers(values[which]);
                        // commit writes the choice under the key "gamesetup" synchronously, before
                        // the match is set up.
                        editor.commit();
                        GameData.setUpNewMatch(GameType.MULTIPLAYERSAMEDEVICE.ordinal());

                        // gameRunning, showGame and drawOnce are all set, so once the view is made
                        // visible the loop draws the new match.
                        GameData.gameRunning = true;

                        GameData.showGame = true;
                        ((MainActivity) getActivity()).setViewVisibility();
                        GameData.drawOnce = true;
                    }
                });

        return builder.create();
    }
}
