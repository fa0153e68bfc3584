/*
 * Exercises the three screens reached from the start screen: My Music, which lists audio rows from
 * the MediaStore; the editor, which saves a cut slice; and My Creation, which lists files in
 * StoragePaths.ringDir and offers actions on them. Audio is registered by inserting MediaStore
 * rows that point at files written to the cache folder, and cut files are checked byte for byte.
 * Each test begins with TestHost.setUp().
 */
package pelvitra.setcallertune.ringtone2019;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import pelvitra.setcallertune.ringtone2019.activity.MyCreationActivity;
import pelvitra.setcallertune.ringtone2019.activity.MyMusicActivity;
import pelvitra.setcallertune.ringtone2019.activity.SelectedSim;
import pelvitra.setcallertune.ringtone2019.activity.SongEditActivity;
import unnamed.MusicAdapter;
import unnamed.Song;
import unnamed.StoragePaths;

/**
 * The device's audio in My Music, the editor it opens and the saved tones in My Creation.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {
    /**
     * Resolved when the test object is created, from the path string that StoragePaths.ringDir
     * holds.
     */
    File ringDir = new File(StoragePaths.ringDir);

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    /**
     * Writes the bytes to dir/name, replacing any existing file, and returns that File.
     */
    static File write(File dir, String name, byte[] bytes) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Inserts a MediaStore audio row that points at the file, with its current length as the size
     * and the duration in milliseconds. A file that does not exist yields size 0.
     */
    static void addAudio(File file, long dateAdded, long durationMs) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Audio.Media.SIZE, file.length());
        row.put(MediaStore.Audio.Media.DURATION, durationMs);
        row.put(MediaStore.Audio.Media.DATE_ADDED, dateAdded);
        row.put(MediaStore.Audio.Media.ALBUM_ID, 1L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
    }

    @Test
    public void myMusicListsTheDeviceAudioNewestFirstPlaysAndOpensTheEditor() throws Exception {
        // With no audio registered, the screen is expected to show the not-found message in place
        // of the list.
        MyMusicActivity empty = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        TestHost.finishTasks();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.notfoundmusic).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.listview).getVisibility());

        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Three rows: older (512 KiB, 65 s, added at 100), newer (1 MiB, 185 s, added at 200) and
        // gone, whose file is never written, added at 50.
        addAudio(write(dir, "older.mp3", new byte[524288]), 100, 65000);
        File newer = write(dir, "newer.mp3", new byte[1048576]);
        addAudio(newer, 200, 185000);
        addAudio(new File(dir, "gone.mp3"), 50, 1000);
        // Destroying this screen while its loading dialog is up must close the dialog and leave no
        // adapter set once the load ends.
        ActivityController<MyMusicActivity> closed = Robolectric.buildActivity(MyMusicActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        closed.destroy();
        assertFalse(loading.isShowing());
        TestHost.finishTasks();
        assertNull(((RecyclerView) closed.get().findViewById(R.id.listview)).getAdapter());

        MyMusicActivity screen = Robolectric.buildActivity(MyMusicActivity.class).setup().get();
        TestHost.finishTasks();
        RecyclerView list = screen.findViewById(R.id.listview);
        View first = TestHost.row(list, 0);
        // Rows are listed newest first by date added: 185000 ms shows as 03:05 and 1048576 bytes
        // as 1.0 MB, and the older row gives 01:05 and 0.5 MB.
        assertEquals(Arrays.asList("newer.mp3", "03:05", "1.0 MB"), Arrays.asList(text(first, R.id.tv_videoName), text(first, R.id.fileduration), text(first, R.id.filesize)));
        View second = TestHost.row(list, 1);
        assertEquals(Arrays.asList("older.mp3", "01:05", "0.5 MB"), Arrays.asList(text(second, R.id.tv_videoName), text(second, R.id.fileduration), text(second, R.id.filesize)));

        // The play button toggles, and the use-music button is shown only while the row is
        // playing.
        first.findViewById(R.id.ivPlay).performClick();
        assertTrue(MusicAdapter.currentPlayer.isPlaying());
        assertEquals(View.VISIBLE, first.findViewById(R.id.llusemusic).getVisibility());
        first.findViewById(R.id.ivPlay).performClick();
        assertFalse(MusicAdapter.currentPlayer.isPlaying());
        assertEquals(View.GONE, first.findViewById(R.id.llusemusic).getVisibility());

        first.findViewById(R.id.ivPlay).performClick();
        first.findViewById(R.id.llusemusic).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(SongEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the song with its file path in category.
        assertEquals(newer.getPath(), ((Song) edit.getSerializableExtra("music")).category);

        // gone.mp3 sits last at row 2; tapping its play button must release the earlier player,
        // clear MusicAdapter.currentPlayer and keep the use-music button hidden.
        MediaPlayer earlier = MusicAdapter.currentPlayer;
        View missing = TestHost.row(list, 2);
        missing.findViewById(R.id.ivPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        assertNull(MusicAdapter.currentPlayer);
        assertEquals(View.GONE, missing.findViewById(R.id.llusemusic).getVisibility());
    }

    @Test
    public void editSavesTheChosenSecondsWhereMyCreationListsThem() throws Exception {
        // Each byte holds its index modulo 256, so a slice taken from the wrong offset would not
        // match.
        byte[] bytes = new byte[10000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        File source = write(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3", bytes);
        // A length of 00:10 makes 10 seconds, which the end box shows by default.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SongEditActivity.class)
                .putExtra("music", new Song("song.mp3", source.getPath(), "00:10", "0.01 MB", 1L));
        SongEditActivity edit = Robolectric.buildActivity(SongEditActivity.class, open).setup().get();
        EditText start = edit.findViewById(R.id.etStart);
        EditText end = edit.findViewById(R.id.etEnd);
        assertEquals("10", end.getText().toString());

        start.setText("5");
        end.setText("5");
        // Start equal to end is rejected before any folder is made: no ringtone folder, no next
        // screen, only a toast.
        edit.findViewById(R.id.btnSave).performClick();
        assertFalse(ringDir.exists());
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast() != null);

        start.setText("2");
        // With start 2, end 5 and 10000 bytes over 10 seconds, bytes 2000 up to 5000 land in
        // song_2_5.mp3, and the editor finishes after opening My Creation.
        edit.findViewById(R.id.btnSave).performClick();
        assertArrayEquals(Arrays.copyOfRange(bytes, 2000, 5000), Files.readAllBytes(new File(ringDir, "song_2_5.mp3").toPath()));
        assertTrue(edit.isFinishing());
        MyCreationActivity creation = Robolectric.buildActivity(MyCreationActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        assertEquals("song_2_5.mp3", text(TestHost.row(creation.findViewById(R.id.video_mycreation), 0), R.id.cut_txtTitle));
    }

    @Test
    public void myCreationListsTheSavedTonesAndActsOnThem() throws Exception {
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvNoVideo).getVisibility());

        // Only b.mp3 and a.mp3.bak are expected in the list, with b.mp3 first; c.mp3 at exactly
        // 1024 bytes and d.txt at 2000 bytes are left out.
        ringDir.mkdirs();
        File tone = write(ringDir, "b.mp3", new byte[1025]);
        write(ringDir, "a.mp3.bak", new byte[2000]);
        write(ringDir, "c.mp3", new byte[1024]);
        write(ringDir, "d.txt", new byte[2000]);
        MyCreationActivity screen = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.video_mycreation);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("b.mp3", text(TestHost.row(list, 0), R.id.cut_txtTitle));
        assertEquals("a.mp3.bak", text(TestHost.row(list, 1), R.id.cut_txtTitle));

        TestHost.row(list, 0).findViewById(R.id.cut_iv_creationimage).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(Uri.fromFile(tone), play.getData());

        TestHost.openActions(list, 0).findViewById(R.id.relativeCallerRingtone).performClick();
        assertEquals(SelectedSim.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        int[] setAs = {R.id.relativeViewRingtone, R.id.relativeViewAlaram, R.id.relativeViewNotification};
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};
        // Each set-as action must find exactly one MediaStore row for the file, so repeating the
        // action does not register it twice, and the stored setting's id must match that row.
        for (int i = 0; i < setAs.length; i++) {
            TestHost.openActions(list, 0).findViewById(setAs[i]).performClick();
            List<ContentValues> rows = TestHost.MediaProvider.matching(MediaStore.MediaColumns.DATA + "=?", new String[]{tone.getPath()});
            assertEquals(1, rows.size());
            Uri stored = Uri.parse(Settings.System.getString(screen.getContentResolver(), settings[i]));
            assertEquals((long) rows.get(0).getAsLong(MediaStore.MediaColumns._ID), ContentUris.parseId(stored));
        }

        TestHost.openActions(list, 0).findViewById(R.id.relativeViewContact).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Here the contact picker is started with request code 1, and the contact's
        // CUSTOM_RINGTONE is expected to be the plain file path rather than a content uri.
        assertEquals(1, picker.requestCode);
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 3);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = TestHost.lastUpdate(screen.getContentResolver());
        assertEquals(contact, update.getUri());
        assertEquals(tone.getPath(), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));

        TestHost.openActions(list, 0).findViewById(R.id.relativeViewShare).performClick();
        // Shares go through the app's provider, with a path that ends in the file name.
        Uri stream = shadowOf(screen).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(screen.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/b.mp3"));

        // Cancelling the delete dialog keeps the file and both rows; confirming deletes the file
        // and shrinks the list to the remaining a.mp3.bak.
        TestHost.openActions(list, 0).findViewById(R.id.relativeViewDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(tone.exists());
        assertEquals(2, list.getAdapter().getItemCount());
        TestHost.openActions(list, 0).findViewById(R.id.relativeViewDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(tone.exists());
        assertEquals("a.mp3.bak", text(TestHost.row(list, 0), R.id.cut_txtTitle));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
