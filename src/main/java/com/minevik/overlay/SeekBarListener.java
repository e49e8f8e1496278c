/*
 * Copies every SeekBar progress change, from a drag or from code, into the owner's valueText as
 * decimal text, so startSearch searches the slider value.
 */
package com.minevik.overlay;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SearchAgainView owner;

    SeekBarListener(SearchAgainView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs whether or not fromUser is set, so steps made by the minus and plus buttons are
        // mirrored too.
        owner.valueText.setText("" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
