/*
 * Shows a Google map built from DatabaseManager data: environment, breeding and forbidden areas as
 * polygons, polluted and harvest points as markers, and saved surveys as pins, each layer drawn
 * only when its type is in DataManager.filterSet. The user's position is a marker inside two
 * circles, which follow the observed Location through update(). setupAnnotations() rebuilds every
 * overlay and is called on view creation, on resume and after the filter dialog closes. Tapping
 * inside a drawn polygon shows an info marker, and the new-survey button passes a fresh Survey
 * through DataManager to PagedSurveyActivity. The fragment forwards its lifecycle callbacks to the
 * MapView.
 */
package it.velvotra.molluschi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.maps.android.PolyUtil;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.activity.PagedSurveyActivity;
import it.velvotra.molluschi.adapter.BreedingAdapter;
import it.velvotra.molluschi.dialog.FilterDialog;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.manager.PositionManager;
import it.velvotra.molluschi.manager.SettingsManager;
import it.velvotra.molluschi.model.Breeding;
import it.velvotra.molluschi.model.Environment;
import it.velvotra.molluschi.model.Forbidden;
import it.velvotra.molluschi.model.Harvest;
import it.velvotra.molluschi.model.Location;
import it.velvotra.molluschi.model.Polluted;
import it.velvotra.molluschi.model.Survey;
import it.velvotra.molluschi.util.Point;
import it.velvotra.molluschi.util.Polygon;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered as an Observer of the shared user Location so that the position overlays move without
 * a full redraw.
 */
@SuppressWarnings("FieldCanBeLocal")
public class MapFragment extends Fragment implements Observer {
    /**
     * Hosts the map and needs every fragment lifecycle callback forwarded to it; map is taken from
     * it in onCreateView and is null until then.
     */
    private MapView mapView;
    private GoogleMap map;

    private ImageButton newSurveyButton;
    private ImageButton userLocationButton;

    private FilterDialog filterDialog;

    /**
     * Shared instance from PositionManager, observed from onCreate until onDestroy; its
     * coordinates centre the user marker and circles and are stored in new surveys.
     */
    private Location userLocation;
    private Marker userLocationMarker;

    /**
     * Reused across redraws: setupAnnotations clears it and refills it with synced surveys first,
     * then the ones still to sync.
     */
    private List<Survey> surveys = new ArrayList<>();

    /**
     * Circle radii in metres, as CircleOptions.radius expects: 50 m for the inner ring and 250 m
     * for the outer one.
     */
    private final Double INNER_RADIUS = 50d;
    private final Double OUTER_RADIUS = 250d;

    /**
     * Read only by drawPolygon, which draws this polygon and converts its points into
     * validationPolygon.
     */
    private PolygonOptions polygon;
    private Polygon validationPolygon;

    /**
     * Null until the first setupAnnotations run; update() checks both before moving them.
     */
    private Circle innerCircle, outerCircle;

    /**
     * The info marker from the last map tap; each tap removes it before a new one may be added.
     */
    private Marker infoMarker;

    /**
     * Map each Google polygon drawn in setupAnnotations back to its model object so the click
     * listener can hit-test them; all three are cleared and refilled on each redraw.
     */
    private HashMap<com.google.android.gms.maps.model.Polygon, Breeding> breedsHashMap = new HashMap<>();
    private HashMap<com.google.android.gms.maps.model.Polygon, Environment> envsHashMap = new HashMap<>();
    private HashMap<com.google.android.gms.maps.model.Polygon, Forbidden> forbsHashmap = new HashMap<>();

    /**
     * Copied into each new Survey built by the new-survey button.
     */
    private Breeding selectedBreeding;
    /**
     * Camera target area used by drawPolygon.
     */
    private LatLngBounds bounds;

    private BreedingAdapter adapter;

    private List<Breeding> breedings;
    /**
     * After onResume this refers to the same list as breedings.
     */
    private List<Breeding> breeds;
    private List<Environment> envs;
    private List<Forbidden> forbs;
    private List<Polluted> pols;
    private List<Harvest> harvs;

    /**
     * Loads the layer data once and subscribes to location changes; forbs, pols and harvs are
     * loaded only here, while breeds and envs are reloaded in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        userLocation = PositionManager.getInstance().getCurrentLocation();
        userLocation.addObserver(this);

        envs = DatabaseManager.getInstance().getEnvironments();

        breeds = DatabaseManager.getInstance().getBreedings();

        forbs = DatabaseManager.getInstance().getForbiddens();

        pols = DatabaseManager.getInstance().getPolluteds();

        harvs = DatabaseManager.getInstance().getHarvests();

        filterDialog = new FilterDialog(getActivity());
        // Closing the filter dialog redraws every layer so that changes to DataManager.filterSet
        // take effect.
        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                map.clear();
                setupAnnotations();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map, container, false);

        mapView = (MapView)v.findViewById(R.id.mapView);
        // The MapView must get onCreate before its map is read on the next lines.
        mapView.onCreate(savedInstanceState);

        map = mapView.getMap();
        map.setMyLocationEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);

        // Initializes the Maps API
        MapsInitializer.initialize(getActivity());
        // Hit-tests the tap against environment, then breeding, then forbidden polygons; each loop
        // stops at its first hit, but a later layer overwrites opts, so forbidden beats breeding
        // beats environment. For example, a tap inside both an environment and a breeding polygon
        // shows the breeding's name and code.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng coords) {
                // The old marker is removed even when this tap hits nothing.
                if (infoMarker != null)
                    infoMarker.remove();

                MarkerOptions opts = null;
                for (com.google.android.gms.maps.model.Polygon polygon : envsHashMap.keySet()) {
                    // The last argument makes PolyUtil treat polygon edges as non-geodesic.
                    if (PolyUtil.containsLocation(coords, polygon.getPoints(), false)) {
                        Environment environment = envsHashMap.get(polygon);

                        opts = new MarkerOptions().position(coords)
                                .title("Ambito " + environment.getCodice())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.fake_marker));

                        break;
                    }
                }

                for (com.google.android.gms.maps.model.Polygon polygon : breedsHashMap.keySet()) {
                    if (PolyUtil.containsLocation(coords, polygon.getPoints(), false)) {
                        Breeding breeding = breedsHashMap.get(polygon);

                        opts = new MarkerOptions().position(coords)
                                .title(breeding.getDenominazione())
                                .snippet(breeding.getCodice())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.fake_marker));

                        break;
                    }
                }

                for (com.google.android.gms.maps.model.Polygon polygon : forbsHashmap.keySet()) {
                    if (PolyUtil.containsLocation(coords, polygon.getPoints(), false)) {
                        Forbidden forbidden = forbsHashmap.get(polygon);

                        opts = new MarkerOptions().position(coords)
                                .title("Area di divieto " + forbidden.getId())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.fake_marker));

                        break;
                    }
                }

                // A marker and camera move happen only when some polygon was hit.
                if (opts != null) {
                    infoMarker = map.addMarker(opts);
                    infoMarker.showInfoWindow();

                    // Re-centres on the tap at the current zoom rounded to a whole level; for
                    // example, 11.6 becomes 12.
                    animateCamera(coords.latitude, coords.longitude, Math.round(map.getCameraPosition().zoom));
                }
            }
        });

        newSurveyButton = (ImageButton)v.findViewById(R.id.newSurveyButton);
        newSurveyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least one environment in the database, because get(0) on an empty list
                // throws; the first environment's id is always used, whatever the tap or position.
                Survey survey = new Survey();
                survey.setBreeding(selectedBreeding);
                survey.setEnvironment(DatabaseManager.getInstance().getEnvironments().get(0).getId());
                survey.setData(new Date());
                survey.setLatitudine(userLocation.getLatitude());
                survey.setLongitudine(userLocation.getLongitude());

                // The survey reaches PagedSurveyActivity through the DataManager singleton rather
                // than through Intent extras.
                DataManager.getInstance().setCurrentSurvey(survey);

                Intent i = new Intent(getActivity(), PagedSurveyActivity.class);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        userLocationButton = (ImageButton)v.findViewById(R.id.userLocationButton);
        userLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateToUserLocation();
            }
        });


        // First draw; onResume runs setupAnnotations again with freshly loaded breedings and
        // environments.
        setupAnnotations();

        // Initial view at zoom 11; animateCamera accepts it because both coordinates are positive.
        animateCamera(45.27963232485476, 12.350888885557652, 11);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // MapView lifecycle forwarding, repeated in onPause, onDestroy, onSaveInstanceState and
        // onLowMemory.
        mapView.onResume();

        // Reloads breedings and environments on each resume so the next redraw shows current data.
        breedings = DatabaseManager.getInstance().getBreedings();
        breeds = breedings;
        envs = DatabaseManager.getInstance().getEnvironments();
        adapter = new BreedingAdapter(getActivity(), breedings);
        setupAnnotations();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();

        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops location callbacks before the MapView is torn down.
        userLocation.deleteObserver(this);
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        mapView.onLowMemory();
    }

    @Override
    public void update(Observable observable, Object o) {
        // Only moves the existing marker and circles to the new position; nothing is redrawn. Both
        // circles and userLocationMarker are set together in setupAnnotations, so this check also
        // covers the marker.
        if (innerCircle != null && outerCircle != null) {
            LatLng center = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());

            userLocationMarker.setPosition(center);
            innerCircle.setCenter(center);
            outerCircle.setCenter(center);
        }

    }

    /**
     * Does nothing until onCreateView has set map. map.clear() removes every overlay, the info
     * marker included, before all layers are redrawn from the cached lists.
     */
    private void setupAnnotations() {
        if (map != null) {
            map.clear();

            // Uses the current coordinates whether or not isValidLocation() holds.
            LatLng center = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            userLocationMarker = map.addMarker(new MarkerOptions()
                    .position(center)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_user_location)));

            innerCircle = map.addCircle(new CircleOptions()
                    .center(center)
                    .radius(INNER_RADIUS)
                    .strokeColor(0xFF0066AA)
                    .strokeWidth(6)
                    .fillColor(0x110066AA));

            outerCircle = map.addCircle(new CircleOptions()
                    .center(center)
                    .radius(OUTER_RADIUS)
                    .strokeColor(0xFF4285F4)
                    .strokeWidth(4)
                    .fillColor(0x114285F4));

            // Emptied so the click listener never hit-tests polygons that clear() has just
            // removed.
            breedsHashMap.clear();
            envsHashMap.clear();
            forbsHashmap.clear();

            // Each layer is drawn only if its label, one of DataManager's filter types, is in
            // DataManager.filterSet.
            if (DataManager.filterSet.contains(DataManager.ENVIRONMENT_TYPE)) {
                for (Environment e :  envs) {
                    com.google.android.gms.maps.model.Polygon p;
                    // Environments whose type is "L" are drawn green; any other type is drawn
                    // blue.
                    if (e.getTipoAmbito().equals("L")) {
                        // Colours are ARGB; the 0x88 alpha makes the fill about 53% opaque while
                        // the stroke stays opaque.
                        p = map.addPolygon(DataManager.polygonFromWKT(e.getTheGeom(),
                                0xFF005500, 0x88AAFF7F));
                    } else {
                        p = map.addPolygon(DataManager.polygonFromWKT(e.getTheGeom(),
                                0xFF1D3DCC, 0x882BD6F0));
                    }

                    envsHashMap.put(p, e);
                }
            }

            if (DataManager.filterSet.contains(DataManager.BREEDING_TYPE)) {
                for (Breeding b : breeds) {
                    com.google.android.gms.maps.model.Polygon p = map.addPolygon(DataManager.polygonFromWKT(b.getTheGeom(),
                            0xFFFFBB00, 0x88FFE100));
                    breedsHashMap.put(p, b);
                }
            }

            if (DataManager.filterSet.contains(DataManager.FORBIDDEN_TYPE)) {
                for (Forbidden f : forbs) {
                    com.google.android.gms.maps.model.Polygon p = map.addPolygon(DataManager.polygonFromWKT(f.getTheGeom(),
                            0xFFD40F0F, 0x88E05652));
                    forbsHashmap.put(p, f);
                }
            }

            if (DataManager.filterSet.contains(DataManager.POLLUTED_TYPE)) {
                for (Polluted p : pols) {
                    map.addMarker(new MarkerOptions()
                            .position(DataManager.pointFromWKT(p.getTheGeom()))
                            .title("Punto inquinante " + p.getNumber())
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_polluted)));
                }
            }

            if (DataManager.filterSet.contains(DataManager.HARVEST_TYPE)) {
                for (Harvest h : harvs) {
                    map.addMarker(new MarkerOptions()
                            .position(DataManager.pointFromWKT(h.getTheGeom()))
                            .title("Punto di prelievo " + h.getNumber())
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_harvest)));
                }
            }

            // Both synced and unsynced surveys are drawn on every redraw, whatever the filter set.
            surveys.clear();

            surveys.addAll(DatabaseManager.getInstance().getSurveysSynced());

            surveys.addAll(DatabaseManager.getInstance().getSurveysToSync());

            for (Survey s : surveys) {
                String title = "Rilievo";

                // For example, server code 42 gives "Rilievo 42", and a survey with no code gives
                // "Rilievo non inviato".
                if (s.getServerCode() != null) {
                    title += " " + s.getServerCode();
                } else {
                    title += " non inviato";
                }

                String snippet = "";

                // A breeding takes priority over an environment id; the snippet stays empty if
                // neither is set or the environment id finds nothing in the database.
                if (s.getBreeding() != null) {
                    snippet += "Allevamento " + s.getBreeding().getDenominazione();
                } else if (s.getEnvironment() != null){
                    Environment environment = DatabaseManager.getInstance().getEnvironment(s.getEnvironment());

                    if (environment != null) {
                        snippet += "Ambito " + environment.getCodice();
                    }
                }

                // Synced surveys get azure pins, and the rest get the default marker.
                if (s.getSync()) {
                    map.addMarker(new MarkerOptions()
                            .position(new LatLng(s.getLatitudine(), s.getLongitudine()))
                            .title(title)
                            .snippet(snippet)
                            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

                } else {
                    map.addMarker(new MarkerOptions()
                            .position(new LatLng(s.getLatitudine(), s.getLongitudine()))
                            .title(title)
                            .snippet(snippet));
                }
            }


        }
    }

    /**
     * Draws polygon over a fresh set of annotations, builds validationPolygon from it and fits the
     * camera to bounds; both polygon and bounds must be set before this is called.
     */
    private void drawPolygon() {
        SettingsManager sm = SettingsManager.getInstance();

        map.clear();
        map.addPolygon(polygon);
        setupAnnotations();

        // Builds a polygon used for point-inside-polygon validation
        Polygon.Builder validationPolygonBuilder = new Polygon.Builder();
        for (LatLng p : polygon.getPoints()) {
            // Point takes longitude as x and latitude as y, narrowed to float.
            validationPolygonBuilder.addVertex(new Point((float) p.longitude, (float) p.latitude));
        }
        validationPolygon = validationPolygonBuilder.build();

        // Zooms the camera to the bounds
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, sm.getDisplaySize().x, sm.getDisplaySize().y, 50));
    }

    /**
     * Skips nulls and any latitude or longitude of zero or below, so positions south of the
     * equator or west of Greenwich are ignored. Exceptions from the camera move are printed and
     * swallowed.
     */
    private void animateCamera(Double latitude, Double longitude, Integer zoom) {
        if (latitude != null && longitude != null && zoom != null && latitude > 0 && longitude > 0) {
            try {
                MapsInitializer.initialize(getActivity());

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(latitude, longitude))
                        .zoom(zoom)
                        .bearing(0.0f)
                        .tilt(0.0f)
                        .build();

                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Zooms to level 16 on the user only when the location is valid and the map exists.
     */
    private void animateToUserLocation() {
        if (userLocation.isValidLocation() && map != null) {
            animateCamera(userLocation.getLatitude(), userLocation.getLongitude(), 16);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the filter menu to the action bar.
        inflater.inflate(R.menu.filter, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        filterDialog.show();

        return true;
    }

}
