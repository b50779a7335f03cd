/*
 * An observable holder for the last device position.
 */
package it.velvotra.molluschi.model;

import java.util.Observable;

/**
 * The last known position; observers are told each time it changes.
 */
public class Location extends Observable {
    private android.location.Location location;

    public android.location.Location getLocation() {
        return location;
    }

    public void setLocation(android.location.Location location) {
        this.location = location;
        // Without setChanged, notifyObservers does nothing. A null location also notifies.
        setChanged();
        notifyObservers();
    }

    public Double getLatitude() {
        // Returns 0 when no position is known, so callers should check isValidLocation to tell
        // this apart from a real 0.
        return location != null ? location.getLatitude() : 0d;
    }

    public Double getLongitude() {
        return location != null ? location.getLongitude() : 0d;
    }

    public boolean isValidLocation() {
        return location != null;
    }
}
