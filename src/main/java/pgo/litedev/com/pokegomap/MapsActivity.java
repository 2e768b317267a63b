/*
 * Map screen that centers on the device location, draws a search circle and shows markers for
 * pokes reported nearby. Fixes come from the fused location provider once GoogleApiClient connects
 * in onResume; each fix moves the camera and draws the circle. Each camera change asks
 * FirebaseDataHandler for pokes around the camera target. The handler calls back into onPokeAdded,
 * onPokeRemoved and onLoadingDone, which keep markersAdded, pokeMarkers and markersNotToAdd in
 * step with the map. The filter dialog calls onFilterUpdate, which clears everything and rebuilds
 * the query so the new filter reaches every poke in range.
 */
package pgo.litedev.com.pokegomap;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import pgo.litedev.com.pokegomap.dialogs.MoreInformationDialog;
import pgo.litedev.com.pokegomap.dialogs.PokemonFilterDialog;
import pgo.litedev.com.pokegomap.model.Poke;
import pgo.litedev.com.pokegomap.model.PokeHolder;
import pgo.litedev.com.pokegomap.sharedPrefs.SharedPrefsHelper;
import pgo.litedev.com.pokegomap.util.MyOnMapEventListener;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, FirebaseDataHandler.
        PokeUpdateListener, GoogleMap.OnCameraChangeListener, PokemonFilterDialog.FilterUpdateListener {
    /**
     * In meters, as the map circle uses it. Divided by 1000 it gives the 7 km radius of the
     * GeoFire query, so the drawn circle and the queried area match.
     */
    private static final double CIRCLE_RADIUS = 7000;

    private View top;
    private GoogleMap mMap;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private TextView nearPokemonsTextView;
    /**
     * Poke id to its marker; its size is the nearby count shown in nearPokemonsTextView.
     */
    private HashMap<String, Marker> markersAdded;
    /**
     * Marker id to the poke it shows, the reverse of markersAdded; read by getPoke.
     */
    private HashMap<String, Poke> pokeMarkers;
    /**
     * Poke ids whose exit arrived before their record loaded; onPokeAdded consumes each entry once
     * instead of drawing a marker.
     */
    private ArrayList<String> markersNotToAdd;
    private FirebaseDataHandler firebaseDataHandler;
    /**
     * Rebuilt on every onResume; read by onPokeAdded for name casting and filtering, and handed to
     * the filter dialog.
     */
    private PokeHolder pokeHolder;
    /**
     * Last circle drawn; onCameraChange moves it and onPause removes it.
     */
    private Circle searchCircle;
    private ProgressBar loadingProgressBar;

    private SharedPrefsHelper sharedPrefsHelper;

    private static final int PERMISSION_REQUEST_ACCESS_FINE_LOCATION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        markersAdded = new HashMap<>();
        pokeMarkers = new HashMap<>();
        markersNotToAdd = new ArrayList<>();
        sharedPrefsHelper = new SharedPrefsHelper(this);

        setContentView(R.layout.map_activity);

        // Must exist before the map callback below, since the camera listener set in onMapReady
        // queries through it.
        firebaseDataHandler = new FirebaseDataHandler(this, this);

        nearPokemonsTextView = (TextView) findViewById(R.id.nearPokemonsTextView);

        loadingProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadingProgressBar.setIndeterminate(true);

        // Used to show snackbars
        top = findViewById(R.id.relativeMap);

        View moreInfoIcon = findViewById(R.id.moreInfoIcon);
        moreInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreInformationDialog dialog = MoreInformationDialog.newInstance();
                dialog.show(getSupportFragmentManager(), "MoreInformationDialog");
            }
        });

        FloatingActionButton filterFAB = (FloatingActionButton) findViewById(R.id.filterFAB);
        filterFAB.setImageDrawable(MaterialDrawableBuilder.with(this)
                .setIcon(MaterialDrawableBuilder.IconValue.FILTER)
                .setColor(Color.WHITE)
                .setToActionbarSize()
                .build());

        filterFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PokemonFilterDialog dialog = PokemonFilterDialog.newInstance();
                // The dialog gets the current PokeHolder and reports back through onFilterUpdate.
                dialog.setPokeHolder(pokeHolder);
                dialog.setFilterUpdateListener(MapsActivity.this);
                dialog.show(getSupportFragmentManager(), "FilterDialog");
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // mMap stays null until onMapReady runs.
        mapFragment.getMapAsync(this);

        // Create an instance of GoogleAPIClient.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        // Kept for onConnected, which requests location updates with it.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)        // 10 seconds, in milliseconds
                .setFastestInterval(1000); // 1 second, in milliseconds
    }

    /**
     * Shows the info dialog only on the first launch, clearing the flag first so it does not show
     * again.
     */
    private void checkFirstStart() {
        if (sharedPrefsHelper.isFirstStart()) {
            // Set state to not first start
            sharedPrefsHelper.setFirstStart(false);
            // Show the info dialog
            MoreInformationDialog dialog = MoreInformationDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "MoreInformationDialog");
        }
    }

    /**
     * Only here are the camera, click and long-click listeners installed, so no query or marker
     * work starts before mMap is set.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            // Permission has already been granted
            mMap.setMyLocationEnabled(true);
        }

        checkFirstStart();
        mMap.setOnCameraChangeListener(this);
        // Pads the map 10 dp from the sides and 100 dp from the top, converted to pixels for this
        // screen.
        mMap.setPadding(convertDpToPixel(10), convertDpToPixel(100), convertDpToPixel(10), 0);
        // Separate MyOnMapEventListener instances take long clicks, marker clicks and info-window
        // clicks.
        mMap.setOnMapLongClickListener(new MyOnMapEventListener(getSupportFragmentManager(), this));
        mMap.setOnMarkerClickListener(new MyOnMapEventListener(getSupportFragmentManager(), this));
        mMap.setOnInfoWindowClickListener(new MyOnMapEventListener(getSupportFragmentManager(), this));

    }

    /**
     * Requests location permission
     */
    private void requestLocationPermission() {
        // Should we show an explanation?
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Show an explanation
            Snackbar.make(top, R.string.lcoation_permission, Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request the permission again.
                            ActivityCompat.requestPermissions(MapsActivity.this,
                                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                                    PERMISSION_REQUEST_ACCESS_FINE_LOCATION);
                        }
                    })
                    .show();
        } else {
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(MapsActivity.this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSION_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // An empty result array, as for an interrupted request, counts as denied.
            case PERMISSION_REQUEST_ACCESS_FINE_LOCATION: {
                // Request for location permission.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted.
                    Snackbar.make(top, R.string.location_granted,
                            Snackbar.LENGTH_SHORT).show();
                    // Checked again because setMyLocationEnabled needs the permission; mMap is
                    // set, since the request is only made from onMapReady.
                    if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission
                            .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        mMap.setMyLocationEnabled(true);
                    }
                } else {
                    // Permission request was denied.
                    Snackbar.make(top, R.string.location_denied,
                            Snackbar.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Handles a new location instance to zoom in on the new map position
     *
     * @param location the new location object
     */
    private void handleNewLocation(Location location) {
        // Without a fix, the current camera target is used and a no-GPS message is shown. With
        // one, the camera animates to it at zoom 18. Either way a new search circle is drawn there
        // once the map is ready.
        LatLng currentLatLng = null;
        if (location == null) {
            if (mMap != null) {
                currentLatLng = mMap.getCameraPosition().target;
            }
            if (top != null) {
                Snackbar.make(top, getString(R.string.no_gps), Snackbar.LENGTH_LONG).show();

            }
        } else {

            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (mMap != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18));
            }
        }

        if (currentLatLng != null && mMap != null) {
            // The new circle replaces the searchCircle reference that onCameraChange moves and
            // onPause removes.
            searchCircle = mMap.addCircle(new CircleOptions()
                    .center(currentLatLng)
                    .radius(CIRCLE_RADIUS));

            // Alpha 0 makes the fill transparent, so only the white outline at alpha 220 of 255
            // shows.
            searchCircle.setFillColor(Color.argb(0, 255, 255, 255));
            searchCircle.setStrokeColor(Color.argb(220, 255, 255, 255));
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        loadingProgressBar.setVisibility(View.VISIBLE);
        loadingProgressBar.setProgress(0);
        // Shows the spinner until onLoadingDone. The query covers CIRCLE_RADIUS / 1000 = 7000 /
        // 1000 = 7 km around the new camera target.
        firebaseDataHandler.getPokes(cameraPosition.target.latitude, cameraPosition.target.longitude, CIRCLE_RADIUS / 1000);

        // Move the search circle
        if (searchCircle != null) {
            searchCircle.setCenter(cameraPosition.target);
        }
    }

    @SuppressWarnings("deprecation")
    private int convertDpToPixel(float dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi / 160: at 480 dpi, 10 dp gives 3.0 * 10 = 30 px, truncated toward
        // zero.
        return (int) ((metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) * dp);
    }

    @SuppressWarnings("unused")
    private int convertPixelsToDp(float px) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel: at 480 dpi, 30 px gives 10 dp.
        return (int) (px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onLocationChanged(Location location) {
        // If location update is published by the LocationListener
        handleNewLocation(location);
    }


    /**
     * Runs on each connect from onResume. Without fine-location permission nothing happens.
     * Otherwise the last known fix, which may be null, positions the map, and updates are then
     * requested at the interval set in onCreate, each one reaching onLocationChanged.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // If we connect to location services
            Location location = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
            handleNewLocation(location);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                    mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onPokeAdded(Poke newPoke) {
        // A key that exited before its poke was loaded is skipped once instead of being added

        if (markersNotToAdd.contains(newPoke.getId())) {
            // remove(Object) drops only the first matching entry, so an id queued twice is skipped
            // twice.
            markersNotToAdd.remove(newPoke.getId());
        } else {
            // castNames returns the poke used from here on; its local name becomes the marker
            // title.
            Poke poke = pokeHolder.castNames(newPoke);
            // Only pokes whose name passes isPokemonFilterActive get a marker. Filtered ones are
            // not tracked, so a later exit for one lands in markersNotToAdd.
            if (pokeHolder != null && pokeHolder.isPokemonFilterActive(poke.getPokeName())) {
                LatLng newLatLng = new LatLng(poke.getLati(), poke.getLongi());
                Marker m = mMap.addMarker(new MarkerOptions().position(newLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ball)).title(poke.getLocalName()));

                markersAdded.put(poke.getId(), m);

                // With 3 markers this reads "3 ", the plural for 3, a space, then the nearby
                // string.
                nearPokemonsTextView.setText("" + markersAdded.size() + " "
                        + getResources().getQuantityString(R.plurals.count_of_pokemons, markersAdded.size()) + " "
                        + getString(R.string.pokemons_nearby));

                // Keyed by the marker's own id so a clicked marker can be mapped back to its poke.
                pokeMarkers.put(m.getId(), poke);
            }
        }
    }

    @Override
    public void onPokeRemoved(String key) {
        // if the geoquery function has added a marker, it can be removed
        // when its key is found here, otherwise (so when it is not in the hashmap)
        // it should be saved as 'to be removed'
        if (markersAdded.containsKey(key)) {
            // Both maps are cleaned so getPoke returns null for the removed marker.
            Marker toRemove = markersAdded.get(key);
            pokeMarkers.remove(toRemove.getId());
            toRemove.remove();
            markersAdded.remove(key);
        } else {
            markersNotToAdd.add(key);
        }

        // Refreshed in both branches, though only the first changes the count.
        nearPokemonsTextView.setText("" + markersAdded.size() + " "
                + getResources().getQuantityString(R.plurals.count_of_pokemons, markersAdded.size()) + " "
                + getString(R.string.pokemons_nearby));
    }

    @Override
    public void onFilterUpdate() {
        // Ignored until the map is ready.
        if (mMap != null) {

            // clear removes every marker and circle from the map, so the collections are emptied
            // to match and the circle is redrawn below.
            mMap.clear();
            markersAdded.clear();
            pokeMarkers.clear();
            markersNotToAdd.clear();

            nearPokemonsTextView.setText("" + markersAdded.size() + " "
                    + getResources().getQuantityString(R.plurals.count_of_pokemons, markersAdded.size()) + " "
                    + getString(R.string.pokemons_nearby));

            double latitude = mMap.getCameraPosition().target.latitude;
            double longitude = mMap.getCameraPosition().target.longitude;
            // getPokesUpdate drops the old query and starts a new one, so every poke in range
            // enters again and passes the new filter in onPokeAdded.
            firebaseDataHandler.getPokesUpdate(latitude, longitude, CIRCLE_RADIUS / 1000);

            LatLng currentLatLng = new LatLng(latitude, longitude);
            searchCircle = mMap.addCircle(new CircleOptions()
                    .center(currentLatLng)
                    .radius(CIRCLE_RADIUS));

            searchCircle.setFillColor(Color.argb(0, 255, 255, 255));
            searchCircle.setStrokeColor(Color.argb(220, 255, 255, 255));
        }
    }

    @Override
    public void onLoadingDone() {
        // Marks the initial query results as in; record loads started for them may still finish
        // afterwards.
        loadingProgressBar.setProgress(100);
        loadingProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Called to retrieve a poke object from a marker on the map
     */
    public Poke getPoke(Marker m) {
        // Null for any marker not tracked in pokeMarkers.
        return pokeMarkers.containsKey(m.getId()) ? pokeMarkers.get(m.getId()) : null;
    }

    /**
     * Returns the Firebase Data Handler Object
     *
     * @return the Firebase Data Handler Object
     */
    public FirebaseDataHandler getFirebaseDataHandler() {
        return this.firebaseDataHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leads to onConnected, which restarts location updates after each pause.
        mGoogleApiClient.connect();
        // Rebuilt on each resume; onPokeAdded and the filter dialog use whichever instance is
        // current.
        pokeHolder = new PokeHolder(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removed here and drawn again by handleNewLocation after the next connect.
        if (searchCircle != null) {
            searchCircle.remove();
        }
        // Updates are removed only while connected; the client then stays disconnected until
        // onResume connects it again.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }
}
