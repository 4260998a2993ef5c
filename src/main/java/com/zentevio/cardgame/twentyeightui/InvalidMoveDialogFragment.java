/*
 * Shows a fixed alert stating the two move rules, with an OK button that only closes it. It reads
 * no game state.
 */
package com.zentevio.cardgame.twentyeightui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class InvalidMoveDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The message is the same on every call, with each rule on its own line separated by the
        // system line separator.
        StringBuilder msg = new StringBuilder();
        msg.append("1. Click on card same as current hand suite.").append(System.lineSeparator())
                .append("2. Play trump card if trump is shown by you.");
        builder.setTitle("\uD83D\uDE29 Invalid Move")
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // The empty handler is enough because pressing the button dismisses the
                    // dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

        return builder.create();
    }
}
