/*
 * Lists categories as thumbnail rows, handing ThumbAdapter each category's name for the label and
 * search filter, and its image address for the thumbnail.
 */
package app.quotes.adapters;

import android.content.Context;

import java.util.ArrayList;

import app.quotes.models.Category;

public class CategoryAdapter extends ThumbAdapter<Category> {

    public CategoryAdapter(Context context, ArrayList<Category> items) {
        super(context, items);
    }

    @Override
    String nameOf(Category item) {
        return item.getName();
    }

    @Override
    String imageOf(Category item) {
        return item.getImage();
    }
}
