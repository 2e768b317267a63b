/*
 * Covers how the map screen reacts to location access. With a last known fix it enables the
 * my-location layer, centres on the fix and draws the circle there. Without a fix it shows the
 * no-GPS snackbar and centres the circle on the camera. When a permission rationale is due, it
 * waits for the snackbar action before asking. It then handles a denied and a granted answer.
 */
package pgo.litedev.com.pokegomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LocationTest extends AppTest {

    @Test
    public void lastLocationZoomsAndDrawsCircleThenUpdatesFollow() {
        gpsAt(52.52, 13.40);
        MapsActivity activity = start().get();
        GoogleMap map = map(activity);
        assertTrue(map.isMyLocationEnabled());
        assertEquals(52.52, map.getCameraPosition().target.latitude, 1e-9);
        // On the first fix the camera goes to zoom 18 and the circle has a 7000 metre radius,
        // centred on the fix.
        assertEquals(18, map.getCameraPosition().zoom, 0);
        Circle circle = map.getCircles().get(0);
        assertEquals(7000, circle.getRadius(), 0);
        assertEquals(13.40, circle.getCenter().longitude, 1e-9);

        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(48.14);
        moved.setLongitude(11.58);
        moved.setTime(System.currentTimeMillis());
        // simulateLocation delivers a location update. After idle the camera sits at the new
        // latitude, so the map keeps following the device after its first fix.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        idle();
        assertEquals(48.14, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void noLastLocationShowsNoGpsAndCircleAtCameraCentre() {
        // The permission is granted but no last location is set, so the no-GPS path runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity activity = start().get();
        GoogleMap map = map(activity);
        assertEquals(activity.getString(R.string.no_gps), snackbar(activity));
        // With no fix, the circle takes whatever target the camera already has.
        assertEquals(map.getCameraPosition().target, map.getCircles().get(0).getCenter());
    }

    @Test
    public void permissionRationaleGrantedAndDenied() {
        // Forcing the rationale flag to true makes start-up show the explanation snackbar instead
        // of asking at once. Until then the my-location layer stays off.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MapsActivity activity = start().get();
        GoogleMap map = map(activity);
        assertFalse(map.isMyLocationEnabled());
        assertEquals(activity.getString(R.string.lcoation_permission), snackbar(activity));
        // Pressing the snackbar action is what sends the permission request, and fine location is
        // its first permission.
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, permissions[0]);

        // The answer is fed in by hand with request code 0. A denial shows the denied snackbar.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(activity.getString(R.string.location_denied), snackbar(activity));

        // The permission is granted on the application as well as in the result array, so checks
        // the activity makes after the answer pass too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(activity.getString(R.string.location_granted), snackbar(activity));
        assertTrue(map.isMyLocationEnabled());
    }
}
