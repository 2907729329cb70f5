/*
 * Builds a grid of square colour swatches from the theme_colors array and shows it as the dialog's
 * content. Each swatch's click handler passes the colour on to the listener that was set, then
 * dismisses the dialog.
 */
package common.color.picker;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;

import com.calleza.quotespro.R;

/**
 * Shows the theme colours as swatches. A tap on one reports its colour and closes the dialog.
 */
public class ColorPickerDialog extends AlertDialog {
    private OnColorSelectedListener listener;

    public ColorPickerDialog(Context context) {
        super(context);
        GridLayout grid = new GridLayout(getContext());
        // Five columns, so the swatches wrap into rows of five.
        grid.setColumnCount(5);
        // 40 dp in pixels; at density 2.0 each swatch is 80 px square with margins of 80 / 8 = 10
        // px.
        int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
        for (final int color : getContext().getResources().getIntArray(R.array.theme_colors)) {
            View swatch = new View(getContext());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, not at construction, so it can be set
                    // after the constructor runs.
                    listener.onColorSelected(v, color);
                    dismiss();
                }
            });
            grid.addView(swatch);
        }
        setView(grid);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }
}
