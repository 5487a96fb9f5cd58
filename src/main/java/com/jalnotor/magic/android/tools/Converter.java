package com.jalnotor.magic.android.tools;

public abstract class Converter {
    /**
     * Converts the string to an int; a string that is not a number throws
     * NumberFormatException.
     */
    public static int toInt(String pValue) {
        return Integer.parseInt(pValue);
    }
}
