package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity.Blendme_Activity;

/**
 * Shows the editor's gradient masks as thumbnails, in the order of its gradientIds, because the
 * editor indexes that array by the tapped position.
 */
public class GradientAdapter extends BaseAdapter {

    public final Context context;
    /**
     * Thumbnail resource ids; position i shows imageIds[i], so a tapped position indexes the
     * editor's array directly.
     */
    public final Integer[] imageIds;

    public GradientAdapter(Context context) {
        // The context must be the editor; its gradientIds array is kept as the same array, not a
        // copy.
        this(context, ((Blendme_Activity) context).gradientIds);
    }

    /**
     * The other image lists of the editor share this adapter's views.
     */
    public GradientAdapter(Context context, Integer[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so item clicks report the index into imageIds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView; anything else is replaced by a new
        // one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Keeps the thumbnail square inside the list's height or the grid's column.
        image.setAdjustViewBounds(true);
        image.setPadding(4, 4, 4, 4);
        image.setImageResource(imageIds[position]);
        return image;
    }
}
