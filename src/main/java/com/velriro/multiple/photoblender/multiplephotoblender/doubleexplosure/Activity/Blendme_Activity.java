/*
 * Runs the blend editor screen. The cropped photo from CropActivity is scaled to a screen-wide
 * square and masked by a gradient's alpha, and it sits over a background picture that comes from
 * built-in resources or the gallery and can be tinted by effect filters. Toolbar taps go through
 * onClick, which switches the bottom panels and sets editMode; list taps go through onItemClick,
 * which reads editMode to pick the gradient or background array. Stickers and rendered text are
 * stacked on the main frame, each kind with a single tracked active item. Saving draws the frame
 * to a bitmap, trims its transparent borders, writes a JPEG and opens ShareActivity; interstitial
 * ads load in onCreate and show on save and on the gradient tab.
 */
package com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.R;
import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.view.HorizontalListView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppConstants;
import unnamed.BackgroundAdapter;
import unnamed.EffectFilter;
import unnamed.FontAdapter;
import unnamed.GradientAdapter;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.TextSticker;

public class Blendme_Activity extends Activity implements OnItemClickListener, OnClickListener {

    public static String savedPath;
    /**
     * Set to the same string as savedPath on every save.
     */
    public static String savedPathCopy;
    /**
     * Bitmap of the most recent text confirmed in the text dialog, trimmed of transparent borders
     * before it is handed to a TextSticker.
     */
    public static Bitmap textBitmap;
    /**
     * Shared by every captureView call. Each call replaces both fields, so a caller that keeps the
     * result must hold its own reference rather than read it back from here later.
     */
    public static Bitmap captureBitmap;
    public static Canvas captureCanvas;
    /**
     * Height in pixels given to each cell of the text color grid.
     */
    public static int swatchSize = 80;
    /**
     * Text sticker currently in edit mode, or null before any text is added; it is swapped by
     * activateText and by a text's onEdit callback.
     */
    public TextSticker activeText;
    public static File savedFile;


    /**
     * Asset file names of the selectable fonts. FontAdapter receives this same array, so a grid
     * position indexes it directly when a font is picked.
     */
    public String[] fontNames = new String[]{
            "font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font6.ttf", "font9.ttf",
            "font11.ttf", "font12.ttf", "font14.TTF", "font16.TTF", "font20.ttf", "font22.ttf"
    };
    public ImageView backButton;
    public FrameLayout mainFrame;
    public Dialog textDialog;
    public EditText textInput;
    public ImageView fontStyleButton;
    public ImageView colorButton;
    public ImageView gravityButton;
    public ImageView keyboardButton;
    public LinearLayout colorPanel;
    public LinearLayout fontPanel;
    /**
     * Alignment step of the text input: 1 after switching to right, 2 after left, and 0 after
     * center or before any press.
     */
    public int gravityState = 0;
    public GridView fontGrid;
    public GridView colorGrid;
    /**
     * Written with swatchSize each time a color cell is built.
     */
    public int colorCellHeight;
    /**
     * New text starts opaque white.
     */
    public int textColor = Color.WHITE;
    /**
     * Request code that, when it comes back to onActivityResult with RESULT_OK, opens the text
     * dialog again.
     */
    public static int textRequestCode = 100;
    public ImageView galleryButton;
    public ImageView stickerButton;
    /**
     * Stickers on the frame, in the order they were added; onBringToFront moves an entry to the
     * end of this list.
     */
    public ArrayList<View> stickerViews;
    public Display display;
    /**
     * Filled from the display in onCreate on newer platforms; its x becomes screenWidth.
     */
    public Point screenSize;
    /**
     * Background layer. It shows a chosen background resource or a gallery picture, and it is the
     * view every effect filter is applied to.
     */
    public ImageView previewImage;


    public ImageView gradientButton;
    public ImageView effectsButton;
    public ImageView textButton;
    public ImageView saveButton;
    public ImageView doneButton;
    public HorizontalListView imageList;
    public HorizontalScrollView effectsScroll;
    public HorizontalListView gradientList;
    public ImageView backgroundButton;
    /**
     * Gradient masks in gradient list order; onItemClick uses the tapped position as the index
     * while editMode is 1.
     */
    public Integer[] gradientIds = new Integer[]{
            R.drawable.gradient_1,
            R.drawable.gradient_2,
            R.drawable.gradient_3,
            R.drawable.gradient_4,
            R.drawable.gradient_5,
            R.drawable.gradient_6,
            R.drawable.gradient_7,
            R.drawable.gradient_8,
            R.drawable.gradient_9,
    };

    /**
     * Background pictures in background list order; onItemClick uses the tapped position as the
     * index while editMode is 2.
     */
    public Integer[] backgroundIds = new Integer[]{
            R.drawable.background_2,
            R.drawable.background_3,
            R.drawable.background_4,
            R.drawable.background_5,
            R.drawable.background_6,
            R.drawable.background_7,
            R.drawable.background_8,
            R.drawable.background_9,
            R.drawable.background_10,
            R.drawable.background_11,
            R.drawable.background_12,
            R.drawable.background_13,
            R.drawable.background_14,
            R.drawable.background_15,
            R.drawable.background_16,
            R.drawable.background_17,
            R.drawable.background_18,
            R.drawable.background_19,
            R.drawable.background_20,
            R.drawable.background_21,
            R.drawable.background_22,
            R.drawable.background_23,
            R.drawable.background_24,
            R.drawable.background_25,
            R.drawable.background_26,
            R.drawable.background_27,
            R.drawable.background_28,
            R.drawable.background_29,
            R.drawable.background_30,
            R.drawable.background_31,
            R.drawable.background_32,
            R.drawable.background_33,
            R.drawable.background_34,
            R.drawable.background_35,
            R.drawable.background_36,
            R.drawable.background_37,
            R.drawable.background_39,
            R.drawable.background_40,
            R.drawable.background_41
    };
    /**
     * Current mask, scaled to a screenWidth square so that it lines up with sourceBitmap pixel for
     * pixel.
     */
    public Bitmap gradientBitmap;
    /**
     * Result of masking sourceBitmap with gradientBitmap, shown as the background of the image
     * view.
     */
    public Bitmap blendedBitmap;
    /**
     * Cropped photo scaled to a screenWidth square. It is kept unchanged, so each new gradient is
     * applied to it rather than to an earlier blend.
     */
    public Bitmap sourceBitmap;
    /**
     * onItemClick reads it to pick the array. Only the background and gradient tabs change it, so
     * the other tabs leave the last value in place.
     */
    public int editMode = 2;   // 1 means gradient, 2 means background

    /**
     * Loaded in onCreate and shown after a save, provided it has finished loading by then.
     */
    public InterstitialAd firstInterstitialAd;

    /**
     * Draws the view into a new bitmap. A view that has not been measured yet
     * is measured and laid out with wrap-content size first.
     *
     * @param view the view to draw
     * @return the drawn bitmap
     */
    public static Bitmap captureView(View view) {
        // A height of 0 or less means the view has not been laid out, as with a view created in
        // code and never attached. It is measured and then placed at the origin so that draw has a
        // size to work with.
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The size comes from the measurement just made, so the bitmap matches the drawn
            // content.
            captureBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                    view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

            captureCanvas = new Canvas(captureBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(captureCanvas);
        } else {
            // For a view that is already laid out, the bitmap takes the view's current size, and
            // the view is laid out again at its own bounds before it is drawn.
            captureBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            captureCanvas = new Canvas(captureBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(captureCanvas);
        }

        return captureBitmap;
    }

    /**
     * The last saved capture of the frame
     */
    public static Bitmap lastCapture;


    /**
     * Keeps the pixels of the bitmap only where the mask is opaque.
     *
     * @param bitmap the picture to mask
     * @param mask   the mask whose alpha is applied
     * @return the masked bitmap
     */
    public static Bitmap maskBitmap(Bitmap bitmap, Bitmap mask) {
        // The result has the size of bitmap, and the mask is drawn from the top-left corner.
        // Callers therefore pass a mask of the same size, as initViews and onItemClick do with two
        // screenWidth squares.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // DST_IN keeps the photo that is already drawn and multiplies its alpha by the mask's
        // alpha. Where the mask is opaque the photo stays, where it is transparent the photo
        // disappears, and a mask alpha of one half halves the photo's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The photo must be drawn first, with no paint, so that it is the destination the mask
        // then acts on.
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);

        return result;
    }

    /**
     * Opaque color from hue, saturation and value
     */
    public static int hsvColor(float hue, float saturation, float value) {
        float[] color = {hue, saturation, value};
        // Alpha 255 makes every palette entry fully opaque. Example: hue 120, saturation 1 and
        // value 1 give pure green, 0xFF00FF00.
        return Color.HSVToColor(255, color);
    }

    /**
     * Create a palette of colors
     *
     * @return ArrayList<Integer>
     */
    public static ArrayList createColorPalette() {
        // List order is the order of the cells in the color grid: 19 full colors, then 19 groups
        // of three lighter tints, then 19 pairs of darker shades, then grays rising from black.
        ArrayList palette = new ArrayList();

        // various Hues
        for (int hue = 0; hue <= 360; hue += 20) {
            palette.add(hsvColor(hue, 1.0f, 1.0f));
        }

        // Hue with various Saturations
        for (int hue = 0; hue <= 360; hue += 20) {
            palette.add(hsvColor(hue, 0.25f, 1.0f));
            palette.add(hsvColor(hue, 0.5f, 1.0f));
            palette.add(hsvColor(hue, 0.75f, 1.0f));
        }

        // Hue with various Values
        for (int hue = 0; hue <= 360; hue += 20) {
            palette.add(hsvColor(hue, 1.0f, 0.5f));
            palette.add(hsvColor(hue, 1.0f, 0.75f));
        }

        // using Hue = 0, Saturation = 0, add varying Values to provide Grays
        for (float value = 0.0f; value <= 1.0f; value += 0.1f) {
            palette.add(hsvColor(0, 0, value));
        }
        return palette;
    }

    /**
     * These static accessors give the listener classes and anonymous callbacks below a single
     * route to the activity's fields. Each setter stores the value and returns it unchanged.
     */
    public static StickerView getActiveSticker(Blendme_Activity blendme_activity) {
        return blendme_activity.activeSticker;
    }

    public static StickerView setActiveSticker(Blendme_Activity blendme_activity, StickerView sticker) {
        blendme_activity.activeSticker = sticker;
        return sticker;
    }

    public static String getTag(Blendme_Activity blendme_activity) {
        return blendme_activity.tag;
    }

    public static ImageView getGravityButton(Blendme_Activity blendme_activity) {
        return blendme_activity.gravityButton;
    }

    public static FrameLayout getMainFrame(Blendme_Activity blendme_activity) {
        return blendme_activity.mainFrame;
    }

    public static ArrayList getTextViews(Blendme_Activity blendme_activity) {
        return blendme_activity.textViews;
    }

    /**
     * Goes through activateText, so the previously active text leaves edit mode.
     */
    public static void setActiveText(Blendme_Activity blendme_activity, TextSticker text) {
        blendme_activity.activateText(text);
    }

    public static Dialog getTextDialog(Blendme_Activity blendme_activity) {
        return blendme_activity.textDialog;
    }

    /**
     * Takes the same path as picking a sticker in the sticker dialog.
     */
    public static void addSticker(Blendme_Activity blendme_activity, int resId) {
        blendme_activity.addStickerView(resId);
    }

    public static ArrayList getStickerViews(Blendme_Activity blendme_activity) {
        return blendme_activity.stickerViews;
    }

    public static Typeface getFont(Blendme_Activity blendme_activity) {
        return blendme_activity.font;
    }

    public static Typeface setFont(Blendme_Activity blendme_activity, Typeface typeface) {
        blendme_activity.font = typeface;
        return typeface;
    }

    public static EditText getTextInput(Blendme_Activity blendme_activity) {
        return blendme_activity.textInput;
    }

    public static int setColorCellHeight(Blendme_Activity blendme_activity, int height) {
        blendme_activity.colorCellHeight = height;
        return height;
    }

    public static int getSwatchSize() {
        return swatchSize;
    }

    public static int getTextColor(Blendme_Activity blendme_activity) {
        return blendme_activity.textColor;
    }

    public static int setTextColor(Blendme_Activity blendme_activity, int color) {
        blendme_activity.textColor = color;
        return color;
    }

    public static LinearLayout getColorPanel(Blendme_Activity blendme_activity) {
        return blendme_activity.colorPanel;
    }

    public static LinearLayout getFontPanel(Blendme_Activity blendme_activity) {
        return blendme_activity.fontPanel;
    }

    public static int getGravityState(Blendme_Activity blendme_activity) {
        return blendme_activity.gravityState;
    }

    public static int setGravityState(Blendme_Activity blendme_activity, int state) {
        blendme_activity.gravityState = state;
        return state;
    }


    /**
     * Creates a sticker from a drawable id, wires its callbacks, stacks it on the main frame at
     * full frame size and makes it the active sticker.
     */
    public final void addStickerView(int resId) {

        final StickerView sticker = new StickerView(Blendme_Activity.this);
        sticker.setImageResource(resId);
        // The callbacks are bound to this sticker instance, so delete removes exactly this one
        // from both the list and the frame.
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(sticker);
                mainFrame.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView sticker) {
                // activeSticker is set by activateSticker when a sticker is added, so it is
                // non-null once any sticker exists.
                activeSticker.setInEdit(false);
                activeSticker = sticker;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerView sticker) {
                // Moves the entry to the end of stickerViews. Example: with the list [a, b, c],
                // tapping a gives index 0 and the list becomes [b, c, a]; an entry that is already
                // last returns early.
                int position = stickerViews.indexOf(sticker);
                if (position == stickerViews.size() - 1) {
                    return;
                }
                stickerViews.add(stickerViews.remove(position));
            }
        });
        mainFrame.addView(sticker, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        // Takes the previous sticker out of edit mode before this one enters it.
        activateSticker(sticker);
    }


    /**
     * Closes the editor without saving.
     */
    public class BackClickListener implements OnClickListener {
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * Tapping the frame outside any sticker takes both the active sticker and the active text out
     * of edit mode.
     */
    public class FrameClickListener implements OnClickListener {
        public void onClick(View view) {
            if (getActiveSticker(Blendme_Activity.this) != null) {

                getActiveSticker(Blendme_Activity.this).setInEdit(false);
            }
            if (activeText != null) {
                activeText.setInEdit(false);
            }
        }
    }

    /**
     * Shows the font grid of the text dialog.
     */
    public class FontStyleListener implements OnClickListener {
        public void onClick(View view) {
            getFontPanel(Blendme_Activity.this).setVisibility(View.VISIBLE);
            // Only the font panel stays visible, and the keyboard is hidden so the panel is not
            // covered.
            getColorPanel(Blendme_Activity.this).setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getTextInput(Blendme_Activity.this).getWindowToken(), 0);
        }
    }

    /**
     * Brings the keyboard back and hides both the font panel and the color panel, so the input has
     * the room.
     */
    public class KeyboardListener implements OnClickListener {
        public void onClick(View view) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(getTextInput(Blendme_Activity.this),
                    InputMethodManager.SHOW_FORCED);
            getFontPanel(Blendme_Activity.this).setVisibility(View.GONE);
            getColorPanel(Blendme_Activity.this).setVisibility(View.GONE);

        }
    }

    /**
     * Must run after onCreate has set screenWidth, because both the photo and the first gradient
     * are scaled to a square of that width. It also reads the bitmap left in
     * CropActivity.croppedBitmap.
     */
    public final void initViews() {
        // The lists are created here, before any sticker or text can be added.
        stickerViews = new ArrayList<>();
        textViews = new ArrayList<>();

        backButton = (ImageView) findViewById(R.id.Iv_back_creation);

        backButton.setOnClickListener(new BackClickListener());

        mainFrame = (FrameLayout) findViewById(R.id.frame_main);
        mainFrame.setOnClickListener(new FrameClickListener());


        galleryButton = (ImageView) findViewById(R.id.iv_Gallllary);
        galleryButton.setOnClickListener(this);

        stickerButton = (ImageView) findViewById(R.id.iv_Sticker);
        stickerButton.setOnClickListener(this);


        findViewById(R.id.image).setEnabled(false);
        findViewById(R.id.background).setEnabled(false);


        previewImage = (ImageView) findViewById(R.id.imageBg);

        sourceBitmap = CropActivity.croppedBitmap;
        // extractThumbnail scales the image and crops it to the center. A screen 1080 pixels wide
        // therefore gives a 1080 by 1080 photo, whatever the shape of the crop.
        sourceBitmap = ThumbnailUtils.extractThumbnail(sourceBitmap, screenWidth, screenWidth);
        gradientBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gradient_1);
        gradientBitmap = ThumbnailUtils.extractThumbnail(gradientBitmap, screenWidth, screenWidth);

        // The first gradient is applied at start, so the screen opens with a blend already shown.
        blendedBitmap = maskBitmap(sourceBitmap, gradientBitmap);
        findViewById(R.id.image).setBackgroundDrawable(new BitmapDrawable(blendedBitmap));

        gradientList = (HorizontalListView) findViewById(R.id.gradientGallery);

        // Both lists share this activity as their item listener, and onItemClick tells them apart
        // only through editMode.
        gradientList.setAdapter(new GradientAdapter(this));
        gradientList.setOnItemClickListener(this);
        imageList = (HorizontalListView) findViewById(R.id.imageGallery);
        imageList.setAdapter(new BackgroundAdapter(Blendme_Activity.this));
        imageList.setOnItemClickListener(this);


        backgroundButton = (ImageView) findViewById(R.id.iv_Bg);
        backgroundButton.setOnClickListener(this);

        gradientButton = (ImageView) findViewById(R.id.iv_Gredient);
        gradientButton.setOnClickListener(this);

        effectsButton = (ImageView) findViewById(R.id.iv_Effect);
        effectsButton.setOnClickListener(this);
        effectsScroll = (HorizontalScrollView) findViewById(R.id.HL_Effact);

        textButton = (ImageView) findViewById(R.id.iv_Text);
        textButton.setOnClickListener(this);

        saveButton = (ImageView) findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);
    }

    public ImageView originalEffectButton;
    public ImageView effect1Button;
    public ImageView effect2Button;
    public ImageView effect3Button;
    public ImageView effect4Button;
    public ImageView effect5Button;
    public ImageView effect6Button;
    public ImageView effect7Button;
    public ImageView effect8Button;
    public ImageView effect9Button;
    public ImageView effect10Button;
    public ImageView effect11Button;
    public ImageView effect12Button;
    public ImageView effect13Button;
    public ImageView effect14Button;
    public ImageView effect15Button;
    public ImageView effect16Button;
    public ImageView effect17Button;
    public ImageView effect18Button;
    public ImageView effect19Button;
    public ImageView effect20Button;
    public ImageView effect21Button;
    public ImageView effect22Button;

    /**
     * Each button previews its own filter because that filter is run on the button itself. A tap
     * later runs the same filter on previewImage through onClick.
     */
    public final void initEffectButtons() {
        originalEffectButton = (ImageView) findViewById(R.id.ef_original);
        originalEffectButton.setOnClickListener(this);

        effect1Button = (ImageView) findViewById(R.id.ef1);
        effect1Button.setOnClickListener(this);

        effect2Button = (ImageView) findViewById(R.id.ef2);
        effect2Button.setOnClickListener(this);

        effect3Button = (ImageView) findViewById(R.id.ef3);
        effect3Button.setOnClickListener(this);

        effect4Button = (ImageView) findViewById(R.id.ef4);
        effect4Button.setOnClickListener(this);

        effect5Button = (ImageView) findViewById(R.id.ef5);
        effect5Button.setOnClickListener(this);

        effect6Button = (ImageView) findViewById(R.id.ef6);
        effect6Button.setOnClickListener(this);

        effect7Button = (ImageView) findViewById(R.id.ef7);
        effect7Button.setOnClickListener(this);

        effect8Button = (ImageView) findViewById(R.id.ef8);
        effect8Button.setOnClickListener(this);

        effect9Button = (ImageView) findViewById(R.id.ef9);
        effect9Button.setOnClickListener(this);

        effect10Button = (ImageView) findViewById(R.id.ef10);
        effect10Button.setOnClickListener(this);

        effect11Button = (ImageView) findViewById(R.id.ef11);
        effect11Button.setOnClickListener(this);

        effect12Button = (ImageView) findViewById(R.id.ef12);
        effect12Button.setOnClickListener(this);

        effect13Button = (ImageView) findViewById(R.id.ef13);
        effect13Button.setOnClickListener(this);

        effect14Button = (ImageView) findViewById(R.id.ef14);
        effect14Button.setOnClickListener(this);

        effect15Button = (ImageView) findViewById(R.id.ef15);
        effect15Button.setOnClickListener(this);

        effect16Button = (ImageView) findViewById(R.id.ef16);
        effect16Button.setOnClickListener(this);

        effect17Button = (ImageView) findViewById(R.id.ef17);
        effect17Button.setOnClickListener(this);

        effect18Button = (ImageView) findViewById(R.id.ef18);
        effect18Button.setOnClickListener(this);

        effect19Button = (ImageView) findViewById(R.id.ef19);
        effect19Button.setOnClickListener(this);

        effect20Button = (ImageView) findViewById(R.id.ef20);
        effect20Button.setOnClickListener(this);

        effect21Button = (ImageView) findViewById(R.id.ef21);
        effect21Button.setOnClickListener(this);

        effect22Button = (ImageView) findViewById(R.id.ef22);
        effect22Button.setOnClickListener(this);

        EffectFilter.applyOriginal(originalEffectButton);
        EffectFilter.effect1(effect1Button);
        EffectFilter.effect2(effect2Button);
        EffectFilter.effect3(effect3Button);
        EffectFilter.effect4(effect4Button);
        EffectFilter.effect5(effect5Button);
        EffectFilter.effect6(effect6Button);
        EffectFilter.effect7(effect7Button);
        EffectFilter.effect8(effect8Button);
        EffectFilter.effect9(effect9Button);
        EffectFilter.effect10(effect10Button);
        EffectFilter.effect11(effect11Button);
        EffectFilter.effect12(effect12Button);
        EffectFilter.effect13(effect13Button);
        EffectFilter.effect14(effect14Button);
        EffectFilter.effect15(effect15Button);
        EffectFilter.effect16(effect16Button);
        EffectFilter.effect17(effect17Button);
        EffectFilter.effect18(effect18Button);
        EffectFilter.effect19(effect19Button);
        EffectFilter.effect20(effect20Button);
        EffectFilter.effect21(effect21Button);
        EffectFilter.effect22(effect22Button);

        // INVISIBLE keeps the row's space in the layout until the effect tab shows it.
        effectsScroll.setVisibility(View.INVISIBLE);
    }



    /**
     * Order matters: the frame is captured and written to disk before ShareActivity opens, so that
     * screen can read lastCapture and savedPath. If the file can't be written, ShareActivity does
     * not open.
     */
    public final void saveImage(View view) {
        Log.v("TAG", "saveImageInCache is called");
        lastCapture = captureTrimmedFrame();
        if (saveBitmapToFile(lastCapture)) {
            startActivity(new Intent(this, ShareActivity.class));
        }
        // The ad is tried whether or not the save succeeded.
        showFirstInterstitial();
    }

    /**
     * Draws the frame, with everything stacked on it, at its current on-screen size and then trims
     * the transparent margins; it returns null if every pixel is transparent.
     */
    public final Bitmap captureTrimmedFrame() {
        // The frame must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getWidth(), mainFrame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mainFrame.draw(canvas);

        return trimTransparentBorders(bitmap);
    }

    /**
     * Writes the bitmap as a JPEG into the app folder on external storage, records the path in the
     * static fields and asks the media scanner to index it. It returns true only after compress
     * has reported success.
     */
    public final boolean saveBitmapToFile(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File sdcardPath = Environment.getExternalStorageDirectory();
        File saveDir = new File(sdcardPath.getAbsolutePath() + "/" + AppConstants.folderName);
        // If the folder cannot be made, opening the stream below throws and the method returns
        // false.
        saveDir.mkdirs();
        // Names come from the current second, so two saves within the same second use the same
        // name and the second file overwrites the first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        String fileName = currentDateandTime + ".jpeg";
        savedFile = new File(saveDir, fileName);

        savedFile.renameTo(savedFile);

        String path = "file://" + sdcardPath.getAbsolutePath() + "/" + AppConstants.folderName + "/" + fileName;
        savedPath = sdcardPath.getAbsolutePath() + "/" + AppConstants.folderName + "/" + fileName;
        savedPathCopy = savedPath;
        Log.d("cache uri=", path);
        try (FileOutputStream fos = new FileOutputStream(savedFile)) {

            Toast.makeText(Blendme_Activity.this, "!" + savedFile, Toast.LENGTH_SHORT).show();
            // A false result from compress is turned into an exception so that the catch below
            // handles it like any other write failure.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("JPEG not written");
            }
            fos.flush();
            fos.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(path)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A part-written file is not kept.
            savedFile.delete();
            Toast.makeText(Blendme_Activity.this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Builds a new dialog on every call, repoints the fields at its views and opens the keyboard.
     * The text reaches the frame only when Done is pressed with non-empty input.
     */
    public void showTextDialog() {

        TextView textPreview;
        textDialog = new Dialog(Blendme_Activity.this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.activity_text);
        textDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is toggled open as the dialog appears, and the input is focused just after.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        textPreview = new TextView(this);
        textInput = (EditText) textDialog.findViewById(R.id.edittext);
        textInput.requestFocus();

        fontPanel = (LinearLayout) textDialog.findViewById(R.id.lyfontlist);
        // Both panels start hidden; the font, color and keyboard buttons switch between them.
        fontPanel.setVisibility(View.GONE);
        fontGrid = (GridView) textDialog.findViewById(R.id.gvfontlist);
        fontGrid.setAdapter(new FontAdapter(this, fontNames));
        fontGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid position indexes fontNames, the same array the FontAdapter shows. The
                // typeface is kept in font so the Done handler can use it.
                setFont(Blendme_Activity.this, Typeface.createFromAsset(getAssets(),
                        fontNames[position]));
                getTextInput(Blendme_Activity.this).setTypeface(getFont(Blendme_Activity.this));
                textPreview.setTypeface(getFont(Blendme_Activity.this));
            }
        });
        colorPanel = (LinearLayout) textDialog.findViewById(R.id.lycolorlist);
        colorPanel.setVisibility(View.GONE);
        colorGrid = (GridView) textDialog.findViewById(R.id.gvcolorlist);
        final ArrayList list = createColorPalette();
        ArrayAdapter arrayAdapter = new ArrayAdapter<Integer>(
                getApplicationContext(), android.R.layout.simple_list_item_1,
                list) {
            // Each cell is a blank text item painted with its palette color and forced to
            // swatchSize pixels tall.
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super
                        .getView(position, convertView, parent);
                view.setBackgroundColor((Integer) list.get(position));
                view.setText("");
                view.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view
                        .getLayoutParams();
                setColorCellHeight(Blendme_Activity.this, getSwatchSize());
                layoutParams.height = getSwatchSize();

                view.setLayoutParams(layoutParams);
                view.requestLayout();
                return view;
            }
        };
        colorGrid.setAdapter(arrayAdapter);
        colorGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid item is the Integer color from the palette. It is applied to the input
                // and also kept in textColor for the Done handler.
                setTextColor(Blendme_Activity.this,
                        (Integer) parent.getItemAtPosition(position));
                getTextInput(Blendme_Activity.this).setTextColor(getTextColor(Blendme_Activity.this));
                textPreview.setTextColor(getTextColor(Blendme_Activity.this));
            }
        });
        keyboardButton = (ImageView) textDialog.findViewById(R.id.iv_keyboard);
        keyboardButton.setOnClickListener(new KeyboardListener());
        fontStyleButton = (ImageView) textDialog.findViewById(R.id.iv_fontstyle);
        fontStyleButton.setOnClickListener(new FontStyleListener());

        colorButton = (ImageView) textDialog.findViewById(R.id.iv_color);
        colorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getTextInput(Blendme_Activity.this).getWindowToken(), 0);
                getColorPanel(Blendme_Activity.this).setVisibility(View.VISIBLE);
                // The font panel becomes INVISIBLE here but GONE in the other handlers, so it
                // keeps its space while the colors are shown.
                getFontPanel(Blendme_Activity.this).setVisibility(View.INVISIBLE);
            }
        });
        gravityButton = (ImageView) textDialog.findViewById(R.id.iv_gravity);
        gravityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press advances one step and swaps the button icon to match: from 0 to
                // right, from 1 to left, and from 2 back to center.
                if (getGravityState(Blendme_Activity.this) == 0) {
                    setGravityState(Blendme_Activity.this, 1);
                    getGravityButton(Blendme_Activity.this).setImageDrawable(getResources().getDrawable(R.drawable.alignright));
                    // The input and the preview are aligned alike.
                    getTextInput(Blendme_Activity.this).setGravity(Gravity.RIGHT);
                    textPreview.setGravity(Gravity.RIGHT);
                } else if (getGravityState(Blendme_Activity.this) == 1) {
                    getGravityButton(Blendme_Activity.this).setImageDrawable(getResources().getDrawable(R.drawable.alignleft));
                    getTextInput(Blendme_Activity.this).setGravity(Gravity.LEFT);
                    textPreview.setGravity(Gravity.LEFT);
                    setGravityState(Blendme_Activity.this, 2);
                } else if (getGravityState(Blendme_Activity.this) == 2) {
                    setGravityState(Blendme_Activity.this, 0);
                    getGravityButton(Blendme_Activity.this).setImageDrawable(getResources().getDrawable(R.drawable.aligncenter));
                    getTextInput(Blendme_Activity.this).setGravity(Gravity.CENTER);
                    textPreview.setGravity(Gravity.CENTER);
                }
            }
        });
        doneButton = (ImageView) textDialog.findViewById(R.id.iv_done);
        final TextView enteredText = (TextView) textDialog.findViewById(R.id.txtEnteredText);
        // The drawing cache is enabled before any text is set, so that buildDrawingCache below can
        // render it.
        enteredText.setDrawingCacheEnabled(true);
        doneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(
                        v.getWindowToken(), 0);
                String text = getTextInput(Blendme_Activity.this).getText()
                        .toString();
                // Empty input keeps the dialog open and adds nothing.
                if (text.isEmpty()) {
                    Toast.makeText(Blendme_Activity.this, "text empty",
                            Toast.LENGTH_LONG).show();
                } else {
                    enteredText.setText(text);
                    enteredText.setTypeface(getFont(Blendme_Activity.this));
                    enteredText.setTextColor(getTextColor(Blendme_Activity.this));
                    // The rendered text is always centered, whatever alignment was chosen for the
                    // input.
                    enteredText.setGravity(Gravity.CENTER);
                    ImageView image = new ImageView(Blendme_Activity.this);
                    enteredText.buildDrawingCache();
                    // The rendered text becomes an image so that it can be measured, drawn and
                    // trimmed like any other bitmap.
                    image.setImageBitmap(enteredText.getDrawingCache());

                    // The ImageView was never laid out, so captureView takes its measuring branch.
                    // The trim then leaves only the bounding box of the glyphs.
                    textBitmap = captureView(image);
                    textBitmap = trimTransparentBorders(textBitmap);
                    enteredText.setDrawingCacheEnabled(false);
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getTextInput(Blendme_Activity.this).getWindowToken(), 0);
                    final TextSticker textSticker = new TextSticker(Blendme_Activity.this);

                    textSticker.setBitmap(textBitmap);
                    getMainFrame(Blendme_Activity.this).addView(textSticker,
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    Gravity.CENTER));
                    // The text is added to textViews and made active; setActiveText takes the
                    // previously active text out of edit mode.
                    getTextViews(Blendme_Activity.this).add(textSticker);
                    textSticker.setInEdit(true);
                    setActiveText(Blendme_Activity.this, textSticker);
                    textSticker.setOperationListener(new TextSticker.OperationListener() {
                        @Override
                        public void onDelete() {
                            getTextViews(Blendme_Activity.this).remove(textSticker);
                            getMainFrame(Blendme_Activity.this).removeView(textSticker);
                        }

                        @Override
                        public void onEdit(TextSticker text) {
                            // activeText was set when this text was added, so it is non-null here.
                            activeText.setInEdit(false);
                            activeText = text;
                            activeText.setInEdit(true);
                        }

                        @Override
                        public void onBringToFront(TextSticker text) {
                            // Same reordering as for stickers: the entry moves to the end of
                            // textViews unless it is already last.
                            int position = getTextViews(Blendme_Activity.this).indexOf(text);
                            if (position == getTextViews(Blendme_Activity.this).size() - 1) {
                                return;
                            }
                            getTextViews(Blendme_Activity.this).add(getTextViews(Blendme_Activity.this).remove(position));
                        }
                    });
                    getTextDialog(Blendme_Activity.this).dismiss();
                }
            }
        });
        textDialog.show();
        // Copies the window's current attributes and widens them to fill the screen in both
        // directions once the dialog is shown.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Chosen typeface, null until a font is picked; the Done handler applies whatever is set.
     */
    public Typeface font;
    /**
     * Width of the display in pixels, set in onCreate. The photo and the gradients are both scaled
     * to a square of this size.
     */
    public int screenWidth;
    public InputMethodManager inputMethodManager;
    /**
     * Drawable ids shown in the sticker dialog; a grid position indexes this list.
     */
    public ArrayList<Integer> stickerIds;
    public StickerAdapter stickerAdapter;

    /**
     * Must run before the sticker dialog opens, since that dialog's adapter and item handler both
     * read stickerIds. It adds 48 ids in grid order.
     */
    public final void initStickers() {
        stickerIds = new ArrayList<>();

        stickerIds.add(R.drawable.sticker1);
        stickerIds.add(R.drawable.sticker2);
        stickerIds.add(R.drawable.sticker3);
        stickerIds.add(R.drawable.sticker4);
        stickerIds.add(R.drawable.sticker5);
        stickerIds.add(R.drawable.sticker6);
        stickerIds.add(R.drawable.sticker7);
        stickerIds.add(R.drawable.sticker8);
        stickerIds.add(R.drawable.sticker9);
        stickerIds.add(R.drawable.sticker10);

        stickerIds.add(R.drawable.sticker12);
        stickerIds.add(R.drawable.sticker13);
        stickerIds.add(R.drawable.sticker14);
        stickerIds.add(R.drawable.sticker15);
        stickerIds.add(R.drawable.sticker16);
        stickerIds.add(R.drawable.sticker17);
        stickerIds.add(R.drawable.sticker18);
        stickerIds.add(R.drawable.sticker19);
        stickerIds.add(R.drawable.sticker20);
        stickerIds.add(R.drawable.sticker21);
        stickerIds.add(R.drawable.sticker22);
        stickerIds.add(R.drawable.sticker23);
        stickerIds.add(R.drawable.sticker24);
        stickerIds.add(R.drawable.sticker25);
        stickerIds.add(R.drawable.sticker26);
        stickerIds.add(R.drawable.sticker27);
        stickerIds.add(R.drawable.sticker28);
        stickerIds.add(R.drawable.sticker29);
        stickerIds.add(R.drawable.sticker30);
        stickerIds.add(R.drawable.sticker31);
        stickerIds.add(R.drawable.sticker32);
        stickerIds.add(R.drawable.sticker33);
        stickerIds.add(R.drawable.sticker34);
        stickerIds.add(R.drawable.sticker35);
        stickerIds.add(R.drawable.sticker36);
        stickerIds.add(R.drawable.sticker37);
        stickerIds.add(R.drawable.sticker38);
        stickerIds.add(R.drawable.sticker39);
        stickerIds.add(R.drawable.sticker40);
        stickerIds.add(R.drawable.sticker41);
        stickerIds.add(R.drawable.sticker42);
        stickerIds.add(R.drawable.sticker43);
        stickerIds.add(R.drawable.sticker44);
        stickerIds.add(R.drawable.sticker45);
        stickerIds.add(R.drawable.sticker46);
        stickerIds.add(R.drawable.sticker47);
        stickerIds.add(R.drawable.sticker48);
        stickerIds.add(R.drawable.sticker49);

    }

    /**
     * Log tag for the ad callbacks.
     */
    public final String tag = Blendme_Activity.class.getSimpleName();
    /**
     * Sticker in edit mode, or null before the first sticker is added.
     */
    public StickerView activeSticker;
    /**
     * Text stickers on the frame in the order they were added; bring-to-front moves an entry to
     * the end.
     */
    public ArrayList<View> textViews;


    /**
     * The previous sticker leaves edit mode first, so only the new one shows as selected.
     */
    public final void activateSticker(StickerView stickerView) {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * At most one text is in edit mode at a time.
     */
    public final void activateText(TextSticker textSticker) {

        if (activeText != null) {
            activeText.setInEdit(false);
        }
        activeText = textSticker;
        textSticker.setInEdit(true);
    }

    public InterstitialAd secondInterstitialAd;

    /**
     * Shows the ad only when it has loaded and is still valid. Otherwise it returns quietly, and
     * nothing waits for the ad.
     */
    public final void showFirstInterstitial() {
        if (firstInterstitialAd != null && firstInterstitialAd.isAdLoaded()) {
            if (firstInterstitialAd.isAdInvalidated()) {
                return;
            }

            firstInterstitialAd.show();
        }
    }

    /**
     * Same checks as showFirstInterstitial, for the ad shown when the gradient tab opens.
     */
    public final void showSecondInterstitial() {
        if (secondInterstitialAd != null && secondInterstitialAd.isAdLoaded()) {
            if (secondInterstitialAd.isAdInvalidated()) {
                return;
            }

            secondInterstitialAd.show();
        }
    }
    /**
     * Opens a full-screen translucent sticker picker. Picking a sticker adds it to the frame and
     * closes the dialog; touching outside or tapping the back icon closes it without adding
     * anything.
     */
    public void showStickerDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.sticker_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        ImageView backButton = (ImageView) dialog.findViewById(R.id.back_dialog);
        backButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // The adapter and the item handler both read stickerIds, so a grid position maps to the
        // same drawable that was shown.
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerIds);
        GridView gridView = (GridView) dialog.findViewById(R.id.gridStickerList);
        gridView.setAdapter(stickerAdapter);
        gridView.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addStickerView(stickerIds.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Removes the fully transparent rows and columns around the bitmap.
     * Transparent pixels inside the bounds are kept.
     *
     * @param bitmap
     * @return trimmed bitmap, or null when every pixel is transparent
     */
    public Bitmap trimTransparentBorders(Bitmap bitmap) {
        // The bounds start inverted, with left at the width and right at -1, so the first pixel
        // with content sets all four. If right is still -1 after the scan, no such pixel was
        // found.
        int boundLeft = bitmap.getWidth(), boundRight = -1, boundTop = bitmap
                .getHeight(), boundBottom = -1;
        // Reads every pixel through getPixel, so the cost grows with width times height.
        for (int i = 0; i < bitmap.getHeight(); i++) {
            for (int j = 0; j < bitmap.getWidth(); j++) {
                // The top byte of an ARGB pixel is its alpha, and any alpha above 0 counts as
                // content.
                if ((bitmap.getPixel(j, i) >> 24 & 0xFF) > 0) {
                    if (j < boundLeft)
                        boundLeft = j;
                    if (j > boundRight)
                        boundRight = j;
                    if (i < boundTop)
                        boundTop = i;
                    if (i > boundBottom)
                        boundBottom = i;
                }
            }
        }
        if (boundRight == -1)
            return null;
        // Example: in a 4 by 3 bitmap with content only at (1,0) and (2,2), left is 1, right 2,
        // top 0 and bottom 2, so the result is 2 wide and 3 tall.
        return Bitmap.createBitmap(bitmap, boundLeft, boundTop, boundRight
                - boundLeft + 1, boundBottom - boundTop + 1);
    }


    /**
     * Creates the first ad with its placement id from the string resources and starts loading it.
     * The listener only logs, so whether the ad shows depends on isAdLoaded at the moment it is
     * asked to show.
     */
    public void loadFirstInterstitial() {

        firstInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb2));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(getTag(Blendme_Activity.this), "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(getTag(Blendme_Activity.this), "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(getTag(Blendme_Activity.this), "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(getTag(Blendme_Activity.this), "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(getTag(Blendme_Activity.this), "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(getTag(Blendme_Activity.this), "Interstitial ad impression logged!");
            }
        };

        firstInterstitialAd.loadAd(
                firstInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }
    /**
     * Same as loadFirstInterstitial, with the second placement id; this ad is shown from the
     * gradient tab.
     */
    public void loadSecondInterstitial() {

        secondInterstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb3));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(getTag(Blendme_Activity.this), "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(getTag(Blendme_Activity.this), "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(getTag(Blendme_Activity.this), "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(getTag(Blendme_Activity.this), "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(getTag(Blendme_Activity.this), "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(getTag(Blendme_Activity.this), "Interstitial ad impression logged!");
            }
        };

        secondInterstitialAd.loadAd(
                secondInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {


            // A text result reopens the text dialog; the switch below handles the gallery pick.
            if (requestCode == textRequestCode) {
                showTextDialog();
            }

            switch (requestCode) {

                // Request 1 is the gallery pick started from the gallery button.
                case 1:
                    Uri selectedImage = data.getData();
                    // The file path is read from the media DATA column of the picked item, and the
                    // file is decoded at full size.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(
                            selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String filePath = cursor.getString(columnIndex);
                    galleryBitmap = BitmapFactory.decodeFile(filePath);

                    // The picture replaces whatever background was on previewImage, and later
                    // filters act on it.
                    previewImage.setImageBitmap(galleryBitmap);

                    cursor.close();
                    break;

            }
        }
    }

    public Bitmap galleryBitmap;

    /**
     * Single handler for the toolbar and effect buttons, dispatched on view id. Every tool tab
     * first takes the active sticker and the active text out of edit mode.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.iv_save:
                // Below API 23 the storage permission is granted at install, so the save runs at
                // once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (activeSticker != null) {


                        // Edit mode is cleared before saveImage draws the frame into the capture.
                        activeSticker.setInEdit(false);
                    }
                    if (activeText != null) {
                        activeText.setInEdit(false);
                    }
                    saveImage(v);
                } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    if (activeSticker != null) {


                        activeSticker.setInEdit(false);
                    }
                    if (activeText != null) {
                        activeText.setInEdit(false);
                    }
                    saveImage(v);
                } else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Uses request code 3; this tap does not save.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }

                break;

            //Filters
            case R.id.ef_original:
                // Each filter is applied to previewImage, the same call that drew its preview on
                // the button.
                EffectFilter.applyOriginal(previewImage);
                break;

            case R.id.ef1:
                EffectFilter.effect1(previewImage);
                break;

            case R.id.ef2:
                EffectFilter.effect2(previewImage);
                break;
            case R.id.ef3:
                EffectFilter.effect3(previewImage);
                break;

            case R.id.ef4:
                EffectFilter.effect4(previewImage);
                break;
            case R.id.ef5:
                EffectFilter.effect5(previewImage);
                break;

            case R.id.ef6:
                EffectFilter.effect6(previewImage);

                break;

            case R.id.ef7:

                EffectFilter.effect7(previewImage);
                break;

            case R.id.ef8:
                EffectFilter.effect8(previewImage);
                break;

            case R.id.ef9:

                EffectFilter.effect9(previewImage);
                break;

            case R.id.ef10:

                EffectFilter.effect10(previewImage);
                break;

            case R.id.ef11:
                EffectFilter.effect11(previewImage);
                break;

            case R.id.ef12:
                EffectFilter.effect12(previewImage);
                break;

            case R.id.ef13:

                EffectFilter.effect13(previewImage);
                break;

            case R.id.ef14:
                EffectFilter.effect14(previewImage);
                break;

            case R.id.ef15:

                EffectFilter.effect15(previewImage);
                break;

            case R.id.ef16:

                EffectFilter.effect16(previewImage);
                break;

            case R.id.ef17:

                EffectFilter.effect17(previewImage);
                break;
            case R.id.ef18:
                EffectFilter.effect18(previewImage);
                break;
            case R.id.ef19:
                EffectFilter.effect19(previewImage);
                break;
            case R.id.ef20:
                EffectFilter.effect20(previewImage);
                break;
            case R.id.ef21:
                EffectFilter.effect21(previewImage);
                break;
            case R.id.ef22:
                EffectFilter.effect22(previewImage);
                break;



            case R.id.iv_Bg:
                if (activeSticker != null) {

                    activeSticker.setInEdit(false);
                }

                if (activeText != null) {
                    activeText.setInEdit(false);
                }

                // Background tab: from now on, list taps set background pictures.
                editMode = 2;

                effectsScroll.setVisibility(View.GONE);
                findViewById(R.id.gradientGallery).setVisibility(View.GONE);
                findViewById(R.id.imageGallery).setVisibility(View.VISIBLE);
                findViewById(R.id.stickergallary).setVisibility(View.GONE);

                break;
            case R.id.iv_Gredient:
                if (activeSticker != null) {

                    activeSticker.setInEdit(false);
                }

                if (activeText != null) {
                    activeText.setInEdit(false);
                }

                // Gradient tab: from now on, list taps re-mask the photo; the second ad may also
                // show here.
                editMode = 1;

                effectsScroll.setVisibility(View.GONE);
                findViewById(R.id.gradientGallery).setVisibility(View.VISIBLE);
                findViewById(R.id.imageGallery).setVisibility(View.GONE);
                findViewById(R.id.stickergallary).setVisibility(View.GONE);

                showSecondInterstitial();

                break;

            case R.id.iv_Effect:

                if (activeSticker != null) {

                    activeSticker.setInEdit(false);
                }

                if (activeText != null) {
                    activeText.setInEdit(false);
                }

                // editMode is left as it was.
                effectsScroll.setVisibility(View.VISIBLE);

                findViewById(R.id.imageGallery).setVisibility(View.GONE);
                findViewById(R.id.stickergallary).setVisibility(View.GONE);
                findViewById(R.id.gradientGallery).setVisibility(View.GONE);
                break;

            case R.id.iv_Text:

                if (activeSticker != null) {

                    activeSticker.setInEdit(false);
                }

                if (activeText != null) {
                    activeText.setInEdit(false);
                }

                showTextDialog();
                findViewById(R.id.imageGallery).setVisibility(View.GONE);
                findViewById(R.id.stickergallary).setVisibility(View.GONE);
                findViewById(R.id.gradientGallery).setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                break;
            case R.id.iv_Gallllary:

                if (activeSticker != null) {

                    activeSticker.setInEdit(false);
                }

                if (activeText != null) {
                    activeText.setInEdit(false);
                }

                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The result comes back to onActivityResult with request code 1.
                startActivityForResult(galleryIntent, 1);

                findViewById(R.id.imageGallery).setVisibility(View.GONE);
                findViewById(R.id.stickergallary).setVisibility(View.GONE);
                findViewById(R.id.gradientGallery).setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);

                break;

            case R.id.iv_Sticker:

                if (activeSticker != null) {

                    activeSticker.setInEdit(false);
                }

                if (activeText != null) {
                    activeText.setInEdit(false);
                }

                showStickerDialog();

                findViewById(R.id.imageGallery).setVisibility(View.GONE);
                // The sticker area in the layout is shown along with the dialog.
                findViewById(R.id.stickergallary).setVisibility(View.VISIBLE);
                findViewById(R.id.gradientGallery).setVisibility(View.GONE);
                effectsScroll.setVisibility(View.GONE);
                break;
        }


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doobleexplosure);
        // The ads start loading before anything else, so they can be ready by the first save or
        // gradient tap.
        loadFirstInterstitial();
        loadSecondInterstitial();

        display = ((WindowManager) getBaseContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenSize = new Point();

        // getSize exists from API 13 onward; older platforms fall back to getWidth.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            display.getSize(screenSize);
            screenWidth = screenSize.x;
        } else {
            screenWidth = display.getWidth();
        }

        // initViews needs screenWidth, so it runs after the width is known.
        initViews();
        initStickers();
        initEffectButtons();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        // The tapped list is not checked. editMode, set by the last tab button pressed, decides
        // which array the position indexes.
        if (editMode == 1) {
            gradientBitmap = BitmapFactory.decodeResource(getResources(), gradientIds[position]);
            gradientBitmap = ThumbnailUtils.extractThumbnail(gradientBitmap, screenWidth, screenWidth);
            // Masks the stored sourceBitmap rather than the previous blend, so switching gradients
            // does not stack masks.
            blendedBitmap = maskBitmap(sourceBitmap, gradientBitmap);
            findViewById(R.id.image).setBackgroundDrawable(new BitmapDrawable(blendedBitmap));
        } else if (editMode == 2) {

            // The background is set as a resource, replacing a gallery picture if one was shown.
            previewImage.setImageResource(backgroundIds[position]);
        }

    }


    @Override
    public void onResume() {
        // Only defers to the platform; no state is reloaded here.
        super.onResume();


    }
}
