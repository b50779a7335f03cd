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

        bindInteger(v, R.id.numeroAliquote, s.getNumeroAliquote(), s::setNumeroAliquote);
        bindInteger(v, R.id.numeroUnita, s.getNumeroUnita(), s::setNumeroUnita);
        bindDouble(v, R.id.temperaturaAccettazione, s.getTemperaturaAccettazione(), s::setTemperaturaAccettazione);
        bindSpinner(v, R.id.matriceCampione, db.getMatriciCampioni(), s.getMatriceCampione(), s::setMatriceCampione);
        bindDouble(v, R.id.profondita, s.getProfondita(), s::setProfondita);
        bindInteger(v, R.id.areaPesca, s.getAreaPesca(), s::setAreaPesca);
        bindSpinner(v, R.id.classificazioneZona, db.getClassificazioniZone(), s.getClassificazioneZona(), s::setClassificazioneZona);
        bindDouble(v, R.id.temperaturaAcqua, s.getTemperaturaAcqua(), s::setTemperaturaAcqua);
        bindDouble(v, R.id.temperaturaAria, s.getTemperaturaAria(), s::setTemperaturaAria);
        bindDouble(v, R.id.ph, s.getPh(), s::setPh);
        bindInteger(v, R.id.marea, s.getMarea(), s::setMarea);
        bindInteger(v, R.id.metodoRaccolta, s.getMetodoRaccolta(), s::setMetodoRaccolta);
        bindInteger(v, R.id.piovosita, s.getPiovosita(), s::setPiovosita);
        bindText(v, R.id.note, s.getNote(), s::setNote);
        return v;
    }
}
