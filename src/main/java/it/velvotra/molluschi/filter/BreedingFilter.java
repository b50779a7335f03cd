package it.velvotra.molluschi.filter;

import android.widget.Filter;

import it.velvotra.molluschi.adapter.BreedingAdapter;
import it.velvotra.molluschi.model.Breeding;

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
		// Empties only the filtered list; the full list in getBreedings is the source refilled
		// below.
		adapter.clear();
		
		// Both sides are lower-cased, so matching ignores case; constraint, name and code must not
		// be null.
		String query = constraint.toString().toLowerCase();
		
		if (StringUtils.isBlank(query) )
		{
			adapter.getItems().addAll(adapter.getBreedings());
		}
		else 
		{
			for(Breeding b : adapter.getBreedings())
			{
				if(b.getDenominazione().toLowerCase().contains(query) || b.getCodice().toLowerCase().contains(query))
				{
					adapter.add(b);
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
