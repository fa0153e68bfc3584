/*
 * Drives a RecyclerView of SongItem rows that preview tones from the app's raw resources. Playback
 * goes through the static MainActivity.mediaPlayer, and the static playingFile names the file it
 * plays; each play or stop calls notifyDataSetChanged so onBindViewHolder redraws every row,
 * showing the animated equalizer and pause button only on the row whose fileName matches while the
 * player runs. Each row's more button opens an options dialog whose listeners call back into this
 * adapter's activity, context and requestSetTone, which checks the system write-settings
 * permission before handing the tone to RingtoneSetTask.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.List;

import pelvitra.setcallertune.ringtone2019.R;
import pelvitra.setcallertune.ringtone2019.activity.MainActivity;

public final class SongItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Per-position flags sized once from songs.size() in the constructor; expandedState below is
     * sized the same way.
     */
    boolean[] checkedState;
    SongRepository toneHelper;
    boolean[] expandedState;
    /**
     * Static, so it is shared across adapter instances and rebinds; null means nothing was started
     * yet or playback was stopped from the play button. It is compared with SongItem.fileName to
     * find the playing row.
     */
    public static String playingFile = null;
    AudioAttributes audioAttributes;
    AudioFocusRequest focusRequest;
    boolean focusGranted = false;
    AudioManager audioManager;
    Context context;
    private List<SongItem> songs;
    MainActivity activity;

    /**
     * The one MainActivity argument serves as both context and activity, so activity calls here
     * and the MainActivity casts in the dialog listeners rely on it.
     */
    public SongItemAdapter(MainActivity context, List<SongItem> songs) {
        this.context = context;
        this.songs = songs;

        checkedState = new boolean[songs.size()];
        expandedState = new boolean[songs.size()];
        toneHelper = new SongRepository(this.context);
        activity=context;
    }

    @Override
    public final int getItemCount() {
        return songs.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return songs.get(position).viewType;
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongItem song = songs.get(position);
        final SongViewHolder songHolder = (SongViewHolder) holder;

        // Each bind first resets the recycled holder to the idle look, since a holder last used
        // for the playing row would otherwise keep its equalizer, pause icon and background.
        songHolder.song = song;
        songHolder.titleText.setText(song.title);
        songHolder.equalizer.a();
        songHolder.equalizer.setVisibility(View.GONE);
        songHolder.clickLayout.setEnabled(true);
        songHolder.countText.setVisibility(View.VISIBLE);
        songHolder.playButton.setVisibility(View.GONE);
        songHolder.mainLayout.setBackgroundResource(0);
        songHolder.moreButton.setVisibility(View.VISIBLE);
        // Rows are numbered from 1: position 0 shows "1".
        songHolder.countText.setText(String.valueOf(position + 1));

        // isPlaying() is tested first, so playingFile, which is null after a stop, is compared
        // only while the player runs.
        if (MainActivity.mediaPlayer.isPlaying() && playingFile.equals(song.fileName)) {
            // start or resume the bar animation of the equalizer
            EqualizerView equalizer = songHolder.equalizer;
            equalizer.f = Boolean.TRUE;
            // The AnimatorSet is built once per equalizer view and kept in equalizer.d; later
            // binds of the same view start or resume it instead of adding new animators.
            if (equalizer.d == null) {
                // Each animator loops a fixed list of scaleY values forever on one of three child
                // views; the set plays all three together with equalizer.h as duration and a
                // linear interpolator.
                ObjectAnimator bar1Animator = ObjectAnimator.ofFloat(equalizer.a_3, "scaleY",
                        0.2F, 0.8F, 0.1F, 0.1F, 0.3F, 0.1F, 0.2F, 0.8F, 0.7F, 0.2F, 0.4F, 0.9F, 0.7F, 0.6F,
                        0.1F, 0.3F, 0.1F, 0.4F, 0.1F, 0.8F, 0.7F, 0.9F, 0.5F, 0.6F, 0.3F, 0.1F);
                bar1Animator.setRepeatCount(ValueAnimator.INFINITE);
                ObjectAnimator bar2Animator = ObjectAnimator.ofFloat(equalizer.b_3, "scaleY",
                        0.2F, 0.5F, 1.0F, 0.5F, 0.3F, 0.1F, 0.2F, 0.3F, 0.5F, 0.1F, 0.6F, 0.5F, 0.3F, 0.7F,
                        0.8F, 0.9F, 0.3F, 0.1F, 0.5F, 0.3F, 0.6F, 1.0F, 0.6F, 0.7F, 0.4F, 0.1F);
                bar2Animator.setRepeatCount(ValueAnimator.INFINITE);
                ObjectAnimator bar3Animator = ObjectAnimator.ofFloat(equalizer.c_2, "scaleY",
                        0.6F, 0.5F, 1.0F, 0.6F, 0.5F, 1.0F, 0.6F, 0.5F, 1.0F, 0.5F, 0.6F, 0.7F, 0.2F, 0.3F,
                        0.1F, 0.5F, 0.4F, 0.6F, 0.7F, 0.1F, 0.4F, 0.3F, 0.1F, 0.4F, 0.3F, 0.7F);
                bar3Animator.setRepeatCount(ValueAnimator.INFINITE);
                equalizer.d = new AnimatorSet();
                equalizer.d.playTogether(bar2Animator, bar3Animator, bar1Animator);
                equalizer.d.setDuration(equalizer.h);
                equalizer.d.setInterpolator(new LinearInterpolator());
                equalizer.d.start();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                if (!equalizer.d.isStarted()) {
                    equalizer.d.start();
                }
            } else if (equalizer.d.isPaused()) {
                equalizer.d.resume();
            }
            // Playing look: row-body clicks are disabled so a second tap cannot restart the same
            // song, and the pause button takes the place of the row number.
            songHolder.equalizer.setVisibility(View.VISIBLE);
            songHolder.clickLayout.setEnabled(false);
            songHolder.countText.setVisibility(View.GONE);
            songHolder.playButton.setVisibility(View.VISIBLE);
            songHolder.playButton.setImageResource(R.drawable.ic_pause);
            songHolder.mainLayout.setBackgroundResource(R.drawable.bg_main);
        }
        // Tapping the row body starts this song from the beginning, replacing whatever was
        // playing.
        songHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Disabled at once so a fast second tap cannot create another player before the
                // rebind runs.
                songHolder.clickLayout.setEnabled(false);
                playingFile = song.fileName;
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                // The old player is stopped, reset and released before the static reference is
                // replaced, so its native resources are freed.
                if (MainActivity.mediaPlayer != null) {
                    MainActivity.mediaPlayer.stop();
                    MainActivity.mediaPlayer.reset();
                    MainActivity.mediaPlayer.release();
                }
                // The resource id comes from the file name without its extension: "tone.mp3" gives
                // "tone", looked up in the raw folder. A fileName without a dot makes lastIndexOf
                // return -1 and substring throw.
                MainActivity.mediaPlayer = MediaPlayer.create(context, context.getResources().getIdentifier(playingFile.substring(0, playingFile.lastIndexOf('.')), "raw", context.getPackageName()));

                // From Android O, focus is requested through an AudioFocusRequest with media
                // usage, music content and delayed gain allowed; older versions use the
                // stream-based call. Both register a listener that takes no action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                    focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(new AudioFocusNoopListener(SongItemAdapter.this), new Handler())
                            .build();
                    audioManager.requestAudioFocus(focusRequest);
                } else {
                    audioManager.requestAudioFocus(new LegacyAudioFocusListener(SongItemAdapter.this), AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                }

                MainActivity.mediaPlayer.start();
                // Rebinding every row moves the equalizer to this song and returns the previously
                // playing row to its idle look.
                notifyDataSetChanged();
                // When the track ends isPlaying() turns false, so this rebind returns the row to
                // its idle look.
                MainActivity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mp) {
                        notifyDataSetChanged();
                    }
                });

            }
        });

        // After a bind the play button is visible only on the playing row; clicking it there stops
        // playback, otherwise it starts this song the same way the row body does.
        songHolder.playButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                songHolder.clickLayout.setEnabled(true);

                if (MainActivity.mediaPlayer.isPlaying() && playingFile.equals(song.fileName)) {
                    // Clearing playingFile before the rebind keeps every row from matching; the
                    // player is stopped but not released here, and is released when the next song
                    // starts.
                    playingFile = null;
                    MainActivity.mediaPlayer.stop();
                    songHolder.equalizer.a();
                    songHolder.equalizer.setVisibility(View.GONE);
                    songHolder.playButton.setVisibility(View.VISIBLE);
                    songHolder.moreButton.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                    return;
                }
                playingFile = song.fileName;
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                if (MainActivity.mediaPlayer != null) {
                    MainActivity.mediaPlayer.stop();
                    MainActivity.mediaPlayer.reset();
                    MainActivity.mediaPlayer.release();
                }
                MainActivity.mediaPlayer = MediaPlayer.create(context, context.getResources().getIdentifier(playingFile.substring(0, playingFile.lastIndexOf('.')), "raw", context.getPackageName()));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();
                    focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(new AudioFocusNoopListener(SongItemAdapter.this), new Handler())
                            .build();
                    audioManager.requestAudioFocus(focusRequest);
                } else {
                    audioManager.requestAudioFocus(new LegacyAudioFocusListener(SongItemAdapter.this), AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN);
                }

                MainActivity.mediaPlayer.start();
                notifyDataSetChanged();
                MainActivity.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public final void onCompletion(MediaPlayer mp) {
                        notifyDataSetChanged();
                    }
                });

            }
        });
        // Each click builds a new options dialog; every entry's listener receives the dialog so it
        // can dismiss it after acting.
        songHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Not cancelable, so back presses and outside touches leave it open; only the
                // close icon or an entry dismisses it.
                dialog.setCancelable(false);
                // Android requires requestWindowFeature to come before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_caller);

                ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
                RelativeLayout relativeCallerRingtone = (RelativeLayout) dialog.findViewById(R.id.relativeCallerRingtone);
                RelativeLayout relativeViewRingtone = (RelativeLayout) dialog.findViewById(R.id.relativeViewRingtone);
                RelativeLayout relativeViewAlaram = (RelativeLayout) dialog.findViewById(R.id.relativeViewAlaram);
                RelativeLayout relativeViewNotification = (RelativeLayout) dialog.findViewById(R.id.relativeViewNotification);
                RelativeLayout relativeViewContact = (RelativeLayout) dialog.findViewById(R.id.relativeViewContact);
                RelativeLayout relativeViewShare = (RelativeLayout) dialog.findViewById(R.id.relativeViewShare);

                ivClose.setOnClickListener(new CloseDialogListener(SongItemAdapter.this, dialog));
                relativeCallerRingtone.setOnClickListener(new OpenSimSelectionListener(SongItemAdapter.this, dialog));
                relativeViewRingtone.setOnClickListener(new SetRingtoneListener(SongItemAdapter.this, song, position, dialog));
                relativeViewAlaram.setOnClickListener(new SetAlarmListener(SongItemAdapter.this, song, position, dialog));
                relativeViewNotification.setOnClickListener(new SetNotificationListener(SongItemAdapter.this, song, position, dialog));
                relativeViewContact.setOnClickListener(new ContactsPermissionListener(SongItemAdapter.this, song, dialog));
                relativeViewShare.setOnClickListener(new ShareListener(SongItemAdapter.this, song, dialog));
                // The window is centered, has blur-behind cleared, and is stretched over the whole
                // screen on its transparent background.
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
                window.setAttributes(wlp);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.show();
            }
        });

    }

    @Override
    @SuppressLint("WrongConstant")
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // row_song is inflated whatever the viewType, so every holder is a SongViewHolder, which
        // the cast in onBindViewHolder relies on.
        return new SongViewHolder(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_song, parent, false));
    }

    /**
     * Hands path, songName and a RingtoneManager type to RingtoneSetTask. From Android M the app
     * needs the write-settings permission; without it the user is asked first and nothing runs
     * now, otherwise the task starts at once.
     */
    public final void requestSetTone(String path, String songName, int type, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.sys_permission));
            builder.setMessage(context.getString(R.string.permission_msg));
            builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // The request is kept in StoragePaths because this method returns before the
                    // user grants anything; the settings screen result comes back to activity
                    // under request code 3.
                    StoragePaths.pendingPath = path;
                    StoragePaths.pendingName = songName;
                    StoragePaths.pendingRequestCode = type;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    // The package: URI opens the settings screen on this app's own entry rather
                    // than the full app list.
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                    activity.startActivityForResult(intent, 3);

                }
            });
            // Cancel only closes the alert; the request is neither stored nor run.
            builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener
                    () {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.create().show();
            return;
        }
        new RingtoneSetTask(path, songName, null, type, context).execute("");
    }

    /**
     * Caches the views of one inflated row_song; song is replaced on each bind.
     */
    static final class SongViewHolder extends RecyclerView.ViewHolder {
        public SongItem song;
        public LinearLayout clickLayout, mainLayout,fullLayout;
        public TextView countText, titleText;
        public ImageView playButton, moreButton;
        EqualizerView equalizer;

        public SongViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.header_title);
            this.fullLayout = (LinearLayout) itemView.findViewById(R.id.relativeFull);
            this.playButton = (ImageView) itemView.findViewById(R.id.btn_play);
            this.equalizer = (EqualizerView) itemView.findViewById(R.id.equalizer_view);
            this.moreButton = (ImageView) itemView.findViewById(R.id.moreImg);
            this.countText = (TextView) itemView.findViewById(R.id.txtCount);
            this.mainLayout = (LinearLayout) itemView.findViewById(R.id.llMain);
            this.clickLayout = (LinearLayout) itemView.findViewById(R.id.llclick);

        }

    }
}
