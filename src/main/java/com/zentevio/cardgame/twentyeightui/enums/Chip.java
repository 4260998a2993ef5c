/*
 * Gives each chip its point value, with pass worth zero.
 */
package com.zentevio.cardgame.twentyeightui.enums;

public enum Chip {
    one(1),
    fifteen(15),
    pass(0);

    private int chipValue;

    private Chip(int enumVal) {
        this.chipValue = enumVal;
    }

    public int getChipValue() {
        return this.chipValue;
    }

    /**
     * Matches the constant name exactly and is case-sensitive; for example "fifteen" gives
     * fifteen, while "Fifteen" or null gives null.
     */
    public static Chip getChipEnum(String chip) {
        for (Chip chipEnum: values()) {
            if (chipEnum.toString().equals(chip)) {
                return chipEnum;
            }
        }

        return null;
    }
}
