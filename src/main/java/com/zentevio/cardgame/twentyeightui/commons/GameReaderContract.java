/*
 * Holds the table and column names for a local game database; GameEntry extends BaseColumns, so
 * its constants sit alongside the standard _ID column name.
 */
package com.zentevio.cardgame.twentyeightui.commons;

import android.provider.BaseColumns;

public class GameReaderContract {
    private static final String COMMA_SEP = ",";
    private static final String TEXT_TYPE = " TEXT";


    /* Inner class that defines the table contents */
    public static abstract class GameEntry implements BaseColumns {
        /**
         * Three table names share one entry class, so the column names below are not tied to any
         * single table.
         */
        public static final String TABLE_NAME = "game";
        public static final String TABLE_NAME_BID = "bid";
        public static final String TABLE_NAME_MOVES = "moves";

        public static final String COLUMN_NAME_GAME_ID = "gameid";
        public static final String COLUMN_NAME_KEY = "key";
        public static final String COLUMN_NAME_BOARD_DATA = "boarddata";
        public static final String COLUMN_NAME_AVERAGE_SCORE = "averagescore";

    }
}
