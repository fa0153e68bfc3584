/*
 * Lists audio files by path and offers actions on each one. The list passed in is kept, not
 * copied, so deletions here also shrink the caller's list. Tapping a row's thumbnail opens its
 * file in an external player. The more button opens a full-screen dialog whose choices open the
 * caller tune screen, set the file as ringtone, alarm or notification through setAsSound, or pick
 * a contact after storing the path in StoragePaths.ringtoneUri. Other choices share the file or
 * delete it after a second confirmation dialog. setAsSound replaces the file's MediaStore row and
 * makes the new row the system default for the chosen sound type.
 */
package unnamed;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import pelvitra.setcallertune.ringtone2019.R;
import pelvitra.setcallertune.ringtone2019.activity.MyCreationActivity;
import pelvitra.setcallertune.ringtone2019.activity.SelectedSim;

public final class MyCreationAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller; the delete action removes entries from it directly.
     */
    ArrayList<String> paths;
    Context context;

    public final class CreationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout thumbnailContainer;
        TextView titleText;
        TextView countText;
        ImageView moreButton;

        public CreationViewHolder(View view) {
            super(view);
            this.thumbnailContainer = (LinearLayout) view.findViewById(R.id.cut_iv_creationimage);
            this.titleText = (TextView) view.findViewById(R.id.cut_txtTitle);
            this.countText = (TextView) view.findViewById(R.id.txtCount);
            this.moreButton = (ImageView) view.findViewById(R.id.moreImg);
            this.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onOptionMenuClick(CreationViewHolder.this.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Every action in the dialog indexes paths with the position captured when the more button was
     * tapped.
     */
    private void onOptionMenuClick(int position) {

        final Dialog dialog = new Dialog(this.context);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With this, the back key and outside taps do not close the dialog; only the close icon or
        // one of the actions does.
        dialog.setCancelable(false);
        // The no-title feature must be requested before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_caller);

        final ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

        final RelativeLayout setCallerTune = (RelativeLayout) dialog.findViewById(R.id.relativeCallerRingtone);
        final RelativeLayout  setRingtone = (RelativeLayout) dialog.findViewById(R.id.relativeViewRingtone);
        final RelativeLayout setAlarm = (RelativeLayout) dialog.findViewById(R.id.relativeViewAlaram);
        final RelativeLayout setNotification = (RelativeLayout) dialog.findViewById(R.id.relativeViewNotification);
        final RelativeLayout setContactRing = (RelativeLayout) dialog.findViewById(R.id.relativeViewContact);
        final RelativeLayout share = (RelativeLayout) dialog.findViewById(R.id.relativeViewShare);
        final RelativeLayout delete = (RelativeLayout) dialog.findViewById(R.id.relativeViewDelete);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        setCallerTune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file path is not passed along, so the SIM screen receives nothing about this
                // file.
                context.startActivity(new Intent(context,SelectedSim.class));
                dialog.dismiss();
            }
        });

        setRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsSound(paths.get(position),"Ringtone");
                dialog.dismiss();
            }
        });

        setAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "Alarntone" spelling must stay identical to the literal checked in
                // setAsSound. Otherwise the call adds the MediaStore row but sets no default and
                // shows no toast.
                setAsSound(paths.get(position),"Alarntone");
                dialog.dismiss();
            }
        });

        setNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAsSound(paths.get(position),"Notification");
                dialog.dismiss();
            }
        });

        setContactRing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path goes into a static field, since the picker's result comes back to the
                // activity through onActivityResult with request code 1, not to this adapter. The
                // context must be a MyCreationActivity for the cast below.
                StoragePaths.ringtoneUri = paths.get(position);
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                ((MyCreationActivity) context).startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("audio/*");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.app_name)  + " Create By : " + "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                // From Android 6.0 (M) the stream is a content URI from FileProvider under the
                // authority "<package name>.provider", which the app must declare; older versions
                // get a plain file URI.
                intent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(paths.get(position))) : Uri.fromFile(new File(paths.get(position))));
                context.startActivity(Intent.createChooser(intent, "Share Image using"));
                dialog.dismiss();
            }
        });

        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                final Dialog deleteDialog = new Dialog(context);
                deleteDialog.setContentView(R.layout.dialog_delete);
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                deleteDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is removed and the rows rebound whether or not the file
                        // existed or delete() succeeded. notifyDataSetChanged also renumbers the
                        // counts shown on the rows.
                        File file = new File(paths.get(position));
                        if (file.exists()) {
                            file.delete();
                        }

                        paths.remove(position);
                        notifyDataSetChanged();
                        if (paths.size() == 0) {
                            Toast.makeText(context, "No Video Found..", Toast.LENGTH_SHORT).show();
                        }

                        deleteDialog.dismiss();
                    }
                });

                deleteDialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });

                deleteDialog.show();
            }
        });

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Clearing FLAG_DIM_BEHIND removes the dimmed backdrop.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(layoutParams);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.show();
    }

    /**
     * Registers filePath with MediaStore and sets the new entry as the system default ringtone,
     * notification or alarm according to type. The type strings are compared with String.matches,
     * a regular expression. These literals contain no special characters, so each matches only its
     * exact text: "Ringtone" matches "Ringtone" but not "ringtone".
     */
    private void setAsSound(String filePath,String type) {

        Boolean flagValue = false;
        String flagKey = filePath;
        File fileSound = new File(filePath);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, fileSound.getAbsolutePath());
        // The title is the file name after the last slash with every ".mp3" removed, so
        // "a_mp3_b.mp3" becomes "a_mp3_b".
        values.put(MediaStore.MediaColumns.TITLE, filePath.substring(filePath.lastIndexOf("/") + 1).replace(".mp3", ""));
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, fileSound.length());
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // Each branch picks the flag key and value kept for the update after the default is set.
        // For any other type, flagKey stays the file path and is never used, because the method
        // returns before the update.
        if(type.matches("Ringtone")){
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            flagKey = MediaStore.Audio.Media.IS_NOTIFICATION;
            flagValue = false;
        }else if(type.matches("Notification")){
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            flagKey = MediaStore.Audio.Media.IS_NOTIFICATION;
            flagValue = true;
        }else if(type.matches("Alarntone")){
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            flagKey = MediaStore.Audio.Media.IS_ALARM;
            flagValue = true;
            values.put(MediaStore.Audio.Media.IS_ALARM, flagValue);
        }

        // These puts overwrite what the branch above set, so for every type the inserted row has
        // all four flags true.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // Replace any existing MediaStore entry for this file
        ContentResolver cr = context.getContentResolver();
        // Deleting any row with the same DATA path first keeps one row per file. The insert
        // returns the fresh content URI that becomes the default.
        cr.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?",
                new String[]{fileSound.getAbsolutePath()});
        Uri newUri = cr.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

        String message;
        // An unrecognised type returns here after the insert, leaving the new row in MediaStore
        // with no default changed and no toast.
        if(type.matches("Ringtone")){
            // Setting a default sound writes system settings, which needs the app to hold the
            // permission to write them. A SecurityException from this call is not caught here.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,newUri);
            message = "Successfully Set as Ringtone";
        }else if(type.matches("Notification")){
            RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_NOTIFICATION,newUri);
            message = "Successfully Set as Notification";
        }else if(type.matches("Alarntone")){
            RingtoneManager.setActualDefaultRingtoneUri(context,RingtoneManager.TYPE_ALARM,newUri);
            message = "Successfully Set as Alarm";
        }else{
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

        // After the default is set, the row is updated in place with the same all-true flags, so it
        // keeps the URI set as default. The later IS_ALARM true overrides the false put just before it.
        values.put(flagKey, flagValue);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        cr.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.MediaColumns.DATA + "=?",
                new String[]{fileSound.getAbsolutePath()});

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public MyCreationAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public final int getItemCount() {
        return paths.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CreationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycreation_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CreationViewHolder myCreationViewHolder = (CreationViewHolder) viewHolder;
        // The listener is set on every bind with that bind's position. Because delete calls
        // notifyDataSetChanged, every row is rebound and keeps a current position.
        myCreationViewHolder.thumbnailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                File file = new File(paths.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "audio/*");
                context.startActivity(intent);
            }
        });
        myCreationViewHolder.titleText.setText("" + new File(paths.get(position)).getName());
        // One-based row number: position 0 shows "1".
        myCreationViewHolder.countText.setText("" + (position + 1));
    }
}
