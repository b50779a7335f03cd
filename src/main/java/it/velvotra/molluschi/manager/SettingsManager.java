/*
 * Holds device and login settings in a lazily created singleton. The user id and token persist in
 * the default SharedPreferences, while device id, app version, OS version and display size are
 * read from the system. The constructor sets nothing, so load(Context) must run before the getters
 * return values. save writes the id and token back, invalidateUserLogin removes just those two
 * keys, and invalidateSettings clears every preference. Both invalidate methods also null the
 * in-memory fields, so hasLoginData turns false at once.
 */
package it.velvotra.molluschi.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import it.velvotra.molluschi.MolluschiApp;

public class SettingsManager
{
	/**
	 * save, load and invalidateUserLogin must all use these same keys.
	 */
	private static final String kUSERID = "kUSERID";
	private static final String kTOKEN = "kTOKEN";

	private static SettingsManager ourInstance;

	private Integer userId;
	private String token;
	private String imei;
	private String appVersion;
	private String osVersion;
	private Point displaySize;

	public static synchronized SettingsManager getInstance()
	{
		if (ourInstance == null)
		{
			ourInstance = new SettingsManager();
		}
		return ourInstance;
	}

	private SettingsManager()
	{
		// NB: l'inizializzazione viene fatta nel metodo "load"
	}

	/**
	 * The lint suppression covers Display.getSize. Devices without it are handled by the fallback
	 * below.
	 */
	@SuppressLint("NewApi")
	public void load(Context ctx)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);

		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// NetworkManager sends this value in its "imei" header.
		imei = telephonyManager.getDeviceId();

		try
		{
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			// If the package lookup fails, appVersion stays null.
			appVersion = info.versionName;
		}
		catch (PackageManager.NameNotFoundException ex)
		{
			ex.printStackTrace();
		}

		osVersion = Build.VERSION.RELEASE;

		// carico i valori
		userId = settings.getInt(kUSERID, 0);
		// With nothing saved, userId loads as 0 and token as null, so hasLoginData is false.
		token = settings.getString(kTOKEN, null);

		WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		displaySize = new Point();

		// getSize non esiste sulle versioni più vecchie di Android
		try
		{
			display.getSize(displaySize);
		}
		catch (NoSuchMethodError e)
		{
			// Older API used when getSize is absent at runtime.
			displaySize.x = display.getWidth();
			displaySize.y = display.getHeight();
		}
	}

	public void save()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MolluschiApp.getContext());
		SharedPreferences.Editor editor = settings.edit();


		// commit delle modifiche
		try
		{
			// A null userId is stored as 0, which hasLoginData later reads as no login.
			editor.putInt(kUSERID, userId != null ? userId : 0);
			editor.putString(kTOKEN, token);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// commit writes synchronously before returning.
		editor.commit();
	}

	public void invalidateUserLogin()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MolluschiApp.getContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(kUSERID);
		editor.remove(kTOKEN);
		editor.commit();
		userId = null;
		token = null;
	}

	public void invalidateSettings()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MolluschiApp.getContext());
		// clear removes every key in the default preferences, not only the user id and token.
		settings.edit().clear().commit();
		userId = null;
		token = null;
	}

	public Boolean hasLoginData()
	{
		// Needs an id above 0 and a non-empty token. For example, id 7 with token "" gives false.
		return (userId!=null && userId > 0) && (token != null && token.length() > 0);
	}

	public Point getDisplaySize()
	{
		return displaySize;
	}

	public void setDisplaySize(Point displaySize)
	{
		this.displaySize = displaySize;
	}

	public Integer getUserId()
	{
		return userId;
	}

	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getImei()
	{
		return imei;
	}

	public String getAppVersion()
	{
		return appVersion;
	}

	public String getOsVersion()
	{
		return osVersion;
	}
}
