/*
 * Holds the helpers that the screen tests share. setUp must run first in each test: it installs
 * the paused executor that finishTasks drains, registers a fresh MediaProvider and points external
 * storage at the root that StoragePaths already uses. The row helpers lay out a RecyclerView so
 * that its holders exist, and then click or read the holders. MediaProvider keeps its rows in a
 * static list, so tests can read the rows directly, and each provider instance clears the list
 * when it is created.
 */
package pelvitra.setcallertune.ringtone2019;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pelvitra.setcallertune.ringtone2019.activity.MainActivity;
import unnamed.MusicAdapter;
import unnamed.SongItemAdapter;
import unnamed.StoragePaths;

/**
 * The parts of the Android host that the tests supply: the MediaStore provider, the media player's
 * media info, the external storage and the background thread of AsyncTask.
 */
final class TestHost {
    /**
     * The executor is replaced in each setUp; AsyncTask background work waits in it until
     * finishTasks runs it.
     */
    static PausedExecutorService tasks;

    /** Grants the storage the app asks for, and clears the app's statics, which outlive a test. */
    static void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every media source reports a duration of 1000 ms and no preparation delay, so players
        // can prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registering creates a new provider, whose onCreate empties the shared row list.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        tasks = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        // A device's storage root stays put, and StoragePaths took it when first loaded.
        File storage = new File(StoragePaths.rootDir).getParentFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        clear(new File(storage, "Ringtones"));
        clear(new File(StoragePaths.ringDir));
        // These statics survive between tests in the same JVM, so a player or playing file from an
        // earlier test would leak into the next one.
        MainActivity.mediaPlayer = null;
        SongItemAdapter.playingFile = null;
        MusicAdapter.currentPlayer = null;
    }

    /** Removes what an earlier test left in a folder of the shared storage. */
    static void clear(File dir) {
        // listFiles gives null for a missing path or a plain file; the loop is then skipped, and
        // delete alone removes a plain file.
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        dir.delete();
    }

    static void finishTasks() {
        // Background work runs first, because its results are posted to the main looper; idling
        // that looper afterwards delivers them, along with any toasts.
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // With a fixed 480 by 800 layout, holders exist only for rows that fit, so position must
        // be one of those rows or the lookup gives null.
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the action dialog of a row through its more button. */
    static Dialog openActions(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.moreImg).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The last update made through the resolver to a provider that is not registered (contacts). */
    static ShadowContentResolver.UpdateStatement lastUpdate(ContentResolver resolver) {
        // If no update was recorded, the index is -1 and get throws.
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(resolver).getUpdateStatements();
        return updates.get(updates.size() - 1);
    }

    /** Keeps inserted rows; answers "column=?" selections and a "column DESC" order. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The list is static, so tests can read it without holding the provider instance.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        /**
         * lastId is never reset, so ids keep rising across tests; the pre-increment makes the
         * first id 1.
         */
        static long lastId;

        @Override
        public boolean onCreate() {
            rows.clear();
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The values are copied, so later changes to the caller's object do not alter the
            // stored row.
            ContentValues row = new ContentValues(values);
            row.put(MediaStore.MediaColumns._ID, ++lastId);
            rows.add(row);
            return ContentUris.withAppendedId(uri, lastId);
        }

        static List<ContentValues> matching(String selection, String[] args) {
            List<ContentValues> found = new ArrayList<>();
            for (ContentValues row : rows) {
                // The column is the text before '=', and only args[0] is compared; for example,
                // "_data=?" with {"/a"} keeps rows whose _data is "/a". A null selection keeps
                // every row.
                if (selection == null || args[0].equals(row.getAsString(selection.substring(0, selection.indexOf('='))))) {
                    found.add(row);
                }
            }
            return found;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<ContentValues> found = matching(selection, args);
            if (sortOrder != null) {
                // Only the first word of the order is used, and every sort is descending by that
                // column read as a long.
                String column = sortOrder.split(" ")[0];
                found.sort(Comparator.comparing((ContentValues row) -> row.getAsLong(column)).reversed());
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : found) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Projection columns that a row lacks come back as null in the cursor.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            List<ContentValues> found = matching(selection, args);
            for (ContentValues row : found) {
                // Matching rows are changed in place, so readers of rows see the merged values.
                row.putAll(values);
            }
            return found.size();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<ContentValues> found = matching(selection, args);
            rows.removeAll(found);
            return found.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
