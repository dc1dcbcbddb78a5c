package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The sticker grid: one image per id, in the list's order.
 */
public class StickerAdapter extends GradientAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        // The list is copied into an array, so ids added to the list later don't appear here.
        super(context, stickerIds.toArray(new Integer[0]));
    }
}
