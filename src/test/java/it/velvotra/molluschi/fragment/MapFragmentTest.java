/*
 * Checks the main map screen after a real login through start, which also keeps the
 * ActivityController so a test can pause, resume or destroy the activity. The tests cover the
 * drawer and its entries, the camera following a simulated location, the layers the filter dialog
 * draws, and the name shown when a tap lands inside a breeding.
 */
package it.velvotra.molluschi.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import it.velvotra.molluschi.AppTestCase;
import it.velvotra.molluschi.R;
import it.velvotra.molluschi.activity.MainActivity;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.manager.PositionManager;
import it.velvotra.molluschi.model.Breeding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapFragmentTest extends AppTestCase {

    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        login("giulia.neri@example.it", "segreta");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the work posted during setup run before the map is read.
        idle();
        return controller.get();
    }

    private static GoogleMap map(MainActivity activity) {
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    @Test
    public void startShowsDrawerAndMapWithUserLocation() {
        MainActivity activity = start();
        ListView drawer = (ListView) activity.findViewById(R.id.drawerList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < drawer.getChildCount(); i++) {
            names.add(((TextView) drawer.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        // Drawer rows in order: Mappa at 0, then the two survey lists, then Info at 3.
        assertEquals("[Mappa, Rilievi da inviare, Rilievi inviati, Info]", names.toString());
        // The home button opens the drawer with an animated slide.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        // 60 frames of 16 ms, about one second, which is enough for the slide to end.
        for (int frame = 0; frame < 60; frame++) {
            // Robolectric draws no frames: the slide advances on computeScroll, as a draw would.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawerLayout.computeScroll();
        }
        // Checked only after the slide, since isDrawerOpen reports the settled state.
        assertTrue(drawerLayout.isDrawerOpen(drawer));

        Rect location = new Rect();
        Rect newSurvey = new Rect();
        activity.findViewById(R.id.userLocationButton).getHitRect(location);
        activity.findViewById(R.id.newSurveyButton).getHitRect(newSurvey);
        // The location and new-survey buttons must not overlap on screen.
        assertFalse(Rect.intersects(location, newSurvey));

        GoogleMap map = map(activity);
        // Before any location arrives there is one marker, there are two circles, and the camera
        // is within 0.001 of latitude 45.2796.
        assertEquals(1, map.getMarkers().size());
        assertEquals(2, map.getCircles().size());
        assertEquals(45.2796, map.getCameraPosition().target.latitude, 1e-3);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.27);
        fix.setLongitude(12.33);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager delivers the position to the registered listeners; idle lets
        // whatever they post run.
        shadowOf(lm).simulateLocation(fix);
        idle();
        // Circle 0 follows the user: its centre moves to the simulated latitude.
        assertEquals(45.27, map.getCircles().get(0).getCenter().latitude, 1e-9);
        activity.findViewById(R.id.userLocationButton).performClick();
        // The location button centres the camera exactly on the simulated position, at zoom 16.
        assertEquals(new LatLng(45.27, 12.33), map.getCameraPosition().target);
        assertEquals(16f, map.getCameraPosition().zoom, 0f);

        controller.pause().stop().destroy();
        // After destroy, nothing may still observe the shared location, or the singleton could
        // keep the destroyed activity reachable.
        assertEquals(0, PositionManager.getInstance().getCurrentLocation().countObservers());
    }

    @Test
    public void filterDialogDrawsTheTickedLayers() {
        MainActivity activity = start();
        GoogleMap map = map(activity);
        // No layer is ticked by default, so there are no polygons yet.
        assertTrue(map.getPolygons().isEmpty());

        shadowOf(activity).clickMenuItem(R.id.filter);
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ListView list = (ListView) content.getChildAt(0);
        // The dialog has one row per filter type.
        assertEquals(DataManager.getFilterTypes().size(), list.getCount());
        // Ticks items 1 and 0; the layers are drawn once the dialog is dismissed and the looper
        // has idled.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(0);
        ShadowDialog.getLatestDialog().dismiss();
        idle();

        List<Integer> fills = new ArrayList<>();
        for (Polygon p : map.getPolygons()) {
            fills.add(p.getFillColor());
        }
        // Six polygons come from the two ticked layers and are told apart only by fill: 2, 1 and 3
        // of three colours.
        assertEquals(3 + 3, fills.size());
        assertEquals(2, fills.stream().filter(c -> c == 0x88AAFF7F).count());
        assertEquals(1, fills.stream().filter(c -> c == 0x882BD6F0).count());
        assertEquals(3, fills.stream().filter(c -> c == 0x88FFE100).count());
    }

    @Test
    public void tapInsideBreedingShowsItsName() {
        // Ticks the breeding layer before start, so the map comes up with it; AppTestCase clears
        // the set afterwards.
        DataManager.filterSet.add(DataManager.BREEDING_TYPE);
        MainActivity activity = start();
        GoogleMap map = map(activity);
        // This point lies inside Porto Sud, so the newest marker shows its name and code.
        map.getOnMapClickListener().onMapClick(new LatLng(45.27, 12.37));
        Marker info = map.getMarkers().get(map.getMarkers().size() - 1);
        assertEquals("Porto Sud", info.getTitle());
        assertEquals("019VE002", info.getSnippet());

        // A tap outside every breeding takes the info marker away, leaving one marker.
        map.getOnMapClickListener().onMapClick(new LatLng(45.0, 12.0));
        assertEquals(1, map.getMarkers().size());

        Breeding added = new Breeding();
        added.setDenominazione("Vivaio Est");
        added.setCodice("019VE009");
        // A triangle: the last pair repeats the first, which closes the ring.
        added.setTheGeom("12.5 45.5 12.6 45.5 12.6 45.6 12.5 45.5 ");
        DatabaseManager.getInstance().insertBreeding(added);
        // Pause and resume come before the tap, so the inserted breeding is on the map when the
        // tap lands inside it.
        controller.pause().resume();
        map.getOnMapClickListener().onMapClick(new LatLng(45.52, 12.58));
        assertEquals("Vivaio Est", map.getMarkers().get(map.getMarkers().size() - 1).getTitle());
    }
}
