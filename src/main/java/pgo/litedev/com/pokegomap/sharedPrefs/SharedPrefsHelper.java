/*
 * Wraps one private preferences file that holds two things: vote markers keyed by poke id, and the
 * first-start flag.
 */
package pgo.litedev.com.pokegomap.sharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHelper {

    private static final String PREFSFILENAME = "pgolitedevcompokegomap";
    private static final String PREF_FIRSTSTART = "firststart";
    private SharedPreferences prefs;

    public SharedPrefsHelper(Context context) {
        prefs = context.getSharedPreferences(PREFSFILENAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored boolean records which way the vote went, but hasVoted only checks that the key
     * exists.
     */
    public void setVoted(String pokeId, boolean yesvote) {
        prefs.edit().putBoolean(pokeId, yesvote).apply();
    }

    public boolean hasVoted(String pokeId) {
        // Any stored vote counts, whichever way it went; an id that was never voted on reads as false.
        return prefs.contains(pokeId);
    }

    public void setFirstStart(boolean b) {
        prefs.edit().putBoolean(PREF_FIRSTSTART, b).apply();
    }

    public boolean isFirstStart() {
        // Reads true until setFirstStart(false) has been called.
        return prefs.getBoolean(PREF_FIRSTSTART, true);
    }
}
