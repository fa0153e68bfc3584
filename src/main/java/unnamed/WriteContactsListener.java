package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Starts RingtoneSetTask with type 101 and no permission check, then closes the dialog.
 */
final class WriteContactsListener implements View.OnClickListener {
    final MusicAdapter2 adapter;
    final SongItem song;
    final Dialog dialog;

    WriteContactsListener(MusicAdapter2 adapter, SongItem song, Dialog dialog) {
        this.adapter = adapter;
        this.song = song;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        new RingtoneSetTask(song.fileName, song.title, null, 101, adapter.context).execute("");
        dialog.dismiss();
    }
}
