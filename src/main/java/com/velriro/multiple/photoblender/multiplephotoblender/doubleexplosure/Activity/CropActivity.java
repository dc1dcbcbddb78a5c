package com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.velriro.multiple.photoblender.multiplephotoblender.doubleexplosure.R;

/**
 * The start screen. The user picks a photo and drags the square that will be kept, as large as
 * the photo's short side, along its long side. Done hands that square to the editor.
 */
public class CropActivity extends Activity implements OnClickListener, View.OnTouchListener {

    /**
     * The kept square, read by Blendme_Activity when it opens.
     */
    public static Bitmap croppedBitmap;

    public Bitmap photo;
    public ImageView cropImage;
    public View cropSquare;
    /**
     * Where the square starts along the photo's long side, in photo pixels.
     */
    public float offset;
    /**
     * The last touch position along the photo's long side, in view pixels; each move adds only the
     * change since it.
     */
    public float lastTouch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImage = (ImageView) findViewById(R.id.crop_image);
        cropImage.setOnTouchListener(this);
        cropSquare = findViewById(R.id.crop_square);
        findViewById(R.id.btn_pick).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pick) {
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        } else if (photo == null) {
            Toast.makeText(this, "Pick a photo first", Toast.LENGTH_SHORT).show();
        } else {
            // The square is as large as the short side, so only the long side leaves it room to
            // move: a 300 by 200 photo gives a 200 square that can start anywhere from x 0 to 100.
            int side = Math.min(photo.getWidth(), photo.getHeight());
            // The offset moves x on a landscape photo, and y on a portrait or square one.
            int x = isLandscape() ? (int) offset : 0;
            int y = isLandscape() ? 0 : (int) offset;
            croppedBitmap = Bitmap.createBitmap(photo, x, y, side, side);
            startActivity(new Intent(this, Blendme_Activity.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Reads the picked photo's file path, as the editor does for its gallery background.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();
            photo = BitmapFactory.decodeFile(cursor.getString(cursor.getColumnIndex(filePathColumn[0])));
            cursor.close();
            // Starts the square centred: a 300 by 200 photo gets offset 50, half the 100 pixels
            // the square can travel; a square photo gets 0.
            offset = Math.abs(photo.getWidth() - photo.getHeight()) / 2f;
            cropImage.setImageBitmap(photo);
            cropSquare.setVisibility(View.VISIBLE);
            placeSquare();
        }
    }

    public boolean isLandscape() {
        return photo.getWidth() > photo.getHeight();
    }

    /**
     * The photo's scale on the screen, where the image view fits it in whole.
     */
    public float photoScale() {
        // The view fits the whole photo in, so the smaller ratio wins: a 600 by 600 view and a 300
        // by 200 photo give a scale of 2.
        return Math.min(cropImage.getWidth() / (float) photo.getWidth(), cropImage.getHeight() / (float) photo.getHeight());
    }

    public void placeSquare() {
        float scale = photoScale();
        int side = Math.round(Math.min(photo.getWidth(), photo.getHeight()) * scale);
        cropSquare.setLayoutParams(new FrameLayout.LayoutParams(side, side));
        // The photo is centred in the view, so its edge sits half the spare space in; the square
        // goes there, plus the offset in screen pixels.
        cropSquare.setX((cropImage.getWidth() - photo.getWidth() * scale) / 2 + (isLandscape() ? offset * scale : 0));
        cropSquare.setY((cropImage.getHeight() - photo.getHeight() * scale) / 2 + (isLandscape() ? 0 : offset * scale));
    }

    /**
     * Drags the square along the photo's long side, never past its ends.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (photo == null) {
            // Before a photo is picked, the touch is not consumed and no drag starts.
            return false;
        }
        float position = isLandscape() ? event.getX() : event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float longest = Math.abs(photo.getWidth() - photo.getHeight());
            // The finger moves in view pixels, so dividing by the scale turns that into photo
            // pixels; clamping to 0 to longest keeps the offset plus the side within the photo, as
            // createBitmap requires.
            offset = Math.max(0, Math.min(longest, offset + (position - lastTouch) / photoScale()));
            placeSquare();
        }
        // Stored on every event, the down included, so the first move measures from where the
        // finger landed.
        lastTouch = position;
        return true;
    }
}
