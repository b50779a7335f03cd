/*
 * Builds the form page for the sample: counts, temperatures, depth, pH and other conditions, two
 * spinners and a free note. Each field writes to the current survey as it is edited. The parser
 * chosen per field sets the kind of number allowed: with Integer::valueOf, typing 7.5 leaves the
 * field null, while with Double::valueOf, 18.5 is stored as 18.5.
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
 * Info campione: the sample and the conditions it was taken in.
 */
public class InfoCampioneFragment extends SurveyPageFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info_campione, container, false);
        Survey s = getSurvey();
        DatabaseManager db = DatabaseManager.getInstance();

        // Counts take whole numbers only; a decimal or an empty field stores null.
        bindNumber(v, R.id.numeroAliquote, s.getNumeroAliquote(), Integer::valueOf, s::setNumeroAliquote);
        bindNumber(v, R.id.numeroUnita, s.getNumeroUnita(), Integer::valueOf, s::setNumeroUnita);
        // Temperatures, depth and pH use Double, so decimals are kept.
        bindNumber(v, R.id.temperaturaAccettazione, s.getTemperaturaAccettazione(), Double::valueOf, s::setTemperaturaAccettazione);
        bindSpinner(v, R.id.matriceCampione, db.getMatriciCampioni(), s.getMatriceCampione(), s::setMatriceCampione);
        bindNumber(v, R.id.profondita, s.getProfondita(), Double::valueOf, s::setProfondita);
        bindNumber(v, R.id.areaPesca, s.getAreaPesca(), Integer::valueOf, s::setAreaPesca);
        bindSpinner(v, R.id.classificazioneZona, db.getClassificazioniZone(), s.getClassificazioneZona(), s::setClassificazioneZona);
        bindNumber(v, R.id.temperaturaAcqua, s.getTemperaturaAcqua(), Double::valueOf, s::setTemperaturaAcqua);
        bindNumber(v, R.id.temperaturaAria, s.getTemperaturaAria(), Double::valueOf, s::setTemperaturaAria);
        bindNumber(v, R.id.ph, s.getPh(), Double::valueOf, s::setPh);
        // Tide, collection method and rainfall are typed as whole numbers here, not picked from
        // lists.
        bindNumber(v, R.id.marea, s.getMarea(), Integer::valueOf, s::setMarea);
        bindNumber(v, R.id.metodoRaccolta, s.getMetodoRaccolta(), Integer::valueOf, s::setMetodoRaccolta);
        bindNumber(v, R.id.piovosita, s.getPiovosita(), Integer::valueOf, s::setPiovosita);
        bindText(v, R.id.note, s.getNote(), s::setNote);
        return v;
    }
}
