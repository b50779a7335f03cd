/*
 * Builds the form page for the laboratory and the requested tests. Both fields are spinners filled
 * from local tables, and each choice writes the item's id straight into the current survey.
 */
package it.velvotra.molluschi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.model.Survey;

/**
 * Accertamenti effettuati: the laboratory and the tests asked for.
 */
public class AccertamentiFragment extends SurveyPageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_accertamenti, container, false);
        Survey s = getSurvey();
        DatabaseManager db = DatabaseManager.getInstance();

        bindSpinner(v, R.id.laboratorio, db.getLaboratori(), s.getLaboratorio(), s::setLaboratorio);
        bindSpinner(v, R.id.accertamenti, db.getAccertamenti(), s.getAccertamenti(), s::setAccertamenti);
        return v;
    }
}
