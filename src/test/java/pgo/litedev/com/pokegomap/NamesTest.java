/*
 * Runs under a German default locale and checks two things. Marker titles and the report list show
 * German names. The filter is keyed by English names: unchecking Charmander hides a report stored
 * as Glumanda, while a Squirtle report still shows.
 */
package pgo.litedev.com.pokegomap;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import pgo.litedev.com.pokegomap.sharedPrefs.FilterSharedPrefs;

public class NamesTest extends AppTest {

    @Test
    public void germanLocaleShowsGermanNamesAndFiltersUnderEnglishOnes() {
        // The default locale is saved here and restored in finally, so later tests do not run
        // under German.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            FirebaseAuth.getInstance().signInAnonymously();
            gpsAt(52.52, 13.40);
            // The filter choice is stored before start, so the map already applies it when it is
            // first created.
            FilterSharedPrefs.setPokemonActive("Charmander", false, RuntimeEnvironment.getApplication());
            MapsActivity activity = start().get();
            GoogleMap map = map(activity);
            activity.getFirebaseDataHandler().addPoke(poke("Glumanda", 52.53, 13.41));
            activity.getFirebaseDataHandler().addPoke(poke("Squirtle", 52.50, 13.38));
            idle();
            // Only the Squirtle report remains, titled Schiggy. The Glumanda report is hidden by
            // the Charmander entry.
            assertEquals(1, map.getMarkers().size());
            assertEquals("Schiggy", map.getMarkers().get(0).getTitle());

            map.longPress(new LatLng(52.53, 13.41));
            idle();
            RecyclerView list = (RecyclerView) dialog(activity, "PokemonDialog").getView()
                    .findViewById(R.id.pokemonRecyclerView);
            // The report dialog's list also uses German names: its first row reads Bisasam.
            assertEquals("Bisasam", ((TextView) row(list, 0).findViewById(R.id.pokemonNameTextView)).getText());
        } finally {
            Locale.setDefault(before);
        }
    }
}
