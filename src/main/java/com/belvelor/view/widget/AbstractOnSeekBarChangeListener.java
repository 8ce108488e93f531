package com.belvelor.view.widget;

import android.widget.SeekBar;

/** SeekBar listener doing nothing; override only the callbacks needed. */
public abstract class AbstractOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
