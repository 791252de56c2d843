// Stand-in for the fourmob colour picker's ColorPickerSwatch: only its listener is used.
package com.fourmob.colorpicker;

public class ColorPickerSwatch {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}
}
