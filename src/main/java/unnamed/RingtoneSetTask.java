/*
 * Fetches a tone into a folder named after the app on external storage, then registers it with the
 * media store and applies it. onPreExecute shows the shared spinner, and doInBackground calls
 * downloadFile. downloadFile reuses an existing file, downloads from url plus fileName, or copies
 * the raw resource with the same base name when url is null. onPostExecute hides the spinner and
 * flags the file by ringType. It then inserts or updates the file's media store row, and finally
 * picks a contact, shares the file or sets it as a default sound. outputFile is assigned in the
 * background step and read afterwards, so the steps must run in that order.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pelvitra.setcallertune.ringtone2019.R;
import pelvitra.setcallertune.ringtone2019.activity.MainActivity;

public final class RingtoneSetTask extends AsyncTask {
    /**
     * Holds either a RingtoneManager type or the codes 100 and 101 that the end of onPostExecute
     * handles.
     */
    int ringType;
    /**
     * The name includes its extension: it is appended to url for downloads and, without the
     * extension, names the raw resource.
     */
    String fileName;
    String title;
    /**
     * A base address; null selects the bundled raw resource instead of a download.
     */
    String url;
    /**
     * Used for resources, toasts and the content resolver; the contact and share branches cast it
     * to MainActivity, so those need that activity.
     */
    Context context;
    /**
     * Set by downloadFile and read by onPostExecute for the file's path and size.
     */
    File outputFile;

    public RingtoneSetTask(String fileName, String title, String url, int ringType, Context context) {
        this.fileName = fileName;
        this.title = title;
        this.url = url;
        this.ringType = ringType;
        this.context = context;
    }

    /**
     * Returns "Success" or "fail"; onPostExecute compares against these exact strings. An existing
     * file is reused without fetching it again; a copy or download that fails leaves no file behind.
     */
    private String downloadFile() {
        try {
            // The mkdir result is ignored, so an existing folder is simply reused.
            File root = new File(Environment.getExternalStorageDirectory() + File.separator + this.context.getResources().getString(R.string.app_name));
            root.mkdir();
            this.outputFile = new File(root, this.fileName);

            if(this.outputFile.exists()) {
                return "Success";
            } else if(this.url != null) {
                // Only spaces are encoded: url "base/" and fileName "my tone.mp3" give
                // "base/my%20tone.mp3".
                URL downloadableURL = new URL((this.url + this.fileName).replace(" ", "%20"));

                HttpURLConnection connection = (HttpURLConnection) downloadableURL.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(true);
                connection.connect();

                FileOutputStream fos = new FileOutputStream(this.outputFile);
                InputStream is = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;

                // Copies in 1 KB chunks until read returns 0 or -1.
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();

                return "Success";
            } else {
                // Strips the extension to name the resource: "apex.mp3" gives ".../raw/apex".
                // fileName must contain a dot, or substring gets a -1 end index and throws.
                String filePath = "android.resource://" + this.context.getPackageName() + "/raw/" + this.fileName.substring(0, this.fileName.lastIndexOf('.'));
                AssetFileDescriptor input = null;

                try {
                    input = this.context.getContentResolver().openAssetFileDescriptor(Uri.parse(filePath), "r");
                } catch (FileNotFoundException e) {
                    // A missing resource returns before outputFile is written.
                    return "fail";
                }

                byte buf[] = new byte[1024];
                int len;
                FileInputStream in = input.createInputStream();
                FileOutputStream out = new FileOutputStream(this.outputFile);

                // Reads until end of stream, which read signals with -1.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }

                out.close();
                in.close();
                input.close();
                return "Success";
            }
        } catch (final IOException e) {
            Log.d("Error....", e.toString());
            // Deleting the partial file stops the exists check above from reusing it on a later
            // run.
            this.outputFile.delete();
            return "fail";
        }
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before the background step starts.
        LoadingDialog.showDialog(this.context);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Runs off the UI thread; the returned string is handed to onPostExecute.
        return this.downloadFile();
    }

    @SuppressLint("WrongConstant")
    @Override
    public final void onPostExecute(Object result) {
        // doInBackground returns only downloadFile's strings, so this cast holds.
        String resultType = (String) result;
        // The spinner is hidden before the branch, so it also closes on failure.
        LoadingDialog.hideDialog();

        if(!resultType.equals("Success")) {
            Toast.makeText(this.context, this.context.getString(R.string.dwld_error), Toast.LENGTH_LONG).show();
            return;
        }

        Uri uri;
        Uri newUri;
        ContentResolver cr;
        ContentValues values;
        StringBuilder append = new StringBuilder();
        cr = this.context.getContentResolver();

        values = new ContentValues();
        // The absolute path in DATA also keys the lookup of an existing row below.
        values.put(MediaStore.MediaColumns.DATA, this.outputFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, this.title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, this.outputFile.length());
        values.put(MediaStore.Audio.AudioColumns.ARTIST, this.context.getString(R.string.app_name));

        // TYPE_RINGTONE flags the file as a ringtone and TYPE_NOTIFICATION as a notification. Other
        // values except TYPE_ALARM flag it as a ringtone but show the toast without the title.
        // TYPE_ALARM flags it as an alarm.
        if(this.ringType != RingtoneManager.TYPE_ALARM) {
            // The default toast text; only the notification case replaces it.
            int id = R.string.ringi_info_setringtoast;
            switch (this.ringType) {
                case RingtoneManager.TYPE_RINGTONE:
                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                    append = new StringBuilder().append(this.title);
                    break;
                case RingtoneManager.TYPE_NOTIFICATION:
                    values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true);
                    append = new StringBuilder().append(this.title);
                    id = R.string.ringi_info_setnotifitoast;
                    break;
                default:
                    values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                    break;
            }

            Toast.makeText(this.context, append.append(this.context.getString(id)).toString(), Toast.LENGTH_SHORT).show();
        } else {
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, true);
            Toast.makeText(this.context, (this.title + this.context.getString(R.string.ringi_info_setalarmtoast)), Toast.LENGTH_SHORT).show();
        }
        // Chooses the internal or external audio table, depending on which volume the path lies
        // on.
        uri = MediaStore.Audio.Media.getContentUriForPath(this.outputFile.getAbsolutePath());


        // Looks for a row whose DATA equals this path, so the code updates that row instead of
        // adding a second one.
        Cursor cursor = cr.query(uri, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=?", new String[] { this.outputFile.getAbsolutePath() }, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            long id = cursor.getLong(0);
            // If update throws, the existing row's id is still used, so newUri points at that
            // unchanged row.
            try {
                cr.update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[] { this.outputFile.getAbsolutePath() });
                newUri = ContentUris.withAppendedId(uri, id);
                cursor.close();
            } catch (Exception e) {
                newUri = ContentUris.withAppendedId(uri, id);
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // insert can return null; only the default-sound branch checks for that.
            newUri = cr.insert(uri, values);
        }

        // 100: assign to a contact, 101: share the file, otherwise set as default sound of that type
        if(ringType == 100)
        {
            try
            {
                // Saved in a static field so the value outlives this task for the pick result with
                // request code 1.
                StoragePaths.ringtoneUri = newUri.toString();
                Intent iSelectContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                MainActivity activity = (MainActivity)context;

                activity.startActivityForResult(iSelectContact, 1);
            }
            catch (Throwable dont_care)
            {
                // let's not care what type of exception is thrown
            }
        }
        else if(ringType == 101) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/*");

            share.putExtra(Intent.EXTRA_TEXT, "Best Ringtone 2018 Create By : " + context.getApplicationContext().getPackageName());
            // From Android M on, the file goes out through the FileProvider authority package name
            // plus ".provider"; older versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                share.putExtra(
                        Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(
                                this.context,
                                this.context.getPackageName() + ".provider",
                                new File(this.outputFile.getAbsolutePath())
                        )
                );
            } else {
                File audioFile = new File(this.outputFile.getAbsolutePath());
                Uri audioUri = Uri.fromFile(audioFile);
                share.putExtra(Intent.EXTRA_STREAM, audioUri);
            }

            // Needs context to be a MainActivity to start the chooser.
            MainActivity activity = (MainActivity)this.context;
            activity.startActivity(Intent.createChooser(share, "Share audio File"));
        } else {
            if(newUri != null) {
                // Here ringType is a RingtoneManager type such as TYPE_RINGTONE; a null newUri
                // leaves the current default in place.
                RingtoneManager.setActualDefaultRingtoneUri(this.context, ringType, newUri);
            }
        }

    }

    @Override
    public final void onProgressUpdate(Object[] values) {

    }
}
