/*
 * Lets the user pick or type a Pokémon name and saves it as a new Poke at a map position. Typing
 * in the name field filters a list of names taken from a PokeHolder. Tapping a list entry marks
 * the name as viable and highlights the confirm text, while any later manual edit clears that
 * mark. Confirm acts only on a viable name: without a signed-in Firebase user it offers a login
 * action, otherwise it builds the Poke, hands it to the FirebaseDataHandler and records a ranking
 * update. setHandler and setLatLng must be called before confirm is tapped, since both are read
 * there without checks.
 */
package pgo.litedev.com.pokegomap.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;

import pgo.litedev.com.pokegomap.FirebaseDataHandler;
import pgo.litedev.com.pokegomap.LoginActivity;
import pgo.litedev.com.pokegomap.R;
import pgo.litedev.com.pokegomap.model.Poke;
import pgo.litedev.com.pokegomap.model.PokeHolder;
import pgo.litedev.com.pokegomap.util.AddPokemonAdapter;
import pgo.litedev.com.pokegomap.util.BaseDialogFragment;

public class AddPokemonDialog extends BaseDialogFragment implements AddPokemonAdapter.OnInteractionListener {

    /**
     * Holds the full name list, which is also the source the text filter searches.
     */
    private PokeHolder pokeHolder;
    private FirebaseDataHandler handler;
    private LatLng latLng;
    /**
     * Set by onPokemonClicked just before it calls setText, so the text callback fired by that
     * setText can tell a list pick apart from typing.
     */
    private boolean choosePokemonFromList = false;
    /**
     * True only while the field holds a name picked from the list; it gates the confirm action.
     */
    private boolean enteredViablePokemon = false;
    private EditText pokenameEditText;
    private TextView confirmTextView;

    public static AddPokemonDialog newInstance() {
        return new AddPokemonDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar; requestFeature has to run before the window's content is set, which
        // is why it comes ahead of the inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.add_pokemon_dialog, container, false);
    }

    @Override
    protected void initializeViews() {
        pokeHolder = new PokeHolder(getContext());

        RecyclerView pokemonRecyclerView = findView(R.id.pokemonRecyclerView);
        pokemonRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final AddPokemonAdapter addPokemonAdapter = new AddPokemonAdapter(getContext(), pokeHolder.getPokes(), this);
        pokemonRecyclerView.setAdapter(addPokemonAdapter);

        pokenameEditText = findView(R.id.pokenameEditText);
        pokenameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, whether typed or set by code, re-filters the list by the field's
                // whole current text.
                addPokemonAdapter.refreshPokemons(pokeHolder.getPokemonsWithString(pokenameEditText.getText().toString()));
                // Manual typing invalidates a pokemon previously picked from the list
                if (!choosePokemonFromList){
                    enteredViablePokemon = false;
                    confirmTextView.setTextColor(getContext().getResources().getColor(R.color.defaultTextColor));
                }
                // Cleared after one callback. A pick calls setText once, and that callback sees
                // the flag true, so the name stays viable. The next keystroke finds the flag false
                // and clears viability.
                choosePokemonFromList = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView txt_cancel = findView(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmTextView = findView(R.id.txt_confirm);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while no list pick is active do nothing, not even dismiss.
                if (enteredViablePokemon) {
                    if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                        // Kept in a final local so the Snackbar action can still reach the
                        // activity after the dismiss below has removed this fragment.
                        final Activity activity = getActivity();
                        Snackbar.make(getActivity().findViewById(R.id.relativeMap), getString(R.string.need_login), Snackbar.LENGTH_LONG).setAction("login", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }).show();
                    } else {
                        EditText pokeEdit = findView(R.id.pokenameEditText);
                        String pokeString = pokeEdit.getText().toString();
                        // An empty field returns here before the dismiss, so the dialog stays
                        // open.
                        if (pokeString.length() <= 0) {
                            Snackbar.make(getDialog().getOwnerActivity().findViewById(R.id.relativeMap), getString(R.string.error_noname), Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        // Founds and notfounds start at 0, and the timestamp is the device clock
                        // in milliseconds.
                        Poke add = new Poke();
                        add.setLati(latLng.latitude);
                        add.setLongi(latLng.longitude);
                        add.setPokeName(pokeString);
                        add.setTimeStamp(System.currentTimeMillis());
                        add.setFounds(0);
                        add.setNotfounds(0);
                        handler.addPoke(add);
                        // Runs after addPoke with the same flags that InfoDialog sends for a
                        // "seen" vote.
                        handler.updateRanking(add.getId(), true, false);
                        Snackbar.make(getDialog().getOwnerActivity().findViewById(R.id.relativeMap), getString(R.string.pokemon_added), Snackbar.LENGTH_LONG).show();
                    }
                    // Reached from both the login-prompt path and the saved path.
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onPokemonClicked(Poke pokemon) {
        choosePokemonFromList = true;
        enteredViablePokemon = true;
        // setText fires onTextChanged, which narrows the list to this name and, because the flag
        // is already set above, keeps it viable.
        pokenameEditText.setText(pokemon.getLocalName());
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pokenameEditText.getWindowToken(), 0);
        confirmTextView.setTextColor(getContext().getResources().getColor(R.color.larsOrange));
    }

    public FirebaseDataHandler getHandler() {
        return handler;
    }

    public void setHandler(FirebaseDataHandler handler) {
        this.handler = handler;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
