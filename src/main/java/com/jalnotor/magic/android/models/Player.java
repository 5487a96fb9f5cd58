/*
 * Holds one player's name, a life total starting at 20, and a win count.
 */
package com.jalnotor.magic.android.models;

public class Player {
    public String name;
    public int lifeCount;
    public int WinCount;

    public Player(String name) {
        this.lifeCount = 20;
        this.WinCount = 0;
        this.name = name;
    }
}
