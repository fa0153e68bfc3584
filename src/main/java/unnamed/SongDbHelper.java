/*
 * Opens dbSongs.db at schema version 1 and creates a single songs table keyed by an integer id.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SongDbHelper extends SQLiteOpenHelper {

    public SongDbHelper(Context context) {
        super(context, "dbSongs.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE songs(id INTEGER PRIMARY KEY,name TEXT,category TEXT,favourite TEXT,showName TEXT)");
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change, up or down, drops the table and recreates it empty, so every stored
        // row is lost.
        db.execSQL("DROP TABLE IF EXISTS songs");
        onCreate(db);
    }
}
