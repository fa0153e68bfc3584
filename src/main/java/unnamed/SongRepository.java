package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class SongRepository {
    Context context;
    SongDbHelper dbHelper;

    /**
     * Column order is load-bearing: getSongsByCategory reads by position, so index 1 is "name" and
     * index 4 is "showName". Reordering this array silently swaps titles and file paths.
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
     * Returns the number of rows removed from "songs"; the database handle is not closed here,
     * unlike the other methods.
     */
    public final Integer deleteAllSongs() {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        return db.delete("songs", null, null);
    }

    /**
     * Builds one row per matching song. Each row is a type-0 item carrying a single type-1 child
     * with the same title and path. An unknown category, or a null cursor, yields an empty list
     * rather than null.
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

        // moveToFirst is false on an empty result, so the do/while below runs only when at least
        // one row exists.
        if(cursor == null || !cursor.moveToFirst()) {
            db.close();
            return songs;
        }

        do {
            // Index 4 is "showName", used as the display title.
            String title = cursor.getString(4);
            // Index 1 is "name"; the stored name has no extension, so "amazed" becomes
            // "amazed.mp3".
            String path = cursor.getString(1) + ".mp3";
            final SongItem song = new SongItem(0, title, path);

            final SongItem ringtoneSong = new SongItem(1, title, path);
            song.subItems = new ArrayList<>();
            song.subItems.add(ringtoneSong);

            songs.add(song);
        } while(cursor.moveToNext());

        // The cursor itself is never closed; only the database is.
        db.close();
        return songs;
    }

    /**
     * Opens and closes the writable database on every call, so inserting many rows reopens it once
     * per row. The id column is not set, so the database assigns it. Returns the new row id, or -1
     * if the insert fails.
     */
    private long insertSong(SongRecord song) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("name", song.name);
        values.put("category", song.category);
        values.put("favourite", song.favourite);
        values.put("showName", song.showName);

        long id = db.insert("songs", null, values);
        db.close();
        return id;
    }

    /**
     * Seeds the table with every song in category "1", favourite "0". Nothing here checks for
     * existing rows, so calling it twice duplicates the whole list unless deleteAllSongs runs
     * first. The first argument must match a bundled file name without its extension.
     */
    public final void insertDefaultSongs() {
        this.insertSong(new SongRecord("alanwalkerfaded", "1", "0", "AlanWalker Faded"));
        this.insertSong(new SongRecord("amazed", "1", "0", "Amazed"));
        this.insertSong(new SongRecord("apex", "1", "0", "Apex"));
        this.insertSong(new SongRecord("applering", "1", "0", "Marimba"));
        this.insertSong(new SongRecord("barbiegirl", "1", "0", "Barbie Girl"));
        this.insertSong(new SongRecord("bomdiggy", "1", "0", "Bom Diggy"));
        this.insertSong(new SongRecord("camilacabello", "1", "0", "Camila Cabello"));
        this.insertSong(new SongRecord("carlock", "1", "0", "Car Lock"));
        this.insertSong(new SongRecord("carolofbells", "1", "0", "Carol Of Bells"));
        this.insertSong(new SongRecord("chiflido", "1", "0", "Chiflido"));
        this.insertSong(new SongRecord("christmasbells", "1", "0", "Christmas Bells"));
        this.insertSong(new SongRecord("closerthechainsmok", "1", "0", "Closer The Chainsmok"));
        this.insertSong(new SongRecord("constellation", "1", "0", "Constellation"));
        this.insertSong(new SongRecord("despacito", "1", "0", "Despacito"));
        this.insertSong(new SongRecord("drump", "1", "0", "Drump"));
        this.insertSong(new SongRecord("electrolight", "1", "0", "Electro Light"));
        this.insertSong(new SongRecord("foxstevensoncurbihoohah", "1", "0", "Fox Stevenson"));
        this.insertSong(new SongRecord("gtasanandreas", "1", "0", "Gta San Andreas"));
        this.insertSong(new SongRecord("hearttouchingmusic", "1", "0", "Heart Touching Music"));
        this.insertSong(new SongRecord("heresthepirate", "1", "0", "Heres The Pirate"));
        this.insertSong(new SongRecord("humble", "1", "0", "Humble"));
        this.insertSong(new SongRecord("illuminate", "1", "0", "Illuminate"));
        this.insertSong(new SongRecord("iphonewhatsapp2016", "1", "0", "Note"));
        this.insertSong(new SongRecord("krishnaflute", "1", "0", "Krishna Flute"));
        this.insertSong(new SongRecord("letmeloveyou", "1", "0", "Let Me Love You"));
        this.insertSong(new SongRecord("mercybadshahtone", "1", "0", "Mercy Badshah Tone"));
        this.insertSong(new SongRecord("mi", "1", "0", "MI"));
        this.insertSong(new SongRecord("morning", "1", "0", "Morning"));
        this.insertSong(new SongRecord("nokiaoriginal", "1", "0", "Nokia Original"));
        this.insertSong(new SongRecord("nuclearalarm", "1", "0", "Nuclear Alarm"));
        this.insertSong(new SongRecord("oldphone", "1", "0", "Old Phone"));
        this.insertSong(new SongRecord("old", "1", "0", "Old"));
        this.insertSong(new SongRecord("opening", "1", "0", "Opening"));
        this.insertSong(new SongRecord("ping", "1", "0", "Ping"));
        this.insertSong(new SongRecord("portland", "1", "0", "Portland"));
        this.insertSong(new SongRecord("presto", "1", "0", "Presto"));
        this.insertSong(new SongRecord("prettygirl", "1", "0", "Pretty Girl"));
        this.insertSong(new SongRecord("radar", "1", "0", "Radar"));
        this.insertSong(new SongRecord("radiate", "1", "0", "Radiate"));
        this.insertSong(new SongRecord("risingsun", "1", "0", "Rising Sun"));
        this.insertSong(new SongRecord("rockstar", "1", "0", "Rockstar"));
        this.insertSong(new SongRecord("shotmedown", "1", "0", "Shot Me Down"));
        this.insertSong(new SongRecord("silk", "1", "0", "Silk"));
        this.insertSong(new SongRecord("smsiphone", "1", "0", "Sms Iphone"));
        this.insertSong(new SongRecord("sms", "1", "0", "SMS"));
        this.insertSong(new SongRecord("sony2017", "1", "0", "Sony 2017"));
        this.insertSong(new SongRecord("sonyericssonnyc", "1", "0", "Sony Ericsson"));
        this.insertSong(new SongRecord("xperia", "1", "0", "Sony Xperia"));
        this.insertSong(new SongRecord("strum", "1", "0", "Strum"));
        this.insertSong(new SongRecord("surviva", "1", "0", "Surviva"));
        this.insertSong(new SongRecord("takeonme", "1", "0", "Take On Me"));
        this.insertSong(new SongRecord("tictoc", "1", "0", "Tic Toc"));
        this.insertSong(new SongRecord("tiptip", "1", "0", "Tip Tip"));
        this.insertSong(new SongRecord("tokyodrift", "1", "0", "Tokyo Drift"));
        this.insertSong(new SongRecord("trill", "1", "0", "Trill"));
        this.insertSong(new SongRecord("turndownforwhat", "1", "0", "Turn Down For What"));
        this.insertSong(new SongRecord("twinkle", "1", "0", "Twinkle"));
        this.insertSong(new SongRecord("uplift", "1", "0", "Uplift"));
        this.insertSong(new SongRecord("vipringtone", "1", "0", "Vip Ringtone"));
        this.insertSong(new SongRecord("waves", "1", "0", "Waves"));
        this.insertSong(new SongRecord("willywilliamvoodoo", "1", "0", "Willy William Voodoo"));
        this.insertSong(new SongRecord("xiaomiringtone", "1", "0", "Xiaomi Ringtone"));
        this.insertSong(new SongRecord("xylophone", "1", "0", "Xylophone"));
        this.insertSong(new SongRecord("yoursong", "1", "0", "Your Song"));
    }
}
