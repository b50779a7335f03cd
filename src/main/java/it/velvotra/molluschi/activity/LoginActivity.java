/*
 * Handles sign-in. On start it goes straight to the main screen when a login is already stored;
 * otherwise it shows the form. A valid login saves the user id and token, sets the network
 * credentials, fills the local tables with the reference data, then opens the map.
 */
package it.velvotra.molluschi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.manager.NetworkManager;
import it.velvotra.molluschi.manager.SettingsManager;
import it.velvotra.molluschi.model.LoginUser;

/**
 * Login screen: on success it stores the login, downloads the reference data and opens the map.
 */
public class LoginActivity extends Activity {
    private EditText emailText;
    private EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored login skips the form before any layout is inflated, so the fields stay unset on
        // this path.
        if (SettingsManager.getInstance().hasLoginData()) {
            openMain();
            return;
        }

        setContentView(R.layout.activity_login);
        emailText = (EditText) findViewById(R.id.emailText);
        passwordText = (EditText) findViewById(R.id.passwordText);
        findViewById(R.id.loginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(emailText.getText().toString(), passwordText.getText().toString());
            }
        });
    }

    private void login(String email, String password) {
        // Checks the input before any request: a bad email or an empty password stops here with a
        // message.
        if (!DataManager.isValidEmail(email, true) || password.isEmpty()) {
            Toast.makeText(this, "Inserire un indirizzo email valido e la password", Toast.LENGTH_LONG).show();
            return;
        }

        DataManager dm = DataManager.getInstance();
        LoginUser loginUser = dm.loginUser(email, password);
        // A null user means the credentials were rejected; nothing is stored and the form stays
        // open.
        if (loginUser == null) {
            Toast.makeText(this, "Credenziali errate", Toast.LENGTH_LONG).show();
            return;
        }

        // Settings are saved before the downloads, so a later failure still leaves the login
        // stored and the next start skips the form.
        SettingsManager sm = SettingsManager.getInstance();
        sm.setUserId(loginUser.getId());
        sm.setToken(loginUser.getToken());
        sm.save();
        NetworkManager.getInstance().setGlobalBasicAuth(email, password);

        // Each local table is replaced with what DataManager returns; breedings come from its
        // refresh call, the rest from plain getters.
        DatabaseManager db = DatabaseManager.getInstance();
        db.refreshBreedings(dm.refreshBreedings());
        db.refreshUsers(dm.getUsers());
        db.refreshEnvironments(dm.getEnvironments());
        db.refreshForbiddens(dm.getForbiddens());
        db.refreshPolluteds(dm.getPolluteds());
        db.refreshHarvests(dm.getHarvests());

        openMain();
    }

    /**
     * finish() drops the login screen so Back from the map does not return to it.
     */
    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
