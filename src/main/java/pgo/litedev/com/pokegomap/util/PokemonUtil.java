/*
 * Holds a fixed list of six names built in a static block, with a case-insensitive prefix search
 * over it. An empty search string returns all six names.
 */
package pgo.litedev.com.pokegomap.util;

import java.util.ArrayList;

public class PokemonUtil {

    private static final ArrayList<String> pokemons;

    static {
        pokemons = new ArrayList<>();
        pokemons.add("Pikachu");
        pokemons.add("Taubsi");
        pokemons.add("Glumanda");
        pokemons.add("Bisasam");
        pokemons.add("Bisasaasdasddm");
        pokemons.add("Bisasamfggggg");
    }

    public static ArrayList<String> getPokemonsWithString(String searchString) {
        ArrayList<String> searchResults = new ArrayList<>();
        for (String pokemon : pokemons) {
            if (pokemon.toLowerCase().startsWith(searchString.toLowerCase())) {
                searchResults.add(pokemon);
            }
        }
        return searchResults;
    }

    public static ArrayList<String> getAllPokemons() {
        // Returns the shared static list itself, so a caller that changes it changes what every
        // later search sees.
        return pokemons;
    }
}
