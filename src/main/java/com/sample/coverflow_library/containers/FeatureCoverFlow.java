package com.sample.coverflow_library.containers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The moondroid cover flow, with the covers' tilt switchable.
 */
public class FeatureCoverFlow extends it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow {

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false lays the covers flat instead of tilting them away from the centre.
     */
    public void setRotationAnimation(boolean rotate) {
        if (!rotate) {
            setMaxRotationAngle(0);
        }
    }
}
