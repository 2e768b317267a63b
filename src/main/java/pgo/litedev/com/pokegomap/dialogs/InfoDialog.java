/*
 * Shows live found and not-found counts for one Poke and lets a signed-in user vote on it. setPoke
 * and setHandler must be called before the dialog is shown: the Poke's id selects the database
 * node "data/<id>" to listen on, and the handler receives the votes. Each database change replaces
 * the held Poke with the snapshot and redraws the counts and the found percentage. Votes are
 * refused if SharedPrefsHelper reports one already cast for that id, and a user who is not signed
 * in gets a login prompt instead.
 */
package pgo.litedev.com.pokegomap.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import net.steamcrafted.materialiconlib.MaterialIconView;

import pgo.litedev.com.pokegomap.FirebaseDataHandler;
import pgo.litedev.com.pokegomap.LoginActivity;
import pgo.litedev.com.pokegomap.R;
import pgo.litedev.com.pokegomap.model.Poke;
import pgo.litedev.com.pokegomap.sharedPrefs.SharedPrefsHelper;
import pgo.litedev.com.pokegomap.util.BaseDialogFragment;

public class InfoDialog extends BaseDialogFragment implements View.OnClickListener, ValueEventListener {

    private SharedPrefsHelper prefsHelper;
    private Button btnNotSeen;
    private Button btnSeen;
    private TextView nameTextView;
    private TextView foundText;
    private TextView notFoundText;
    private TextView percentText;
    private FirebaseUser user;
    private FirebaseDataHandler handler;
    /**
     * Replaced on each onDataChange, so after the first update it reflects the database rather
     * than the object passed to setPoke.
     */
    private Poke poke;
    private DatabaseReference dataRef;

    public static InfoDialog newInstance() {
        return new InfoDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.info_dialog, container, false);
    }

    @Override
    protected void initializeViews() {
        MaterialIconView btnNotSeen = findView(R.id.icon_not_seen);
        MaterialIconView btnSeen = findView(R.id.icon_seen);
        btnNotSeen.setOnClickListener(this);
        btnSeen.setOnClickListener(this);

        nameTextView = findView(R.id.pokename);
        // Shows the passed-in name before the first database update arrives.
        nameTextView.setText(poke.getLocalName());
        foundText = findView(R.id.txt_seen);
        notFoundText = findView(R.id.txt_not_seen);
        percentText = findView(R.id.txt_percent);

        // Captured once, so signing in while the dialog is open does not change it.
        this.user = FirebaseAuth.getInstance().getCurrentUser();
        prefsHelper = new SharedPrefsHelper(getContext());

        dataRef = FirebaseDatabase.getInstance().getReference("data/" + poke.getId());
        dataRef.addValueEventListener(this);
    }

    private void updateUi() {
        foundText.setText(String.valueOf(poke.getFounds()));
        notFoundText.setText(String.valueOf(poke.getNotfounds()));
        // A zero total shows "0%" instead of dividing by zero. Example: 3 found and 1 not found
        // gives 3 / 4 * 100 = 75.00%.
        if (poke.getFounds() + poke.getNotfounds() != 0) {
            double percent = (double) poke.getFounds() / (poke.getFounds() + poke.getNotfounds()) * 100;
            // String.format uses the default locale, so the decimal separator may be a comma.
            percentText.setText(String.format("%.2f", percent) + "%");
        } else {
            percentText.setText("0%");
        }
    }

    @Override
    public void onClick(View v) {
        if (user != null) {
            if (!prefsHelper.hasVoted(poke.getId())) {
                // Both icons share this listener, so the view id decides which vote is sent.
                switch (v.getId()) {
                    case R.id.icon_seen:
                        handler.updateRanking(poke.getId(), true, false);
                        break;
                    case R.id.icon_not_seen:
                        handler.updateRanking(poke.getId(), false, true);
                        break;
                }
            } else {
                Snackbar.make(getDialog().getOwnerActivity().findViewById(R.id.relativeMap), getString(R.string.error_already_voted), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            // Captured for the Snackbar action, because this dialog is dismissed right after the
            // prompt is shown.
            final Activity activity = getActivity();
            Snackbar.make(getActivity().findViewById(R.id.relativeMap), getString(R.string.need_login), Snackbar.LENGTH_LONG).setAction("login", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }).show();
            // The prompt stays on the activity's layout after the dialog closes.
            dismiss();
        }
    }

    public void setPoke(Poke poke) {
        this.poke = poke;
    }

    public void setHandler(FirebaseDataHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDestroyView() {
        // Stops the live counts once the dialog is gone.
        dataRef.removeEventListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        poke = dataSnapshot.getValue(Poke.class);
        updateUi();
    }

    /**
     * Read errors are ignored, and the last counts stay on screen.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {
    }
}
