package com.valtator.render

import android.graphics.Point
import android.graphics.Rect
import android.view.View

/**
 * A detected view causing obstruction of another view.
 *
 * @param view The obstructing view
 * @param rect The rect of the obstructing view
 * @param offset The offset [Point] for this view
 */
public class Obstruction(public val view: View, public val rect: Rect, public val offset: Point)
