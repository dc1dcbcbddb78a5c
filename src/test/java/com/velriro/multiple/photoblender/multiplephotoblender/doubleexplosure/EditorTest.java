/*
 * Robolectric tests of the editor screen, plus static helpers that CropShareTest also uses. Each
 * test puts a square into CropActivity.croppedBitmap, builds the editor and idles the main looper.
 * It then drives the editor with clicks and list taps, each followed by another idle. Results are
 * read from pixels: the blend is the bitmap behind the view R.id.image, and the background is what
 * previewImage draws or holds. pickPhoto answers the gallery pick through a content provider whose
 * single row points at a PNG file written for the test.
 */
package com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity.Blendme_Activity;
import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's jobs: it opens with the cropped photo masked by the first gradient, changes the
 * mask, the background (from its list or from the gallery) and the background's colours, and
 * closes with its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Opens the editor as the crop screen does, with the given square as the crop result.
     */
    public static Blendme_Activity openEditor(Bitmap cropped) {
        // The editor reads this static field when it opens, so it must be set before the build.
        // Because the field is shared, each test sets its own square.
        CropActivity.croppedBitmap = cropped;
        return idle(Robolectric.buildActivity(Blendme_Activity.class).setup().get());
    }

    public static <T extends Activity> T idle(T activity) {
        // Runs every task queued on the main looper, so any work the screens post there is
        // finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static Bitmap solid(int width, int height, int color) {
        // ARGB_8888 keeps alpha, which the tests read to tell masked-away pixels apart.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Renders the view as it looks on screen, colour filters included, at its laid-out size. A
     * view with zero width or height makes createBitmap throw.
     */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void click(Activity activity, int id) {
        // The click's listener runs at once, and the idle afterwards lets any posted follow-up
        // finish.
        activity.findViewById(id).performClick();
        idle(activity);
    }

    public static void tapItem(AdapterView<?> list, int position) {
        // getChildAt counts only the children on screen, so the position is shifted by the first
        // visible one. The position is also passed as the item's id, which matches
        // GradientAdapter.getItemId.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the gallery pick that the activity started with a photo file, as the gallery does:
     * a content address whose DATA column holds the file's path.
     */
    public static void pickPhoto(Activity activity, Bitmap photo) throws Exception {
        // Takes the request the activity started for a result, so the click that starts the pick
        // must come first.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The photo is written as lossless PNG, so its pixels read back unchanged.
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowContentResolver.registerProviderInternal("gallery", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                // The cursor has one row with one value, the file's path, under whatever columns
                // were asked for. A query for more than one column would not match the row's
                // length.
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{file.getPath()});
                return cursor;
            }

            public String getType(Uri uri) {
                return "image/png";
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // Delivers RESULT_OK to the pick request with an address in the gallery authority, so the
        // activity's query reaches the provider above.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        idle(activity);
    }

    /**
     * The view's drawable must be a BitmapDrawable.
     */
    public static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    public static Bitmap blend(Activity editor) {
        // The editor sets the blend as the background of R.id.image.
        return ((BitmapDrawable) editor.findViewById(R.id.image).getBackground()).getBitmap();
    }

    @Test
    public void opensWithThePhotoMaskedByTheFirstGradientOverABackground() {
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        Bitmap blend = blend(editor);
        // screenWidth is the side of the blend.
        int size = editor.screenWidth;
        assertEquals(size, blend.getWidth());
        // gradient_1 is a round shape in the middle: the photo stays there and not in the corners.
        assertEquals(Color.GREEN, blend.getPixel(size / 2, size / 2));
        assertEquals(0, Color.alpha(blend.getPixel(1, 1)));
        // background_2 is the background the editor shows first.
        Bitmap background = BitmapFactory.decodeResource(editor.getResources(), R.drawable.background_2);
        assertEquals(background.getPixel(0, 0), shown(editor.previewImage).getPixel(0, 0));
        assertTrue(editor.mainFrame.getWidth() > 0 && editor.mainFrame.getHeight() > 0);
    }

    @Test
    public void aGradientItemMasksThePhotoAgain() {
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        click(editor, R.id.iv_Gredient);
        assertEquals(View.VISIBLE, editor.gradientList.getVisibility());
        assertEquals(View.GONE, editor.imageList.getVisibility());
        assertEquals(View.GONE, editor.effectsScroll.getVisibility());
        // The gradient list holds nine gradients.
        assertEquals(9, editor.gradientList.getAdapter().getCount());
        // Item 1 is gradient_2, which keeps the left half only.
        tapItem(editor.gradientList, 1);
        Bitmap blend = blend(editor);
        int size = editor.screenWidth;
        assertEquals(Color.GREEN, blend.getPixel(2, size / 2));
        assertEquals(0, Color.alpha(blend.getPixel(size - 3, size / 2)));
    }

    @Test
    public void aBackgroundItemShowsThatBackground() {
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        // The gradient list is opened first, so that Bg also has to hide it.
        click(editor, R.id.iv_Gredient);
        click(editor, R.id.iv_Bg);
        assertEquals(View.VISIBLE, editor.imageList.getVisibility());
        assertEquals(View.GONE, editor.gradientList.getVisibility());
        assertEquals(editor.backgroundIds.length, editor.imageList.getAdapter().getCount());
        // Position 20 gives backgroundIds[20], because BackgroundAdapter keeps that array's order.
        tapItem(editor.imageList, 20);
        Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), editor.backgroundIds[20]);
        assertEquals(expected.getPixel(0, 0), shown(editor.previewImage).getPixel(0, 0));
        // The mask is left as it was.
        assertEquals(0, Color.alpha(blend(editor).getPixel(1, 1)));
    }

    @Test
    public void aPhotoFromTheGalleryBecomesTheBackground() throws Exception {
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        click(editor, R.id.iv_Gallllary);
        pickPhoto(editor, solid(40, 30, Color.MAGENTA));
        Bitmap shown = shown(editor.previewImage);
        // The held bitmap keeps the photo's own 40-pixel width.
        assertEquals(40, shown.getWidth());
        assertEquals(Color.MAGENTA, shown.getPixel(20, 15));
    }

    /**
     * Each effect button shows its effect on its own picture, and a click puts it on the
     * background; every effect gives other colours, and the original takes it off.
     */
    @Test
    public void effectsChangeTheBackgroundsColoursEachInItsOwnWay() {
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        // A background whose red, green and blue all differ, so that no two effects can agree.
        tapItem(editor.imageList, 1);
        // The background pixel before any effect.
        int original = draw(editor.previewImage).getPixel(10, 10);
        click(editor, R.id.iv_Effect);
        assertEquals(View.VISIBLE, editor.effectsScroll.getVisibility());
        assertEquals(View.GONE, editor.imageList.getVisibility());
        ImageView[] buttons = {editor.effect1Button, editor.effect2Button, editor.effect3Button,
                editor.effect4Button, editor.effect5Button, editor.effect6Button, editor.effect7Button,
                editor.effect8Button, editor.effect9Button, editor.effect10Button, editor.effect11Button,
                editor.effect12Button, editor.effect13Button, editor.effect14Button, editor.effect15Button,
                editor.effect16Button, editor.effect17Button, editor.effect18Button, editor.effect19Button,
                editor.effect20Button, editor.effect21Button, editor.effect22Button};
        Set<Integer> backgrounds = new HashSet<>();
        Set<String> previews = new HashSet<>();
        backgrounds.add(original);
        previews.add(quarters(editor.originalEffectButton));
        for (ImageView button : buttons) {
            // performClick sets the filter at once, so the next draw already shows it.
            button.performClick();
            backgrounds.add(draw(editor.previewImage).getPixel(10, 10));
            previews.add(quarters(button));
        }
        // The 22 effects plus the original give 23 distinct background pixels and 23 distinct
        // button pictures.
        assertEquals(23, backgrounds.size());
        assertEquals(23, previews.size());
        // The original button clears the filter, which brings back the first pixel.
        click(editor, R.id.ef_original);
        assertEquals(original, draw(editor.previewImage).getPixel(10, 10));
    }

    /**
     * The colours of an effect button's four coloured blocks.
     */
    public static String quarters(View button) {
        // Samples the centre of each quarter of the drawn button and joins the four colours, so
        // one set entry compares all four at once.
        Bitmap drawn = draw(button);
        int w = drawn.getWidth(), h = drawn.getHeight();
        return drawn.getPixel(w / 4, h / 4) + "," + drawn.getPixel(3 * w / 4, h / 4) + ","
                + drawn.getPixel(w / 4, 3 * h / 4) + "," + drawn.getPixel(3 * w / 4, 3 * h / 4);
    }

    @Test
    public void backClosesTheEditor() {
        Blendme_Activity editor = openEditor(solid(100, 100, Color.GREEN));
        // The back button finishes the activity.
        click(editor, R.id.Iv_back_creation);
        assertTrue(editor.isFinishing());
    }
}
