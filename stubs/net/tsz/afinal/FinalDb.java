// Stands in for afinal's FinalDb (net.tsz.afinal): opens the app's SQLite database.
package net.tsz.afinal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FinalDb {
	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** Opens (creating it if needed) the named database at dbVersion; upgrades go to the listener. */
	public static FinalDb create(Context context, String dbName, boolean isDebug,
			int dbVersion, final DbUpdateListener dbUpdateListener) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				dbUpdateListener.onUpgrade(db, oldVersion, newVersion);
			}
		};
		return new FinalDb(helper.getWritableDatabase());
	}

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}
}
