package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for an ImageView. Each one sets a colour-matrix filter on what the view draws,
 * so the next effect replaces the last instead of adding to it.
 */
public class EffectFilter {

    public static void applyOriginal(ImageView view) {
        // Removes whichever effect was set, back to the drawable's own colours.
        view.clearColorFilter();
    }

    /**
     * Grey.
     */
    public static void effect1(ImageView view) {
        saturate(view, 0f);
    }

    /**
     * Sepia.
     */
    public static void effect2(ImageView view) {
        tint(view, 1.1f, 0.85f, 0.6f, 0);
    }

    /**
     * Inverted.
     */
    public static void effect3(ImageView view) {
        // Each channel becomes 255 minus itself: 200 gives 55.
        scale(view, -1f, -1f, -1f, 255);
    }

    /**
     * Warm.
     */
    public static void effect4(ImageView view) {
        scale(view, 1.25f, 1.05f, 0.7f, 0);
    }

    /**
     * Cool.
     */
    public static void effect5(ImageView view) {
        scale(view, 0.7f, 1f, 1.3f, 0);
    }

    /**
     * Faded.
     */
    public static void effect6(ImageView view) {
        // Lifts black and dims white: 0 becomes 70, and 255 becomes 223.
        scale(view, 0.6f, 0.6f, 0.6f, 70);
    }

    /**
     * More contrast.
     */
    public static void effect7(ImageView view) {
        // Mid grey stays about the same (128 gives 127.8), while 200 rises to 243 and 50 falls to
        // 3.
        scale(view, 1.6f, 1.6f, 1.6f, -77);
    }

    /**
     * Brighter.
     */
    public static void effect8(ImageView view) {
        scale(view, 1f, 1f, 1f, 60);
    }

    /**
     * Darker.
     */
    public static void effect9(ImageView view) {
        scale(view, 0.55f, 0.55f, 0.55f, 0);
    }

    /**
     * Vivid.
     */
    public static void effect10(ImageView view) {
        saturate(view, 2.2f);
    }

    /**
     * Muted.
     */
    public static void effect11(ImageView view) {
        saturate(view, 0.4f);
    }

    /**
     * Red and blue swapped.
     */
    public static void effect12(ImageView view) {
        // The red row takes blue and the blue row takes red; green keeps its own.
        apply(view, 0, 0, 1, 0, 1, 0, 1, 0, 0, 0, 0, 0);
    }

    /**
     * Channels turned one way: red from green, green from blue, blue from red.
     */
    public static void effect13(ImageView view) {
        apply(view, 0, 1, 0, 0, 0, 1, 1, 0, 0, 0, 0, 0);
    }

    /**
     * Channels turned the other way.
     */
    public static void effect14(ImageView view) {
        apply(view, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0, 0, 0);
    }

    /**
     * Red monochrome.
     */
    public static void effect15(ImageView view) {
        tint(view, 1.2f, 0.3f, 0.3f, 0);
    }

    /**
     * Green monochrome.
     */
    public static void effect16(ImageView view) {
        tint(view, 0.3f, 1.2f, 0.3f, 0);
    }

    /**
     * Blue monochrome.
     */
    public static void effect17(ImageView view) {
        tint(view, 0.3f, 0.45f, 1.3f, 0);
    }

    /**
     * Hard black and white.
     */
    public static void effect18(ImageView view) {
        // The grey level is tripled, less 255, then clamped, so grey 85 and below gives black and
        // grey 170 and above gives white.
        tint(view, 3f, 3f, 3f, -255);
    }

    /**
     * Red and green swapped.
     */
    public static void effect19(ImageView view) {
        apply(view, 0, 1, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0);
    }

    /**
     * Gold.
     */
    public static void effect20(ImageView view) {
        tint(view, 1.3f, 1.1f, 0.2f, 0);
    }

    /**
     * Purple.
     */
    public static void effect21(ImageView view) {
        tint(view, 0.95f, 0.3f, 1.25f, 0);
    }

    /**
     * Grey negative.
     */
    public static void effect22(ImageView view) {
        tint(view, -1f, -1f, -1f, 255);
    }

    public static void saturate(ImageView view, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 gives grey, 1 keeps the colours, and above 1 strengthens them.
        matrix.setSaturation(saturation);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Each channel times its factor, plus the offset.
     */
    public static void scale(ImageView view, float red, float green, float blue, float offset) {
        apply(view, red, 0, 0, 0, green, 0, 0, 0, blue, offset, offset, offset);
    }

    /**
     * The grey level times each channel's factor, plus the offset.
     */
    public static void tint(ImageView view, float red, float green, float blue, float offset) {
        // 0.213, 0.715 and 0.072 weigh red, green and blue into one grey level; they add up to 1,
        // so at factor 1 white stays white.
        apply(view, 0.213f * red, 0.715f * red, 0.072f * red, 0.213f * green, 0.715f * green,
                0.072f * green, 0.213f * blue, 0.715f * blue, 0.072f * blue, offset, offset, offset);
    }

    /**
     * Takes the red, green and blue rows of the colour matrix, then the three offsets; alpha
     * stays as it is.
     */
    public static void apply(ImageView view, float... m) {
        // The colour matrix is 4 by 5, row by row: each output channel is its row times (R, G, B,
        // A), plus the last column on the 0 to 255 scale, clamped to 0 to 255.
        view.setColorFilter(new ColorMatrixColorFilter(new float[]{
                m[0], m[1], m[2], 0, m[9],
                m[3], m[4], m[5], 0, m[10],
                m[6], m[7], m[8], 0, m[11],
                0, 0, 0, 1, 0}));
    }
}
