package it.velvotra.molluschi.manager;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import it.velvotra.molluschi.MolluschiApp;
import it.velvotra.molluschi.model.Location;

/**
 * Singleton responsabile della tracciatura della posizione
 *
 */
public class PositionManager implements LocationListener
{
	private static PositionManager ourInstance = null;

	private static final Integer MIN_TIME_BETWEEN_UPDATES = 60000;
	private static final Integer MIN_DISTANCE_BETWEEN_UPDATES = 0;

	private LocationManager locationManager = null;
	private Location currentLocation;

	// singleton
	public static synchronized PositionManager getInstance()
	{
		if (ourInstance == null)
		{
			ourInstance = new PositionManager();
		}
		return ourInstance;
	}

	private PositionManager()
	{
		locationManager = (LocationManager) MolluschiApp.getContext().getSystemService(Context.LOCATION_SERVICE);

		currentLocation = new Location();
		if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null)
		{
			currentLocation.setLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
		}
	}

	public Location getCurrentLocation()
	{
		return currentLocation;
	}

	public void startLocating()
	{
		stopLocating();
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BETWEEN_UPDATES, MIN_DISTANCE_BETWEEN_UPDATES, this);
		}
		else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BETWEEN_UPDATES, MIN_DISTANCE_BETWEEN_UPDATES, this);
		}
	}

	public void stopLocating()
	{
		locationManager.removeUpdates(this);
	}

	/**
	 * Metodo usato per definire se una posizione è migliore di un'altra.
	 *
	 * @param location posizione ricevuta
	 * @return <code>true</code> se la posizione ricevuta è migliore, <code>false</code> altrimenti
	 */
	private boolean isBetterLocation(android.location.Location location)
	{
		boolean isBetter;
		if (currentLocation == null)
		{
			isBetter = true; // la prima posizione è sempre migliore
		}
		else
		{
			// Controlla se la posizione è più recente
			long timeDelta = location.getTime() - currentLocation.getLocation().getTime();
			boolean isSignificantlyNewer = timeDelta > MIN_TIME_BETWEEN_UPDATES;
			boolean isSignificantlyOlder = timeDelta < -MIN_TIME_BETWEEN_UPDATES;
			boolean isNewer = timeDelta > 0;

			// Se è più recente di MIN_TIME_BETWEEN_UPDATES, usa sempre la nuova posizione
			// Se è più vecchia di MIN_TIME_BETWEEN_UPDATES, usa sempre la vecchia posizione
			if (isSignificantlyNewer)
			{
				isBetter = true;
			}
			else if (isSignificantlyOlder)
			{
				isBetter = false;
			}

			// Altrimenti valuta altri fattori
			else
			{
				int accuracyDelta = (int) (location.getAccuracy() - currentLocation.getLocation().getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				boolean isSignificantlyLessAccurate = accuracyDelta > 50; // margine di tolleranza

				// controlla se la nuova posizione proviene dallo stesso provider
				boolean isFromSameProvider = isSameProvider(location.getProvider(), currentLocation.getLocation().getProvider());

				// Determina se è una posizione migliore in base a diversi criteri.
				if (isMoreAccurate)
				{
					isBetter = true; // se è più precisa è sempre migliore
				}
				else
				{
					// altrimenti è migliore se più recente e non meno precisa,
					// oppure non molto meno precisa e dallo stesso provider
					isBetter = isNewer && !isLessAccurate ||
							isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
				}
			}
		}
		return isBetter;
	}

	/**
	 * Checks whether two providers are the same
	 */
	private boolean isSameProvider(String provider1, String provider2)
	{
		if (provider1 == null)
		{
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	@Override
	public void onLocationChanged(android.location.Location location)
	{
		currentLocation.setLocation(location);
	}

	// a ogni cambio di stato dei provider riavvia la localizzazione
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		startLocating();
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		startLocating();
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		startLocating();
	}

}
