/*
 * Gives the Robolectric tests two helpers that drive the app as a user would, and tears shared
 * state down after each test. Subclasses call login when they need stored credentials and
 * reference data, and call idle after any action that posts work to the main looper.
 */
package it.velvotra.molluschi;

import android.os.Looper;
import android.widget.EditText;

import it.velvotra.molluschi.activity.LoginActivity;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.manager.NetworkManager;
import it.velvotra.molluschi.manager.PositionManager;
import it.velvotra.molluschi.manager.SettingsManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a new app: the managers' singletons outlive a Robolectric test, so they are
 * dropped after each one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @After
    public void resetSingletons() throws Exception {
        // Closes the database while its instance can still be reached; once ourInstance is nulled
        // below, getInstance no longer hands it out.
        DatabaseManager.getInstance().close();
        for (Class<?> type : new Class<?>[] {DatabaseManager.class, DataManager.class, NetworkManager.class,
                SettingsManager.class, PositionManager.class}) {
            // Each listed class must declare a static field with exactly this name, or
            // getDeclaredField throws and teardown fails.
            Field instance = type.getDeclaredField("ourInstance");
            instance.setAccessible(true);
            // A null target is accepted because the field is static.
            instance.set(null, null);
        }
        // filterSet is static but is not a singleton field, so it is cleared by hand; otherwise
        // the layers ticked in one test would show in the next.
        DataManager.filterSet.clear();
    }

    /**
     * Runs what is queued on the main looper, so work posted by a click finishes before the caller
     * asserts.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen, which downloads the reference data. */
    protected static LoginActivity login(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.emailText)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        idle();
        return activity;
    }
}
