package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Shares the song through RingtoneSetTask type 101, with no permission check, then closes the
 * dialog.
 */
final class ShareListener implements View.OnClickListener {
    final SongItemAdapter adapter;
    final SongItem song;
    final Dialog dialog;

    ShareListener(SongItemAdapter adapter, SongItem song, Dialog dialog) {
        this.adapter = adapter;
        this.song = song;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // song.fileName goes in as the path and title as the name. execute returns at once, so the
        // dialog closes while the task still runs.
        new RingtoneSetTask(song.fileName, song.title, null, 101, adapter.context).execute("");
        dialog.dismiss();
    }
}
