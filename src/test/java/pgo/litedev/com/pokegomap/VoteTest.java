/*
 * Checks voting from a marker's info dialog: the counts and found percentage, one vote per report,
 * and a login prompt when signed out. It also checks that updateRanking changes nothing unless
 * exactly one of its two flags is set, and that a report with no votes shows 0%.
 */
package pgo.litedev.com.pokegomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;

import pgo.litedev.com.pokegomap.model.Poke;
import pgo.litedev.com.pokegomap.sharedPrefs.SharedPrefsHelper;

public class VoteTest extends AppTest {

    /**
     * Reads the text of one view inside the dialog.
     */
    private static String shown(View dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Stores a report of 3 found and 1 not found near the device, as a signed-in player.
     */
    private static Poke report(MapsActivity activity) {
        Poke poke = poke("Pikachu", 52.53, 13.41);
        poke.setFounds(3);
        poke.setNotfounds(1);
        // The dialog later shows 3 and 1, so addPoke keeps the given counts. It also fills in the
        // id that getId returns afterwards.
        activity.getFirebaseDataHandler().addPoke(poke);
        idle();
        return poke;
    }

    @Test
    public void detailsShowCountsAndOneVoteCounts() {
        MapsActivity activity = startSignedIn();
        GoogleMap map = map(activity);
        Poke poke = report(activity);
        map.clickInfoWindow(map.getMarkers().get(0));
        idle();
        View dialog = dialog(activity, "InfoDialog").getView();
        assertEquals("Pikachu", shown(dialog, R.id.pokename));
        assertEquals("3", shown(dialog, R.id.txt_seen));
        assertEquals("1", shown(dialog, R.id.txt_not_seen));
        // 3 found out of 4 votes gives 3/4 = 75.00%, shown with two decimals.
        assertEquals("75.00%", shown(dialog, R.id.txt_percent));

        dialog.findViewById(R.id.icon_seen).performClick();
        idle();
        // The found vote raises seen to 4, and 4 out of 5 votes gives 80.00%.
        assertEquals("4", shown(dialog, R.id.txt_seen));
        assertEquals("80.00%", shown(dialog, R.id.txt_percent));

        dialog.findViewById(R.id.icon_not_seen).performClick();
        idle();
        // A second vote on the same report is refused with the already-voted snackbar, and the
        // not-found count stays at 1.
        assertEquals(activity.getString(R.string.error_already_voted), snackbar(activity));
        assertEquals("1", shown(dialog, R.id.txt_not_seen));

        // A closed dialog no longer hears of later votes.
        dialog(activity, "InfoDialog").dismiss();
        // (true, false) is a single-flag update, which does change stored counts. So the unchanged
        // number shows that only the listener is gone.
        activity.getFirebaseDataHandler().updateRanking(poke.getId(), true, false);
        idle();
        assertEquals("4", shown(dialog, R.id.txt_seen));
    }

    @Test
    public void voteWithoutUserAsksForLogin() throws Exception {
        FirebaseAuth.getInstance().signInAnonymously();
        gpsAt(52.52, 13.40);
        // A signed-in player makes the report on one launch. Auth is then reset, so the second
        // launch runs signed out.
        report(start().get());
        signOut();
        MapsActivity activity = start().get();
        GoogleMap map = map(activity);
        map.clickInfoWindow(map.getMarkers().get(0));
        idle();
        dialog(activity, "InfoDialog").getView().findViewById(R.id.icon_seen).performClick();
        idle();
        assertEquals(activity.getString(R.string.need_login), snackbar(activity));
        // The vote is refused with the login snackbar and the info dialog is closed.
        assertNull(dialog(activity, "InfoDialog"));
    }

    @Test
    public void rankingNeedsExactlyOneFlagAndNoVotesShowZeroPercent() {
        MapsActivity activity = startSignedIn();
        Poke poke = report(activity);
        // Both flags set and both cleared are ignored alike: the stored counts stay 3 and 1.
        activity.getFirebaseDataHandler().updateRanking(poke.getId(), true, true);
        activity.getFirebaseDataHandler().updateRanking(poke.getId(), false, false);
        idle();
        Poke stored = read("data/" + poke.getId()).getValue(Poke.class);
        assertEquals(3, stored.getFounds());
        assertEquals(1, stored.getNotfounds());
        SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
        // Neither call marked the report as voted locally. setVoted, even with false as its second
        // argument, makes hasVoted true.
        assertFalse(prefs.hasVoted(poke.getId()));
        prefs.setVoted(poke.getId(), false);
        assertTrue(prefs.hasVoted(poke.getId()));

        Poke unvoted = poke("Mew", 52.52, 13.40);
        activity.getFirebaseDataHandler().addPoke(unvoted);
        idle();
        GoogleMap map = map(activity);
        // With founds and notfounds both zero, the Mew report's dialog shows plain "0%" instead of
        // a two-decimal figure.
        map.clickInfoWindow(map.getMarkers().get(1));
        idle();
        assertEquals("0%", shown(dialog(activity, "InfoDialog").getView(), R.id.txt_percent));
    }
}
