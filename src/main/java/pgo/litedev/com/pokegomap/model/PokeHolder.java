/*
 * Builds the app's list of Pokémon from two parallel string-array resources and keeps an in-memory
 * on/off filter flag for each one. The constructor loads the filter flags from FilterSharedPrefs.
 * PokemonFilterAdapter later updates a flag here and in the preferences together, so the two stay
 * in step. Callers can search by a name prefix or fill in a Poke's missing German or English name
 * from the list.
 */
package pgo.litedev.com.pokegomap.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import pgo.litedev.com.pokegomap.R;
import pgo.litedev.com.pokegomap.sharedPrefs.FilterSharedPrefs;

public class PokeHolder {
    private ArrayList<Poke> pokes;
    /**
     * Keyed by English name; the values start from the stored preference, and an unseen name
     * defaults to true.
     */
    private HashMap<String, Boolean> pokemonFilter;

    public PokeHolder(Context context) {
        pokemonFilter = new HashMap<>();
        String[] german = context.getResources().getStringArray(R.array.pokeGerman);
        String[] english = context.getResources().getStringArray(R.array.pokeEnglish);
        this.pokes = new ArrayList<>();
        // The German and English arrays are matched by index, so the English array must be at
        // least as long as the German one.
        for (int i = 0; i < german.length; i++) {
            Poke poke = new Poke();
            poke.setGermanPokeName(german[i]);
            poke.setPokeName(english[i]);
            pokes.add(poke);
            pokemonFilter.put(poke.getPokeName(), FilterSharedPrefs.isPokemonActive(poke.getPokeName(), context));
        }

    }

    public ArrayList<Poke> getPokes() {
        return pokes;
    }

    public ArrayList<Poke> getPokemonsWithString(String searchString) {
        ArrayList<Poke> searchResults = new ArrayList<>();
        for (Poke pokemon : pokes) {
            // A case-insensitive prefix match on the local name, so "pi" matches "Pikachu". An
            // empty search string matches every entry.
            if (pokemon.getLocalName().toLowerCase().startsWith(searchString.toLowerCase())) {
                searchResults.add(pokemon);
            }
        }
        return searchResults;
    }

    public boolean isPokemonFilterActive(String pokename) {
        return pokemonFilter.get(pokename);
    }

    public void setPokemonFilterActive(String pokeName, boolean status) {
        pokemonFilter.put(pokeName, status);
    }

    /**
     * Changes the given object in place and returns it. With an entry whose German name is G and
     * English name is E, a poke named G ends up with German name G and name E. A poke named E gets
     * German name G. Any other name comes back unchanged.
     */
    public Poke castNames(Poke poke) {
        for (Poke p : pokes) {
            if (p.getGermanPokeName().equals(poke.getPokeName())) {
                poke.setGermanPokeName(poke.getPokeName());
                poke.setPokeName(p.getPokeName());
                return poke;
            }
        }
        for (Poke p : pokes) {
            if (p.getPokeName().equals(poke.getPokeName())) {
                poke.setGermanPokeName(p.getGermanPokeName());
                poke.setPokeName(p.getPokeName());
                return poke;
            }
        }
        return poke;
    }
}
