/*
 * Stand-in for com.xw.repo:bubbleseekbar, which Maven Central does not serve: a plain SeekBar with
 * the config builder and listener that the app calls. Its steps run from min to max in
 * sectionCount sections; the listener gets the value of the step, not the step.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar here, so setProgress and SeekBar's listener drive it; the library's BubbleSeekBar
 * extends View.
 */
public class BubbleSeekBar extends SeekBar {

    private float min = 0;
    private float max = 100;
    private int sectionCount = 10;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int step, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, Math.round(value()), value(), fromUser);
                    // Fires on every change here; the library calls getProgressOnFinally only once
                    // the value has settled after the touch ends.
                    listener.getProgressOnFinally(BubbleSeekBar.this, Math.round(value()), value(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.getProgressOnActionUp(BubbleSeekBar.this, Math.round(value()), value());
                }
            }
        });
    }

    private float value() {
        return min + getProgress() * (max - min) / sectionCount;
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public class ConfigBuilder {

        public ConfigBuilder min(float value) {
            min = value;
            return this;
        }

        public ConfigBuilder max(float value) {
            max = value;
            return this;
        }

        public ConfigBuilder sectionCount(int count) {
            sectionCount = count;
            return this;
        }

        public void build() {
            setMax(sectionCount);
            setProgress(0);
        }
    }

    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
