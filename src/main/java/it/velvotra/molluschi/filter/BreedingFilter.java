package it.velvotra.molluschi.filter;

import android.widget.Filter;

import it.velvotra.molluschi.adapter.BreedingAdapter;
import it.velvotra.molluschi.model.Breeding;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BreedingFilter extends Filter 
{
	private BreedingAdapter adapter;
	
	public BreedingFilter(BreedingAdapter adapter)
	{
		this.adapter=adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) 
	{
		FilterResults result = new FilterResults();
		// Runs off the main thread, so it fills a new list from the full one in getBreedings; the
		// shown list changes only in publishResults.
		List<Breeding> filtered = new ArrayList<Breeding>();
		
		// Both sides are lower-cased, so matching ignores case; constraint, name and code must not
		// be null.
		String query = constraint.toString().toLowerCase();
		
		if (StringUtils.isBlank(query) )
		{
			filtered.addAll(adapter.getBreedings());
		}
		else 
		{
			for(Breeding b : adapter.getBreedings())
			{
				if(b.getDenominazione().toLowerCase().contains(query) || b.getCodice().toLowerCase().contains(query))
				{
					filtered.add(b);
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
				adapter.getItems().addAll((List<Breeding>) results.values);
			}
			adapter.notifyDataSetChanged();
	}
}
