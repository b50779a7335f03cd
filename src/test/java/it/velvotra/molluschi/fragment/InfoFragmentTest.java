/*
 * Saves one survey, opens the Info page from the drawer, checks the version text and logs out. It
 * then checks that logout wiped the surveys, the reference data and the login data, and that a
 * fresh login downloads the reference data again.
 */
package it.velvotra.molluschi.fragment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import it.velvotra.molluschi.AppTestCase;
import it.velvotra.molluschi.R;
import it.velvotra.molluschi.activity.LoginActivity;
import it.velvotra.molluschi.activity.MainActivity;
import it.velvotra.molluschi.activity.PagedSurveyActivityTest;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.manager.SettingsManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoFragmentTest extends AppTestCase {

    @Test
    public void infoShowsVersionAndLogoutEmptiesTheUserData() {
        login("giulia.neri@example.it", "segreta");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(PagedSurveyActivityTest.newSurveyFromMap(main)).clickMenuItem(R.id.save);
        assertEquals(1, DatabaseManager.getInstance().getSurveys().size());

        // Drawer item 3 is Info, the fourth entry in the order that MapFragmentTest checks.
        shadowOf((ListView) main.findViewById(R.id.drawerList)).performItemClick(3);
        idle();
        assertEquals("Molluschi 1.0", ((TextView) main.findViewById(R.id.infoText)).getText().toString());
        main.findViewById(R.id.logoutButton).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the map from the task, so going back can't return to it
        // after logout.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Even the unsent survey saved above is deleted.
        assertTrue(DatabaseManager.getInstance().getSurveys().isEmpty());
        assertTrue(DatabaseManager.getInstance().getBreedings().isEmpty());
        assertFalse(SettingsManager.getInstance().hasLoginData());

        // Logging in again refills the reference data, so after logout the app can start over.
        login("giulia.neri@example.it", "segreta");
        assertEquals(3, DatabaseManager.getInstance().getBreedings().size());
    }
}
