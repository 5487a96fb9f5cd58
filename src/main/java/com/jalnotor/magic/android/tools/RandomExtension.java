/*
 * Adds a draw within a range and a generator of random strings over lowercase letters and digits
 * to java.util.Random.
 */
package com.jalnotor.magic.android.tools;

import java.util.Random;

public class RandomExtension extends Random {
    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Returns a value from min to max - 1.
     */
    public int nextInt(int min, int max) {
        // For example, nextInt(1, 7) draws nextInt(6), which is 0 to 5, and returns 1 to 6; when
        // max is not above min, Random throws.
        return min + nextInt(max - min);
    }

    public static String generateRandomString(int length) {
        RandomExtension random = new RandomExtension();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }
}
