/*
 * Checks the name search: a prefix matches whatever its case, and an empty string returns the
 * whole list.
 */
package pgo.litedev.com.pokegomap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

import pgo.litedev.com.pokegomap.util.PokemonUtil;

public class PokemonUtilTest {

    @Test
    public void prefixSearchIgnoresCase() {
        assertEquals(Arrays.asList("Bisasam", "Bisasaasdasddm", "Bisasamfggggg"), PokemonUtil.getPokemonsWithString("bISa"));
        assertEquals(PokemonUtil.getAllPokemons(), PokemonUtil.getPokemonsWithString(""));
    }
}
