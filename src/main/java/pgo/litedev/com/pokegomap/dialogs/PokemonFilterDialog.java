/*
 * Lets the user choose which Pokémon names are shown by checking entries in a searchable list.
 * setPokeHolder must be called first, because initializeViews builds the adapter from it and the
 * text filter queries it. Check-all and uncheck-all write each name's state both to
 * FilterSharedPrefs and to the PokeHolder, then redraw the list. OK notifies the optional
 * FilterUpdateListener and closes. Filter state already written is not rolled back when the dialog
 * is closed another way.
 */
package pgo.litedev.com.pokegomap.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import pgo.litedev.com.pokegomap.R;
import pgo.litedev.com.pokegomap.model.Poke;
import pgo.litedev.com.pokegomap.model.PokeHolder;
import pgo.litedev.com.pokegomap.sharedPrefs.FilterSharedPrefs;
import pgo.litedev.com.pokegomap.util.BaseDialogFragment;
import pgo.litedev.com.pokegomap.util.PokemonFilterAdapter;

public class PokemonFilterDialog extends BaseDialogFragment implements View.OnClickListener {

    private PokemonFilterAdapter adapter;
    private PokeHolder pokeHolder;
    /**
     * May stay null; in that case OK only closes the dialog.
     */
    private FilterUpdateListener callback;


    public static PokemonFilterDialog newInstance() {
        return new PokemonFilterDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.pokemon_filter_dialog, container, false);
    }

    @Override
    protected void initializeViews() {
        RecyclerView pokemonRecyclerView = findView(R.id.pokemonRecyclerView);
        pokemonRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        adapter = new PokemonFilterAdapter(getActivity().getApplicationContext(), pokeHolder);
        pokemonRecyclerView.setAdapter(adapter);

        final TextView pokenameEditText = findView(R.id.pokenameEditText);
        pokenameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters on every change, using the whole field text.
                adapter.refreshPokemons(pokeHolder.getPokemonsWithString(pokenameEditText.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView txt_select_all = findView(R.id.txt_check_all);
        TextView txt_unselect_all = findView(R.id.txt_uncheck_all);
        TextView txt_save = findView(R.id.txt_ok);
        txt_select_all.setOnClickListener(this);
        txt_unselect_all.setOnClickListener(this);
        txt_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_check_all:
                // Walks every Poke from getPokes, not only the rows matching the search text, so
                // hidden names change too.
                for (Poke p : pokeHolder.getPokes()) {
                    // Writes the persistent state first and then the in-memory state, keeping the
                    // two equal.
                    FilterSharedPrefs.setPokemonActive(p.getPokeName(), true, getActivity().getApplicationContext());
                    pokeHolder.setPokemonFilterActive(p.getPokeName(), true);
                }
                // Redraws all rows so their checked state matches the new values.
                adapter.notifyDataSetChanged();
                break;

            case R.id.txt_uncheck_all:
                for (Poke p : pokeHolder.getPokes()) {
                    FilterSharedPrefs.setPokemonActive(p.getPokeName(), false, getActivity().getApplicationContext());
                    pokeHolder.setPokemonFilterActive(p.getPokeName(), false);
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.txt_ok:
                // Only OK notifies the listener, although flag state may already have changed
                // before this tap.
                if (callback != null) {
                    callback.onFilterUpdate();
                }
                dismiss();
                break;
        }
    }

    public void setPokeHolder(PokeHolder pokeHolder) {
        this.pokeHolder = pokeHolder;
    }

    public void setFilterUpdateListener(FilterUpdateListener callback) {
        this.callback = callback;
    }

    /**
     * Implemented by whatever must react when the user confirms the filter.
     */
    public interface FilterUpdateListener {
        void onFilterUpdate();
    }
}
