/*
 * ORMLite helper for the SQLite file that caches four response bean types as tables. getInstance
 * hands out one shared helper. getDao memoizes DAOs by class simple name, so repeated lookups
 * reuse the same instance. The first open creates the four tables, and raising databaseVersion
 * makes onUpgrade drop and recreate them.
 */
package com.drabetro.zzrb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drabetro.zzrb.responbean.GetAtlasDetialRsp;
import com.drabetro.zzrb.responbean.GetNewsDetialRsp;
import com.drabetro.zzrb.responbean.GetNextcolumnListRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper
{
	private static final String databaseName = "zzgc.db";
	/**
	 * Raising this number runs onUpgrade on existing installs, which wipes the cached tables.
	 */
	private static final int databaseVersion = 2;
	private static DataBaseHelper instance;
	private Map<String, Dao> maps = new HashMap<String, Dao>();

	public DataBaseHelper(Context context)
	{
		super(context, databaseName, null, databaseVersion);
	}

	/**
	 * 单例模式获取DataBaseHelper
	 */
	public static synchronized DataBaseHelper getInstance(Context context)
	{
		// The instance is built from the first caller's context; later calls ignore their
		// argument.
		if (null == instance)
		{
			synchronized (DataBaseHelper.class)
			{
				if (null == instance)
				{
					instance = new DataBaseHelper(context);
				}
			}
		}

		return instance;
	}

	@Override
	public void close()
	{
		super.close();

		for (String key : maps.keySet())
		{
			Dao dao = maps.get(key);
		}
	}

	/**
	 * 获取对应表的Dao
	 */
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException
	{
		Dao dao = null;
		// Keyed by simple name only, so two entity classes with the same simple name in different
		// packages would share one cached DAO.
		String className = clazz.getSimpleName();
		if (maps.containsKey(className))
		{
			dao = maps.get(className);
		} else
		{
			dao = super.getDao(clazz);
			maps.put(className, dao);
		}

		return dao;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
	{
		// A failure is only printed, so the app goes on with whichever tables were created before
		// the one that failed.
		try
		{
			TableUtils.createTable(connectionSource, GetNextcolumnListRsp.class);
			TableUtils.createTable(connectionSource, GetNewsDetialRsp.class);
			TableUtils.createTable(connectionSource, SetMemberLoginRsp.class);
			TableUtils.createTable(connectionSource, GetAtlasDetialRsp.class);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion)
	{
		try
		{
			// Drops all four tables, discarding their cached rows, and creates them anew.
			TableUtils.dropTable(connectionSource, GetNextcolumnListRsp.class, true);
			TableUtils.dropTable(connectionSource, GetNewsDetialRsp.class, true);
			TableUtils.dropTable(connectionSource, SetMemberLoginRsp.class, true);
			TableUtils.dropTable(connectionSource, GetAtlasDetialRsp.class, true);
			// Recreation goes through onCreate, so the class list there and the drop list here
			// must name the same tables. Passing true to dropTable ignores errors, such as a table
			// that doesn't exist.
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}
}
