/*
 * Receives audio focus changes for the adapter's pre-Android O focus requests and takes no action
 * on them.
 */
package unnamed;

import android.media.AudioManager;

final class LegacyAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final SongItemAdapter adapter;

    LegacyAudioFocusListener(SongItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAudioFocusChange(int result) {
    }
}
