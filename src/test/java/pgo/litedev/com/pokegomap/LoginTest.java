/*
 * Follows a report made while signed out. The confirm press is refused with a login snackbar and
 * nothing is written under data. The snackbar action finishes the map and opens LoginActivity. Its
 * one button signs in anonymously and starts a new map. The same report made there is stored with
 * the new user's id.
 */
package pgo.litedev.com.pokegomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class LoginTest extends AppTest {

    @Test
    public void reportWithoutUserLeadsThroughLoginToAStoredReport() {
        gpsAt(52.52, 13.40);
        MapsActivity activity = start().get();
        ReportTest.pick(activity, new LatLng(52.53, 13.41), "pika").findViewById(R.id.txt_confirm).performClick();
        idle();
        assertEquals(activity.getString(R.string.need_login), snackbar(activity));
        // Nothing sits under data, so a refused report writes nothing at all.
        assertNull(read("data").getValue());

        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((ViewGroup) loginActivity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // idle lets the anonymous sign-in finish and its success listener start the map.
        idle();
        Intent map = shadowOf(loginActivity).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(loginActivity.isFinishing());

        MapsActivity signedIn = Robolectric.buildActivity(MapsActivity.class, map).setup().get();
        idle();
        ReportTest.pick(signedIn, new LatLng(52.53, 13.41), "pika").findViewById(R.id.txt_confirm).performClick();
        idle();
        // The stored reports come back as a map keyed by generated id. The first report's userId
        // must be the uid of the user just signed in.
        Map<String, Map<String, Object>> data = (Map<String, Map<String, Object>>) read("data").getValue();
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(),
                data.values().iterator().next().get("userId"));
    }
}
