package it.velvotra.molluschi.filter;

import android.widget.Filter;

import it.velvotra.molluschi.adapter.EnvironmentAdapter;
import it.velvotra.molluschi.model.Environment;

import org.apache.commons.lang3.StringUtils;

public class EnvironmentFilter extends Filter 
{
	private EnvironmentAdapter adapter;
	
	public EnvironmentFilter(EnvironmentAdapter adapter)
	{
		this.adapter=adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) 
	{
		FilterResults result = new FilterResults();
		// Empties only the filtered list; the full list in getEnvironments is the source refilled
		// below.
		adapter.clear();
		
		// Both sides are lower-cased, so matching ignores case; constraint and code must not be
		// null.
		String query = constraint.toString().toLowerCase();
		
		if (StringUtils.isBlank(query) )
		{
			adapter.getItems().addAll(adapter.getEnvironments());
		}
		else 
		{
			for(Environment e : adapter.getEnvironments())
			{
				if(e.getCodice().toLowerCase().contains(query))
				{
					adapter.add(e);
				}
			}
		}

		// Results stay empty; the adapter's list was changed directly, and publishResults only
		// notifies.
		return result;
	}
	
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
			adapter.notifyDataSetChanged();
	}
}
