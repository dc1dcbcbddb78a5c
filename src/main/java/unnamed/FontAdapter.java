package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The font grid: a sample text per font name, drawn in that font from the assets.
 */
public class FontAdapter extends ArrayAdapter<String> {

    public FontAdapter(Context context, String[] fontNames) {
        super(context, android.R.layout.simple_list_item_1, fontNames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Every cell shows the same sample text, so the cells differ only by font.
        view.setText("Text");
        // The typeface is loaded from the assets again on each call; each font name must be a path
        // inside the assets.
        view.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return view;
    }
}
