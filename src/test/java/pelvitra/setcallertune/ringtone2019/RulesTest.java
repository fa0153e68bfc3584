/*
 * Four Robolectric tests cover the song repository, the file-size formatter and the ringtone task.
 * The two task tests call TestHost.setUp before building MainActivity, so that storage
 * permissions, the in-memory MediaStore provider and the paused AsyncTask executor are in place.
 * Each task then runs to completion through TestHost.finishTasks before the test checks the toast,
 * the provider rows, the system setting or the saved file.
 */
package pelvitra.setcallertune.ringtone2019;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pelvitra.setcallertune.ringtone2019.activity.MainActivity;
import pelvitra.setcallertune.ringtone2019.activity.MyMusicActivity;
import unnamed.RingtoneSetTask;
import unnamed.SongItem;
import unnamed.SongRepository;

/**
 * Rules the screens rest on that the screen tests do not reach.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void songRepositoryGivesOnlyTheAskedCategoryAsRowsWithOneChild() {
        SongRepository repository = new SongRepository(RuntimeEnvironment.getApplication());
        // The repository starts from the default set, and the test expects every default song to
        // be in category "1" and none in category "2".
        repository.insertDefaultSongs();
        assertTrue(repository.getSongsByCategory("2").isEmpty());
        List<SongItem> songs = repository.getSongsByCategory("1");
        SongItem first = songs.get(0);
        // Each top-level row has view type 0 and holds exactly one child of view type 1 that
        // repeats its title and file name.
        assertEquals(Arrays.asList(0, "AlanWalker Faded", "alanwalkerfaded.mp3"), Arrays.asList(first.viewType, first.title, first.fileName));
        assertEquals(1, first.subItems.size());
        SongItem child = first.subItems.get(0);
        assertEquals(Arrays.asList(1, "AlanWalker Faded", "alanwalkerfaded.mp3"), Arrays.asList(child.viewType, child.title, child.fileName));
        // The delete count must equal the number of category "1" rows, so the default set has no
        // rows outside that category.
        assertEquals(songs.size(), (int) repository.deleteAllSongs());
        assertTrue(repository.getSongsByCategory("1").isEmpty());
    }

    @Test
    public void formatFileSizeCountsInThousands() {
        // The unit steps by 1000, not 1024: 999 stays in bytes, 1000 becomes 1.0 kB, and 1500000 /
        // 1000 / 1000 gives 1.5 MB.
        assertEquals("999 B", MyMusicActivity.formatFileSize(999));
        assertEquals("1.0 kB", MyMusicActivity.formatFileSize(1000));
        assertEquals("1.5 MB", MyMusicActivity.formatFileSize(1500000));
    }

    @Test
    public void aToneThatCannotBeWrittenOrFoundShowsTheErrorAndRegistersNothing() throws Exception {
        TestHost.setUp();
        // A plain file takes the path where the tone's folder would go, so the task cannot write
        // the tone there.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ringtones").createNewFile());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No URL is given, so the task has nothing to download.
        new RingtoneSetTask("amazed.mp3", "Amazed", null, RingtoneManager.TYPE_RINGTONE, activity).execute("");
        TestHost.finishTasks();
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());

        // Removing the blocking file lets the folder be made, so the second failure comes only
        // from the missing source file.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ringtones").delete());
        // The toast record is reset so the next assertion sees only the second task's toast.
        ShadowToast.reset();
        new RingtoneSetTask("missing.mp3", "Missing", null, RingtoneManager.TYPE_RINGTONE, activity).execute("");
        TestHost.finishTasks();
        assertEquals(activity.getString(R.string.dwld_error), ShadowToast.getTextOfLatestToast());
        // Neither failure may leave a MediaStore row or a system ringtone behind.
        assertTrue(TestHost.MediaProvider.rows.isEmpty());
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void aDownloadThatBrokeOffIsFetchedAgainWhole() throws Exception {
        TestHost.setUp();
        byte[] tone = new byte[4096];
        Arrays.fill(tone, (byte) 7);
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, which the task URL reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 sends the body in chunks, so the client cannot tell from the headers
            // how long the body is.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(tone, 0, 2048);
            exchange.getResponseBody().flush();
            // Only the first request is cut after 2048 bytes; the second sends all 4096.
            if (calls.getAndIncrement() == 0) {
                throw new IOException("connection lost");
            }
            exchange.getResponseBody().write(tone, 2048, 2048);
            exchange.close();
        });
        server.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first run gets the cut download and the second gets the whole one, so a leftover
        // half file must be replaced, not kept or appended to.
        for (int i = 0; i < 2; i++) {
            new RingtoneSetTask("tone.mp3", "Tone", "http://localhost:" + server.getAddress().getPort() + "/", RingtoneManager.TYPE_RINGTONE, activity).execute("");
            TestHost.finishTasks();
        }
        server.stop(0);
        // The saved file must be exactly the 4096 bytes of value 7.
        assertArrayEquals(tone, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Ringtones/tone.mp3").toPath()));
    }
}
