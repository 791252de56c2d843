// Stand-in for the fourmob colour picker's ColorPickerDialog: a dialog of colour swatches in a grid;
// the selected one shows a check mark, and a tap reports its colour and closes the dialog.
package com.fourmob.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

public class ColorPickerDialog extends DialogFragment {

	private static final String KEY_TITLE = "title";
	private static final String KEY_COLORS = "colors";
	private static final String KEY_SELECTED = "selected";
	private static final String KEY_COLUMNS = "columns";
	private static final String KEY_SIZE = "size";

	private ColorPickerSwatch.OnColorSelectedListener listener;

	public ColorPickerDialog() {
	}

	// size scales the swatches: each side is size * 16dp.
	public void initialize(int titleResId, int[] colors, int selectedColor, int columns, int size) {
		Bundle args = new Bundle();
		args.putInt(KEY_TITLE, titleResId);
		args.putIntArray(KEY_COLORS, colors);
		args.putInt(KEY_SELECTED, selectedColor);
		args.putInt(KEY_COLUMNS, columns);
		args.putInt(KEY_SIZE, size);
		setArguments(args);
	}

	public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		float density = getResources().getDisplayMetrics().density;
		// In the fourmob library, size chooses between the SIZE_LARGE (1) and SIZE_SMALL (2)
		// swatch dimensions. This stub multiplies it instead, so size 2 gives 32dp swatches,
		// larger than the 16dp ones for size 1.
		int side = (int) (args.getInt(KEY_SIZE) * 16 * density);
		int margin = (int) (4 * density);
		int selected = args.getInt(KEY_SELECTED);

		GridLayout grid = new GridLayout(getActivity());
		grid.setColumnCount(args.getInt(KEY_COLUMNS));
		grid.setPadding(4 * margin, 4 * margin, 4 * margin, 4 * margin);
		for (final int color : args.getIntArray(KEY_COLORS)) {
			TextView swatch = new TextView(getActivity());
			swatch.setBackgroundColor(color);
			swatch.setGravity(Gravity.CENTER);
			swatch.setTextSize(20);
			swatch.setTextColor(isLight(color) ? Color.BLACK : Color.WHITE);
			if (color == selected) {
				swatch.setText("\u2713");
			}
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					args.putInt(KEY_SELECTED, color);
					if (listener != null) {
						listener.onColorSelected(color);
					}
					dismiss();
				}
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = side;
			params.height = side;
			params.setMargins(margin, margin, margin, margin);
			grid.addView(swatch, params);
		}

		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getInt(KEY_TITLE))
				.setView(grid)
				.create();
	}

	private static boolean isLight(int color) {
		return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 150000;
	}
}
