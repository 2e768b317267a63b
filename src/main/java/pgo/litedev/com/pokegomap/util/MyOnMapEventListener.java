/*
 * Turns map gestures into dialogs. A long press opens the add dialog at the pressed position, and
 * tapping an info window opens the info dialog for the Poke behind that marker. Both dialogs get
 * the activity's Firebase data handler. Marker taps keep the map's default behaviour.
 */
package pgo.litedev.com.pokegomap.util;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import pgo.litedev.com.pokegomap.MapsActivity;
import pgo.litedev.com.pokegomap.dialogs.AddPokemonDialog;
import pgo.litedev.com.pokegomap.dialogs.InfoDialog;
import pgo.litedev.com.pokegomap.model.Poke;

public class MyOnMapEventListener implements GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    private FragmentManager supportFragmentManager;
    private MapsActivity activity;

    public MyOnMapEventListener (FragmentManager supportFragmentManager, MapsActivity activity) {
        this.supportFragmentManager = supportFragmentManager;
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

        AddPokemonDialog dialog = AddPokemonDialog.newInstance();
        // The handler and position are set before show(), which only schedules the fragment, so
        // both are in place by the time the dialog starts.
        dialog.setHandler(activity.getFirebaseDataHandler());
        dialog.setLatLng(latLng);
        dialog.show(supportFragmentManager, "PokemonDialog");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map do its default: move the camera to the marker and open its
        // info window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // This is null when the activity has no Poke for the marker; in that case only an error is
        // logged.
        Poke clickedOn = activity.getPoke(marker);
        if (clickedOn!=null) {
            InfoDialog dialog = InfoDialog.newInstance();
            dialog.setPoke(clickedOn);
            dialog.setHandler(activity.getFirebaseDataHandler());
            dialog.show(supportFragmentManager, "InfoDialog");
        } else {
            Log.e("MyOnMapEventListener", "BUG!");
        }
    }
}
