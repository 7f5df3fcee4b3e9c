/*
 * Receives a colour dialog's chosen colour or its dismissal, keyed by dialog id.
 */
package com.jrummyapps.android.colorpicker;

import android.support.annotation.ColorInt;

public interface ColorPickerDialogListener {

	void onColorSelected(int dialogId, @ColorInt int color);

	void onDialogDismissed(int dialogId);
}
