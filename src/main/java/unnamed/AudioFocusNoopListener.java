/*
 * Receives audio focus changes for the adapter's Android O and later focus requests and takes no
 * action on them.
 */
package unnamed;

import android.media.AudioManager;

final class AudioFocusNoopListener implements AudioManager.OnAudioFocusChangeListener {
    final SongItemAdapter adapter;

    AudioFocusNoopListener(SongItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAudioFocusChange(int result) {
    }
}
