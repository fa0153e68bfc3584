package unnamed;

import android.media.AudioManager;

/**
 * Listener for the pre-O focus request. It does nothing, so focus loss never pauses playback.
 */
final class LegacyAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final MusicAdapter2 adapter;

    LegacyAudioFocusListener(MusicAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAudioFocusChange(int result) {
    }
}
