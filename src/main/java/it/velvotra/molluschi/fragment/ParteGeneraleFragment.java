/*
 * Builds the general form page: sampling strategy, method and classified area as spinners, the
 * sampler's details as text, and the follow-up sheet number. The survey date is shown read-only.
 * The follow-up date is chosen with a date picker and written straight into the survey.
 */
package it.velvotra.molluschi.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.manager.DatabaseManager;
import it.velvotra.molluschi.model.Survey;

import java.util.Calendar;

/**
 * Parte generale: sampling strategy and method, who took the sample, date and follow-up.
 */
public class ParteGeneraleFragment extends SurveyPageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parte_generale, container, false);
        final Survey s = getSurvey();
        DatabaseManager db = DatabaseManager.getInstance();

        bindSpinner(v, R.id.strategiaCampionamento, db.getStrategieCampionamento(), s.getStrategiaCampionamento(), s::setStrategiaCampionamento);
        bindSpinner(v, R.id.metodoCampionamento, db.getMetodiCampionamento(), s.getMetodoCampionamento(), s::setMetodoCampionamento);
        bindText(v, R.id.prelevatore, s.getPrelevatore(), s::setPrelevatore);
        bindText(v, R.id.enteAppartenenza, s.getEnteAppartenenza(), s::setEnteAppartenenza);
        ((TextView) v.findViewById(R.id.data)).setText(DataManager.humanReadableStringFromDate(s.getData()));
        bindText(v, R.id.qualifica, s.getQualifica(), s::setQualifica);
        bindText(v, R.id.presso, s.getPresso(), s::setPresso);
        bindSpinner(v, R.id.areaClassificata, db.getAreeClassificate(), s.getAreaClassificata(), s::setAreaClassificata);
        bindNumber(v, R.id.schedaFollowup, s.getSchedaFollowup(), Integer::valueOf, s::setSchedaFollowup);

        final TextView dataFollowupText = (TextView) v.findViewById(R.id.dataFollowup);
        // A missing follow-up date leaves the field blank until one is picked.
        if (s.getDataFollowup() != null) {
            dataFollowupText.setText(DataManager.humanReadableTrimHourStringFromDate(s.getDataFollowup()));
        }
        dataFollowupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the stored follow-up date, or on today when none is set.
                Calendar c = Calendar.getInstance();
                if (s.getDataFollowup() != null) {
                    c.setTime(s.getDataFollowup());
                }
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        // clear() zeroes the time fields, so the stored date is midnight local
                        // time. Picking 5 March gives set(year, 2, 5); months are 0-based in both
                        // the picker and Calendar.
                        picked.clear();
                        picked.set(year, month, day);
                        s.setDataFollowup(picked.getTime());
                        dataFollowupText.setText(DataManager.humanReadableTrimHourStringFromDate(picked.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return v;
    }
}
