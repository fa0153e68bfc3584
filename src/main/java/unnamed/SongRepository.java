/*
 * Reads and writes a "songs" SQLite table through SongDbHelper. insertDefaultSongs seeds a fixed
 * catalogue, one insertSong call per row. getSongsByCategory turns the rows of one category into
 * SongItem entries, each wrapping a single child item. deleteAllSongs empties the table. The
 * database is fetched from the helper in every method, so none of them depends on another having
 * been called first.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class SongRepository {
    Context context;
    /**
     * Supplies the readable or writable database that each method fetches for itself.
     */
    SongDbHelper dbHelper;

    /**
     * Order matters: getSongsByCategory reads index 1 as name and index 4 as showName, so
     * reordering this array changes what it reads.
     */
    String[] columns = {
            "id",
            "name",
            "category",
            "favourite",
            "showName"
    };

    public SongRepository(Context context) {
        this.context = context;
        this.dbHelper = new SongDbHelper(context);
    }

    /**
     * Returns the number of rows removed; the null where clause matches every row.
     */
    public final Integer deleteAllSongs() {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        return db.delete("songs", null, null);
    }

    /**
     * Matches rows whose category equals the argument exactly, bound as a parameter; the result is
     * never null and is empty when nothing matches.
     */
    public final ArrayList<SongItem> getSongsByCategory(String category) {
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "songs",
                this.columns,
                "category= ?",
                new String[] { category },
                null,
                null,
                null
        );

        ArrayList<SongItem> songs = new ArrayList<>();

        // moveToFirst is false for an empty result, so the method closes the cursor and database
        // and returns the empty list.
        if(cursor == null || !cursor.moveToFirst()) {
            if(cursor != null) {
                cursor.close();
            }
            // Closing the helper's database means the next method reopens it through dbHelper.
            db.close();
            return songs;
        }

        do {
            // Index 4 of the projection is showName, which becomes the item's title.
            String title = cursor.getString(4);
            // Index 1 is name; "apex" becomes "apex.mp3", the form whose extension RingtoneSetTask
            // strips to find a raw resource.
            String path = cursor.getString(1) + ".mp3";
            // The parent, built with 0, and its single child, built with 1, share the same title
            // and path.
            final SongItem song = new SongItem(0, title, path);

            final SongItem ringtoneSong = new SongItem(1, title, path);
            song.subItems = new ArrayList<>();
            song.subItems.add(ringtoneSong);

            songs.add(song);
        } while(cursor.moveToNext());

        cursor.close();
        db.close();
        return songs;
    }

    /**
     * db.insert returns the new row id, or -1 if the insert fails; insertDefaultSongs ignores it.
     */
    private long insertSong(Song song) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The id column is left out here, so the table assigns it.
        values.put("name", song.name);
        values.put("category", song.category);
        values.put("favourite", song.favourite);
        values.put("showName", song.showName);

        long id = db.insert("songs", null, values);
        db.close();
        return id;
    }

    /**
     * Seeds 64 fixed rows, each through its own insertSong call that opens and closes the
     * database; nothing here checks for rows already present, so a second call inserts them again.
     */
    public final void insertDefaultSongs() {
        this.insertSong(new Song("alanwalkerfaded", "1", "0", "AlanWalker Faded", null));
        this.insertSong(new Song("amazed", "1", "0", "Amazed", null));
        this.insertSong(new Song("apex", "1", "0", "Apex", null));
        this.insertSong(new Song("applering", "1", "0", "Marimba", null));
        this.insertSong(new Song("barbiegirl", "1", "0", "Barbie Girl", null));
        this.insertSong(new Song("bomdiggy", "1", "0", "Bom Diggy", null));
        this.insertSong(new Song("camilacabello", "1", "0", "Camila Cabello", null));
        this.insertSong(new Song("carlock", "1", "0", "Car Lock", null));
        this.insertSong(new Song("carolofbells", "1", "0", "Carol Of Bells", null));
        this.insertSong(new Song("chiflido", "1", "0", "Chiflido", null));
        this.insertSong(new Song("christmasbells", "1", "0", "Christmas Bells", null));
        this.insertSong(new Song("closerthechainsmok", "1", "0", "Closer The Chainsmok", null));
        this.insertSong(new Song("constellation", "1", "0", "Constellation", null));
        this.insertSong(new Song("despacito", "1", "0", "Despacito", null));
        this.insertSong(new Song("drump", "1", "0", "Drump", null));
        this.insertSong(new Song("electrolight", "1", "0", "Electro Light", null));
        this.insertSong(new Song("foxstevensoncurbihoohah", "1", "0", "Fox Stevenson", null));
        this.insertSong(new Song("gtasanandreas", "1", "0", "Gta San Andreas", null));
        this.insertSong(new Song("hearttouchingmusic", "1", "0", "Heart Touching Music", null));
        this.insertSong(new Song("heresthepirate", "1", "0", "Heres The Pirate", null));
        this.insertSong(new Song("humble", "1", "0", "Humble", null));
        this.insertSong(new Song("illuminate", "1", "0", "Illuminate", null));
        this.insertSong(new Song("iphonewhatsapp2016", "1", "0", "Note", null));
        this.insertSong(new Song("krishnaflute", "1", "0", "Krishna Flute", null));
        this.insertSong(new Song("letmeloveyou", "1", "0", "Let Me Love You", null));
        this.insertSong(new Song("mercybadshahtone", "1", "0", "Mercy Badshah Tone", null));
        this.insertSong(new Song("mi", "1", "0", "MI", null));
        this.insertSong(new Song("morning", "1", "0", "Morning", null));
        this.insertSong(new Song("nokiaoriginal", "1", "0", "Nokia Original", null));
        this.insertSong(new Song("nuclearalarm", "1", "0", "Nuclear Alarm", null));
        this.insertSong(new Song("oldphone", "1", "0", "Old Phone", null));
        this.insertSong(new Song("old", "1", "0", "Old", null));
        this.insertSong(new Song("opening", "1", "0", "Opening", null));
        this.insertSong(new Song("ping", "1", "0", "Ping", null));
        this.insertSong(new Song("portland", "1", "0", "Portland", null));
        this.insertSong(new Song("presto", "1", "0", "Presto", null));
        this.insertSong(new Song("prettygirl", "1", "0", "Pretty Girl", null));
        this.insertSong(new Song("radar", "1", "0", "Radar", null));
        this.insertSong(new Song("radiate", "1", "0", "Radiate", null));
        this.insertSong(new Song("risingsun", "1", "0", "Rising Sun", null));
        this.insertSong(new Song("rockstar", "1", "0", "Rockstar", null));
        this.insertSong(new Song("shotmedown", "1", "0", "Shot Me Down", null));
        this.insertSong(new Song("silk", "1", "0", "Silk", null));
        this.insertSong(new Song("smsiphone", "1", "0", "Sms Iphone", null));
        this.insertSong(new Song("sms", "1", "0", "SMS", null));
        this.insertSong(new Song("sony2017", "1", "0", "Sony 2017", null));
        this.insertSong(new Song("sonyericssonnyc", "1", "0", "Sony Ericsson", null));
        this.insertSong(new Song("xperia", "1", "0", "Sony Xperia", null));
        this.insertSong(new Song("strum", "1", "0", "Strum", null));
        this.insertSong(new Song("surviva", "1", "0", "Surviva", null));
        this.insertSong(new Song("takeonme", "1", "0", "Take On Me", null));
        this.insertSong(new Song("tictoc", "1", "0", "Tic Toc", null));
        this.insertSong(new Song("tiptip", "1", "0", "Tip Tip", null));
        this.insertSong(new Song("tokyodrift", "1", "0", "Tokyo Drift", null));
        this.insertSong(new Song("trill", "1", "0", "Trill", null));
        this.insertSong(new Song("turndownforwhat", "1", "0", "Turn Down For What", null));
        this.insertSong(new Song("twinkle", "1", "0", "Twinkle", null));
        this.insertSong(new Song("uplift", "1", "0", "Uplift", null));
        this.insertSong(new Song("vipringtone", "1", "0", "Vip Ringtone", null));
        this.insertSong(new Song("waves", "1", "0", "Waves", null));
        this.insertSong(new Song("willywilliamvoodoo", "1", "0", "Willy William Voodoo", null));
        this.insertSong(new Song("xiaomiringtone", "1", "0", "Xiaomi Ringtone", null));
        this.insertSong(new Song("xylophone", "1", "0", "Xylophone", null));
        this.insertSong(new Song("yoursong", "1", "0", "Your Song", null));
    }
}
