package unnamed;

import android.content.Context;

/**
 * A text on the editor's frame: a StickerView of the text's bitmap, whose listener is told of the
 * TextSticker itself.
 */
public class TextSticker extends StickerView {

    /**
     * Matches StickerView's listener, but typed to TextSticker.
     */
    public interface OperationListener {
        void onDelete();

        void onEdit(TextSticker textSticker);

        void onBringToFront(TextSticker textSticker);
    }

    public TextSticker(Context context) {
        super(context);
    }

    public void setOperationListener(final OperationListener listener) {
        // Wraps the given listener in a StickerView listener; each call replaces the one set
        // before.
        super.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                listener.onDelete();
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Passes TextSticker.this, the same view as the argument, so the listener gets it
                // typed as a TextSticker.
                listener.onEdit(TextSticker.this);
            }

            @Override
            public void onBringToFront(StickerView stickerView) {
                listener.onBringToFront(TextSticker.this);
            }
        });
    }
}
