/*
 * Source-only int annotation restricting a colour swatch shape to SQUARE (0) or CIRCLE (1).
 */
package com.jrummyapps.android.colorpicker;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ColorShape.SQUARE, ColorShape.CIRCLE})
@Retention(RetentionPolicy.SOURCE)
public @interface ColorShape {

	int SQUARE = 0;
	int CIRCLE = 1;
}
