package it.velvotra.molluschi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.filter.BreedingFilter;
import it.velvotra.molluschi.model.Breeding;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter popolato un elenco di oggetti di tipo {@link Breeding} da visualizzare ad esempio in uno spinner.
 * Implements {@link Filterable} per consentire il filtraggio.
 * @see ArrayAdapter
 * @see BreedingFilter
 *
 */
public class BreedingAdapter extends ArrayAdapter<Breeding>
{
    /** Lista di allevamento da visualizzare. */
    private List<Breeding> breedings;
    /**Lista di allevamento dmodificata dal filter */
    private List<Breeding> items;
    /** Elemento {@link Breeding} attuale. */
    private Breeding breeding;
    /** Context. */
    private Context context;
    /** Descrizione allevamento. */
    private TextView name;
    /** Codice allevamento. */
    private TextView code;
    /** Layout dell'adapter. */
    private int layout;
    /** {@link Filterable} adapter. */
    private Filter filter;

    /**
     * Nuova instanza della classe.
     * @param context context
     * @param breedings lista di allevamenti da visualizzare nella lista.
     */
    public BreedingAdapter(Context context, List<Breeding> breedings )
    {
        super(context, R.layout.row_breeding, breedings  );
        this.context = context;
        this.breedings = breedings;
        // Copy, so the filter can empty and refill the shown rows while breedings keeps the full
        // list to rebuild from.
        items=new ArrayList<Breeding>();
        items.addAll(breedings);
        layout=R.layout.row_breeding;
    }

    
    /**
     * Counts the filtered copy, not the list passed to super, so filtering changes what is shown.
     */
    @Override
    public int getCount() {
    	return items.size();
    }
    
    
    @Override
    public Breeding getItem(int index){
    	return items.get(index);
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


    /**
     * Shared by getView and getDropDownView, so the spinner and its drop-down list show rows the
     * same way.
     */
    private View initView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(layout, parent, false);

        }


        // Both texts are set on every call, because a recycled row still holds the previous
        // breeding.
        breeding = getItem(position);
        name = (TextView)row.findViewById(R.id.name);
        name.setText(breeding.getDenominazione());
        code = (TextView)row.findViewById(R.id.code);
        code.setText(breeding.getCodice());

        return row;
    }



    @Override
    public Filter getFilter() {

        // Built once, so every caller gets the same filter bound to this adapter.
        if(filter==null){
        filter=new BreedingFilter(this);
        }
        return filter;
    }

	public List<Breeding> getBreedings() {
		return breedings;
	}

	public List<Breeding> getItems() {
		return items;
	}
	
	/**
	 * Empties only the filtered copy and does not notify; the full list stays intact and
	 * BreedingFilter.publishResults triggers the refresh.
	 */
	@Override
	public void clear (){
		items.clear();
	}
	
	@Override
	public void add(Breeding o){
		items.add(o);
	}
	

    
}
