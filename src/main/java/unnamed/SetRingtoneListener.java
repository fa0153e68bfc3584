/*
 * Handles the ringtone entry of a song's options dialog. It passes the song's fileName and title
 * with RingtoneManager.TYPE_RINGTONE to the adapter's requestSetTone, which may first ask for the
 * write-settings permission, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.view.View;

final class SetRingtoneListener implements View.OnClickListener {
    final SongItemAdapter adapter;
    final SongItem song;
    final int position;
    final Dialog dialog;

    SetRingtoneListener(SongItemAdapter adapter, SongItem song, int position, Dialog dialog) {
        this.adapter = adapter;
        this.song = song;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        adapter.requestSetTone(song.fileName, song.title, RingtoneManager.TYPE_RINGTONE, adapter.context);
        dialog.dismiss();
    }
}
