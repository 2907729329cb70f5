/*
 * Receives the tapped swatch view and the colour it shows.
 */
package common.color.picker;

import android.view.View;

public interface OnColorSelectedListener {
    void onColorSelected(View v, int color);
}
