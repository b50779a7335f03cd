/*
 * Builds the form page for the sampling place. Two spinners hold the place and its code, and the
 * stored coordinates are shown read-only. Two search fields pick a breeding and an environment.
 * The breeding is stored on the survey as the object itself, while the environment is stored as
 * its id and looked up again to show its code.
 */
package it.velvotra.molluschi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.adapter.BreedingAdapter;
import it.velvotra.molluschi.adapter.EnvironmentAdapter;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.model.Breeding;
import it.velvotra.molluschi.model.Environment;
import it.velvotra.molluschi.model.Survey;

/**
 * Luogo di prelievo: place, position, and the breeding and environment found by search.
 */
public class LuogoPrelievoFragment extends SurveyPageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_luogo_prelievo, container, false);
        final Survey s = getSurvey();
        DatabaseManager db = DatabaseManager.getInstance();

        bindSpinner(v, R.id.luogo, db.getLuoghi(), s.getLuogo(), s::setLuogo);
        bindSpinner(v, R.id.codiceLuogo, db.getCodiciLuoghi(), s.getCodiceLuogo(), s::setCodiceLuogo);
        ((TextView) v.findViewById(R.id.latitudine)).setText("Latitudine " + s.getLatitudine());
        ((TextView) v.findViewById(R.id.longitudine)).setText("Longitudine " + s.getLongitudine());

        // The adapter gets all breedings from the database; typing narrows them by the adapter's
        // own filter.
        final AutoCompleteTextView breedingText = (AutoCompleteTextView) v.findViewById(R.id.breeding);
        final BreedingAdapter breedingAdapter = new BreedingAdapter(getActivity(), db.getBreedings());
        breedingText.setAdapter(breedingAdapter);
        if (s.getBreeding() != null) {
            // Passing false sets the text without filtering, so no dropdown opens while the page
            // loads.
            breedingText.setText(s.getBreeding().getDenominazione(), false);
        }
        breedingText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts within the filtered dropdown, so the item must come from the
                // adapter and not from the full list.
                Breeding breeding = breedingAdapter.getItem(position);
                s.setBreeding(breeding);
                breedingText.setText(breeding.getDenominazione(), false);
            }
        });

        final AutoCompleteTextView environmentText = (AutoCompleteTextView) v.findViewById(R.id.environment);
        final EnvironmentAdapter environmentAdapter = new EnvironmentAdapter(getActivity(), db.getEnvironments());
        environmentText.setAdapter(environmentAdapter);
        // Only the id is stored, so the row is fetched to show its code; no id, or an id with no
        // row, leaves the field empty.
        Environment current = s.getEnvironment() != null ? db.getEnvironment(s.getEnvironment()) : null;
        if (current != null) {
            environmentText.setText(current.getCodice(), false);
        }
        environmentText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Environment environment = environmentAdapter.getItem(position);
                // Keeps the id rather than the object, unlike the breeding above.
                s.setEnvironment(environment.getId());
                environmentText.setText(environment.getCodice(), false);
            }
        });
        return v;
    }
}
