/*
 * Checks reporting by long-press. It covers the report dialog's name search, the confirm button's
 * colour as the selection state, and cancel. It also checks what one confirmed report writes: the
 * record under data, index entries under locations and names, the local vote mark, the marker and
 * the nearby count. pick is shared with LoginTest.
 */
package pgo.litedev.com.pokegomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import java.util.Map;

import pgo.litedev.com.pokegomap.model.Poke;
import pgo.litedev.com.pokegomap.sharedPrefs.SharedPrefsHelper;

public class ReportTest extends AppTest {

    /**
     * Long-presses the map at point and picks the one name that typed narrows the list to.
     */
    static View pick(MapsActivity activity, LatLng point, String typed) {
        // The long-press opens the report dialog. idle lets its transaction commit before the
        // dialog is looked up.
        map(activity).longPress(point);
        idle();
        View dialog = dialog(activity, "PokemonDialog").getView();
        ((EditText) dialog.findViewById(R.id.pokenameEditText)).setText(typed);
        idle();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.pokemonRecyclerView);
        // Fails unless typed leaves exactly one name, so the click below always picks a known row.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.pokemonNameTextView).performClick();
        idle();
        return dialog;
    }

    @Test
    public void longPressReportIsStoredAndShown() {
        MapsActivity activity = startSignedIn();
        GoogleMap map = map(activity);
        View dialog = pick(activity, new LatLng(52.53, 13.41), "pika");
        TextView confirm = (TextView) dialog.findViewById(R.id.txt_confirm);
        // Once a name is picked, the confirm text turns orange.
        assertEquals(activity.getResources().getColor(R.color.larsOrange), confirm.getCurrentTextColor());

        ((EditText) dialog.findViewById(R.id.pokenameEditText)).setText("Pikach");
        // Retyping a partial name undoes the pick, so this press is ignored. Confirm goes back to
        // the default colour and the dialog stays open.
        confirm.performClick();
        idle();
        assertEquals(activity.getResources().getColor(R.color.defaultTextColor), confirm.getCurrentTextColor());
        assertNotNull(dialog(activity, "PokemonDialog"));
        dialog.findViewById(R.id.txt_cancel).performClick();
        idle();
        assertNull(dialog(activity, "PokemonDialog"));

        // A fresh pick and confirm closes the dialog and shows the added snackbar.
        pick(activity, new LatLng(52.53, 13.41), "pika").findViewById(R.id.txt_confirm).performClick();
        idle();
        assertNull(dialog(activity, "PokemonDialog"));
        assertEquals(activity.getString(R.string.pokemon_added), snackbar(activity));
        Map<String, Object> data = (Map<String, Object>) read("data").getValue();
        assertEquals(1, data.size());
        String id = data.keySet().iterator().next();
        Poke poke = read("data/" + id).getValue(Poke.class);
        assertEquals("Pikachu", poke.getPokeName());
        assertEquals(52.53, poke.getLati(), 1e-9);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), poke.getUserId());
        // A new report starts with one found vote, that of its reporter, and no not-found votes.
        // The reporter is also marked locally as having voted on it.
        assertEquals(1, poke.getFounds());
        assertEquals(0, poke.getNotfounds());
        assertTrue(poke.getTimeStamp() > 0);
        // Besides data/<id>, the report is indexed under locations/<id> and names/Pikachu/<id>,
        // each with a child g.
        assertNotNull(read("locations/" + id + "/g").getValue());
        assertNotNull(read("names/Pikachu/" + id + "/g").getValue());
        assertTrue(new SharedPrefsHelper(activity).hasVoted(id));
        assertEquals("Pikachu", map.getMarkers().get(0).getTitle());
        assertEquals("1 Pokemon nearby", text(activity, R.id.nearPokemonsTextView));
    }
}
