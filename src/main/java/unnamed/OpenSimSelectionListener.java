/*
 * Handles the caller-ringtone entry of a song's options dialog: starts the SelectedSim activity,
 * tells MainActivity through onSimSelectionOpened, then dismisses the dialog. The cast of
 * adapter.context holds because the adapter is built with a MainActivity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import pelvitra.setcallertune.ringtone2019.activity.MainActivity;
import pelvitra.setcallertune.ringtone2019.activity.SelectedSim;

final class OpenSimSelectionListener implements View.OnClickListener {
    final SongItemAdapter adapter;
    final Dialog dialog;

    OpenSimSelectionListener(SongItemAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.startActivity(new Intent(adapter.activity, SelectedSim.class));
        ((MainActivity) adapter.context).onSimSelectionOpened();
        dialog.dismiss();
    }
}
