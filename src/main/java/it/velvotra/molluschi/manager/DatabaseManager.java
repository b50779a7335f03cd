/*
 * Keeps one SQLite database for the app through ORMLite, behind a single shared instance built
 * lazily from the application context. That instance holds one DAO per entity table, and every
 * query or write catches its exception, prints it, and returns an empty list, null or false
 * instead of throwing. setupDatabase opens the writable database and createTables makes any
 * missing tables; onCreate and onUpgrade do nothing, so on a new database the tables appear only
 * after createTables runs. Bulk writes go through callBatchTasks, and the refresh methods replace
 * rows by deleting the stored row with the same key before creating the new one. The last section
 * returns fixed id/label lookup lists built in memory, never read from the database.
 */
package it.velvotra.molluschi.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import it.velvotra.molluschi.MolluschiApp;
import it.velvotra.molluschi.model.Breeding;
import it.velvotra.molluschi.model.Environment;
import it.velvotra.molluschi.model.Forbidden;
import it.velvotra.molluschi.model.Harvest;
import it.velvotra.molluschi.model.Polluted;
import it.velvotra.molluschi.model.Survey;
import it.velvotra.molluschi.model.Tipologico;
import it.velvotra.molluschi.model.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DatabaseManager extends OrmLiteSqliteOpenHelper {
	
	/**
	 * One DAO per table, keyed by Integer; these are fetched once in the constructor, and if
	 * getDao throws, the DAO that failed and all after it stay null.
	 */
	private Dao<Breeding,Integer> breedingDao;
	private Dao<Environment,Integer> envDao;
	private Dao<Survey,Integer> surveyDao;
	private Dao<User,Integer> userDao;
	private Dao<Forbidden,Integer> forbiddenDao;
	private Dao<Polluted,Integer> pollutedDao;
	private Dao<Harvest,Integer> harvestDao;
	
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static DatabaseManager ourInstance = null;
    /**
     * Stays null until setupDatabase assigns the writable handle.
     */
    private SQLiteDatabase db = null;
    private static final String DB_NAME = "userDb.sqlite";
    /**
     * Raising this number makes the helper call onUpgrade on existing installs, which here leaves
     * the schema unchanged.
     */
    private static final int DB_VERSION = 1;
    /**
     * Placed between the app data directory and DB_NAME by getDbPath.
     */
    private final String DATABASE_PATH_COMPONENT = "/databases/";
    private Context mContext;

    /**
     * Private, so getInstance is the only way to obtain the helper; the context is kept for
     * getDbPath.
     */
    private DatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
        try {
			breedingDao = getDao(Breeding.class);
			envDao = getDao(Environment.class);
			surveyDao = getDao(Survey.class);
			userDao = getDao(User.class);
			forbiddenDao = getDao(Forbidden.class);
			pollutedDao = getDao(Polluted.class);
			harvestDao = getDao(Harvest.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Synchronized on the class so two threads calling at once cannot each build a helper; the
     * context comes from MolluschiApp.getContext() at the first call only.
     */
    public synchronized static DatabaseManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new DatabaseManager(MolluschiApp.getContext());
        }
        return ourInstance;
    }
    
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * Returns true once a writable handle is stored in db; the first call also creates the
     * database file if it does not exist.
     */
    public Boolean setupDatabase() {
    	Boolean success = false;
    	db = getWritableDatabase();
        if (db != null) {
        	success = true;
        } 
        return success;
    }
    
    /**
     * Existing tables and their rows are left untouched, so repeat calls are harmless; if one
     * table throws, the tables after it are not attempted and false is returned.
     */
    public Boolean createTables() {
    	Boolean success = false;
    	try {
			TableUtils.createTableIfNotExists(connectionSource, Breeding.class);
			TableUtils.createTableIfNotExists(connectionSource, Environment.class);
			TableUtils.createTableIfNotExists(connectionSource, Survey.class);
			TableUtils.createTableIfNotExists(connectionSource, User.class);
			TableUtils.createTableIfNotExists(connectionSource, Forbidden.class);
			TableUtils.createTableIfNotExists(connectionSource, Polluted.class);
			TableUtils.createTableIfNotExists(connectionSource, Harvest.class);
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return success;
    }
    
    /**
     * Builds dataDir + "/databases/" + DB_NAME, e.g. a data directory of /data/data/pkg gives
     * /data/data/pkg/databases/userDb.sqlite; returns null if the package lookup throws.
     */
    private String getDbPath() {
        PackageManager m = mContext.getPackageManager();
        String s = mContext.getPackageName();
        PackageInfo p = null;
        String dbPath = null;
        try {
            p = m.getPackageInfo(s, 0);
            if (p != null) {
                dbPath = new StringBuilder().append(p.applicationInfo.dataDir).append(DATABASE_PATH_COMPONENT).append(DB_NAME)
                .toString();
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return dbPath;
    }

	public List<Breeding> getBreedings() {
		// Starting from an empty list means a failed query yields an empty list rather than null;
		// the other list getters follow the same pattern.
		List<Breeding> breedings = new ArrayList<Breeding>();
		try {
			breedings = breedingDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return breedings;
	}
	
	/**
	 * Returns null both when no row has this id and when the query throws, so callers cannot tell
	 * the two apart.
	 */
	public Breeding getBreeding(Integer breedingId) {
		Breeding breeding = null;
		try {
			breeding = breedingDao.queryForId(breedingId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return breeding;
	}
	
	/**
	 * Every create runs inside one callBatchTasks call; a failure on any row stops the loop and
	 * the method returns false.
	 */
	public Boolean insertBreedings(final List<Breeding> breedings) {
		Boolean success = false;
		try {
			breedingDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					for (Breeding b : breedings) {
						breedingDao.create(b);
					}
					return null;
				}
			});	
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public List<User> getUsers() {
		List<User> users = new ArrayList<User>();
		try {
			users = userDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return users;
	}
	
	public User getUser(Integer userId) {
		User user = null;
		try {
			user = userDao.queryForId(userId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * For each user, deletes the stored row with the same id and then creates it again, acting as
	 * an upsert keyed on id; users absent from the list stay. Example: stored ids {1,2} and list
	 * ids {2,3} keep 1, replace 2 and add 3.
	 */
	public Boolean refreshUsers(final List<User> users) {
		Boolean success = false;
		try {
			userDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {					
					for (User u : users) {	
						DeleteBuilder<User, Integer> delete = userDao.deleteBuilder();
						delete.where().eq("id", u.getId());
						userDao.delete(delete.prepare());
						userDao.create(u);
					}
					return null;
				}
			});	
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public List<Environment> getEnvironments() {
		List<Environment> envs = new ArrayList<Environment>();
		try {
			envs = envDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return envs;
	}
	
	public Environment getEnvironment(Integer envId) {
		Environment e = null;
		try {
			e = envDao.queryForId(envId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return e;
	}
	
	/**
	 * Same delete-then-create by id as refreshUsers, applied to environments.
	 */
	public Boolean refreshEnvironments(final List<Environment> envs) {
		Boolean success = false;
		try {
			userDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {					
					for (Environment e : envs) {	
						DeleteBuilder<Environment, Integer> delete = envDao.deleteBuilder();
						delete.where().eq("id", e.getId());
						envDao.delete(delete.prepare());
						envDao.create(e);
					}
					return null;
				}
			});	
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public List<Forbidden> getForbiddens() {
		List<Forbidden> forbs = new ArrayList<Forbidden>();
		try {
			forbs = forbiddenDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return forbs;
	}
	
	public Forbidden getForbidden(Integer forbId) {
		Forbidden f = null;
		try {
			f = forbiddenDao.queryForId(forbId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return f;
	}
	
	/**
	 * Same delete-then-create by id as refreshUsers, applied to forbidden rows.
	 */
	public Boolean refreshForbiddens(final List<Forbidden> forbs) {
		Boolean success = false;
		try {
			forbiddenDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {					
					for (Forbidden f : forbs) {	
						DeleteBuilder<Forbidden, Integer> delete = forbiddenDao.deleteBuilder();
						delete.where().eq("id", f.getId());
						forbiddenDao.delete(delete.prepare());
						forbiddenDao.create(f);
					}
					return null;
				}
			});	
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public List<Polluted> getPolluteds() {
		List<Polluted> pols = new ArrayList<Polluted>();
		try {
			pols = pollutedDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return pols;
	}
	
	public Polluted getPolluted(Integer polId) {
		Polluted p = null;
		try {
			p = pollutedDao.queryForId(polId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return p;
	}
	
	/**
	 * Same delete-then-create by id as refreshUsers, applied to polluted rows.
	 */
	public Boolean refreshPolluteds(final List<Polluted> pols) {
		Boolean success = false;
		try {
			pollutedDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {					
					for (Polluted p : pols) {	
						DeleteBuilder<Polluted, Integer> delete = pollutedDao.deleteBuilder();
						delete.where().eq("id", p.getId());
						pollutedDao.delete(delete.prepare());
						pollutedDao.create(p);
					}
					return null;
				}
			});	
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public List<Harvest> getHarvests() {
		List<Harvest> harvs = new ArrayList<Harvest>();
		try {
			harvs = harvestDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return harvs;
	}
	
	public Harvest getHarvest(Integer harvId) {
		Harvest h = null;
		try {
			h = harvestDao.queryForId(harvId);
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return h;
	}
	
	/**
	 * Same delete-then-create by id as refreshUsers, applied to harvests.
	 */
	public Boolean refreshHarvests(final List<Harvest> harvs) {
		Boolean success = false;
		try {
			harvestDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {					
					for (Harvest h : harvs) {	
						DeleteBuilder<Harvest, Integer> delete = harvestDao.deleteBuilder();
						delete.where().eq("id", h.getId());
						harvestDao.delete(delete.prepare());
						harvestDao.create(h);
					}
					return null;
				}
			});	
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

    /**
     * Creates only, with no prior delete; refreshUsers is the variant that replaces rows already
     * stored.
     */
    public Boolean insertUsers(final List<User> users) {
		Boolean success = false;
		try {
			userDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {
					for (User u : users) {
						userDao.create(u);
					}
					return null;
				}
			});	
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Unlike the other refresh methods, this one matches stored rows on remoteId rather than id,
	 * so a breeding replaces whichever row carries the same remote key.
	 */
	public Boolean refreshBreedings(final List<Breeding> breedings) {
		Boolean success = false;
		try {
			breedingDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {					
					for (Breeding b : breedings) {	
						DeleteBuilder<Breeding, Integer> delete = breedingDao.deleteBuilder();
						delete.where().eq("remoteId", b.getRemoteId());
						breedingDao.delete(delete.prepare());
						breedingDao.create(b);
					}
					return null;
				}
			});	
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Dao.create returns the number of rows inserted, so this gives 1 on success, not the new id;
	 * null if create throws.
	 */
	public Integer insertBreeding(Breeding breeding) {
		Integer id = null;
		try {
			id = breedingDao.create(breeding);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id;
	}

	public List<Survey> getSurveys() {
		List<Survey> surveys = new ArrayList<Survey>();
		try {
			surveys = surveyDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return surveys;
	}
	
	/**
	 * Selects surveys whose sync column is false; setSurveySynced sets that column to 1, which
	 * moves a survey from this list into getSurveysSynced.
	 */
	public List<Survey> getSurveysToSync() {
		List<Survey> surveys = new ArrayList<Survey>();
		try {
			surveys = surveyDao.queryForEq("sync", false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return surveys;
	}
	
	public List<Survey> getSurveysSynced() {
		List<Survey> surveys = new ArrayList<Survey>();
		try {
			surveys = surveyDao.queryForEq("sync", true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return surveys;
	}
	
	public Survey getSurvey(Integer surveyId) {
		Survey survey = null;
		try {
			survey = surveyDao.queryForId(surveyId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return survey;
	}
	
	public Boolean insertSurveys(final List<Survey> surveys) {
		Boolean success = false;
		try {
			surveyDao.callBatchTasks(new Callable<Void>() {
				public Void call() throws Exception {					
					for (Survey s : surveys) {	
						surveyDao.create(s);
					}
					return null;
				}
			});	
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * As with insertBreeding, the result is the row count from create (1 on success), not the
	 * generated id.
	 */
	public Integer insertSurvey(Survey survey) {
		Integer id = null;
		try {
			id = surveyDao.create(survey);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Returns the number of rows updated, 0 when no row has the survey's id, and null if the
	 * update throws.
	 */
	public Integer updateSurvey(Survey survey) {
		Integer count = null;
		try {
			count = surveyDao.update(survey);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public Boolean setSurveySynced(Integer surveyId) {
		Boolean success = false;
		try {
			// The id is joined straight into the SQL text and the statement runs through updateRaw,
			// which leaves no cursor open; it returns true once the call completes, whether or not a
			// row with that id exists.
			String query = "UPDATE survey SET sync = 1, serverCode = 'ABC123456' WHERE id = " + surveyId + ";";
			surveyDao.updateRaw(query);
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**
	 * Empties the breeding and survey tables but keeps their schema; users, environments,
	 * forbidden, polluted and harvest rows remain. If clearing breedings throws, surveys are not
	 * cleared.
	 */
	public Boolean deleteTablesForLogout() {
		Boolean success = false;
		try {
			TableUtils.clearTable(connectionSource, Breeding.class);
			TableUtils.clearTable(connectionSource, Survey.class);
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	// Section for Tipologici data
	
	public List<Tipologico> getStrategieCampionamento() {
		// Each call builds a fresh anonymous ArrayList subclass, so a caller changing the returned
		// list does not affect later calls.
		return new ArrayList<Tipologico>() {{
			add(new Tipologico(1,"MONITORAGGIO 1"));
			add(new Tipologico(2,"MONITORAGGIO 2"));
		}};
	}
	
	/**
	 * Ids match the list above: 1 and 2 return those entries and any other id returns null; a null
	 * strId throws NullPointerException when the switch unboxes it.
	 */
	public Tipologico getStrategiaCampionamento(Integer strId) {
		switch (strId) {
			case 1: return new Tipologico(1,"MONITORAGGIO 1");
			case 2: return new Tipologico(2,"MONITORAGGIO 2");
			default : return null;
		}
	}
	
	/**
	 * Fresh two-entry list on every call, matching getMetodoCampionamento by id.
	 */
	public List<Tipologico> getMetodiCampionamento() {
		return new ArrayList<Tipologico>() {{
			add(new Tipologico(1,"CAMPIONE INDIVIDUALE"));
			add(new Tipologico(2,"CAMPIONE SINGOLO"));
		}};
	}
	
	/**
	 * Ids 1 and 2 map to the list entries; any other value returns null.
	 */
	public Tipologico getMetodoCampionamento(Integer metId) {
		switch (metId) {
			case 1: return new Tipologico(1,"CAMPIONE INDIVIDUALE");
			case 2: return new Tipologico(2,"CAMPIONE SINGOLO");
			default : return null;
		}
	}
	
	/**
	 * Fresh two-entry list on every call, matching getAreaClassificata by id.
	 */
	public List<Tipologico> getAreeClassificate() {
		return new ArrayList<Tipologico>() {{
			add(new Tipologico(1,"14L004"));
			add(new Tipologico(2,"15L005"));
		}};
	}
	
	/**
	 * Ids 1 and 2 map to the list entries; any other value returns null.
	 */
	public Tipologico getAreaClassificata(Integer areaId) {
		switch (areaId) {
			case 1: return new Tipologico(1,"14L004");
			case 2: return new Tipologico(2,"15L005");
			default : return null;
		}
	}
	
	/**
	 * Fresh two-entry list on every call, matching getLuogo by id.
	 */
	public List<Tipologico> getLuoghi() {
		return new ArrayList<Tipologico>() {{
			add(new Tipologico(1,"ALLEVAMENTO ACQUACOLTURA"));
			add(new Tipologico(2,"ALLEVAMENTO 2"));
		}};
	}
	
	/**
	 * Ids 1 and 2 map to the list entries; any other value returns null.
	 */
	public Tipologico getLuogo(Integer luogoId) {
		switch (luogoId) {
			case 1: return new Tipologico(1,"ALLEVAMENTO ACQUACOLTURA");
			case 2: return new Tipologico(2,"ALLEVAMENTO 2");
			default : return null;
		}
	}
	
	/**
	 * Fresh two-entry list on every call, matching getCodiceLuogo by id.
	 */
	public List<Tipologico> getCodiciLuoghi() {
		return new ArrayList<Tipologico>() {{
			add(new Tipologico(1,"008RE344"));
			add(new Tipologico(2,"009WE577"));
		}};
	}
	
	/**
	 * Ids 1 and 2 map to the list entries; any other value returns null.
	 */
	public Tipologico getCodiceLuogo(Integer codiceLuogoId) {
		switch (codiceLuogoId) {
			case 1: return new Tipologico(1,"008RE344");
			case 2: return new Tipologico(2,"009WE577");
			default : return null;
		}
	}
	
	/**
	 * Fresh two-entry list on every call, matching getMatriceCampione by id.
	 */
	public List<Tipologico> getMatriciCampioni() {
		return new ArrayList<Tipologico>() {{
			add(new Tipologico(1,"MYTILUS GALLOPROVINCIALIS"));
			add(new Tipologico(2,"MYTILUS CHILENSIS"));
		}};
	}
	
	/**
	 * Ids 1 and 2 map to the list entries; any other value returns null.
	 */
	public Tipologico getMatriceCampione(Integer matriceId) {
		switch (matriceId) {
			case 1: return new Tipologico(1,"MYTILUS GALLOPROVINCIALIS");
			case 2: return new Tipologico(2,"MYTILUS CHILENSIS");
			default : return null;
		}
	}
	
	/**
	 * Fresh two-entry list on every call, matching getClassificazioneZona by id.
	 */
	public List<Tipologico> getClassificazioniZone() {
		return new ArrayList<Tipologico>() {{
			add(new Tipologico(1,"ZONA A"));
			add(new Tipologico(2,"ZONA B"));
		}};
	}
	
	/**
	 * Ids 1 and 2 map to the list entries; any other value returns null.
	 */
	public Tipologico getClassificazioneZona(Integer zonaId) {
		switch (zonaId) {
			case 1: return new Tipologico(1,"ZONA A");
			case 2: return new Tipologico(2,"ZONA B");
			default : return null;
		}
	}
	
	/**
	 * Holds a single entry, so id 1 is the only valid choice.
	 */
	public List<Tipologico> getLaboratori() {
		return new ArrayList<Tipologico>() {{
			add(new Tipologico(1,"ISTITUTO ZOOPROFILATTICO DELLE VENEZIE"));
		}};
	}
	
	/**
	 * Only id 1 maps to an entry; every other value returns null.
	 */
	public Tipologico getLaboratorio(Integer labId) {
		switch (labId) {
			case 1: return new Tipologico(1,"ISTITUTO ZOOPROFILATTICO DELLE VENEZIE");
			default : return null;
		}
	}
	
	/**
	 * Fresh two-entry list on every call, matching getAccertamento by id.
	 */
	public List<Tipologico> getAccertamenti() {
		return new ArrayList<Tipologico>() {{
			add(new Tipologico(1,"METALLI PESANTI"));
			add(new Tipologico(2,"METALLI PESANTI, SALMONELLA, BIOTOSSINE"));
		}};
	}
	
	/**
	 * Ids 1 and 2 map to the list entries; any other value returns null.
	 */
	public Tipologico getAccertamento(Integer accertId) {
		switch (accertId) {
			case 1: return new Tipologico(1,"METALLI PESANTI");
			case 2: return new Tipologico(2,"METALLI PESANTI, SALMONELLA, BIOTOSSINE");
			default : return null;
		}
	}
	
}
