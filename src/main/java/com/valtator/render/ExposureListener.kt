package com.valtator.render

import android.graphics.Rect

/**
 * `Interface` for receiving exposure measurements of a rendered ad.
 */
public interface ExposureListener {
    /**
     * Called when the exposure of the ad has been measured.
     *
     * @param exposure The current exposure calculation
     * @param visibleRect The current visible [Rect] of this renderer
     * @param obstructions  List of [Obstruction] obscuring this view
     */
    public fun onMeasured(exposure: Int, visibleRect: Rect, obstructions: MutableList<Obstruction>)
}
