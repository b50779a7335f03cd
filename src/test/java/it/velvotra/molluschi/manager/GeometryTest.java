/*
 * Checks the geometry helpers: point-in-polygon on a concave L, both on Polygon directly and
 * through DataManager with a LatLng, and the WKT readers that take each "x y" pair as longitude
 * then latitude.
 */
package it.velvotra.molluschi.manager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;

import it.velvotra.molluschi.AppTestCase;
import it.velvotra.molluschi.util.Point;
import it.velvotra.molluschi.util.Polygon;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GeometryTest extends AppTestCase {

    @Test
    public void polygonContainsFollowsTheOutlineOfConcaveShapes() {
        // An L: the square 0..2 without its top-right quarter; x is the longitude.
        Polygon l = new Polygon.Builder().addVertex(new Point(0, 0)).addVertex(new Point(2, 0))
                .addVertex(new Point(2, 1)).addVertex(new Point(1, 1)).addVertex(new Point(1, 2))
                .addVertex(new Point(0, 2)).build();
        assertTrue(l.contains(new Point(0.5f, 1.5f)));
        assertTrue(l.contains(new Point(1.5f, 0.5f)));
        // (1.5, 1.5) lies in the removed quarter, inside the L's bounding box, so a box test alone
        // would accept it.
        assertFalse(l.contains(new Point(1.5f, 1.5f)));
        assertFalse(l.contains(new Point(-0.5f, 0.5f)));

        DataManager dm = DataManager.getInstance();
        // LatLng is latitude first, so (1.5, 0.5) is the point x 0.5, y 1.5 in the upper arm.
        assertTrue(dm.polygonContainsLocation(l, new LatLng(1.5, 0.5)));
        assertFalse(dm.polygonContainsLocation(l, new LatLng(1.5, 1.5)));
    }

    @Test
    public void wktHelpersSwapXYIntoLatLng() {
        PolygonOptions full = DataManager.polygonFromWKT("POLYGON((12.3 45.6, 12.4 45.7, 12.5 45.6))", 0, 0);
        // The same coordinates without the POLYGON wrapper and with a trailing space must give
        // identical points.
        PolygonOptions bare = DataManager.polygonFromWKT("12.3 45.6 12.4 45.7 12.5 45.6 ", 0, 0);
        assertEquals(Arrays.asList(new LatLng(45.6, 12.3), new LatLng(45.7, 12.4), new LatLng(45.6, 12.5)), full.getPoints());
        assertEquals(full.getPoints(), bare.getPoints());
        assertTrue(DataManager.polygonFromWKT(null, 0, 0).getPoints().isEmpty());

        // A single pair "12.3 45.6" swaps into latitude 45.6, longitude 12.3.
        assertEquals(new LatLng(45.6, 12.3), DataManager.pointFromWKT("12.3 45.6 "));
        assertNull(DataManager.pointFromWKT(null));

        LatLngBounds box = DataManager.boundingBoxFromWKT("12.3 45.6 12.4 45.7 12.5 45.6 ");
        assertEquals(new LatLng(45.6, 12.3), box.southwest);
        // Northeast takes the maximum latitude 45.7 and maximum longitude 12.5, which come from
        // different vertices.
        assertEquals(new LatLng(45.7, 12.5), box.northeast);
    }

    @Test(expected = IllegalStateException.class)
    public void boundingBoxOfNothingFails() {
        // LatLngBounds.Builder.build throws IllegalStateException when no point was included.
        DataManager.boundingBoxFromWKT(null);
    }
}
