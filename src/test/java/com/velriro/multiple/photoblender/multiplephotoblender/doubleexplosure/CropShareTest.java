/*
 * Robolectric tests that follow a picture from the crop screen through the editor to the share
 * screen. Photos reach the screens through EditorTest's helpers, which answer the gallery pick
 * with a temporary file, and each step idles the main looper before checking. The crop test traces
 * a drag to the photo's end and checks the square's colours in the editor's blend. The save tests
 * check the written JPEG, the broadcast and the share intent when the write permission is granted,
 * and that only the permission request happens when it is not.
 */
package com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity.Blendme_Activity;
import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity.CropActivity;
import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppConstants;
import unnamed.StickerView;

import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.blend;
import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.click;
import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.idle;
import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.openEditor;
import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.pickPhoto;
import static com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.EditorTest.solid;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The crop screen hands the chosen square to the editor, the editor saves its frame and the share
 * screen shows and sends the saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class CropShareTest {

    @Test
    public void theDraggedSquareOfThePickedPhotoOpensInTheEditor() throws Exception {
        CropActivity crop = idle(Robolectric.buildActivity(CropActivity.class).setup().get());
        // Pick must be clicked before pickPhoto, which takes the pick request this click starts
        // and answers it.
        click(crop, R.id.btn_pick);
        // Three upright bands, red, green and blue: the square is two bands wide.
        Bitmap photo = solid(300, 200, Color.RED);
        // Columns 0 to 99 stay red, columns 100 to 199 turn green and columns 200 to 299 turn
        // blue.
        for (int x = 100; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                photo.setPixel(x, y, x < 200 ? Color.GREEN : Color.BLUE);
            }
        }
        // The photo is landscape, so the square is 200 pixels, the short side. It starts at offset
        // (300 - 200) / 2 = 50 and covers columns 50 to 249.
        pickPhoto(crop, photo);
        assertEquals(View.VISIBLE, crop.cropSquare.getVisibility());
        // Dragged to the right, past the photo's end: the square stops there.
        View image = crop.cropImage;
        // The finger moves one image width to the right. CropActivity divides that by the photo's
        // scale, which is at most width / 300, so the move is at least 300 photo pixels. The
        // offset therefore stops at its end, 300 - 200 = 100.
        StickerTextTest.drag(image, 10, 10, 10 + image.getWidth(), 10);
        // Done cuts columns 100 to 299: the green band, then the blue one.
        click(crop, R.id.btn_done);

        Intent opened = shadowOf(crop).getNextStartedActivity();
        assertEquals(Blendme_Activity.class.getName(), opened.getComponent().getClassName());
        Bitmap square = CropActivity.croppedBitmap;
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // The editor is built with the very intent the crop screen started, and it reads the
        // square from CropActivity.croppedBitmap.
        Blendme_Activity editor = idle(Robolectric.buildActivity(Blendme_Activity.class, opened).setup().get());
        Bitmap blend = blend(editor);
        // The blend is screenWidth wide, so its left quarter falls in the square's green half and
        // its right quarter in the blue half. The first gradient cuts away the corner at (1, 1).
        int size = editor.screenWidth;
        assertEquals(Color.GREEN, blend.getPixel(size / 4, size / 2));
        assertEquals(Color.BLUE, blend.getPixel(3 * size / 4, size / 2));
        assertEquals(0, Color.alpha(blend.getPixel(1, 1)));
    }

    @Test
    public void doneWithoutAPhotoOpensNothing() {
        CropActivity crop = idle(Robolectric.buildActivity(CropActivity.class).setup().get());
        // With no photo picked, Done only shows a toast.
        click(crop, R.id.btn_done);
        assertEquals("Pick a photo first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());
    }

    /**
     * The folder the editor saves into, under external storage.
     */
    public static File folder() {
        return new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
    }

    @Test
    public void saveWritesTheFrameAndTheShareScreenSendsIt() {
        // With the write permission granted, the save goes ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        StickerView sticker = StickerTextTest.addSticker(editor, 0);
        click(editor, R.id.iv_save);
        // Save leaves the sticker out of edit mode, where StickerView draws only its bitmap, with
        // no border or handles.
        assertFalse(sticker.inEdit);

        File saved = new File(Blendme_Activity.savedPath);
        assertEquals(folder(), saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG has the frame's own size in view pixels.
        assertEquals(editor.mainFrame.getWidth(), jpeg.getWidth());
        assertEquals(editor.mainFrame.getHeight(), jpeg.getHeight());
        // The first broadcast after the save carries the saved file's address.
        Intent scan = shadowOf(editor).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(saved), scan.getData());

        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), opened.getComponent().getClassName());
        // The share screen is built with the intent the editor started, and it must show the very
        // bitmap the editor kept as lastCapture.
        ShareActivity share = idle(Robolectric.buildActivity(ShareActivity.class, opened).setup().get());
        ImageView shown = share.findViewById(R.id.share_image);
        assertSame(Blendme_Activity.lastCapture, EditorTest.shown(shown));
        click(share, R.id.btn_share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWithoutThePermissionAsksForItAndWritesNothing() {
        // No permission is granted here, so save asks for it instead of writing.
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        click(editor, R.id.iv_save);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(editor).getLastRequestedPermission().requestedPermissions);
        // The save folder is never created.
        assertFalse(folder().exists());
        // The only screen started is the system's permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(editor).getNextStartedActivity().getAction());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
