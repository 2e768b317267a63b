package pgo.litedev.com.pokegomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsMapScreenAndInformationOnce() {
        MapsActivity activity = start().get();
        assertNotNull(map(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nearPokemonsTextView).getVisibility());
        assertTrue(activity.findViewById(R.id.filterFAB).isShown());
        assertTrue(activity.findViewById(R.id.moreInfoIcon).isShown());
        assertNotNull(dialog(activity, "MoreInformationDialog"));

        // A second launch within the same test does not show the information dialog again.
        MapsActivity second = start().get();
        assertNull(dialog(second, "MoreInformationDialog"));
    }
}
