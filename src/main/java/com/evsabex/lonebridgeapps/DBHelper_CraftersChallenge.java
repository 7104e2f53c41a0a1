/*
 * Opens one SQLite file at schema version 1 through SQLiteOpenHelper, which runs onCreate the
 * first time a connection is asked for and the file does not yet exist. Recipe and guide rows are
 * keyed by item id, while the three save tables tie their rows to a slot through the gameName text
 * rather than through a key.
 */
package com.evsabex.lonebridgeapps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the recipes and the guide's items, seeded by launchAppActivity from
 * res/xml, and the three save tables of the Crafters Challenge.
 */
public class DBHelper_CraftersChallenge extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "craftersChallenge.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper_CraftersChallenge(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each recipe is a 3x3 grid kept as nine cell columns of item names, read in row-major
		// order; the tests read complete as the level number that a recipe belongs to.
		db.execSQL("CREATE TABLE tblCraftersRecipes (rcp_id INTEGER PRIMARY KEY, item_id INTEGER, itemName TEXT, " +
				"line1Col1 TEXT, line1Col2 TEXT, line1Col3 TEXT, line2Col1 TEXT, line2Col2 TEXT, line2Col3 TEXT, " +
				"line3Col1 TEXT, line3Col2 TEXT, line3Col3 TEXT, reward TEXT, complete INTEGER, shapeless TEXT, hint TEXT)");
		db.execSQL("CREATE TABLE tblWikiGuide (item_id INTEGER PRIMARY KEY, itemName TEXT, category TEXT, " +
				"subGroup TEXT, recipeCount INTEGER)");
		// AUTOINCREMENT lets one slot hold many inventory rows, so item_id here is a row counter
		// and not a recipe's item id.
		db.execSQL("CREATE TABLE tblSavedGames (item_id INTEGER PRIMARY KEY AUTOINCREMENT, gameName TEXT, itemName TEXT, " +
				"timestamp INTEGER, level TEXT)");
		db.execSQL("CREATE TABLE tblSavedGameStats (_id INTEGER PRIMARY KEY, gameName TEXT, displayName TEXT, " +
				"currentLevel INTEGER, itemsComplete INTEGER, itemsTotal INTEGER, timeTotal INTEGER)");
		db.execSQL("CREATE TABLE tblLevelGameStats (_id INTEGER PRIMARY KEY AUTOINCREMENT, gameName TEXT, " +
				"itemsComplete INTEGER, itemsTotal INTEGER, timeTotal INTEGER, level INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
