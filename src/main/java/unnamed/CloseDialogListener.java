/*
 * Click handler for the close icon of a song's options dialog; it only dismisses the dialog it was
 * given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    final SongItemAdapter adapter;
    final Dialog dialog;

    CloseDialogListener(SongItemAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
