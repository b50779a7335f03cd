package it.velvotra.molluschi.filter;

import android.widget.Filter;

import it.velvotra.molluschi.adapter.EnvironmentAdapter;
import it.velvotra.molluschi.model.Environment;

import java.util.ArrayList;
import java.util.List;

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
		// Runs off the main thread, so it fills a new list from the full one in getEnvironments; the
		// shown list changes only in publishResults.
		List<Environment> filtered = new ArrayList<Environment>();
		
		// Both sides are lower-cased, so matching ignores case; constraint and code must not be
		// null.
		String query = constraint.toString().toLowerCase();
		
		if (StringUtils.isBlank(query) )
		{
			filtered.addAll(adapter.getEnvironments());
		}
		else 
		{
			for(Environment e : adapter.getEnvironments())
			{
				if(e.getCodice().toLowerCase().contains(query))
				{
					filtered.add(e);
				}
			}
		}

		result.values = filtered;
		result.count = filtered.size();
		return result;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, FilterResults results) {
			adapter.clear();
			// values stay null when performFiltering threw; the list is then left empty
			if (results.values != null)
			{
				adapter.getItems().addAll((List<Environment>) results.values);
			}
			adapter.notifyDataSetChanged();
	}
}
