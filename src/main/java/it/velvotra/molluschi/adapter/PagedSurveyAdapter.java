package it.velvotra.molluschi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import it.velvotra.molluschi.fragment.AccertamentiFragment;
import it.velvotra.molluschi.fragment.InfoCampioneFragment;
import it.velvotra.molluschi.fragment.LuogoPrelievoFragment;
import it.velvotra.molluschi.fragment.ParteGeneraleFragment;

/**
 * PagerAdapter per la gestione dei singoli fragment che compongono un rilievo.
 * 
 * @see Survey
 *
 */
public class PagedSurveyAdapter extends FragmentStatePagerAdapter 
{
	/**
	 * Nuova istanza per la classe.
	 * @param fm
	 */
	public PagedSurveyAdapter(FragmentManager fm) 
	{
		super(fm);
		
	}

	@Override
	public Fragment getItem(int position) 
	{
		Fragment f = null;
		
		// Positions 0 to 3 match getCount; any other position returns null.
		switch (position) 
		{
		case 0:
			// Parte generale
			f = new ParteGeneraleFragment();
			break;
			
		case 1:
			// Luogo di prelievo
			f = new LuogoPrelievoFragment();
			break;
			
		case 2:
			// Info campione
			f = new InfoCampioneFragment();
			break;

		case 3:
			// Accertamenti effettuati
			f = new AccertamentiFragment();
			break;				
			
		default:
			break;
		}
		
		return f;
	}

	@Override
	public int getCount() 
	{
		// Must equal the number of cases in getItem, otherwise the pager receives a null fragment
		// for the extra pages.
		return 4;
	}

}
