/*
 * Opens the app's SQLite database through ORMLite, creates one table per model class on first
 * open, and hands out lazily created DAOs for the service classes to wrap. One list of five model
 * classes drives both table creation and the upgrade path. That path drops every table and
 * recreates it, so any version bump discards stored data. The file name is a static field that is
 * read when the constructor runs.
 */
package com.dorrerio.project.sqlites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.dorrerio.project.models.Account;
import com.dorrerio.project.models.CityCode;
import com.dorrerio.project.models.ParagraphImage;
import com.dorrerio.project.models.ParagraphInfo;
import com.dorrerio.project.models.PlanInfo;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * 数据库存储名字
	 */
	private static String DATABASE_NAME = "plan5.db";

	/**
	 * 设置数据库的名称
	 * 
	 * @param dATABASE_NAME
	 */
	public static void setDATABASE_NAME(String dATABASE_NAME) {
		// Affects only helpers constructed afterwards; an existing helper keeps the file it opened
		// with.
		DATABASE_NAME = dATABASE_NAME;
	}

	/**
	 * 数据库版本，当数据结构改变时，需要对版本号进行更新，一般为加1
	 */
	private static final int DATABASE_VERSION = 1;

	private Dao<Account, Integer> account;
	private Dao<PlanInfo, Integer> planInfo;
	private Dao<ParagraphInfo, Integer> paragraghInfo;
	private Dao<ParagraphImage, Integer> img;
	private Dao<CityCode, Integer> cityCode;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public Dao<PlanInfo, Integer> getPlanInfo() throws SQLException {
		// Built from the helper's connection source on first request and reused after that; the
		// other DAO getters follow the same pattern.
		if (planInfo == null) {
			planInfo = DaoManager.createDao(connectionSource, PlanInfo.class);
		}
		return planInfo;
	}

	public Dao<ParagraphInfo, Integer> getParagraghInfo() throws SQLException {
		if (paragraghInfo == null) {
			paragraghInfo = DaoManager.createDao(connectionSource,
					ParagraphInfo.class);
		}
		return paragraghInfo;
	}

	public Dao<ParagraphImage, Integer> getParagraghImg() throws SQLException {
		if (img == null) {
			img = DaoManager
					.createDao(connectionSource, ParagraphImage.class);
		}
		return img;
	}

	public Dao<Account, Integer> getAccount() throws SQLException {
		if (account == null) {
			account = DaoManager.createDao(connectionSource, Account.class);
		}
		return account;
	}

	public Dao<CityCode, Integer> getCityCode() throws SQLException {
		if (cityCode == null) {
			cityCode = DaoManager.createDao(connectionSource, CityCode.class);
		}
		return cityCode;
	}

	/**
	 * A new model must be listed here so that onCreate creates its table and onUpgrade drops and
	 * recreates it.
	 */
	private Class<?>[] getTableClasses() {
		return new Class<?>[] { Account.class, PlanInfo.class,
				ParagraphInfo.class, ParagraphImage.class, CityCode.class };
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

		try {
			Log.i("DB", "-----DB begin");
			for (Class<?> table : getTableClasses()) {
				// If one createTable call fails, the loop stops, later tables are not created, and
				// the error is only printed.
				TableUtils.createTable(connectionSource, table);
			}
			Log.i("DB", "-----DB end");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {

		try {
			Log.i("DB", "-----");
			for (Class<?> table : getTableClasses()) {
				// The true flag ignores errors from dropping a table that does not exist, so an
				// upgrade from a partly created schema still proceeds.
				TableUtils.dropTable(connectionSource, table, true);
			}

			// Runs only after all drops, leaving an empty schema at the new version.
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
