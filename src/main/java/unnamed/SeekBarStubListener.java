/*
 * Seek bar listener that ignores progress changes and touch start and stop, and only holds the
 * ContentParser it was given.
 */
package unnamed;

import android.widget.SeekBar;

final class SeekBarStubListener implements SeekBar.OnSeekBarChangeListener {
    final ContentParser parser;

    SeekBarStubListener(ContentParser clientClass) {
        parser = clientClass;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {

    }

    public final void onStopTrackingTouch(SeekBar seekbar) {

    }
}
