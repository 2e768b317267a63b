/*
 * Checks that only reports near the camera become markers and count as nearby. Panning shows the
 * progress bar until the new area has loaded.
 */
package pgo.litedev.com.pokegomap;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

public class NearbyTest extends AppTest {

    @Test
    public void reportsAroundTheCameraShowAsMarkersUntilPannedAway() {
        MapsActivity activity = startSignedIn();
        GoogleMap map = map(activity);
        FirebaseDataHandler handler = activity.getFirebaseDataHandler();
        handler.addPoke(poke("Pikachu", 52.53, 13.41));
        handler.addPoke(poke("Bulbasaur", 52.50, 13.38));
        // Mew lies one degree of latitude north, about 111 km away, far outside the 7000 metre
        // circle. So only two markers appear.
        handler.addPoke(poke("Mew", 53.52, 13.40));
        idle();
        assertEquals(2, map.getMarkers().size());
        assertEquals("2 Pokemons nearby", text(activity, R.id.nearPokemonsTextView));
        View progressBar = activity.findViewById(R.id.progressBar);
        assertEquals(View.INVISIBLE, progressBar.getVisibility());

        // Panning 0.45 degrees north, about 50 km, leaves all three reports outside the circle.
        // The progress bar shows and the circle moves at once, before any idle.
        map.pan(new LatLng(52.97, 13.40));
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(52.97, map.getCircles().get(0).getCenter().latitude, 1e-9);
        idle();
        assertEquals(0, map.getMarkers().size());
        assertEquals("0 Pokemons nearby", text(activity, R.id.nearPokemonsTextView));
        // Once idle lets loading finish, there are no markers, the count reads zero and the bar is
        // hidden again.
        assertEquals(View.INVISIBLE, progressBar.getVisibility());
    }
}
