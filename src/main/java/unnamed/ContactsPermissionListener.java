/*
 * Handles the contact entry of a song's options dialog. It records the song in StoragePaths, then
 * runs RingtoneSetTask when both contacts permissions are held, or asks MainActivity to request
 * them, closing the dialog either way.
 */
package unnamed;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import pelvitra.setcallertune.ringtone2019.activity.MainActivity;

final class ContactsPermissionListener implements View.OnClickListener {
    final SongItemAdapter adapter;
    final SongItem song;
    final Dialog dialog;

    ContactsPermissionListener(SongItemAdapter adapter, SongItem song, Dialog dialog) {
        this.adapter = adapter;
        this.song = song;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Path and title are stored before the permission check, so StoragePaths already holds
        // them when the request branch is taken and this listener returns.
        StoragePaths.pendingPath = song.fileName;
        StoragePaths.pendingName = song.title;
        MainActivity activity = adapter.activity;
        // Both READ and WRITE contacts must be granted.
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            new RingtoneSetTask(song.fileName, song.title, null, 100, adapter.context).execute("");
            dialog.dismiss();
            return;
        }
        adapter.activity.requestContactsPermission();
        dialog.dismiss();
    }
}
