/*
 * Keeps app-wide player state in a single enum instance: an in-memory player list and a player
 * count starting at 2, plus the custom background path stored in the playersName shared
 * preferences file. The list and count are not persisted, so they reset when the process restarts.
 */
package com.jalnotor.magic.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnotor.magic.android.models.Player;

import java.util.ArrayList;
import java.util.List;

public enum DataContainer {
    INSTANCE;

    private static final String PREFS_NAME = "playersName";
    private static final String PREFS_CUSTOM_BACKGROUND = "PREFS_CUSTOM_BACKGROUND";
    private List<Player> listPlayers;
    /**
     * Starts at two players until setCurrentPlayersCount changes it; no range is enforced here.
     */
    private int currentPlayersCount = 2;

    DataContainer() {
        this.listPlayers = new ArrayList<>();
    }

    public SharedPreferences getPlayerPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setCustomBackground(Context context, String path) {
        // apply() writes to disk asynchronously, so a read right after still sees the new value
        // from memory.
        getPlayerPrefs(context).edit().putString(PREFS_CUSTOM_BACKGROUND, path).apply();
    }

    public String getCustomBackground(Context context) {
        // Null means no custom background has been chosen yet.
        return getPlayerPrefs(context).getString(PREFS_CUSTOM_BACKGROUND, null);
    }

    public List<Player> getListPlayers() {
        // The live list is returned, so callers' changes alter the shared state directly.
        return listPlayers;
    }

    public int getCurrentPlayersCount() {
        return currentPlayersCount;
    }

    public void setCurrentPlayersCount(int pCurrentPlayersCount) {
        this.currentPlayersCount = pCurrentPlayersCount;
    }
}
