/*
 * Stores reported pokes in Firebase Realtime Database and streams the ones near a point back to a
 * listener. addPoke writes each record under data/<id> and indexes the same id with GeoFire under
 * locations and under names/<pokeName>. The shared id is what lets a location hit be resolved to
 * its full record. One GeoQuery over locations, held in geoQuery, reports ids entering or leaving
 * the radius. Entered ids are read once from data and passed to onPokeAdded, and exits go to
 * onPokeRemoved.
 */
package pgo.litedev.com.pokegomap;

import android.content.Context;

import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import pgo.litedev.com.pokegomap.model.Poke;
import pgo.litedev.com.pokegomap.sharedPrefs.SharedPrefsHelper;

public class FirebaseDataHandler implements GeoQueryEventListener {
    /**
     * Full poke records, keyed by the push id that addPoke generates.
     */
    private DatabaseReference dataRef;
    /**
     * GeoFire index of every poke's position under the same id; geoQuery runs over it.
     */
    private DatabaseReference locationRef;
    private DatabaseReference nameRef;
    private GeoFire locationGeoData;
    private GeoFire nameGeoData;
    /**
     * Null until the first getPokes or getPokesUpdate call; getPokes reuses it and getPokesUpdate
     * replaces it.
     */
    private GeoQuery geoQuery;

    private PokeUpdateListener callback;
    /**
     * Captured once at construction; if no one is signed in then, addPoke writes nothing for this
     * handler's lifetime.
     */
    private FirebaseUser user;

    private SharedPrefsHelper sharedPrefsHelper;

    public FirebaseDataHandler(Context context, PokeUpdateListener callback) {
        dataRef = FirebaseDatabase.getInstance().getReference("data");
        locationRef = FirebaseDatabase.getInstance().getReference("locations");
        locationGeoData = new GeoFire(locationRef);

        nameGeoData = new GeoFire(nameRef);

        this.callback = callback;
        user = FirebaseAuth.getInstance().getCurrentUser();

        sharedPrefsHelper = new SharedPrefsHelper(context);
    }

    /**
     * Without a user this does nothing. Otherwise it takes a fresh push key as the id, stamps the
     * id and the user's uid onto the poke, writes the record, then indexes that id by position,
     * globally and under the poke's name.
     */
    public void addPoke(Poke poke) {
        if (user != null) {
            String id = dataRef.push().getKey();
            poke.setId(id);
            poke.setUserId(user.getUid());
            dataRef.child(id).setValue(poke);

            locationGeoData.setLocation(id, new GeoLocation(poke.getLati(), poke.getLongi()));

            // Rebuilt on each call because the path depends on the name of the poke being written.
            nameRef = FirebaseDatabase.getInstance().getReference("names/" + poke.getPokeName());
            nameGeoData = new GeoFire(nameRef);
            nameGeoData.setLocation(id, new GeoLocation(poke.getLati(), poke.getLongi()));
        }
    }

    /**
     * Only the first call uses radius. Later calls move the existing query's center and keep its
     * first radius, and the listener is registered only once.
     */
    public void getPokes(double latitude, double longitude, double radius) {
        if (geoQuery == null) {
            geoQuery = locationGeoData.queryAtLocation(new GeoLocation(latitude, longitude), radius);
            geoQuery.addGeoQueryEventListener(this);
        } else {
            geoQuery.setCenter(new GeoLocation(latitude, longitude));

        }
    }

    public void getPokesUpdate(double latitude, double longitude, double radius) {
        // Always builds a new query and listener; the previous query stops reporting first.
        if (geoQuery != null) {
            geoQuery.removeAllListeners();
        }
        geoQuery = locationGeoData.queryAtLocation(new GeoLocation(latitude, longitude), radius);
        geoQuery.addGeoQueryEventListener(this);
    }

    /**
     * Exactly one of found and notFound must be true; both or neither return with no change.
     */
    public void updateRanking(final String pokeId, final boolean found, final boolean notFound) {
        if ((found && notFound) || (!found && !notFound))
            return;

        // Reads the stored record once, adds one to the chosen counter and writes the whole record
        // back under its id.
        dataRef.child(pokeId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Poke updatedPoke = dataSnapshot.getValue(Poke.class);
                if (found) {
                    updatedPoke.setFounds(updatedPoke.getFounds() + 1);
                    dataRef.child(updatedPoke.getId()).setValue(updatedPoke);
                } else if (notFound) {
                    updatedPoke.setNotfounds(updatedPoke.getNotfounds() + 1);
                    dataRef.child(updatedPoke.getId()).setValue(updatedPoke);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Runs right after the read is started, so the vote is saved locally without waiting for
        // the counter write.
        sharedPrefsHelper.setVoted(pokeId, true);
    }

    @Override
    public void onKeyEntered(String key, GeoLocation location) {
        // The key is a poke id. The record comes from a one-time read, so onPokeAdded arrives
        // later and can follow an exit for the same key.
        dataRef.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Poke poke = dataSnapshot.getValue(Poke.class);
                callback.onPokeAdded(poke);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onKeyExited(String key) {
        // Only the id is passed on; the listener maps it back to its marker.
        callback.onPokeRemoved(key);
    }

    @Override
    public void onKeyMoved(String key, GeoLocation location) {

    }

    @Override
    public void onGeoQueryReady() {
        // Fires once the initial keys are reported, while record reads started in onKeyEntered may
        // still be pending.
        callback.onLoadingDone();
    }

    @Override
    public void onGeoQueryError(DatabaseError error) {

    }

    /**
     * Interface used by {@link MapsActivity} to update UI elements
     */
    public interface PokeUpdateListener {
        /**
         * Called from onGeoQueryReady when the initial results are in.
         */
        void onLoadingDone();

        /**
         * Receives the full record for an id that entered the query area.
         */
        void onPokeAdded(Poke newPoke);

        /**
         * Receives the id of a poke that left the query area.
         */
        void onPokeRemoved(String key);
    }
}
