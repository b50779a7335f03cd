package it.velvotra.molluschi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import it.velvotra.molluschi.R;
import it.velvotra.molluschi.filter.EnvironmentFilter;
import it.velvotra.molluschi.model.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter popolato un elenco di oggetti di tipo {@link Environment} da visualizzare ad esempio in uno spinner.
 * Implements {@link Filterable} per consentire il filtraggio.
 * @see ArrayAdapter
 * @see EnvironmentFilter
 *
 */
public class EnvironmentAdapter extends ArrayAdapter<Environment>
{
    /** Lista di aree da visualizzare. */
    private List<Environment> envs;
    /**Lista di aree dmodificata dal filter */
    private List<Environment> items;
    /** Elemento {@link Environment} attuale. */
    private Environment env;
    /** Context. */
    private Context context;
    /** Codice area. */
    private TextView code;
    /** Layout dell'adapter. */
    private int layout;
    /** {@link Filterable} adapter. */
    private Filter filter;

    /**
     * Nuova instanza della classe.
     * @param context context
     * @param envs lista di aree da visualizzare nella lista.
     */
    public EnvironmentAdapter(Context context, List<Environment> envs )
    {
        // getView and getDropDownView are both overridden, so rows are inflated from layout below,
        // not from this id.
        super(context, R.layout.row_breeding, envs  );
        this.context = context;
        this.envs = envs;
        // Copy, so filtering can clear and refill items while envs keeps the full list to rebuild
        // from.
        items=new ArrayList<Environment>();
        items.addAll(this.envs);
        layout=R.layout.tipologico_row;
    }

    /**
     * Count and lookup both use the filtered copy, so the view shows only matching areas.
     */
    @Override
    public int getCount() {
    	return items.size();
    }
    
    
    @Override
    public Environment getItem(int index){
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


    private View initView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        if(row == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layout, parent, false);
        }
        env = getItem(position);
        // Only the code is shown, in the view with id name; it is set on every call because
        // recycled rows keep old text.
        code = (TextView)row.findViewById(R.id.name);
        code.setText(env.getCodice());

        return row;
    }
    


    @Override
    public Filter getFilter() {

        // Created once, so all callers share the same filter bound to this adapter.
        if(filter==null){
        filter=new EnvironmentFilter(this);
        }
        return filter;
    }

	public List<Environment> getEnvironments() {
		return envs;
	}

	public List<Environment> getItems() {
		return items;
	}
	
	/**
	 * Changes only the filtered copy and does not notify; EnvironmentFilter.publishResults
	 * refreshes the view.
	 */
	@Override
	public void clear (){
		items.clear();
	}
	
	@Override
	public void add(Environment o){
		items.add(o);
	}
}
