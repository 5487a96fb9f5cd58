/*
 * Returns true for null or zero length; a string of spaces still counts as having content.
 */
package com.jalnotor.magic.android.tools;

public abstract class Strings {
    public static boolean isNullOrEmpty(String pValue) {
        return pValue == null || pValue.isEmpty();
    }
}
