package unnamed;

import android.media.AudioManager;

/**
 * Focus changes are ignored. Playback does not pause when another app takes focus.
 */
final class AudioFocusNoopListener implements AudioManager.OnAudioFocusChangeListener {
    final MusicAdapter2 adapter;

    AudioFocusNoopListener(MusicAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAudioFocusChange(int result) {
    }
}
