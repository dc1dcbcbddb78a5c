package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on the editor's frame. It fills the frame and draws its bitmap with a matrix, at first
 * centred and fitted to half the frame. In edit mode it also draws a border and two handles: the
 * top-left one deletes, the bottom-right one resizes and rotates about the centre. A down on the
 * bitmap selects it, brings it to the front and starts a drag; a down anywhere else is not
 * consumed, so it reaches the stickers below and the frame.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    /**
     * The gesture the current down started: NONE, DRAG or RESIZE.
     */
    public static final int NONE = 0;
    public static final int DRAG = 1;
    public static final int RESIZE = 2;

    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float handleRadius;
    public Bitmap bitmap;
    public boolean inEdit;
    public int mode = NONE;
    public float lastX;
    public float lastY;
    public OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(handleRadius / 6);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Only the first size places the bitmap, so a later layout keeps what the user did.
        if (oldWidth == 0 && oldHeight == 0) {
            // The bitmap's long side becomes half the frame's short side: a 1080 by 1080 frame and
            // a 400 by 200 bitmap give a scale of 1.35, so 540 by 270.
            float scale = Math.min(width, height) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        }
    }

    /**
     * The bitmap's corners on the view, clockwise from the top left, then its centre.
     */
    public float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(),
                0, bitmap.getHeight(), bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        // Maps the points in place, so the returned values are view coordinates that follow any
        // move, scale or turn.
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            // (i + 2) % 8 takes the last corner back to the first, closing the border.
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
        }
        paint.setColor(Color.RED);
        // The delete handle sits on the top-left corner and the resize handle on the bottom-right,
        // so both turn with the sticker.
        canvas.drawCircle(c[0], c[1], handleRadius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(c[4], c[5], handleRadius, paint);
        // A white cross on the delete handle and a white diagonal on the resize handle.
        paint.setColor(Color.WHITE);
        float r = handleRadius / 2;
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, paint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, paint);
        canvas.drawLine(c[4] - r, c[5] - r, c[4] + r, c[5] + r, paint);
    }

    public boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so the test holds for a turned or scaled sticker
        // too.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is checked first, so where the handles overlap, delete wins.
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
                    operationListener.onDelete();
                    return true;
                }
                if (inEdit && Math.hypot(x - c[4], y - c[5]) <= handleRadius) {
                    mode = RESIZE;
                } else if (isOnBitmap(x, y)) {
                    // onEdit fires only when the sticker is not already in edit, so a tap on the
                    // selected sticker only starts a drag.
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                    // Moves this view last in its parent, so it draws on top and is offered
                    // touches first.
                    bringToFront();
                    operationListener.onBringToFront(this);
                    mode = DRAG;
                } else {
                    // A view that doesn't consume the down gets none of that gesture's later
                    // events, so they go to the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scales by how much farther the finger is from the centre, and turns by the
                    // angle it moved round it.
                    float scale = (float) (Math.hypot(x - c[8], y - c[9]) / Math.hypot(lastX - c[8], lastY - c[9]));
                    // In radians: a finger going from 100 to 150 pixels from the centre scales by
                    // 1.5, and a quarter turn round it rotates 90 degrees.
                    double turn = Math.atan2(y - c[9], x - c[8]) - Math.atan2(lastY - c[9], lastX - c[8]);
                    // Both steps pivot on the centre taken before this move, so the centre stays
                    // put.
                    matrix.postScale(scale, scale, c[8], c[9]);
                    matrix.postRotate((float) Math.toDegrees(turn), c[8], c[9]);
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the drag or resize.
                mode = NONE;
        }
        // Stored for every event, so each move applies only the change since the last one.
        lastX = x;
        lastY = y;
        return true;
    }
}
