/*
 * Backs the filter list, with one checkbox row per Pokémon. The checkbox shows the flag stored in
 * FilterSharedPrefs for the English name. Tapping a row flips the checkbox and writes the new
 * state both to the preferences and to the shared PokeHolder, so the map filter and later app
 * starts see the same choice. The adapter starts on the holder's full list and can be switched to
 * another list.
 */
package pgo.litedev.com.pokegomap.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import pgo.litedev.com.pokegomap.R;
import pgo.litedev.com.pokegomap.model.Poke;
import pgo.litedev.com.pokegomap.model.PokeHolder;
import pgo.litedev.com.pokegomap.sharedPrefs.FilterSharedPrefs;

public class PokemonFilterAdapter extends RecyclerView.Adapter<PokemonFilterAdapter.PokemonViewHolder> {

    private ArrayList<Poke> pokemons;
    private final LayoutInflater layoutInflater;
    private PokeHolder pokeHolder;

    public PokemonFilterAdapter(Context context, PokeHolder pokeHolder) {
        // This is the holder's own list, not a copy.
        this.pokemons = pokeHolder.getPokes();
        this.layoutInflater = LayoutInflater.from(context);
        this.pokeHolder = pokeHolder;
    }

    @Override
    public PokemonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = layoutInflater.inflate(R.layout.pokemon_filter_item, parent, false);
        return new PokemonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PokemonViewHolder holder, final int position) {
        holder.bind(pokemons.get(position));
    }

    @Override
    public int getItemCount() {
        return pokemons.size();
    }

    public void refreshPokemons(ArrayList<Poke> pokemons) {
        this.pokemons = pokemons;
        // Redraws every row; the checked state is read again from the preferences, so it survives
        // the list swap.
        notifyDataSetChanged();
    }

    public class PokemonViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox pokemonCheckBox;
        private final TextView pokenameTextView;
        /**
         * Kept so that the whole row, and not just the checkbox, takes the tap.
         */
        private final View itemView;
        private final Context context;

        public PokemonViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            this.itemView = itemView;
            this.pokemonCheckBox = (CheckBox) itemView.findViewById(R.id.pokemonCheckBox);
            this.pokenameTextView = (TextView) itemView.findViewById(R.id.pokenameTextView);
        }

        public void bind(final Poke pokemon) {
            // The state comes from the preferences and not from the holder's map; the click
            // handler below keeps both equal.
            pokemonCheckBox.setChecked(FilterSharedPrefs.isPokemonActive(pokemon.getPokeName(), context));
            pokenameTextView.setText(pokemon.getLocalName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox is flipped first, so the isChecked() reads below return the new
                    // state. For example, a row stored as true becomes unchecked, and false is
                    // then written to both places.
                    pokemonCheckBox.setChecked(!pokemonCheckBox.isChecked());
                    FilterSharedPrefs.setPokemonActive(pokemon.getPokeName(), pokemonCheckBox.isChecked(), context);
                    pokeHolder.setPokemonFilterActive(pokemon.getPokeName(), pokemonCheckBox.isChecked());
                }
            });
        }
    }
}
