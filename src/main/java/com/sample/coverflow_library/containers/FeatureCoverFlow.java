package com.sample.coverflow_library.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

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

    /**
     * The moondroid cover flow numbers a tapped cover by its place in the endless loop, which runs
     * past the adapter's count when a short list is drawn more than once; the listener gets the
     * adapter position.
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int adapterPosition = position % getAdapter().getCount();
                listener.onItemClick(parent, view, adapterPosition, getItemIdAtPosition(adapterPosition));
            }
        });
    }
}
