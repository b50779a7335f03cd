package it.velvotra.molluschi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.manager.DataManager;
import it.velvotra.molluschi.model.Survey;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter popolato un elenco di oggetti di tipo {@link Survey} da visualizzare in uno spinner.
 * @see ArrayAdapter
 * 
 */
public class SurveyAdapter extends ArrayAdapter<Survey>
{
    /** Ragionse sociale. */
    private TextView ragioneSociale;
    /** Data del rilievo. */
    private TextView data;
    /** Zona di produzione classificata. */
    private TextView areaClassificata;
    /** Oggetto {@link Survey} attuale. */
    private Survey survey;
    /** Lista di rilievi da visualizzare */
    private List<Survey> surveys = new ArrayList<Survey>();
    /** Layout da utilizzare per visualizzare l'elenco. */
    private int layout;
    /** Contesto. */
    private Context mContext;

    
    /**
     * Nuovo adapter per gli oggetti di tipo {@link Survey}.
     * @param context contesto
     * @param surveys Lista di rilievi da visualizzare 
     */
    public SurveyAdapter(Context context, List<Survey> surveys )
    {
        // Count and lookup read this same list, so changes to it appear after
        // notifyDataSetChanged.
        super(context, R.layout.row_survey, surveys );

        mContext = context;
        layout=R.layout.row_survey;
        this.surveys=surveys;
    }


    @Override
    public int getCount() {
    	return surveys.size();
    }

    @Override
    public Survey getItem(int index){
    	return surveys.get(index);
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        return initView(position, convertView, parent);
    }


    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {

        return initView(position, convertView, parent);
    }


    private View initView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if(row == null)
        {
            // getContext() returns the context passed to super, the same one kept in mContext.
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(layout, parent, false);

        }
        survey = getItem(position);
        ragioneSociale = (TextView)row.findViewById(R.id.ragioneSocialeText);
        // Once a server code is set, it replaces the breeding code in this field.
        if(survey.getServerCode() != null)
        {
        	ragioneSociale.setText("Codice rilievo: "+survey.getServerCode());
        }
        else
        {
        	// Cleared first, because a recycled row would otherwise keep the previous survey's
        	// text when breeding or its code is null.
        	ragioneSociale.setText("");
            if((survey.getBreeding() != null) && (survey.getBreeding().getCodice() != null))
            	ragioneSociale.setText("Allevamento: "+survey.getBreeding().getCodice());
        }
        
        areaClassificata = (TextView)row.findViewById(R.id.areaClassificataText);
        // Same reset for recycled rows; the field stays blank when there is no breeding name.
        areaClassificata.setText("");
        if((survey.getBreeding() != null) && (survey.getBreeding().getDenominazione() != null))
        	areaClassificata.setText(survey.getBreeding().getDenominazione());
        
        data = (TextView)row.findViewById(R.id.dataText);
        // The date text comes from DataManager, so its format is decided there.
        data.setText(DataManager.humanReadableStringFromDate(survey.getData()));
        return row;
    }
}
