/*
 * Seek bar listener whose three callbacks all do nothing; it only keeps the ContentParser given to
 * its constructor.
 */
package unnamed;

import android.widget.SeekBar;

final class SeekBarIdleListener implements SeekBar.OnSeekBarChangeListener {
    final ContentParser parser;

    SeekBarIdleListener(ContentParser client) {
        super();
        this.parser = client;
    }

    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {

    }

    public final void onStopTrackingTouch(SeekBar seekbar) {

    }
}
