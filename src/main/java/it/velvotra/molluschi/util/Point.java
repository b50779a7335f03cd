package it.velvotra.molluschi.util;

/**
 * A point in the plane: x is the longitude, y the latitude.
 */
public class Point {
    public final float x;
    public final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
