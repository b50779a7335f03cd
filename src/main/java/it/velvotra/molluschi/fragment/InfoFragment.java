/*
 * Shows the app name with its version and handles logout. Logout empties the local tables, resets
 * the settings, drops the network credentials, then restarts at the login screen in a new task.
 */
package it.velvotra.molluschi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.activity.LoginActivity;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.manager.NetworkManager;
import it.velvotra.molluschi.manager.SettingsManager;

/**
 * The app's name and version, and the logout.
 */
public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info, container, false);
        ((TextView) v.findViewById(R.id.infoText)).setText(getString(R.string.app_name)
                + " " + SettingsManager.getInstance().getAppVersion());
        v.findViewById(R.id.logoutButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local data is cleared before the settings, so nothing from the previous user
                // remains for the next login.
                DatabaseManager.getInstance().deleteTablesForLogout();
                SettingsManager.getInstance().invalidateSettings();
                NetworkManager.getInstance().clearGlobalBasicAuth();

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // CLEAR_TASK removes the main screen and everything under it, so Back cannot
                // return to the logged-out session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        return v;
    }
}
