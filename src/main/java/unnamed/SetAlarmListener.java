/*
 * Handles the alarm entry of a song's options dialog. It passes the song's fileName and title with
 * RingtoneManager.TYPE_ALARM to the adapter's requestSetTone, which may first ask for the
 * write-settings permission, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.media.RingtoneManager;
import android.view.View;

final class SetAlarmListener implements View.OnClickListener {
    final SongItemAdapter adapter;
    final SongItem song;
    final int position;
    final Dialog dialog;

    SetAlarmListener(SongItemAdapter adapter, SongItem song, int position, Dialog dialog) {
        this.adapter = adapter;
        this.song = song;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        adapter.requestSetTone(song.fileName, song.title, RingtoneManager.TYPE_ALARM, adapter.context);
        dialog.dismiss();
    }
}
