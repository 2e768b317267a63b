/*
 * Stores one boolean per Pokémon name in a private preferences file. The flag marks whether that
 * Pokémon is active in the filter, and a name never stored reads as active.
 */
package pgo.litedev.com.pokegomap.sharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;

public class FilterSharedPrefs {

    private static final String PREFSFILENAME = "pokemonFilter";

    public static void setPokemonActive(String pokename, boolean active, Context context){
        // apply() writes to disk asynchronously, but later reads in the same process already see
        // the new value.
        getSharedPrefs(context).edit().putBoolean(pokename, active).apply();
    }

    public static boolean isPokemonActive(String pokename, Context context){
        return getSharedPrefs(context).getBoolean(pokename, true);
    }

    private static SharedPreferences getSharedPrefs(Context context){
        return context.getSharedPreferences(PREFSFILENAME, Context.MODE_PRIVATE);
    }
}
