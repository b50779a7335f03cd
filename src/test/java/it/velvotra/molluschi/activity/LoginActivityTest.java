/*
 * Checks the login screen end to end. A valid login stores the user's id and token, downloads the
 * reference tables and moves on to the map. A refused address or an empty password stores and
 * downloads nothing.
 */
package it.velvotra.molluschi.activity;

import it.velvotra.molluschi.AppTestCase;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.manager.SettingsManager;
import it.velvotra.molluschi.model.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void loginStoresTheUserAndDownloadsTheReferenceData() {
        LoginActivity activity = login("giulia.neri@example.it", "segreta");

        // The login hands over to MainActivity and finishes itself, so going back doesn't return
        // to it.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SettingsManager sm = SettingsManager.getInstance();
        assertEquals(Integer.valueOf(7), sm.getUserId());
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", sm.getToken());

        DatabaseManager db = DatabaseManager.getInstance();
        assertEquals(3, db.getBreedings().size());
        // Geometry stays a coordinate string with a trailing space; its first and last pairs
        // match, which closes the ring.
        assertEquals("12.32 45.26 12.34 45.26 12.34 45.28 12.32 45.28 12.32 45.26 ", db.getBreedings().get(0).getTheGeom());
        Environment other = db.getEnvironment(2);
        assertEquals("19M021", other.getCodice());
        assertEquals("M", other.getTipoAmbito());
        assertEquals(2, db.getForbiddens().size());
        assertEquals("12.345 45.283 ", db.getPolluted(1).getTheGeom());
        assertEquals("H-002", db.getHarvest(2).getNumber());
        assertEquals("paolo.russo@example.it", db.getUser(8).getEmail());

        // A second start goes straight to the map.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With login data stored, just creating LoginActivity forwards to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedAddressOrEmptyPasswordCallsNothing() {
        LoginActivity activity = login("nome@", "segreta");
        // The toast is the only feedback: no activity starts and the screen stays open.
        assertEquals("Inserire un indirizzo email valido e la password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Uses a fresh screen in the same test, so the stored data checked below must still be
        // empty after both refusals.
        login("giulia.neri@example.it", "");
        assertFalse(SettingsManager.getInstance().hasLoginData());
        assertTrue(DatabaseManager.getInstance().getBreedings().isEmpty());
    }
}
