/*
 * Shared base for the app's Robolectric tests. Before each test it clears the cached database and
 * auth singletons, so each test starts with nobody signed in. Its helpers launch MapsActivity
 * through the package's launch intent, fake a GPS fix and the location permission, and drain the
 * main looper so that posted work and listener callbacks run before assertions. Helpers that wait
 * on a callback, such as read and map, register it, call idle, then return what the callback
 * stored. They give null if the callback has not fired by then. The class keeps no fields of its
 * own.
 */
package pgo.litedev.com.pokegomap;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import pgo.litedev.com.pokegomap.model.Poke;

/**
 * Starts the app as its launcher does, on an empty database with nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void emptyServers() throws Exception {
        // The database is reset before the auth object.
        forget(FirebaseDatabase.class);
        signOut();
    }

    /**
     * Signing out here means dropping the auth singleton, not calling a sign-out method, so a test
     * can sign out between two launches.
     */
    static void signOut() throws Exception {
        forget(FirebaseAuth.class);
    }

    private static void forget(Class<?> server) throws Exception {
        Field instance = server.getDeclaredField("instance");
        // setAccessible lets the reflective write through even though the field is not public.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * What the database holds at path.
     */
    static DataSnapshot read(String path) {
        // A one-element array lets the anonymous listener hand the snapshot back, because a
        // captured local variable must be effectively final.
        final DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // idle runs queued main-thread work so the listener can fire before read[0] is returned.
        // If it has not fired, or onCancelled ran instead, the result is null.
        idle();
        return read[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<MapsActivity> start() {
        // Builds the intent the launcher itself would send, so the test exercises the real entry
        // activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives the activity through its start-up lifecycle to a resumed, visible state.
        // The idle that follows lets work posted during start-up run.
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class, launch).setup();
        idle();
        return controller;
    }

    /**
     * Starts the map with a player signed in and the device at latitude 52.52, longitude 13.40.
     */
    static MapsActivity startSignedIn() {
        // Sign-in and the GPS fix are set before start, so the map screen sees both on its first
        // creation.
        FirebaseAuth.getInstance().signInAnonymously();
        gpsAt(52.52, 13.40);
        return start().get();
    }

    /**
     * The row at index of a list that shows on the screen.
     */
    static View row(RecyclerView list, int index) {
        // Measuring and laying the list out in a 500 by 500 box makes the RecyclerView create its
        // visible rows. Without this, getChildAt finds no child. Only rows that fit in that box
        // can be returned.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        return list.getChildAt(index);
    }

    static GoogleMap map(MapsActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        // Assumes the fragment with id map is a SupportMapFragment. The map is handed over by
        // callback, so idle must run before map[0] is read.
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idle();
        return map[0];
    }

    /**
     * Lets the app use the device location, which is at latitude, longitude.
     */
    static Location gpsAt(double latitude, double longitude) {
        // The permission is granted before the last known location is set, so an activity started
        // afterwards can both use and read the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the fix with the current time.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return location;
    }

    /**
     * The text of the snackbar that shows, or null.
     */
    static String snackbar(MapsActivity activity) {
        // Searches the whole window for the design library's snackbar text view, so the helper
        // finds a snackbar no matter which view it is attached to.
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    static String text(MapsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds an unsaved report with only a name and a position. Id, user, timestamp and vote
     * counts keep Java's defaults (null and zero).
     */
    static Poke poke(String name, double latitude, double longitude) {
        Poke poke = new Poke();
        poke.setPokeName(name);
        poke.setLati(latitude);
        poke.setLongi(longitude);
        return poke;
    }

    /**
     * Finds a dialog by the tag it was shown with. The result is null once the dialog is dismissed
     * or if it was never shown.
     */
    static DialogFragment dialog(MapsActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
