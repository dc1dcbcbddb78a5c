/*
 * Drives sticker and text overlays on the editor frame through simulated touches and dialog
 * clicks, then checks their state fields, corner geometry, view order and the editor's lists. Each
 * test opens the editor on a 100×100 solid green image using the shared EditorTest helpers. touch
 * and drag feed events to the frame, and after each event the main looper is run so posted work
 * lands before the asserts. The tests rely on one corner array layout: indices 8 and 9 hold the
 * centre, 0 and 1 the delete corner, 2 and 3 the next top-edge corner, and 4 and 5 the resize
 * handle.
 */
package com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity.Blendme_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.StickerView;
import unnamed.TextSticker;

import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.click;
import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.idle;
import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.openEditor;
import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.solid;
import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Stickers and text on the editor's frame: added from their dialogs, then moved, resized, turned,
 * chosen and deleted by touch.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {

    /**
     * Builds a single-pointer event in the view's own coordinates, dispatches it and recycles it,
     * then idles the activity; the view's context must be an Activity or the cast fails.
     */
    public static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean consumed = view.dispatchTouchEvent(event);
        event.recycle();
        idle((Activity) view.getContext());
        return consumed;
    }

    /**
     * The move jumps straight to the target, so the view gets the whole displacement in one MOVE
     * with no steps in between.
     */
    public static void drag(View frame, float fromX, float fromY, float toX, float toY) {
        touch(frame, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(frame, MotionEvent.ACTION_MOVE, toX, toY);
        touch(frame, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Returns the last child of the frame, which assumes the chosen sticker is added on top; the
     * asserts require the grid tap to close the dialog.
     */
    public static StickerView addSticker(Blendme_Activity editor, int position) {
        click(editor, R.id.iv_Sticker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tapItem((GridView) dialog.findViewById(R.id.gridStickerList), position);
        assertFalse(dialog.isShowing());
        return (StickerView) editor.mainFrame.getChildAt(editor.mainFrame.getChildCount() - 1);
    }

    @Test
    public void stickersAreAddedMovedResizedTurnedChosenAndDeleted() {
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        FrameLayout frame = editor.mainFrame;
        // Item 2 is checked against the resource the editor lists at that position, and the new
        // sticker starts in edit mode, centred on the frame within 1 px.
        StickerView first = addSticker(editor, 2);
        Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), editor.stickerIds.get(2));
        assertTrue(first.bitmap.sameAs(expected));
        assertTrue(first.inEdit);
        float[] c = first.corners();
        assertEquals(frame.getWidth() / 2f, c[8], 1);
        assertEquals(frame.getHeight() / 2f, c[9], 1);

        StickerView second = addSticker(editor, 5);
        assertTrue(second.inEdit);
        // Adding a second sticker takes edit mode away from the first.
        assertFalse(first.inEdit);

        // Both stickers start centred and the second lies on top, so a drag from the shared centre
        // moves only the second, by +60 in x and -10 in y.
        drag(frame, c[8], c[9], c[8] + 60, c[9] - 10);
        float[] moved = second.corners();
        assertEquals(c[8] + 60, moved[8], 0.5);
        assertEquals(c[9] - 10, moved[9], 0.5);
        assertEquals(c[8], first.corners()[8], 0.5);

        // The resize handle, dragged to 1.5 times its distance from the centre and a quarter turn on.
        float dx = moved[4] - moved[8], dy = moved[5] - moved[9];
        // Using (-dy, dx) turns the handle's offset a quarter turn, clockwise on screen where y
        // grows downward. For an offset of (40, 40) the target is centre + (-60, 60), which is 1.5
        // times as far from the centre.
        drag(frame, moved[4], moved[5], moved[8] - 1.5f * dy, moved[9] + 1.5f * dx);
        float[] turned = second.corners();
        // Resizing and turning pivot on the centre, so the centre must not move.
        assertEquals(moved[8], turned[8], 0.5);
        assertEquals(1.5 * Math.hypot(dx, dy), Math.hypot(turned[4] - turned[8], turned[5] - turned[9]), 1);
        // The top edge now points down.
        assertEquals(0, turned[2] - turned[0], 1);
        assertTrue(turned[3] > turned[1]);

        // A tap on the first sticker, where the second no longer covers it, chooses it.
        float[] left = first.corners();
        // This point is 3 px inside the first sticker's left edge at its centre height, clear of
        // its corner handles.
        touch(frame, MotionEvent.ACTION_DOWN, left[0] + 3, left[9]);
        touch(frame, MotionEvent.ACTION_UP, left[0] + 3, left[9]);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
        // Choosing a sticker brings it to the front both in the frame's child order and at the end
        // of stickerViews.
        assertSame(first, frame.getChildAt(frame.getChildCount() - 1));
        assertSame(first, editor.stickerViews.get(editor.stickerViews.size() - 1));

        // A tap on the empty frame ends editing.
        touch(frame, MotionEvent.ACTION_DOWN, 2, 2);
        // (2, 2) lies near the frame's corner, outside both stickers.
        touch(frame, MotionEvent.ACTION_UP, 2, 2);
        assertFalse(first.inEdit);

        // Out of edit mode, a down on its delete handle only chooses it; in it, it deletes.
        touch(frame, MotionEvent.ACTION_DOWN, left[0] + 1, left[1] + 1);
        // The point 1 px inside the delete corner hits the sticker, but while it is not in edit
        // mode the tap only chooses it.
        touch(frame, MotionEvent.ACTION_UP, left[0] + 1, left[1] + 1);
        assertTrue(first.inEdit);
        // In edit mode a DOWN on the exact corner deletes at once, with no UP needed, and removes
        // the sticker from both the frame and the list while the other stays.
        touch(frame, MotionEvent.ACTION_DOWN, left[0], left[1]);
        assertEquals(-1, frame.indexOfChild(first));
        assertFalse(editor.stickerViews.contains(first));
        assertTrue(editor.stickerViews.contains(second));
    }

    @Test
    public void theBackButtonClosesTheStickerDialog() {
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        click(editor, R.id.iv_Sticker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.back_dialog).performClick();
        assertFalse(dialog.isShowing());
        // Three children is the frame's count before any sticker is added, so closing the dialog
        // added nothing.
        assertEquals(3, editor.mainFrame.getChildCount());
    }

    /**
     * Compares pixels, not resource ids; the view must hold a BitmapDrawable or the cast throws.
     */
    public static boolean shows(ImageView view, int resId) {
        Bitmap expected = BitmapFactory.decodeResource(view.getResources(), resId);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
    }

    @Test
    public void typedTextBecomesATextStickerInItsFontAndColour() {
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        click(editor, R.id.iv_Text);
        Dialog dialog = editor.textDialog;
        assertTrue(dialog.isShowing());
        editor.textInput.setText("Hi");

        dialog.findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(View.VISIBLE, editor.fontPanel.getVisibility());
        // The font grid offers 12 fonts; tapping one stores it in editor.font and sets it on the
        // input.
        assertEquals(12, editor.fontGrid.getAdapter().getCount());
        tapItem(editor.fontGrid, 3);
        assertSame(editor.font, editor.textInput.getTypeface());
        assertNotEquals(null, editor.font);

        dialog.findViewById(R.id.iv_color).performClick();
        assertEquals(View.VISIBLE, editor.colorPanel.getVisibility());
        tapItem(editor.colorGrid, 12);
        // The colour stored for grid position 12 must equal entry 12 of the palette.
        int color = (Integer) Blendme_Activity.createColorPalette().get(12);
        assertEquals(color, editor.textColor);

        ImageView gravity = editor.gravityButton;
        assertTrue(shows(gravity, R.drawable.aligncenter));
        int[] drawables = {R.drawable.alignright, R.drawable.alignleft, R.drawable.aligncenter};
        int[] gravities = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER};
        // The button starts on centre, and each click moves right, then left, then back to centre.
        // Masking with the expected gravity checks only its own bits.
        for (int i = 0; i < 3; i++) {
            gravity.performClick();
            assertTrue(shows(gravity, drawables[i]));
            assertEquals(gravities[i], editor.textInput.getGravity() & gravities[i]);
        }

        dialog.findViewById(R.id.iv_keyboard).performClick();
        // The keyboard button hides both the font panel and the colour panel.
        assertEquals(View.GONE, editor.fontPanel.getVisibility());
        assertEquals(View.GONE, editor.colorPanel.getVisibility());

        dialog.findViewById(R.id.iv_done).performClick();
        // Runs the posted work before checking that the dialog closed and a TextSticker was added
        // on top.
        idle(editor);
        assertFalse(dialog.isShowing());
        TextSticker text = (TextSticker) editor.mainFrame.getChildAt(editor.mainFrame.getChildCount() - 1);
        assertTrue(editor.textViews.contains(text));
        assertTrue(text.inEdit);
        // The trimmed text bitmap starts and ends with glyphs drawn in the chosen colour.
        Bitmap bitmap = text.bitmap;
        int coloured = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact matches count, so blended edge pixels add nothing; more than 20 shows
                // the glyphs use the chosen colour.
                if (bitmap.getPixel(x, y) == color) {
                    coloured++;
                }
            }
        }
        assertTrue(coloured > 20);

        float[] c = text.corners();
        // The new text sticker is in edit mode, so a DOWN on corner 0 deletes it at once.
        touch(editor.mainFrame, MotionEvent.ACTION_DOWN, c[0], c[1]);
        assertEquals(-1, editor.mainFrame.indexOfChild(text));
        assertFalse(editor.textViews.contains(text));
    }

    @Test
    public void emptyTextShowsAMessageAndAddsNothing() {
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        click(editor, R.id.iv_Text);
        editor.textDialog.findViewById(R.id.iv_done).performClick();
        idle(editor);
        // Done with empty input only shows this toast: the dialog stays open and the frame keeps
        // its three starting children.
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.textDialog.isShowing());
        assertEquals(3, editor.mainFrame.getChildCount());
    }
}
