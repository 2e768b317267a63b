/*
 * Checks the filter dialog end to end. Unchecking a name hides its markers and lowers the nearby
 * count. New reports of names still checked keep appearing. The choice outlives a restart until
 * Check all restores it.
 */
package pgo.litedev.com.pokegomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

public class FilterTest extends AppTest {

    /**
     * Clicks the filter button, then idles so the dialog's fragment transaction commits. Before
     * that, the lookup by tag would return null.
     */
    private static View openFilter(MapsActivity activity) {
        activity.findViewById(R.id.filterFAB).performClick();
        idle();
        return dialog(activity, "FilterDialog").getView();
    }

    @Test
    public void uncheckedNamesLoseTheirMarkersUntilCheckedAgain() {
        MapsActivity activity = startSignedIn();
        GoogleMap map = map(activity);
        FirebaseDataHandler handler = activity.getFirebaseDataHandler();
        handler.addPoke(poke("Pikachu", 52.53, 13.41));
        handler.addPoke(poke("Bulbasaur", 52.50, 13.38));
        idle();
        assertEquals(2, map.getMarkers().size());

        View dialog = openFilter(activity);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.pokemonRecyclerView);
        // The unfiltered list holds 151 names; typing "pika" narrows it to a single row.
        assertEquals(151, list.getAdapter().getItemCount());
        ((EditText) dialog.findViewById(R.id.pokenameEditText)).setText("pika");
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        CheckBox box = (CheckBox) row(list, 0).findViewById(R.id.pokemonCheckBox);
        assertTrue(box.isChecked());
        // Clicking the row itself, not the box, toggles the check box.
        row(list, 0).performClick();
        assertFalse(box.isChecked());
        dialog.findViewById(R.id.txt_ok).performClick();
        idle();
        // After OK only Bulbasaur stays on the map. The single circle and the text "1 Pokemon
        // nearby" show that the filter also applies to the count.
        assertEquals(1, map.getMarkers().size());
        assertEquals("Bulbasaur", map.getMarkers().get(0).getTitle());
        assertEquals(1, map.getCircles().size());
        assertEquals("1 Pokemon nearby", text(activity, R.id.nearPokemonsTextView));

        // A new report of a name that is still checked is drawn, so the filter does not freeze the
        // marker set.
        handler.addPoke(poke("Bulbasaur", 52.51, 13.39));
        idle();
        assertEquals(2, map.getMarkers().size());

        // Any marker on the restarted map must be Bulbasaur, so the unchecked name is remembered
        // across activities.
        MapsActivity restarted = start().get();
        GoogleMap restartedMap = map(restarted);
        for (Marker marker : restartedMap.getMarkers()) {
            assertEquals("Bulbasaur", marker.getTitle());
        }
        openFilter(restarted).findViewById(R.id.txt_check_all).performClick();
        dialog(restarted, "FilterDialog").getView().findViewById(R.id.txt_ok).performClick();
        idle();
        // Check all plus OK brings Pikachu back: 3 markers, one Pikachu and two Bulbasaur reports.
        assertEquals(3, restartedMap.getMarkers().size());
    }
}
