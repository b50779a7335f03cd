/*
 * Runs a single Robolectric test from a plain main method. main hands the nested Screen class to
 * JUnit, and Screen starts the launcher activity and walks its view tree depth first. It prints
 * the title, then each visible text or content description, and the exit status tells whether that
 * run succeeded.
 */
package it.velvotra.molluschi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host here, Robolectric: the activity that the manifest marks as launcher,
 * then prints what the screen shows. It is not a test: run it with `mvn -q test-compile exec:exec`.
 */
public class Launcher {

    public static void main(String[] args) {
        // Screen carries the Robolectric runner, so JUnit sets up the Android environment that a
        // bare main would lack.
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Status is 1 when the test failed and 0 otherwise; the failure traces went to standard
        // error above.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {
        @Test
        public void show() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            // The package manager resolves the manifest's launcher entry; if there is none, launch
            // is null and the next line throws.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // asSubclass throws ClassCastException when the named class isn't an Activity.
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("[" + activity.getTitle() + "]");
            print(activity.getWindow().getDecorView());
        }

        private void print(View view) {
            // A view that isn't VISIBLE is skipped with its whole subtree, since its children are
            // only visited further down.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                // An empty field prints its hint in parentheses instead, or "(null)" when it has
                // no hint.
                System.out.println(text.length() > 0 ? text.getText() : "(" + text.getHint() + ")");
            } else if (view.getContentDescription() != null) {
                System.out.println("[" + view.getContentDescription() + "]");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
