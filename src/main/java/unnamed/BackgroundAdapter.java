package unnamed;

import android.content.Context;

import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity.Blendme_Activity;

/**
 * Shows the editor's backgrounds as thumbnails, in the order of its backgroundIds.
 */
public class BackgroundAdapter extends GradientAdapter {

    public BackgroundAdapter(Context context) {
        // The context must be the editor, or the cast fails; the thumbnails are drawn as
        // GradientAdapter draws them.
        super(context, ((Blendme_Activity) context).backgroundIds);
    }
}
