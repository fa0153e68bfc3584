/*
 * Holds one static spinner dialog that callers share, such as a background task. showDialog builds
 * the dialog on first use with the given context and shows it. hideDialog dismisses it and clears
 * the field, so the next show builds a new dialog with that call's context.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import pelvitra.setcallertune.ringtone2019.R;

public final class LoadingDialog {

    private static Dialog sharedDialog;

    public static void hideDialog()
    {
        if (sharedDialog != null)
        {
            sharedDialog.dismiss();
            sharedDialog = null;
        }
    }

    public static void showDialog(Context context)
    {
        if (sharedDialog == null)
        {
            sharedDialog = new Dialog(context, R.style.TransDialog);
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            sharedDialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Because the dialog can't be cancelled, only hideDialog removes it.
            sharedDialog.setCancelable(false);
        }
        sharedDialog.show();
    }

}
