package it.velvotra.molluschi;

import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.manager.SettingsManager;

/**
 * The application: holds the context and the JSON mapper that the managers share, loads the
 * settings and opens the database.
 */
public class MolluschiApp extends Application {
    public static final ObjectMapper mapper = new ObjectMapper();

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SettingsManager.getInstance().load(this);
        DatabaseManager.getInstance().setupDatabase();
        DatabaseManager.getInstance().createTables();
    }
}
