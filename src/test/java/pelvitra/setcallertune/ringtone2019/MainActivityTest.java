/*
 * Drives the start screen under Robolectric: previewing a tone, each action in a tone's dialog,
 * and the SIM screen that the caller-tune action opens. Every test starts from TestHost.setUp()
 * and a freshly created MainActivity, then reaches rows and dialogs through TestHost helpers. It
 * checks results in settings, in the MediaStore rows that TestHost.MediaProvider records, in
 * content-resolver updates, toasts and started intents. Where an action runs in the background,
 * the assertions come only after TestHost.finishTasks() has returned.
 */
package pelvitra.setcallertune.ringtone2019;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelvitra.setcallertune.ringtone2019.activity.MainActivity;
import pelvitra.setcallertune.ringtone2019.activity.ResultActivity;
import pelvitra.setcallertune.ringtone2019.activity.SelectedSim;

/**
 * The start screen's preview and the actions of a tone's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    RecyclerView list;

    @Before
    public void setUp() {
        TestHost.setUp();
        // setup() on the controller takes the activity through create, start and resume, so the
        // list is bound before any test touches it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.songList);
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper lets work that the click posts run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The uri under which the copied tone was registered in the MediaStore. */
    static String registeredUri(String fileName) {
        String path = new File(Environment.getExternalStorageDirectory(), "Ringtones/" + fileName).getPath();
        // get(0) throws when no row has this path, so the tone must already have been copied and
        // registered before this is called.
        ContentValues row = TestHost.MediaProvider.matching(MediaStore.MediaColumns.DATA + "=?", new String[]{path}).get(0);
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(path), row.getAsLong(MediaStore.MediaColumns._ID)).toString();
    }

    @Test
    public void tappingARowPlaysItsToneAndPauseStopsIt() {
        TestHost.row(list, 1).findViewById(R.id.llclick).performClick();
        // Row 1 of the seeded list is expected to play R.raw.amazed through the shared
        // MainActivity.mediaPlayer.
        assertEquals(R.raw.amazed, shadowOf(MainActivity.mediaPlayer).getSourceResId());
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        // Rows are fetched again after each click, because rebinding can hand back different
        // views.
        View playing = TestHost.row(list, 1);
        View other = TestHost.row(list, 0);
        // Only the playing row shows the equalizer and the pause button with its count hidden,
        // while row 0 hides both.
        assertEquals(View.VISIBLE, playing.findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.VISIBLE, playing.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.GONE, playing.findViewById(R.id.txtCount).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.btn_play).getVisibility());

        playing.findViewById(R.id.btn_play).performClick();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        View stopped = TestHost.row(list, 1);
        assertEquals(View.GONE, stopped.findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(View.VISIBLE, stopped.findViewById(R.id.txtCount).getVisibility());
    }

    @Test
    public void setsTheToneAsRingtoneAlarmAndNotification() throws Exception {
        // The three arrays run in step: each action must write the same registered uri under its
        // own settings key and show its own toast.
        int[] actions = {R.id.relativeViewRingtone, R.id.relativeViewAlaram, R.id.relativeViewNotification};
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};
        String[] toasts = {" set as ringtone", " set as alarm", " set as notification"};
        for (int i = 0; i < actions.length; i++) {
            TestHost.openActions(list, 0).findViewById(actions[i]).performClick();
            TestHost.finishTasks();
            assertEquals(registeredUri("alanwalkerfaded.mp3"), Settings.System.getString(activity.getContentResolver(), settings[i]));
            assertTrue(ShadowToast.showedToast("AlanWalker Faded" + toasts[i]));
        }
        // The copy in Ringtones must match the raw resource byte for byte.
        File copied = new File(Environment.getExternalStorageDirectory(), "Ringtones/alanwalkerfaded.mp3");
        byte[] raw = activity.getResources().openRawResource(R.raw.alanwalkerfaded).readAllBytes();
        assertArrayEquals(raw, Files.readAllBytes(copied.toPath()));
    }

    @Test
    public void withoutWriteSettingsTheDialogOpensTheSettingsPageAndItsResultFinishesTheJob() {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // With the write-settings app op denied, the ringtone action is expected to raise a dialog
        // rather than set anything.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        TestHost.openActions(list, 0).findViewById(R.id.relativeViewRingtone).performClick();
        // The negative button must neither start an activity nor register any tone.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(TestHost.MediaProvider.rows.isEmpty());

        TestHost.openActions(list, 0).findViewById(R.id.relativeViewRingtone).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settingsPage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settingsPage.intent.getAction());
        // Request code 3 is the one that MainActivity.onActivityResult answers.
        assertEquals(3, settingsPage.requestCode);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // A cancelled result still completes the job, because onActivityResult checks only whether
        // writing is now allowed and not the result code.
        shadowOf(activity).receiveResult(settingsPage.intent, Activity.RESULT_CANCELED, null);
        TestHost.finishTasks();
        assertEquals(registeredUri("alanwalkerfaded.mp3"), Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void assignsTheToneToAPickedContactAfterThePermissionIsGranted() {
        TestHost.openActions(list, 0).findViewById(R.id.relativeViewContact).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        String[] contacts = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        assertArrayEquals(contacts, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(contacts);
        // Grant results of 0 equal PERMISSION_GRANTED for both entries, which is the only case in
        // which MainActivity starts the ringtone task.
        activity.onRequestPermissionsResult(request.requestCode, contacts, new int[]{0, 0});
        TestHost.finishTasks();

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        // A picked contact with id 7 must receive the registered uri in its CUSTOM_RINGTONE
        // column.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = TestHost.lastUpdate(activity.getContentResolver());
        assertEquals(contact, update.getUri());
        assertEquals(registeredUri("alanwalkerfaded.mp3"), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));

        // With the permission already granted, the second row's contact action is expected to
        // reach the picker once its task has run, with no new request.
        TestHost.openActions(list, 1).findViewById(R.id.relativeViewContact).performClick();
        TestHost.finishTasks();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void sharesTheCopiedToneThroughTheProvider() {
        TestHost.openActions(list, 0).findViewById(R.id.relativeViewShare).performClick();
        TestHost.finishTasks();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Ringtones/alanwalkerfaded.mp3"));
    }

    @Test
    public void callerTuneOpensTheSimChoiceAndStopsThePreview() {
        TestHost.row(list, 0).findViewById(R.id.llclick).performClick();
        // Opening the caller-tune action is expected to stop the preview and rebind row 0 with its
        // count visible again.
        TestHost.openActions(list, 0).findViewById(R.id.relativeCallerRingtone).performClick();
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, TestHost.row(list, 0).findViewById(R.id.txtCount).getVisibility());

        SelectedSim sim = Robolectric.buildActivity(SelectedSim.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(((ViewGroup) sim.findViewById(R.id.banner_AdView)).getChildAt(0) instanceof AdView);
        // The decor view is measured and laid out at 480 by 800, so getGlobalVisibleRect has real
        // bounds to report for sim1.
        View window = sim.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        assertTrue(sim.findViewById(R.id.sim1).getGlobalVisibleRect(new Rect()));
        sim.findViewById(R.id.sim3).performClick();
        assertEquals(View.VISIBLE, sim.findViewById(R.id.rl_progress).getVisibility());
        // The progress overlay must still show right after the tap and be gone once three seconds
        // of main-looper time have passed, by which point ResultActivity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, sim.findViewById(R.id.rl_progress).getVisibility());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(sim).getNextStartedActivity()).setup().get();
        // Each back arrow is expected to finish its own screen.
        result.findViewById(R.id.tvBack).performClick();
        assertTrue(result.isFinishing());
        sim.findViewById(R.id.tvBack).performClick();
        assertTrue(sim.isFinishing());

        // With no active network, a fresh SelectedSim is expected to leave the banner empty.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SelectedSim offline = Robolectric.buildActivity(SelectedSim.class).setup().get();
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.banner_AdView)).getChildCount());
    }
}
