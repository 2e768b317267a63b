/*
 * Backs a RecyclerView list of Pokémon names for picking one to add. Each row shows the Poke's
 * local name, and tapping the name passes that Poke to the listener given to the constructor.
 * refreshPokemons swaps in a new list, for example search results, and redraws every row.
 */
package pgo.litedev.com.pokegomap.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import pgo.litedev.com.pokegomap.R;
import pgo.litedev.com.pokegomap.model.Poke;

public class AddPokemonAdapter extends RecyclerView.Adapter<AddPokemonAdapter.PokemonViewHolder> {

    /**
     * Held by reference and not copied, so changes the caller makes to this list show up after the
     * next redraw.
     */
    private ArrayList<Poke> pokemons;
    private final LayoutInflater layoutInflater;
    private final OnInteractionListener onInteractionListener;

    public AddPokemonAdapter(Context context, ArrayList<Poke> pokemons, OnInteractionListener onInteractionListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.pokemons = pokemons;
        this.onInteractionListener = onInteractionListener;
    }

    @Override
    public PokemonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = layoutInflater.inflate(R.layout.add_pokemon_item, parent, false);
        return new PokemonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PokemonViewHolder holder, int position) {
        // Rows are recycled, so bind must overwrite both the text and the click listener on every
        // call, or a reused row would report the Poke it showed before.
        holder.bind(pokemons.get(position));
    }

    @Override
    public int getItemCount() {
        return pokemons.size();
    }

    public void refreshPokemons(ArrayList<Poke> pokemons) {
        this.pokemons = pokemons;
        // Redraws every row, because the new list can differ in length and order.
        notifyDataSetChanged();
    }

    public class PokemonViewHolder extends RecyclerView.ViewHolder {
        private final TextView pokemonNameTextView;

        public PokemonViewHolder(View itemView) {
            super(itemView);
            this.pokemonNameTextView = (TextView) itemView.findViewById(R.id.pokemonNameTextView);
        }

        public void bind(final Poke pokemon) {
            pokemonNameTextView.setText(pokemon.getLocalName());
            pokemonNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Poke is captured when the row is bound, so a tap reports whatever the
                    // row shows at that moment.
                    onInteractionListener.onPokemonClicked(pokemon);
                }
            });
        }
    }

    public interface OnInteractionListener {
        void onPokemonClicked(Poke poke);
    }
}
