package common.color.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import com.calleza.quotespro.R;

/**
 * Shows the theme colours as swatches. A tap on one reports its colour and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {
    private OnColorSelectedListener listener;

    public ColorPickerDialog(Context context) {
        super(context);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(5);
        int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        for (final int color : getContext().getResources().getIntArray(R.array.theme_colors)) {
            View swatch = new View(getContext());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            swatch.setLayoutParams(params);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(v, color);
                    dismiss();
                }
            });
            grid.addView(swatch);
        }
        setContentView(grid);
    }
}
