/*
 * Shows a list of song files and previews them through one static MediaPlayer shared by every
 * instance of the adapter. A row's play button clears the selection of the row that last played.
 * It then either pauses the shared player, when the tapped row is already selected, or prepares
 * the row's file through startPlayback and starts it. A selected row shows its "use" panel;
 * tapping that panel pauses playback and opens SongEditActivity with the song taken from the
 * hosting MyMusicActivity. Binding fills in the name, duration text, size in megabytes and the
 * play or pause state from each song's selected flag.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import pelvitra.setcallertune.ringtone2019.R;
import pelvitra.setcallertune.ringtone2019.activity.MyMusicActivity;
import pelvitra.setcallertune.ringtone2019.activity.SongEditActivity;

public final class MusicAdapter extends RecyclerView.Adapter {

    /**
     * Static, so at most one preview plays across all lists; startPlayback releases the old player
     * before it makes a new one.
     */
    public static MediaPlayer currentPlayer = null;

    /**
     * Adapter position of the row last started, 0 until a row is played. When another row's button
     * is tapped, this row is unselected and rebound.
     */
    private int playingPosition;
    ImageLoader imageLoader = null;
    /**
     * Holds the most recently inflated row and is overwritten on every onCreateViewHolder call.
     */
    View currentView;
    /**
     * Filled in the constructor as a new list, so adding to or removing from the caller's list
     * later does not change what the adapter shows.
     */
    ArrayList<Song> items;
    Context context;

    public final class MusicViewHolder extends RecyclerView.ViewHolder {
        LinearLayout musicContainer;
        LinearLayout backgroundLayout;
        ImageView playButton;
        TextView nameText;
        TextView durationText;
        ImageView thumbnailImage;
        LinearLayout useLayout;
        TextView sizeText;

        public MusicViewHolder(View view) {
            super(view);
            this.musicContainer = (LinearLayout) view.findViewById(R.id.llmusicview);
            this.thumbnailImage = (ImageView) view.findViewById(R.id.img_thumbnail);
            this.playButton = (ImageView) view.findViewById(R.id.ivPlay);
            this.nameText = (TextView) view.findViewById(R.id.tv_videoName);
            this.backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_background);
            this.durationText = (TextView) view.findViewById(R.id.fileduration);
            this.sizeText = (TextView) view.findViewById(R.id.filesize);
            this.useLayout = (LinearLayout) view.findViewById(R.id.llusemusic);
            this.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Only the old row's flag is cleared here; its player keeps going until
                    // startPlayback below releases it.
                    if (MusicAdapter.this.playingPosition != MusicViewHolder.this.getAdapterPosition()) {
                        items.get(playingPosition).selected = false;
                        MusicAdapter.this.notifyItemChanged(MusicAdapter.this.playingPosition);
                    }
                    // A second tap on the playing row pauses the player rather than releasing it.
                    // A third tap finds the flag false and takes the path below, so startPlayback
                    // builds a new player and the song begins again. E.g. tap row 2: it plays; tap
                    // row 2: it pauses; tap row 2: it restarts from zero.
                    if (items.get(MusicViewHolder.this.getAdapterPosition()).selected) {
                        items.get(MusicViewHolder.this.getAdapterPosition()).selected = false;
                        MusicViewHolder.this.useLayout.setVisibility(View.GONE);
                        MusicViewHolder.this.playButton.setImageResource(R.drawable.ic_play);
                        if (currentPlayer != null && currentPlayer.isPlaying()) {
                            currentPlayer.pause();
                            return;
                        }
                        return;
                    }
                    playingPosition = MusicViewHolder.this.getAdapterPosition();
                    items.get(MusicViewHolder.this.getAdapterPosition()).selected = true;
                    // startPlayback catches its own errors. If the file cannot be opened, it leaves
                    // no player, and the row stays unselected.
                    MusicAdapter.startPlayback(items.get(MusicViewHolder.this.getAdapterPosition()).category);
                    if (currentPlayer == null) {
                        items.get(MusicViewHolder.this.getAdapterPosition()).selected = false;
                        return;
                    }
                    MusicViewHolder.this.useLayout.setVisibility(View.VISIBLE);
                    MusicViewHolder.this.playButton.setImageResource(R.drawable.ic_pause);
                    // prepare() already ran inside startPlayback, so start() can begin at once.
                    currentPlayer.start();
                }
            });
            this.useLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The panel is hidden and the icon reset only when the player is playing at
                    // that moment.
                    if (currentPlayer.isPlaying()) {
                        currentPlayer.pause();
                        MusicViewHolder.this.useLayout.setVisibility(View.GONE);
                        MusicViewHolder.this.playButton.setImageResource(R.drawable.ic_play);
                    }

                    // The context passed to the constructor must be a MyMusicActivity for this
                    // cast to succeed. The song is read from the activity's songs list at this
                    // adapter position, not from items.
                    MyMusicActivity myMusicActivity = (MyMusicActivity) context;
                    int adapterPosition = MusicViewHolder.this.getAdapterPosition();
                    Log.e("", "File name :" + (myMusicActivity.songs.get(adapterPosition)).name);
                    Log.e("", "File path :" + (myMusicActivity.songs.get(adapterPosition)).category);

                    try {
                        // Any exception from starting the editor or showing the interstitial is
                        // caught and dropped with no message.
                        myMusicActivity.startActivity(new Intent(myMusicActivity, SongEditActivity.class).putExtra("music", myMusicActivity.songs.get(adapterPosition)));
                        if (myMusicActivity.interstitialAd != null && myMusicActivity.interstitialAd.isLoaded()) {
                            myMusicActivity.interstitialAd.show();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public MusicAdapter(Context context, ArrayList<Song> songsList, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.items = new ArrayList<Song>();
        this.items.addAll(songsList);
    }

    /**
     * Stops the player if it is playing, resets and releases it, and drops the reference. Calling it
     * with no player does nothing.
     */
    private static void releasePlayer() {
        if (currentPlayer != null) {
            if (currentPlayer.isPlaying()) {
                currentPlayer.stop();
            }
            currentPlayer.reset();
            currentPlayer.release();
            currentPlayer = null;
        }
    }

    /**
     * On return the shared player is either prepared and not yet started, or null after any
     * failure, so callers check for null before calling start().
     */
    public static void startPlayback(String path) {
        releasePlayer();
        try {
            currentPlayer = new MediaPlayer();
            currentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The stream is opened only to get a descriptor and is closed once the player has it.
            // prepare() is synchronous, so it blocks the calling (UI) thread until the file is ready.
            FileInputStream stream = new FileInputStream(path);
            currentPlayer.setDataSource(stream.getFD());
            stream.close();
            currentPlayer.prepare();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Frees the partly set-up player, so a file that fails to load never leaves a stale
            // instance behind.
            releasePlayer();
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Public static entry to releasePlayer, callable without an adapter instance.
     */
    public static void stopPlayback() {
        releasePlayer();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        currentView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_audio, viewGroup, false);
        return new MusicViewHolder(currentView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MusicViewHolder musicViewHolder = (MusicViewHolder) viewHolder;
        musicViewHolder.nameText.setText(items.get(i).name);
        // The song's favourite field is what fills the duration view.
        musicViewHolder.durationText.setText("" + items.get(i).favourite);
        double length = (new File((items.get(i)).category)).length();

        // Size is the byte count divided by 1024 twice and rounded to two decimals. E.g. 1,500,000
        // bytes gives 1.4305 MB; times 100 is 143.05, which rounds to 143, then 1.43, shown as
        // "1.43 MB". A missing file has length 0 and shows "0.0 MB".
        String size = "" + ((double) Math.round(((length / 1024.0) / 1024.0) * 100.0)) / 100.0 + " MB";
        musicViewHolder.sizeText.setText("" + size);

        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        ContentUris.withAppendedId(sArtworkUri, items.get(i).id);

        // Both branches set both views because a recycled holder keeps whatever state its previous
        // song left.
        if (items.get(i).selected) {
            musicViewHolder.useLayout.setVisibility(View.VISIBLE);
            musicViewHolder.playButton.setImageResource(R.drawable.ic_pause);
            return;
        }

        musicViewHolder.useLayout.setVisibility(View.GONE);
        musicViewHolder.playButton.setImageResource(R.drawable.ic_play);
    }
}
