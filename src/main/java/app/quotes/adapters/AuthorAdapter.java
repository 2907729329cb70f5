/*
 * Lists authors as thumbnail rows, handing ThumbAdapter each author's name for the label and
 * search filter, and its image address for the thumbnail.
 */
package app.quotes.adapters;

import android.content.Context;

import java.util.ArrayList;

import app.quotes.models.Author;

public class AuthorAdapter extends ThumbAdapter<Author> {

    public AuthorAdapter(Context context, ArrayList<Author> items) {
        super(context, items);
    }

    @Override
    String nameOf(Author item) {
        return item.getName();
    }

    @Override
    String imageOf(Author item) {
        return item.getImage();
    }
}
